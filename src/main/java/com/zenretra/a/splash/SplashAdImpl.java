package com.zenretra.a.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.zenretra.api.core.splash.QaSplashAd;
import com.zenretra.splash.SplashAdManager;
import com.zenretra.impl.common.AdGlobals;
import com.zenretra.ads.model.AdInfo.AdType;

/**
 * 开屏广告实现，展示与销毁交给 SplashAdManager 的各平台广告
 */
public final class SplashAdImpl implements QaSplashAd {
    SplashAdManager adDelegate;

    AdInteractionListener interactionListener;

    @Override
    public final void showSplashAd(Activity activity, ViewGroup adContainer, AdInteractionListener interactionListener) {
        // Without a listener or a manager there is nobody to report to, so this returns silently
        // and fires no failure callback.
        if (interactionListener == null || adDelegate == null) return;

        this.interactionListener = interactionListener;

        adDelegate.adContainer = adContainer;
        // Showing continues only when a container is given and skipAddView is set; in every other
        // case the manager's listener gets "viewGroup is null" and nothing is added.
        if (adContainer == null || !adDelegate.skipAddView) {
            if (adDelegate.listener != null) adDelegate.listener.onAdError("viewGroup is null");
            return;
        }

        // 添加splashLayout
        try {
            adDelegate.splashLayout.configure(adDelegate.primaryAd.width, adDelegate.primaryAd.height, adDelegate.primaryAd.dspType);

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (adDelegate.splashLayout != null) {
                // Before being attached to this container, splashLayout is emptied and detached
                // from any earlier parent. addView throws IllegalStateException for a child that
                // already has a parent, so a repeated show would otherwise fail.
                adDelegate.splashLayout.removeAllViews();
                if (adDelegate.splashLayout.getParent() != null) {
                    ((ViewGroup) adDelegate.splashLayout.getParent()).removeView(adDelegate.splashLayout);
                }
                adContainer.addView(adDelegate.splashLayout, lp);
            }
        } catch (Exception e) {
            // Any failure while styling or attaching is reported as an ad error and as "add view
            // error", and the show stops here.
            adDelegate.reportAdError(adDelegate.primaryAd, "1020 catch", e.toString());
            if (adDelegate.listener != null) adDelegate.listener.onAdError("add view error");
            return;
        }

        // Platform display runs only in preload mode; otherwise the attached splashLayout is all
        // this method does.
        if (adDelegate.preloadMode) {
            // A NOFILL primary is shown itself; a raced primary leaves shownAd as the manager's
            // handler chose it; with no choice at all the method returns without a callback.
            if (adDelegate.primaryAd.adType == AdType.NOFILL.code) {
                adDelegate.shownAd = adDelegate.primaryAd;
            }
            if (adDelegate.shownAd == null) return;

            if (adDelegate.shownAd.platform.equals("qa_gdt")) {
                if (adDelegate.gdtLoaded) {
                    try {
                        if (adDelegate.splashLayout != null) adDelegate.splashLayout.removeAllViews();
                        // Only NOFILL, SUBAD and FIRSTAD pick a GDT ad object; any other adType
                        // shows nothing and reports nothing.
                        if (adDelegate.shownAd.adType == AdType.NOFILL.code || adDelegate.shownAd.adType == AdType.SUBAD.code) {
                            adDelegate.gdtSplashAd.showAd(adDelegate.splashLayout);
                        } else if (adDelegate.shownAd.adType == AdType.FIRSTAD.code) {
                            adDelegate.gdtFirstSplashAd.showAd(adDelegate.splashLayout);
                        }
                    } catch (Exception e) {
                        if (adDelegate.listener != null) adDelegate.listener.onAdError("Display ad failure");
                    }
                } else {
                    // A "not loaded" result clears the manager's listener, so later callbacks for
                    // this ad are not delivered. Display exceptions in the other branches keep the
                    // listener.
                    if (adDelegate.listener != null) {
                        adDelegate.listener.onAdError("AD is not loaded");
                        adDelegate.listener = null;
                    }
                }
            } else if (adDelegate.shownAd.platform.equals("qa_oppo")) {
                if (adDelegate.oppoInited) {
                    // For OPPO the ad is loaded at show time instead of being shown from a
                    // preloaded object.
                    adDelegate.loadOppoAd(adDelegate.shownAd);
                } else {
                    if (adDelegate.listener != null) {
                        adDelegate.listener.onAdError("AD is not loaded");
                        adDelegate.listener = null;
                    }
                }
            } else if (adDelegate.shownAd.platform.equals("qa_ks")) {
                if (adDelegate.ksLoaded) {
                    try {
                        if (adDelegate.splashLayout != null) adDelegate.splashLayout.removeAllViews();
                        adDelegate.showKsFragment(adDelegate.shownAd, activity);
                    } catch (Exception e) {
                        if (adDelegate.listener != null) adDelegate.listener.onAdError("Display ad failure");
                    }
                } else {
                    if (adDelegate.listener != null) {
                        adDelegate.listener.onAdError("AD is not loaded");
                        adDelegate.listener = null;
                    }
                }
            } else if (adDelegate.shownAd.platform.equals("qa_hads")) {
                if (adDelegate.adReady) {
                    try {
                        (adDelegate.shownAd.isPrimary() ? adDelegate.hadsAd : adDelegate.hadsBackupAd).show();
                    } catch (Exception e) {
                        if (adDelegate.listener != null) adDelegate.listener.onAdError("Display ad failure");
                    }
                } else {
                    if (adDelegate.listener != null) {
                        adDelegate.listener.onAdError("AD is not loaded");
                        adDelegate.listener = null;
                    }
                }
            } else if (adDelegate.shownAd.platform.equals("qa_bd")) {
                if (adDelegate.baiduLoaded) {
                    // The V2 Baidu object renders into splashLayout; the older object shows
                    // without a container.
                    if (SplashAdManager.isBaiduSdkPresent()) {
                        try {
                            (adDelegate.shownAd.isPrimary() ? adDelegate.baiduSplashAdV2 : adDelegate.baiduBackupSplashAdV2).show(adDelegate.splashLayout);
                        } catch (Exception e) {
                            if (adDelegate.listener != null) adDelegate.listener.onAdError("Display ad failure");
                        }
                    } else {
                        try {
                            (adDelegate.shownAd.isPrimary() ? adDelegate.baiduSplashAd : adDelegate.baiduBackupSplashAd).show();
                        } catch (Exception e) {
                            if (adDelegate.listener != null) adDelegate.listener.onAdError("Display ad failure");
                        }
                    }
                } else {
                    if (adDelegate.listener != null) {
                        adDelegate.listener.onAdError("AD is not loaded");
                        adDelegate.listener = null;
                    }
                }
            }
        }
    }

    @Override
    public final void destroySplashAd() {
        if (adDelegate == null) return;

        try {
            // The listener is cleared first so that no callback fires while the platform objects
            // are being torn down.
            if (adDelegate.listener != null) adDelegate.listener = null;
            adDelegate.adInfos.clear();
            if (adDelegate.gdtSplashAd != null) adDelegate.gdtSplashAd = null;
            if (adDelegate.gdtFirstSplashAd != null) adDelegate.gdtFirstSplashAd = null;
            if (adDelegate.ksSplashAd != null) adDelegate.ksSplashAd = null;
            if (adDelegate.ksBackupSplashAd != null) adDelegate.ksBackupSplashAd = null;
            if (adDelegate.baiduSplashAd != null) {
                adDelegate.baiduSplashAd.destroy();
                adDelegate.baiduSplashAd = null;
            }
            if (adDelegate.baiduBackupSplashAd != null) {
                adDelegate.baiduBackupSplashAd.destroy();
                adDelegate.baiduBackupSplashAd = null;
            }
            if (adDelegate.baiduSplashAdV2 != null) {
                adDelegate.baiduSplashAdV2.destroy();
                adDelegate.baiduSplashAdV2 = null;
            }
            if (adDelegate.baiduBackupSplashAdV2 != null) {
                adDelegate.baiduBackupSplashAdV2.destroy();
                adDelegate.baiduBackupSplashAdV2 = null;
            }
            if (adDelegate.hadsAd != null) {
                adDelegate.hadsAd.destroy();
                adDelegate.hadsAd = null;
            }
            if (adDelegate.hadsBackupAd != null) {
                adDelegate.hadsBackupAd.destroy();
                adDelegate.hadsBackupAd = null;
            }
            if (adDelegate.oppoSplashAd != null) adDelegate.oppoSplashAd.destroyAd();
            if (adDelegate.splashLayout != null) {
                adDelegate.splashLayout.removeAllViews();
                adDelegate.splashLayout = null;
            }
            // Clears the global cached splash ad so that it is not reused after destroy.
            if (SplashAdManager.getCachedSplashAd() != null) {
                AdGlobals.cachedSplashAd = null;
            }
        } catch (Throwable e) {
            // 销毁过程中的异常忽略
        }
        // This is set even if teardown threw, so a second destroySplashAd call returns at once.
        adDelegate = null;
    }
}

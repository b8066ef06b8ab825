package com.zenretra.nativead.loader;

import android.os.Message;

import com.baidu.mobad.feeds.NativeResponse;
import com.zenretra.ads.model.AdInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Invocation handler behind the Baidu load listener proxy. Calls are matched by method name only,
 * and every call returns null.
 */
final class BdLoadHandler implements InvocationHandler {
        final FeedAdView feedAdView;
        final AdInfo adInfo;

        BdLoadHandler(FeedAdView feedAdView, AdInfo adInfo) {
            this.feedAdView = feedAdView;
            this.adInfo = adInfo;
        }

        @Override
        public final Object invoke(Object proxy, Method method, Object[] args) {
            // args[0] is appended as text to both the report code and the failure message.
            if (method.getName().equals("onLoadFail")) {
                try {
                    this.feedAdView.reportError("bd" + args[0], "");
                    this.feedAdView.notifyAdResult(this.adInfo, "bd:" + args[0]);
                } catch (Throwable throwable) {
                    this.feedAdView.reportError("Request error 2025", throwable.toString());
                    this.feedAdView.notifyAdResult(this.adInfo, "Request error 2025");
                }
            } else if (method.getName().equals("onNativeLoad")) {
                // Response URLs are sent for every load, but fill URLs only when the list is
                // non-empty.
                FeedAdView.trackUrls(this.adInfo.responseUrls);

                try {
                    List<NativeResponse> responseList = (List<NativeResponse>) args[0];
                    if (responseList != null && responseList.size() > 0) {
                        FeedAdView.trackUrls(this.adInfo.fillUrls);
                        // NOFILL shows the list at once through 291. Other modes store it in
                        // bdAds (firstBdAds for FIRSTAD), mark their candidate loaded and let 304 decide.
                        if (this.adInfo.fillMode == AdInfo.AdType.NOFILL.value) {
                            if (this.feedAdView.adListener != null) {
                                this.feedAdView.adListener.onAdLoaded();
                            }

                            this.feedAdView.shownAd = this.adInfo;
                            Message msg = Message.obtain();
                            msg.obj = responseList;
                            msg.what = 291;
                            this.feedAdView.mainHandler.sendMessage(msg);
                        } else {
                            if (this.adInfo.fillMode == AdInfo.AdType.FIRSTAD.value) this.feedAdView.firstBdAds = responseList;
                            else this.feedAdView.bdAds = responseList;
                            if (this.adInfo.fillMode == AdInfo.AdType.SUBAD.value) {
                                this.feedAdView.subAdState = 1;
                            } else if (this.adInfo.fillMode == AdInfo.AdType.FIRSTAD.value) {
                                this.feedAdView.firstAdState = 1;
                            }

                            this.feedAdView.mainHandler.sendEmptyMessage(304);
                        }
                    } else {
                        // A null or empty list is failure 2021.
                        this.feedAdView.notifyAdResult(this.adInfo, "Request error 2021");
                    }
                } catch (Throwable throwable) {
                    this.feedAdView.reportError("2018 catch", throwable.getMessage());
                    this.feedAdView.notifyAdResult(this.adInfo, "Request error 2018");
                }
            }
            return null;
        }

    }

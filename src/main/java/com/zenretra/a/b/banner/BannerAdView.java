/*
 * Builds a full-width banner ad view. The constructor starts a NativeAdLoader for the trimmed
 * position id. When ad data arrives, the load callback inflates a layout, fills in title,
 * description and image, binds the click area through the loader, and attaches the layout sized
 * from the screen width. Outcomes reach the BannerAdCallback as onAdLoaded, onAdFailed with a
 * numeric code, onAdClicked, onAdShown or onAdClosed. Every forward checks listener for null, so
 * destroy() silences them all by clearing it. The loader's download-status events rewrite the text
 * of the button taken from the most recently inflated layout.
 */
package com.zenretra.a.b.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenretra.R;
import com.zenretra.api.core.nativead.QaNativeAdBaseView;
import com.zenretra.ads.loader.nativead.BannerAdEventListener;
import com.zenretra.ads.loader.nativead.BannerAdLoadListener;
import com.zenretra.ads.loader.nativead.NativeAdLoader;
import com.zenretra.hads.model.NativeAdData;
import com.zenretra.image.loader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class BannerAdView extends FrameLayout {
    private TextView buttonView;
    private NativeAdLoader loader;
    private String posId;
    /**
     * Read only when ad data arrives, not when set, to show or hide the logo; defaults to shown.
     */
    private boolean logoVisible = true;
    private boolean closeVisible;
    /**
     * Package-private; becomes null after destroy(), and every forward below checks for that.
     */
    BannerAdCallback listener;

    /**
     * Held weakly so this view does not keep the context alive; after destroy() clears it,
     * contextRef.get() returns null.
     */
    private WeakReference<Context> contextRef;

    public BannerAdView(Context context, String posId, BannerAdCallback listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
        contextRef = new WeakReference<>(context);
        setAnimationCacheEnabled(true);
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setClickable(true);

        // All spaces are stripped before the id reaches the loader, e.g. "12 34" becomes "1234".
        // This runs outside the try, so a null posId throws out of the constructor instead of
        // reporting 10000.
        this.posId = this.posId.replace(" ", "");

        try {
            loader = new NativeAdLoader(contextRef.get(), this.posId, new BannerAdLoadListener() {
                @Override
                public void onAdLoaded(NativeAdData entity) {
                    try {
                        // At least one of iconUrl and imageUrl must be non-empty, otherwise 10002
                        // is reported. A null field throws, and the outer catch reports 10000.
                        if (entity != null && (!entity.iconUrl.isEmpty() || !entity.imageUrl.isEmpty())) {
                            // Any failure from here on is reported as 10000. After destroy() the
                            // listener is cleared, so a failure from the null context is not.
                            try {
                                // Inflated without a parent, so the layout's own root params are
                                // not applied; its size comes from buildFrameParams when it is
                                // added below.
                                View view = LayoutInflater.from(contextRef.get()).inflate(R.layout.qa_amp_banner_renewal_view, null, false);
                                ImageView closeView = (ImageView) view.findViewById(R.id.close_iv);
                                ImageView imageView = (ImageView) view.findViewById(R.id.banner_renewal_iv);
                                ImageView logoView = (ImageView) view.findViewById(R.id.banner_ad_logo);
                                RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.banner_renewal_rl);
                                TextView titleText = (TextView) view.findViewById(R.id.banner_renewal_title);
                                TextView contentText = (TextView) view.findViewById(R.id.banner_renewal_content);
                                QaNativeAdBaseView materialLayout = (QaNativeAdBaseView) view.findViewById(R.id.banner_renewal_container);
                                buttonView = (TextView) view.findViewById(R.id.amp_banner_button);

                                // An empty title or description is set as empty text; a null one
                                // throws, and the inner catch reports it as 10000.
                                titleText.setText(entity.title.isEmpty() ? "" : entity.title);
                                contentText.setText(entity.description.isEmpty() ? "" : entity.description);

                                // The image is a square with side screen width / 6.4, e.g. 1080 px
                                // gives 169 (168.75 rounded); it falls back to 150 if the size
                                // can't be read.
                                RelativeLayout.LayoutParams rl = buildRelativeParams(contextRef.get());
                                imageView.setLayoutParams(rl);

                                if (closeVisible) {
                                    closeView.setVisibility(VISIBLE);
                                } else {
                                    closeView.setVisibility(GONE);
                                }
                                if (logoVisible) {
                                    logoView.setVisibility(VISIBLE);
                                } else {
                                    logoView.setVisibility(GONE);
                                }

                                // imageUrl is preferred over iconUrl. Image display failures are
                                // swallowed so the banner is still attached without its picture.
                                try {
                                    String url;

                                    if (!entity.imageUrl.isEmpty()) {
                                        url = entity.imageUrl;
                                    } else {
                                        url = entity.iconUrl;
                                    }
                                    ImageLoader.getInstance().displayImage(url, imageView);
                                } catch (Throwable th) {
                                }
                                List<View> clickViews = new ArrayList<>();
                                // add the view that needs to respond to the click event
                                clickViews.add(relativeLayout);

                                // Only relativeLayout is passed as a click view; materialLayout is
                                // the container handed to the loader.
                                loader.bindView(materialLayout, null, clickViews, null);

                                // Closing hides the whole banner and reports onAdClosed; the
                                // inflated layout stays attached until destroy() removes it.
                                closeView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            BannerAdView.this.setVisibility(GONE);
                                            if (BannerAdView.this.listener != null) {
                                                BannerAdView.this.listener.onAdClosed();
                                            }
                                        } catch (Throwable th) {
                                        }
                                    }
                                });


                                // The banner is screen width wide and width / 6.4 tall, e.g. 1080
                                // x 169. A null result, from a non-Activity or cleared context,
                                // reports 10007 and the layout is never added.
                                FrameLayout.LayoutParams layoutParams = buildFrameParams(contextRef.get());
                                if (layoutParams != null) {
                                    BannerAdView.this.addView(view, layoutParams);
                                    if (BannerAdView.this.listener != null) {
                                        BannerAdView.this.listener.onAdLoaded();
                                    }
                                } else {
                                    if (BannerAdView.this.listener != null) {
                                        BannerAdView.this.listener.onAdFailed("Request error 10007");
                                    }
                                }
                            } catch (Throwable e) {
                                if (BannerAdView.this.listener != null) {
                                    BannerAdView.this.listener.onAdFailed("Request error 10000");
                                }
                            }
                        } else {
                            if (BannerAdView.this.listener != null) {
                                BannerAdView.this.listener.onAdFailed("Request error 10002");
                            }
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                        if (BannerAdView.this.listener != null) {
                            BannerAdView.this.listener.onAdFailed("Request error 10000");
                        }
                    }
                }

                // Loader failures are forwarded with the loader's own error text prefixed by a
                // fixed tag.
                @Override
                public void onAdError(String error) {
                    if (BannerAdView.this.listener != null) {
                        BannerAdView.this.listener.onAdFailed("bannerrenewalview2 " + error);
                    }
                }
            });

            // Assigned through the class, so sound stays off for every NativeAdLoader, not only
            // this one.
            NativeAdLoader.soundEnabled = false;

            // Installed after the loader exists but before loadAd(), so no interaction event can
            // arrive before it is in place.
            loader.interactionListener = new BannerAdEventListener() {
                @Override
                public void onAdClicked() {
                    if (BannerAdView.this.listener != null) {
                        BannerAdView.this.listener.onAdClicked();
                    }
                }

                @Override
                public void onAdExposed() {
                    if (BannerAdView.this.listener != null) {
                        BannerAdView.this.listener.onAdShown();
                    }
                }

                // Uses buttonView from the last inflated layout; before any ad is laid out it is
                // null and the event is dropped. Non-app ads and unknown statuses get the same
                // default text.
                @Override
                public void onDownloadStatus(boolean isApp, int status, int progress) {
                    if (buttonView != null) {
                        if (isApp) {
                            switch (status) {
                                case 0:
                                    buttonView.setText("立即下载");
                                    break;
                                case 4:
                                    // For status 4, progress is shown as a percentage, for
                                    // example 42 becomes "42%".
                                    buttonView.setText(progress + "%");
                                    break;
                                case 8:
                                    buttonView.setText("安装");
                                    break;
                                case 1:
                                    buttonView.setText("启动");
                                    break;
                                case 2:
                                    buttonView.setText("更新");
                                    break;
                                case 16:
                                    buttonView.setText("下载失败，重新下载");
                                    break;
                                default:
                                    buttonView.setText("查看详情");
                                    break;
                            }
                        } else {
                            buttonView.setText("查看详情");
                        }
                    }
                }

                // Close events from the loader go to the same onAdClosed that the close button
                // uses.
                public void onAdClosed() {
                    if (BannerAdView.this.listener != null) {
                        BannerAdView.this.listener.onAdClosed();
                    }
                }

                @Override
                public void onAdError(String error) {
                    if (BannerAdView.this.listener != null) {
                        BannerAdView.this.listener.onAdFailed("Request error " + error);
                    }
                }
            };

            // Started last, after both listeners are set. Any exception from creating or starting
            // the loader is reported as 10000 by the catch below.
            loader.loadAd();
        } catch (Exception e) {
            if (listener != null) {
                listener.onAdFailed("Request error 10000");
            }
        }
    }

    /**
     * 设置广告角标显示，默认显示
     */
    public final void setLogoVisible(boolean visible) {
        // Must be set before ad data arrives to affect the current banner.
        logoVisible = visible;
    }

    /**
     * 销毁广告，释放监听、加载器和子视图
     */
    public final void destroy() {
        // The listener is cleared before the loader is destroyed, so any callback fired during or
        // after teardown is dropped.
        try {
            if (listener != null) listener = null;
            if (loader != null) loader.destroyAd();
            if (contextRef != null) contextRef.clear();
            if (getChildCount() > 0) removeAllViews();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Casts the context to Activity to read the display size. Any failure, including a null or
     * non-Activity context, returns null, which the caller reports as 10007.
     */
    private static FrameLayout.LayoutParams buildFrameParams(Context context) {
        try {
            Point point = new Point();
            Activity activity = (Activity) context;
            activity.getWindowManager().getDefaultDisplay().getSize(point);
            return new FrameLayout.LayoutParams(point.x, Math.round(point.x / 6.4f));
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Same size source as buildFrameParams, but a failure yields a fixed 150 x 150 instead of
     * null, so the image always gets params.
     */
    private static RelativeLayout.LayoutParams buildRelativeParams(Context context) {
        try {
            Point point = new Point();
            Activity activity = (Activity) context;
            activity.getWindowManager().getDefaultDisplay().getSize(point);
            return new RelativeLayout.LayoutParams(Math.round(point.x / 6.4f), Math.round(point.x / 6.4f));
        } catch (Throwable e) {
            return new RelativeLayout.LayoutParams(150, 150);
        }
    }
}

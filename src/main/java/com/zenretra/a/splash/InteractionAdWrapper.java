/*
 * Adapts the interstitial loader built in AdLoaderImpl to QaInteractionAd by reading and writing
 * the loader's fields directly. render shows whichever held ad object matches the configured
 * platform string. destroy clears the loader's active flag and destroys every held ad object.
 * adListener is read by AdLoaderImpl's callbacks, while the media listener is wrapped in a
 * callback stored on the loader. render needs the load to have filled adSource, otherwise it
 * throws inside its try and reports an error.
 */
package com.zenretra.a.splash;

import android.app.Activity;

import com.zenretra.api.core.inter.QaInteractionAd;
import com.zenretra.sdk.ads.interstitial.InteractionAdLoader;
import com.zenretra.sdk.ads.interstitial.InterstitalMediaCallback;

public final class InteractionAdWrapper implements QaInteractionAd {
    /**
     * Set by AdLoaderImpl once the load has been started. render, destroy and
     * setInterstitalMediaListener do nothing while it is null.
     */
    InteractionAdLoader interactionAd;
    QaInteractionAd.AdInteractionListener adListener;

    @Override // com.zenretra.api.core.inter.QaInteractionAd
    public final void render() {
        if (this.interactionAd != null) {
            InteractionAdLoader loader = this.interactionAd;
            try {
                // The platform string picks one of three ad objects. The first is shown whenever
                // it exists, and the other two only when they also report ready. If the chosen
                // object is missing or not ready, nothing is shown and nothing is reported. An
                // unrecognised platform reports "ad show error 7009".
                if (loader.adSource.platform.equals("qa_gdt")) {
                    if (loader.gdtAd != null) {
                        loader.gdtAd.show();
                    }
                } else if (loader.adSource.platform.equals("qa_bd")) {
                    if (loader.bdAd != null && loader.bdAd.isAdReady()) {
                        // The context held by the loader is cast to Activity. A non-Activity
                        // context throws ClassCastException, which the catch below reports as "ad
                        // show error 7010", as it does a null adSource.
                        loader.bdAd.showAd((Activity) loader.contextRef.get());
                    }
                } else if (loader.adSource.platform.equals("qa_hads")) {
                    if (loader.hadsAd != null && loader.hadsAd.isReady) {
                        loader.hadsAd.show();
                    }
                } else if (loader.callback != null) {
                    loader.callback.onError("ad show error 7009");
                }
            } catch (Throwable e) {
                if (loader.callback != null) {
                    loader.callback.onError("ad show error 7010");
                }
            }
        }
    }

    @Override // com.zenretra.api.core.inter.QaInteractionAd
    public final void destroy() {
        if (this.interactionAd != null) {
            InteractionAdLoader loader = this.interactionAd;
            try {
                // active is cleared before the ad objects are destroyed. A Throwable from any
                // destroy call skips the remaining ones and is swallowed.
                loader.active = false;
                if (loader.gdtAd != null) {
                    loader.gdtAd.destroy();
                }
                if (loader.hadsAd != null) {
                    loader.hadsAd.destroy();
                }
                if (loader.bdAd != null) {
                    loader.bdAd.destroy();
                }
            } catch (Throwable unused) {
            }
        }
    }

    @Override // com.zenretra.api.core.inter.QaInteractionAd
    public final void setInteractionListener(QaInteractionAd.AdInteractionListener adInteractionListener) {
        // Not null-checked. Passing null silences events, since AdLoaderImpl's callbacks test
        // adListener before each call.
        this.adListener = adInteractionListener;
    }

    @Override // com.zenretra.api.core.inter.QaInteractionAd
    public final void setInterstitalMediaListener(final QaInteractionAd.InterstitalMediaListener interstitalMediaListener) {
        if (this.interactionAd != null) {
            // Replaces any earlier media callback on the loader, and a listener offered before
            // interactionAd is set is dropped. Each of the nine media events is forwarded one to
            // one under an onVideo name, with the duration passed through on ready.
            this.interactionAd.mediaCallback = new InterstitalMediaCallback() {
                @Override // com.zenretra.sdk.ads.interstitial.InterstitalMediaCallback
                public final void onInit() {
                    if (interstitalMediaListener != null) {
                        interstitalMediaListener.onVideoInit();
                    }
                }

                @Override // com.zenretra.sdk.ads.interstitial.InterstitalMediaCallback
                public final void onLoading() {
                    if (interstitalMediaListener != null) {
                        interstitalMediaListener.onVideoLoading();
                    }
                }

                @Override // com.zenretra.sdk.ads.interstitial.InterstitalMediaCallback
                public final void onReady(long videoDuration) {
                    if (interstitalMediaListener != null) {
                        interstitalMediaListener.onVideoReady(videoDuration);
                    }
                }

                @Override // com.zenretra.sdk.ads.interstitial.InterstitalMediaCallback
                public final void onError(String message) {
                    if (interstitalMediaListener != null) {
                        interstitalMediaListener.onVideoError(message);
                    }
                }

                @Override // com.zenretra.sdk.ads.interstitial.InterstitalMediaCallback
                public final void onStart() {
                    if (interstitalMediaListener != null) {
                        interstitalMediaListener.onVideoStart();
                    }
                }

                @Override // com.zenretra.sdk.ads.interstitial.InterstitalMediaCallback
                public final void onPause() {
                    if (interstitalMediaListener != null) {
                        interstitalMediaListener.onVideoPause();
                    }
                }

                @Override // com.zenretra.sdk.ads.interstitial.InterstitalMediaCallback
                public final void onComplete() {
                    if (interstitalMediaListener != null) {
                        interstitalMediaListener.onVideoComplete();
                    }
                }

                @Override // com.zenretra.sdk.ads.interstitial.InterstitalMediaCallback
                public final void onPageOpen() {
                    if (interstitalMediaListener != null) {
                        interstitalMediaListener.onVideoPageOpen();
                    }
                }

                @Override // com.zenretra.sdk.ads.interstitial.InterstitalMediaCallback
                public final void onPageClose() {
                    if (interstitalMediaListener != null) {
                        interstitalMediaListener.onVideoPageClose();
                    }
                }
            };
        }
    }
}

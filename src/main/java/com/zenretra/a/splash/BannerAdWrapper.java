/*
 * Adapts a BannerAdView to QaBannerAd. AdLoaderImpl fills bannerAd, and the caller supplies
 * interactionListener, which the loader's callbacks read for show, close and click events. The
 * view itself is returned as the ad view, and destroy is passed straight through to it.
 */
package com.zenretra.a.splash;

import android.view.View;

import com.zenretra.api.core.banner.QaBannerAd;

public final class BannerAdWrapper implements QaBannerAd {
    BannerAdInteractionListener interactionListener;
    com.zenretra.a.b.banner.BannerAdView bannerAd;

    @Override // com.zenretra.api.core.banner.QaBannerAd
    public final void setInteractionListener(BannerAdInteractionListener bannerAdInteractionListener) {
        if (bannerAdInteractionListener != null) {
            try {
                this.interactionListener = bannerAdInteractionListener;
            } catch (Throwable unused) {
            }
        }
    }

    @Override // com.zenretra.api.core.banner.QaBannerAd
    public final void destroy() {
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }
    }

    @Override // com.zenretra.api.core.banner.QaBannerAd
    public final View getAdView() {
        return this.bannerAd;
    }
}

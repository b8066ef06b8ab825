/*
 * Adapts a FeedAdView to QaNativeExpressAd. AdLoaderImpl stores the view in expressAd, and its
 * listener callbacks call adListener, which the caller sets here. The same view is what getAdView
 * returns, and destroyAd releases it.
 */
package com.zenretra.a.splash;

import android.view.View;

import com.zenretra.api.core.express.QaNativeExpressAd;
import com.zenretra.nativead.loader.FeedAdView;

public final class NativeExpressAdWrapper implements QaNativeExpressAd {
    FeedAdView expressAd;
    AdInteractionListener adListener;

    @Override // com.zenretra.api.core.express.QaNativeExpressAd
    public final void setAdAdInteractionListener(AdInteractionListener adInteractionListener) {
        try {
            if (adInteractionListener != null && this.expressAd != null) {
                this.adListener = adInteractionListener;
            }
        } catch (Throwable unused) {
        }
    }

    @Override // com.zenretra.api.core.express.QaNativeExpressAd
    public final void destroyAd() {
        if (this.expressAd != null) {
            this.expressAd.release();
        }
    }

    @Override // com.zenretra.api.core.express.QaNativeExpressAd
    public final View getAdView() {
        return this.expressAd;
    }
}

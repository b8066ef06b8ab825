// Stand-in for the OPPO ad SDK (com.oppo.mobad.api, not served by any registry): only the members the app calls.
package com.oppo.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.oppo.mobad.api.listener.INativeAdListener;
import com.oppo.mobad.api.params.INativeAdData;
import com.oppo.mobad.api.params.INativeAdFile;
import com.oppo.mobad.api.params.NativeAdError;

import java.util.Collections;
import java.util.List;

/**
 * Loads one native ad for the placement id on the main thread (an empty id fails through
 * onAdFailed); the ad's text and image names come from the id, and show and click are counted.
 */
public class NativeAd {
    private final String posId;
    private final INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onAdFailed(new NativeAdError(10001, "empty posId"));
                } else {
                    listener.onAdSuccess(Collections.<INativeAdData>singletonList(new Data(posId)));
                }
            }
        });
    }

    /** The loaded ad; shows and clicks counts what the app reported. */
    public static final class Data implements INativeAdData {
        private final String posId;
        public int shows;
        public int clicks;

        Data(String posId) {
            this.posId = posId;
        }

        @Override
        public boolean isAdValid() {
            return true;
        }

        @Override
        public List<INativeAdFile> getImgFiles() {
            return Collections.singletonList(file("https://oppo.ad.example/" + posId + ".png"));
        }

        @Override
        public List<INativeAdFile> getIconFiles() {
            return Collections.singletonList(file("https://oppo.ad.example/" + posId + "_icon.png"));
        }

        @Override
        public String getTitle() {
            return "OPPO ad " + posId;
        }

        @Override
        public String getDesc() {
            return "OPPO native ad for " + posId;
        }

        @Override
        public int getInteractionType() {
            return 1;
        }

        @Override
        public void onAdShow(View view) {
            shows++;
        }

        @Override
        public void onAdClick(View view) {
            clicks++;
        }

        private static INativeAdFile file(final String url) {
            return new INativeAdFile() {
                @Override
                public String getUrl() {
                    return url;
                }
            };
        }
    }
}

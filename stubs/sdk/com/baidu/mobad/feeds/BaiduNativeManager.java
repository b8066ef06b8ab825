// Stand-in for the older Baidu ad SDK (com.baidu.mobad.feeds, not served by any registry): only the members the app calls.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

/** Loads one feed ad on the main thread; an empty placement id fails. */
public class BaiduNativeManager {
    private final String posId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaiduNativeManager(Context context, String posId) {
        this.posId = posId;
    }

    private boolean refused() {
        return posId == null || posId.isEmpty();
    }

    public void loadFeedAd(RequestParameters parameters, final FeedAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (refused()) {
                    listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
                } else {
                    listener.onNativeLoad(Collections.<NativeResponse>singletonList(new XAdNativeResponse(posId)));
                }
            }
        });
    }

    public void loadFeedAd(RequestParameters parameters, final NativeLoadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (refused()) {
                    listener.onLoadFail("no ad", "3040001");
                } else {
                    listener.onNativeLoad(Collections.<NativeResponse>singletonList(new XAdNativeResponse(posId)));
                }
            }
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(NativeErrorCode code);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public interface NativeLoadListener {
        void onLoadFail(String message, String code);

        void onNativeLoad(List<NativeResponse> ads);
    }
}

/*
 * Loads one reward video ad and caches its video. load() posts an encrypted request, and
 * RewardVideoParser turns the reply into a RewardVideoBean. onSuccess or onFailure then either
 * reports an error to the listener or hands the ad to a single-thread executor that downloads the
 * video into the cache directory. The download task posts its outcome to a main-looper Handler, so
 * the cache-ready and retry-exhausted callbacks run on the main thread. loadState is shared by the
 * network callbacks, the worker and the handler, and it keeps load() from starting a second
 * request while one is in flight.
 */
package com.zenretra.hads.ad.hrewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenretra.ads.model.AdInfo;
import com.zenretra.base.util.DisplayUtil;
import com.zenretra.base.net.EventReporter;
import com.zenretra.base.net.NetResponse;
import com.zenretra.base.crypto.CryptoUtils;
import com.zenretra.core.util.HashUtils;
import com.zenretra.hads.common.VideoDownloader;
import com.zenretra.hads.common.data.AdKeys;
import com.zenretra.hads.common.data.HadsEventPayload;
import com.zenretra.hads.common.AdConstants;
import com.zenretra.hads.common.AdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class HadsController implements NetResponse.EventReportCallback {

    /**
     * Has a single worker, so downloads queued by onSuccess run one after another.
     */
    private ThreadPoolExecutor executor;

    public HadsRewardListener listener;
    /**
     * Supplies the ad id and request URL for every load(), including reloads started from the
     * handler.
     */
    private AdInfo requestParams;

    /**
     * Set in onSuccess just before the download is queued; the download task and the cached-report
     * step both read it.
     */
    public RewardVideoBean adData;


    /**
     * Shared by both failure cases in the handler and never reset in the shown code, so failures
     * on one instance add up toward the limit of 3.
     */
    int retryCount = 0;
    /**
     * //广告数据返回状态
     * //未加载  0
     * //加载中  1
     * //加载完成 2
     */
    public volatile int loadState;

    public Context context;

    public HadsController(Context context, AdInfo requestParams, HadsRewardListener rewardListener) {
        this.context = context;
        this.requestParams = requestParams;
        AdManager.getInstance().init(context);
        if (executor == null) {
            executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
            // The worker thread ends once idle, so finished loaders do not keep a thread alive.
            executor.setKeepAliveTime(60, TimeUnit.SECONDS);
            executor.allowCoreThreadTimeOut(true);
        }
        this.listener = rewardListener;
    }

    /**
     * Only state 1 blocks a request, so a call after success (2) or failure (0) sends a new one.
     * The body is the JSON of ad id and SDK version, encrypted and sent as UTF-8, and the reply
     * arrives through onSuccess or onFailure on this object.
     */
    public final void load() {
        if (loadState != 1) {
            try {
                // Set before the request is built, so a call that arrives meanwhile is ignored.
                loadState = 1;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(new String(AdKeys.AD_ID), requestParams.adId);
                jsonObject.put(new String(AdKeys.SDK_VERSION), AdConstants.sdkVersion);
                String requestData = CryptoUtils.encrypt(jsonObject.toString());
                StringEntity se = new StringEntity(requestData, "utf-8");
                EventReporter.post(requestParams.requestUrl, se, new RewardVideoParser(), this);
            } catch (Exception e) {
                if (listener != null) {
                    listener.onError("参数错误");
                }
                // Reset so that a later load() can retry after the request could not be built.
                loadState = 0;
            }
        }
    }

    @Override
    public final void onSuccess(Object response) {
        NetResponse netResponse = (NetResponse) response;
        if (netResponse.requestCode == 256) {
            //请求成功。解析结果,联网缓存视频，缓存成功
            RewardVideoBean reward = (RewardVideoBean) netResponse.body;
            if (reward == null) {
                if (listener != null) {
                    listener.onError("Video Ad not found");
                }
                loadState = 0;
            } else {
                // A code of 200 with a non-empty video URL is the only path to a download; every
                // other outcome reports an error and sets loadState back to 0.
                if (reward.code == 200) {
                    if (!TextUtils.isEmpty(reward.videoUrl)) {
                        adData = reward;
                        // The queue holds only waiting tasks, so this check stops a second copy
                        // from queuing behind one that waits, but not behind one already running.
                        if (!this.executor.getQueue().contains(downloadTask)) {
                            this.executor.execute(downloadTask);
                        }
                    } else {
                        if ("CP".equalsIgnoreCase(reward.sourceType)) {
                            if (listener != null) {
                                listener.onError("video url error");
                            }
                            loadState = 0;
                        } else {
                            if (listener != null) {
                                listener.onError("video url error");
                            }
                            loadState = 0;
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onError(reward.message);
                    }
                    loadState = 0;
                }
            }

        }
    }

    @Override
    public final void onFailure(Object response) {
        NetResponse netResponse = (NetResponse) response;
        if (netResponse.requestCode == 256) {
            if (listener != null) {
                listener.onError(netResponse.error.message);
            }
            loadState = 0;
        }
    }


    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                default:
                    break;
                case 276:
                    loadState = 2;
                    if (listener != null) {
                        listener.onVideoCached();
                        // Reports are sent only when a listener is set. Braces are stripped from
                        // each URL, so "a{b}c" becomes "abc". An exception stops the remaining
                        // reports but leaves loadState at 2.
                        ArrayList<String> vs = adData.cachedReportUrls;
                        try {
                            for (String vUrl : vs) {
                                String url = vUrl;
                                url = url.replaceAll("\\{", "").replaceAll("\\}", "");
                                EventReporter.report(url, 260, new HadsEventPayload(), null);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    break;
                case 277:
                    // The state is reset first because load() skips its request while the state is
                    // 1. For example, the first failure raises retryCount to 1 and reloads, while
                    // the fourth raises it to 4 and reports the error instead.
                    loadState = 0;
                    retryCount++;
                    if (retryCount <= 3) {
                        load();
                    } else if (listener != null) {
                        listener.onError("Video cache error");
                    }
                    break;
                case 278:
                    loadState = 0;
                    retryCount++;
                    if (retryCount <= 3) {
                        load();
                    } else if (listener != null) {
                        listener.onError("Video Ad not found...");
                    }
                    break;
            }
        }
    };

    /**
     * Runs on the executor thread and reads adData when it starts, not when it was queued.
     */
    private Runnable downloadTask = new Runnable() {
        @Override
        public final void run() {
            try {
                RewardVideoBean ad = adData;
                // The name is a hash of the video URL plus ".mp4", so the same URL always maps to
                // the same cache file.
                File cacheFile = new File(DisplayUtil.getCacheDir(context), HashUtils.hash(ad.videoUrl.getBytes()) + ".mp4");
                VideoDownloader.download(cacheFile, ad.videoUrl);
                // The file's existence is the only success test, and a missing file and a thrown
                // exception post the same failure message.
                if (cacheFile.exists()) {
                    handler.sendEmptyMessage(276);
                } else {
                    handler.sendEmptyMessage(277);
                }
            } catch (Exception e) {
                handler.sendEmptyMessage(277);
                //异常
            }
        }
    };
}

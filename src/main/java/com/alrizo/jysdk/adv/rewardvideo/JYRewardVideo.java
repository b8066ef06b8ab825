/*
 * Loads one rewarded video ad, caches its file and starts the player activity when asked. loadAD
 * resets the show flags, sends the request on a pool thread and validates the first bid's video
 * URL. On success it posts onADLoad to the main thread, reports the load-check URLs and starts
 * downloading the video into the cache directory. When the download finishes, it reports the
 * cache-check URLs, marks the file as ready and posts onVideoCached. show passes the URL, bid,
 * volume flag and cache flag to JYRewardVideoActivity2, and refuses a second show until the next
 * loadAD.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alrizo.jysdk.AdRequest;
import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.factory.BeanFactory;
import com.alrizo.jysdk.factory.MessageFactory;
import com.alrizo.jysdk.manager.FileManager;
import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.manager.adclick.AdClickListener;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.network.download.FileDownloadListener;
import com.alrizo.jysdk.network.download.FileDownloader;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.MainHandler;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.BeanUtils;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.MD5;
import com.alrizo.jysdk.util.NetworkStateUtils;
import com.alrizo.jysdk.util.PhoneInfoUtils;
import com.alrizo.jysdk.util.RequestParamsFactory;

import java.io.IOException;
import java.io.Serializable;

public class JYRewardVideo implements AdClickListener {
    /**
     * Static, so the latest load from any instance replaces the data that every instance shows,
     * and destory clears it for all of them.
     */
    private static AdvBean mAdvData;
    private Activity mActivity;
    /**
     * Also static, so each constructor call replaces the listener for every instance, and
     * protected, so same-package classes can reach it.
     */
    protected static RewardVideoAdListener mListener;
    private String posId;
    /**
     * Set by a successful show and cleared by loadAD, which blocks showing the same loaded ad
     * twice.
     */
    private boolean isADExpose;
    private boolean mVolumeOn;
    /**
     * Passed to the player as "isDownEnd". loadAD resets it until the new file is downloaded.
     */
    private boolean videoDownEnd = false;

    /**
     * Main-looper handler, so errors found on pool threads reach the listener on the UI thread,
     * and only when a listener is set.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // ad error message
                case Constant.Message.MESSAGE_ERROR:
                    AdvError error = new AdvError("UNKNOW", Constant.ERROR_UN_KNOW);
                    if (msg.obj != null) {
                        error = (AdvError) msg.obj;
                    }
                    if (null != mListener) {
                        mListener.onError(error);
                    }
                    break;
            }
        }
    };

    public JYRewardVideo(Activity activity, String posId, RewardVideoAdListener listener, boolean volumeOn) {
        this.mActivity = activity;
        this.posId = posId;
        this.mListener = listener;
        this.mVolumeOn = volumeOn;
    }

    public void loadAD(AdRequest adRequest) {
        // Resetting both flags lets the ad be shown again after a reload and makes show report the
        // file as not yet cached.
        isADExpose = false;
        videoDownEnd = false;

        final String params = RequestParamsFactory.assemblyBody(mActivity, posId,adRequest);
        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = HttpSingleton.getSingleton().sendBytePostCrypt(API.getSDKURL(), params);
                    JyLog.d(result);
                    mAdvData = BeanFactory.convertAdvBean(result);
                    // The nested get(0) indexing below runs only after this check passes, and it
                    // reads only the first seatbid's first bid.
                    if (!BeanUtils.checkVideoBean(mAdvData)) {
                        JyLog.e("JYSDK--RewardVideo==> 请求广告失败");
                        AdvError error = new AdvError(Constant.ERROR_GET_AD_FAIL_ERROR, Constant.ERROR_GET_AD_FAIL);
                        Message message = MessageFactory.createAdErrorMessage(error);
                        myHandler.sendMessage(message);
                    } else {
                        String videoUrl = mAdvData.getSeatbid().get(0).getBid().get(0).getVideo().getUrl();
                        // An empty URL is a separate failure with its own message, since nothing
                        // could be played or downloaded.
                        if (TextUtils.isEmpty(videoUrl)) {
                            JyLog.e("JYSDK--RewardVideo==> 请求广告失败");
                            AdvError error = new AdvError("video url  is empty", Constant.ERROR_GET_AD_FAIL);
                            Message message = MessageFactory.createAdErrorMessage(error);
                            myHandler.sendMessage(message);
                        } else {
                            //回调
                            MainHandler.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != mListener) {
                                        mListener.onADLoad();
                                    }
                                }
                            });
                            //上报
                            final AdvBean advData = mAdvData;
                            // advData holds this response so a later load that replaces the static
                            // field does not change which URLs are reported. Each URL has its
                            // timestamp, carrier, network and LAN IP placeholders filled in by
                            // commonUrlReplaceParams.
                            ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                                @Override
                                public void run() {
                                    for (String url : advData.getSeatbid().get(0).getBid().get(0).getCheck_loads()) {
                                        HttpSingleton.getSingleton().sendCallbackRequest(commonUrlReplaceParams().replaceURL(url));
                                    }
                                }
                            });
                            // The file is named with the MD5 of the URL plus .mp4, so the same
                            // video URL always maps to the same cache file.
                            downloadVideo(mActivity, videoUrl, MD5.getMD5Str(videoUrl) + ".mp4");
                        }
                    }

                } catch (IOException e) {
                    // Only IOException is caught here, and it is reported with the network error
                    // code.
                    e.printStackTrace();
                    JyLog.e("JYSDK--RewardVideo==> loadAD:" + e.getMessage());
                    AdvError error = new AdvError("网络错误", Constant.ERROR_NETWORK_ERROR);
                    Message message = MessageFactory.createAdErrorMessage(error);
                    myHandler.sendMessage(message);
                }
            }
        });
    }

    private void downloadVideo(final Activity activity, final String videoURL, final String fileName) {
        // This copy of the response, taken when the download is scheduled, feeds the cache report
        // in downloadEnd.
        final AdvBean advData = mAdvData;

        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                // If the URL is empty, nothing is downloaded and none of the download callbacks
                // run.
                if (TextUtils.isEmpty(videoURL)) {
                    JyLog.w("videoURL  is empty");
                } else {
                    FileDownloader fileDownloader = new FileDownloader.Builder()
                            .setFileName(fileName)//文件名
                            .setContext(activity.getApplicationContext())
                            .setDownloadPath(FileManager.getCacheDir())//下载路径
                            .setUrl(videoURL)//文件url
                            .setIsShowNotifi(false)//是否显示通知
                            .setFileDownloadListener(new FileDownloadListener() {
                                @Override
                                public void downloadStart() {
                                    JyLog.w("videoURL  is start");
                                }

                                @Override
                                public void downloadException(Exception e) {
                                    // onADLoad has already fired and the player streams the URL
                                    // when no cached file exists, so this is not a load error.
                                    JyLog.e("JYSDK--RewardVideo==> downloadVideo:" + (e == null ? "" : e.getMessage()));
                                }

                                @Override
                                public void downloadEnd() {
                                    JyLog.w("videoURL  is end");
                                    //上报
                                    ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Cache-check URLs are reported only after the file
                                            // finishes, apart from the load-check reports sent
                                            // earlier.
                                            for (String url : advData.getSeatbid().get(0).getBid().get(0).getCheck_video_cache()) {
                                                HttpSingleton.getSingleton().sendCallbackRequest(commonUrlReplaceParams().replaceURL(url));
                                            }
                                        }
                                    });
                                    // Set before onVideoCached is posted, so a show called from
                                    // that callback passes isDownEnd as true.
                                    videoDownEnd = true;
                                    //回调
                                    MainHandler.getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (null != mListener) {
                                                mListener.onVideoCached();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void downloadProgress(int progress) {
                                }

                            }).build();

                    fileDownloader.startDownload();

                }
            }
        });

    }

    /**
     * The checks run in order: usable data, then not already shown since the last load, then a
     * non-empty URL. Each failure reports an error instead of starting the player.
     */
    public void show() {
        //如果没有数据
        if (!BeanUtils.checkVideoBean(mAdvData)) {
            AdvError error = new AdvError("请先加载广告！", Constant.ERROR_NO_LOADAD_KNOW);
            if (null != mListener) {
                mListener.onError(error);
            }
            return;
        }
        if (isADExpose) {
            AdvError error = new AdvError("请重新请求广告！", Constant.ERROR_NO_LOADAD_KNOW);
            if (null != mListener) {
                mListener.onError(error);
            }
            return;
        }
        String videoUrl = mAdvData.getSeatbid().get(0).getBid().get(0).getVideo().getUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            AdvError error = new AdvError("video url is empty", Constant.ERROR_GET_AD_FAIL);
            if (null != mListener) {
                mListener.onError(error);
            }
        } else {
            //跳转播放页面
            Intent intent = new Intent(mActivity, JYRewardVideoActivity2.class);
            intent.putExtra("url", videoUrl);
            // The first bid is sent as a Serializable extra, so the player activity gets the whole
            // bid.
            intent.putExtra("bidBean", (Serializable) mAdvData.getSeatbid().get(0).getBid().get(0));
            // The constructor's volumeOn value is sent, unchanged, under the key mute.
            intent.putExtra("mute", mVolumeOn);
            intent.putExtra("isDownEnd", videoDownEnd);
            mActivity.startActivity(intent);
            // Only this success path sets the flag, so an error from the checks above leaves the
            // ad still showable.
            isADExpose = true;
        }
    }

    /**
     * The AdClickListener callbacks are empty in this class.
     */
    @Override
    public void onADClicked() {

    }

    @Override
    public void onAdCloseClicked() {

    }

    @Override
    public void onAdDownloadCancel() {
    }

    @Override
    public void onAdDownloaded() {

    }

    /**
     * Fills the callback URL placeholders. ts is whole seconds and timestamp is milliseconds, so
     * 12345678 ms gives ts 12345. An empty network state is sent as UNKNOWN.
     */
    private URLReplaceParams commonUrlReplaceParams() {
        URLReplaceParams.Builder builder = new URLReplaceParams.Builder()
                .setTS(System.currentTimeMillis() / 1000 + "")
                .setTimestamp(System.currentTimeMillis() + "")
                .setCarrier(PhoneInfoUtils.getOperator())
                .setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(mActivity)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(mActivity))
                .setDeviceLanip(PhoneInfoUtils.getLocalIpAddress());
        return builder.build();
    }

    public void destory() {
        // Clears the static response shared by every instance and leaves the listener and flags as
        // they are.
        mAdvData = null;
    }


}

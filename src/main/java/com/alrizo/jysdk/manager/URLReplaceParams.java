/*
 * Collects values for placeholder tokens that can appear in ad tracking URLs and substitutes them
 * into a URL string. Builder holds each value in its own field; build copies every field, even
 * unset ones, into a fresh URLReplaceParams through its setters, and each setter stores the value
 * in one map under one or two token keys. replaceURL then swaps in every token whose value is
 * non-null. Some values are stored under two spellings, so a URL may use either form.
 */
package com.alrizo.jysdk.manager;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alrizo.jysdk.bean.ClickBean;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Desc: URL字符串被替换内容实体类
 */
public class URLReplaceParams {

    /**
     * Maps each placeholder token to its replacement text; values can be null, because build
     * passes unset Builder fields through, and replaceURL skips those.
     */
    private HashMap<String, String> hashMap = new HashMap<>();

    private void addParams(String name, String value) {
        // put replaces any earlier value for the same token, so calling a setter again keeps only
        // the last value.
        hashMap.put(name, value);
    }

    /**
     * Each setter maps its value to fixed tokens; matching in replaceURL is literal, so a URL
     * placeholder must match the token exactly, including underscores and case.
     */
    public void setReqWidth(String reqWidth) {
        addParams("__REQ_WIDTH__", reqWidth);
    }

    public void setReqHeight(String reqHeight) {
        addParams("__REQ_HEIGHT__", reqHeight);
    }

    public void setWidth(String width) {
        addParams("__WIDTH__", width);
    }

    public void setHeight(String height) {
        addParams("__HEIGHT__", height);
    }

    public void setDownX(String downX) {
        addParams("__DOWN_X__", downX);
    }

    public void setDownY(String downY) {
        addParams("__DOWN_Y__", downY);
    }

    public void setUpX(String upX) {
        addParams("__UP_X__", upX);
    }

    public void setUpY(String upY) {
        addParams("__UP_Y__", upY);
    }

    public void setClickID(String mClickID) {
        addParams("__CLICK_ID__", mClickID);
    }

    /**
     * The same value fills both token forms, so a URL can use either __TS__ or {TS}.
     */
    public void setTs(String mTs) {
        addParams("__TS__", mTs);
        addParams("{TS}", mTs);
    }

    public void setmTimestamp(String mTimestamp) {
        addParams("__TIMESTAMP__", mTimestamp);
    }

    public void setNetwork(String mNetwork) {
        // Each of the two-key setters below writes one value under both an underscore token and a
        // dollar-sign token, so either form in a URL is replaced.
        addParams("__DEVICE_NETWORK__", mNetwork);
        addParams("$nt$", mNetwork);
    }

    public void setCarrier(String mCarrier) {
        addParams("__DEVICE_CARRIER__", mCarrier);
        addParams("$ca$", mCarrier);
    }

    public void setClickPosition(String mClickPosition) {
        addParams("__CLICK_POSITION__", mClickPosition);
        addParams("$cp$", mClickPosition);
    }

    public void setClickResult(String mClickResult) {
        addParams("__CLICK_RESULT__", mClickResult);
        addParams("$cr$", mClickResult);
    }

    public void setEndTime(String mEndTime) {
        addParams("__END_TIME__", mEndTime);
    }

    public void setDeviceLanip(String mDeviceLanip) {
        addParams("__DEVICE_LANIP__", mDeviceLanip);
    }

    public void setClickArea(String mClickArea) {
        // Both spellings, with and without the inner underscore, get the same value.
        addParams("__CLICK_AREA__", mClickArea);
        addParams("__CLICKAREA__", mClickArea);
    }

    public void setVideoTime(String videoTime) {
        addParams("__VIDEO_TIME__", videoTime);
    }

    public void setVideoBeginTime(String videoBeginTime) {
        addParams("__BEGIN_TIME__", videoBeginTime);
    }

    public void setVideoPlayFirstFrame(String videoPlayFirstFrame) {
        addParams("__PLAY_FIRST_FRAME__", videoPlayFirstFrame);
    }

    public void setVideoPlayLastFrame(String videoPlayLastFrame) {
        addParams("__PLAY_LAST_FRAME__", videoPlayLastFrame);
    }

    public void setVideoScene(String videoScene) {
        addParams("__SCENE__", videoScene);
    }

    public void setVideoType(String videoType) {
        addParams("__TYPE__", videoType);
    }

    public void setVideoBehaviore(String videoBehaviore) {
        addParams("__BEHAVIOR__", videoBehaviore);
    }

    public void setVideoStatus(String videoStatus) {
        addParams("__STATUS__", videoStatus);
    }

    public void setEndTimestamp(String mEndTimestamp) {
        addParams("__END_TIMESTAMP__", mEndTimestamp);
        // The end timestamp also fills the $progress$ token.
        addParams("$progress$", mEndTimestamp);
    }

    public String replaceURL(String url) {
        // Null and empty input both return an empty string rather than null.
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // Entries come in HashMap order, which is not defined; each token is replaced on its own,
        // everywhere it occurs, by String.replace, which matches literally and not as a pattern.
        Set<Map.Entry<String, String>> entries = hashMap.entrySet();

        for (Map.Entry<String, String> entry : entries) {
                String key = entry.getKey();
                String value = entry.getValue();
                // A null value leaves its token in the URL as written. Example: with width "320"
                // and ts "1700" set, "x?w=__WIDTH__&h=__HEIGHT__&t={TS}" becomes
                // "x?w=320&h=__HEIGHT__&t=1700" when height was never set.
                if (value != null) {
                    url = url.replace(key, value);
                }
        }
        return url;
    }

    /**
     * Fluent builder: each setter stores one value and returns this so calls can be chained;
     * nothing reaches the token map until build.
     */
    public static class Builder {

        private String mReqWidth; // 当前请求的参数。即：__REQ_WIDTH__：广告请求时填写的广告位宽度
        private String mReqHeight; // 当前请求的参数。即：__REQ_HEIGHT__：广告请求时填写的广告位高度
        private String mWidth; // 广告位宽度，单位：px 像素
        private String mHeight; // 广告位高度，单位：px 像素
        private String mDownX; // 点击按下位置在SDK View中的 X 坐标，单位：px 像素
        private String mDownY; // 点击按下位置在SDK View中的 Y 坐标，单位：px 像素
        private String mUpX; // 点击释放位置在SDK View中的 X 坐标，单位：px 像素
        private String mUpY; // 点击释放位置在SDK View中的 Y 坐标，单位：px 像素
        private String mClickID; // 点击 ID
        private String mTs; // 时间戳（秒）
        private String mTimestamp;  // 时间戳（毫秒）
        private String mNetwork;  // 当前网络类型
        private String mCarrier;  // 系统注册的运营商
        private String mClickPosition;  // 点击位置
        private String mClickResult;  // 点击结果
        private String mEndTime;  // 结束时间（秒级时间戳）
        private String mEndTimestamp;  // 结束时间（毫秒级时间戳）
        private String mClickArea;  // 点击区域
        private String mDeviceLanip;  // 设备局域网 IP
        /**
         * The video fields carry no notes; build sends them to the __VIDEO_TIME__, __BEGIN_TIME__,
         * __PLAY_FIRST_FRAME__, __PLAY_LAST_FRAME__, __SCENE__, __TYPE__, __BEHAVIOR__ and
         * __STATUS__ tokens in that order.
         */
        private String mVideoTime;
        private String mVideoBeginTime;
        private String mVideoPlayFirstFrame;
        private String mVideoPlayLastFrame;
        private String mVideoScene;
        private String mVideoType;
        private String mVideoBehavior;
        private String mVideoStatus;


        /**
         * 点击参数
         */
        public Builder setClickBean(@Nullable ClickBean clickBean) {
            // A null ClickBean leaves any earlier coordinates as they were.
            if (clickBean != null) {
                // Concatenating with an empty string turns each coordinate into its String.valueOf
                // text.
                setDownX(clickBean.downX + "");
                setDownY(clickBean.downY + "");
                setUpX(clickBean.upX + "");
                setUpY(clickBean.upY + "");
            }
            return this;
        }

        public Builder setReqWidth(String reqWidth) {
            mReqWidth = reqWidth;
            return this;
        }

        public Builder setReqHeight(String reqHeight) {
            mReqHeight = reqHeight;
            return this;
        }

        public Builder setWidth(String width) {
            mWidth = width;
            return this;
        }

        public Builder setHeight(String height) {
            mHeight = height;
            return this;
        }

        public Builder setDownX(String downX) {
            mDownX = downX;
            return this;
        }

        public Builder setDownY(String downY) {
            mDownY = downY;
            return this;
        }

        public Builder setUpX(String upX) {
            mUpX = upX;
            return this;
        }

        public Builder setUpY(String upY) {
            mUpY = upY;
            return this;
        }

        public Builder setClickID(String mClickID) {
            this.mClickID = mClickID;
            return this;
        }

        public Builder setTS(String mTs) {
            this.mTs = mTs;
            return this;
        }

        public Builder setTimestamp(String mTimestamp) {
            this.mTimestamp = mTimestamp;
            return this;
        }

        public Builder setNetwork(String mNetwork) {
            this.mNetwork = mNetwork;
            return this;
        }

        public Builder setCarrier(String mCarrier) {
            this.mCarrier = mCarrier;
            return this;
        }

        public Builder setClickPosition(String mClickPosition) {
            this.mClickPosition = mClickPosition;
            return this;
        }

        public Builder setClickResult(String mClickResult) {
            this.mClickResult = mClickResult;
            return this;
        }

        public Builder setEndTime(String mEndTime) {
            this.mEndTime = mEndTime;
            return this;
        }

        public Builder setEndTimestamp(String mEndTimestamp) {
            // build sends this one value to both __END_TIMESTAMP__ and $progress$; it is separate
            // from mEndTime, which fills only __END_TIME__.
            this.mEndTimestamp = mEndTimestamp;
            return this;
        }

        public Builder setClickArea(String mClickArea) {
            this.mClickArea = mClickArea;
            return this;
        }

        public Builder setDeviceLanip(String mDeviceLanip) {
            this.mDeviceLanip = mDeviceLanip;
            return this;
        }

        public Builder setVideoTime(String videoTime) {
            mVideoTime = videoTime;
            return this;
        }

        public Builder setVideoBeginTime(String videoBeginTime) {
            mVideoBeginTime = videoBeginTime;
            return this;
        }

        public Builder setVideoPlayFirstFrame(String videoPlayFirstFrame) {
            mVideoPlayFirstFrame = videoPlayFirstFrame;
            return this;
        }

        public Builder setVideoPlayLastFrame(String videoPlayLastFrame) {
            mVideoPlayLastFrame = videoPlayLastFrame;
            return this;
        }

        public Builder setVideoScene(String videoScene) {
            mVideoScene = videoScene;
            return this;
        }

        public Builder setVideoType(String videoType) {
            mVideoType = videoType;
            return this;
        }

        public Builder setVideoBehavior(String videoBehavior) {
            mVideoBehavior = videoBehavior;
            return this;
        }

        public Builder setVideoStatus(String videoStatus) {
            mVideoStatus = videoStatus;
            return this;
        }

        public URLReplaceParams build() {
            // A new URLReplaceParams is made on each call, so one Builder can build several
            // independent instances, and later setter calls do not change ones already built.
            URLReplaceParams urlReplaceParams = new URLReplaceParams();
            // Every field is passed even when null, so the map gets an entry for every token, and
            // replaceURL decides by the null check which ones to use.
            urlReplaceParams.setReqWidth(mReqWidth);
            urlReplaceParams.setReqHeight(mReqHeight);
            urlReplaceParams.setWidth(mWidth);
            urlReplaceParams.setHeight(mHeight);
            urlReplaceParams.setDownX(mDownX);
            urlReplaceParams.setDownY(mDownY);
            urlReplaceParams.setUpX(mUpX);
            urlReplaceParams.setUpY(mUpY);
            urlReplaceParams.setClickID(mClickID);
            // setTs, setNetwork, setCarrier, setClickPosition, setClickResult, setEndTimestamp and
            // setClickArea each add two keys, so the 27 fields give a map of 34 entries.
            urlReplaceParams.setTs(mTs);
            urlReplaceParams.setmTimestamp(mTimestamp);
            urlReplaceParams.setNetwork(mNetwork);
            urlReplaceParams.setCarrier(mCarrier);
            urlReplaceParams.setClickPosition(mClickPosition);
            urlReplaceParams.setClickResult(mClickResult);
            urlReplaceParams.setEndTime(mEndTime);
            urlReplaceParams.setEndTimestamp(mEndTimestamp);
            urlReplaceParams.setClickArea(mClickArea);
            urlReplaceParams.setDeviceLanip(mDeviceLanip);
            urlReplaceParams.setVideoTime(mVideoTime);
            urlReplaceParams.setVideoBeginTime(mVideoBeginTime);
            urlReplaceParams.setVideoPlayFirstFrame(mVideoPlayFirstFrame);
            urlReplaceParams.setVideoPlayLastFrame(mVideoPlayLastFrame);
            urlReplaceParams.setVideoScene(mVideoScene);
            urlReplaceParams.setVideoType(mVideoType);
            urlReplaceParams.setVideoBehaviore(mVideoBehavior);
            urlReplaceParams.setVideoStatus(mVideoStatus);
            return urlReplaceParams;
        }
    }

}

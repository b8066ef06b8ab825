/*
 * Lists fixed width and height pairs for each ad placement and maps a ratio from SizeUtil.getRatio
 * onto one of them. Each chooser tests its ranges in order and returns ILLEGAL_SIZE with a warning
 * when none match, except forSplash, which always returns a size. The feed ranges match those used
 * by AdTemplate.chooseFeedTemplate and chooseFeedTemplateAlt.
 */
package com.jd.ad.sdk.template;

import com.jd.ad.sdk.util.AdLogger;
import com.jd.ad.sdk.util.SizeUtil;

/**
 * [不同广告位尺寸]
 *
 */
public enum AdSize {

    ILLEGAL_SIZE(0, 0),

    // 插屏
    INTERSTITIAL_800_1200(800, 1200),
    INTERSTITIAL_480_320(480, 320),
    INTERSTITIAL_400_400(400, 400),

    // 开屏
    SPLASH_800_1200(800, 1200),
    SPLASH_1080_1920(1080, 1920),

    // 横幅
    BANNER_640_100(640, 100),
    BANNER_640_160(640, 160),
    BANNER_644_280(644, 280),
    BANNER_720_360(720, 360),

    // Feed
    FEED_1280_720(1280, 720),
    FEED_480_320(480, 320),
    FEED_720_1280(720, 1280);

    public int width;
    public int height;
    /**
     * Starts at -1 for every constant; setId changes the shared enum constant, so the new value is
     * seen everywhere that constant is used.
     */
    public int id = -1;

    /**
     * 广告位宽高
     */
    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 横幅尺寸
     */
    public static AdSize forBanner(float width, float height) {
        AdSize cur;
        double ratio = SizeUtil.getRatio(width, height);
        // A ratio of 4.0 falls in the second range and gives BANNER_640_160; 2.15 gives
        // BANNER_644_280 because the last range excludes its upper bound.
        if (ratio >= 5.63 && ratio <= 7.17) {
            cur = BANNER_640_100;
        } else if (ratio >= 3.52 && ratio <= 4.48) {
            cur = BANNER_640_160;
        } else if (ratio >= 2.15 && ratio <= 2.57) {
            cur = BANNER_644_280;
        } else if (ratio >= 1.76 && ratio < 2.15) {
            cur = BANNER_720_360;
        } else {
            AdLogger.warn("[load] Ad Size is illegal ！！");
            cur = ILLEGAL_SIZE;
        }
        return cur;
    }

    /**
     * 原生尺寸
     */
    public static AdSize forFeed(float width, float height) {
        AdSize cur;
        double ratio = SizeUtil.getRatio(width, height);
        // The two ranges share 1.64, and the first test wins there; the bounds are float literals
        // widened to double before the comparison.
        if (ratio >= 1.64f &&
                ratio <= 1.92f) {
            cur = FEED_1280_720;
        } else if (ratio >= 1.36f &&
                ratio <= 1.64f) {
            cur = FEED_480_320;
        } else {
            AdLogger.warn("[load] Ad Size is illegal ！！");
            cur = ILLEGAL_SIZE;
        }
        return cur;
    }

    /**
     * 原生尺寸 异形卡片
     */
    public static AdSize forFeedAlt(float width, float height) {
        AdSize cur;
        double ratio = SizeUtil.getRatio(width, height);
        // Unlike forFeed, these ranges do not touch, so a ratio between 1.8 and 2.8, such as 2.0,
        // is illegal.
        if (ratio >= 1.2f &&
                ratio <= 1.8f) {
            cur = FEED_1280_720;
        } else if (ratio >= 2.8f &&
                ratio <= 3.2f) {
            cur = FEED_480_320;
        } else {
            AdLogger.warn("[load] Ad Size is illegal ！！");
            cur = ILLEGAL_SIZE;
        }
        return cur;
    }

    /**
     * 插屏尺寸
     */
    public static AdSize forInterstitial(float width, float height) {
        AdSize cur;
        double ratio = SizeUtil.getRatio(width, height);
        // A ratio between 0.75 and 1.32, such as 1.0, matches neither range and gives
        // ILLEGAL_SIZE.
        if (ratio >= 0.61 &&
                ratio <= 0.75) {
            cur = INTERSTITIAL_800_1200;
        } else if (ratio >= 1.32 &&
                ratio <= 1.64) {
            cur = INTERSTITIAL_480_320;
        } else {
            AdLogger.warn("[load] Ad Size is illegal ！！");
            cur = ILLEGAL_SIZE;
        }
        return cur;
    }

    /**
     * 开屏尺寸
     */
    public static AdSize forSplash(float width, float height) {
        AdSize cur;
        double ratio = SizeUtil.getRatio(width, height);
        // Every ratio maps to a size: 0.61 or less gives SPLASH_1080_1920, anything larger gives
        // SPLASH_800_1200.
        if (ratio <= 0.61) {
            cur = SPLASH_1080_1920;
        } else {
            cur = SPLASH_800_1200;
        }
        return cur;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}

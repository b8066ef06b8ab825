/*
 * Holds the template ids for each ad kind and picks one from a ratio returned by
 * SizeUtil.getRatio. choose dispatches by ad type to a chooser for that kind; the banner,
 * interstitial and splash choosers map ratio ranges straight to one id. The feed choosers filter
 * the ids configured for the slot through AdConfigLoader against two static id sets and pick one
 * at random. Feed choosers fall back to 16 when nothing matches, banner and interstitial return -1
 * instead, and splash always returns an id.
 */
package com.jd.ad.sdk.template;

import com.jd.ad.sdk.entity.AdInfo;
import com.jd.ad.sdk.util.AdLogger;
import com.jd.ad.sdk.util.SizeUtil;
import com.jd.ad.sdk.base.AdSpec.AdSpecType;
import com.jd.ad.sdk.config.AdConfigLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * [广告模板]
 *
 */
public enum AdTemplate {

    // 原生
    // Image Text type
    TEMPLATE_TEXT_ABOVE_IMAGE(16),
    // Image Text type + Download(creativity)
    TEMPLATE_TEXT_ABOVE_IMAGE_WITH_CREATIVITY(32),
    TEMPLATE_TEXT_ABOVE_IMAGE_WITH_FLOAT(64),
    TEMPLATE_IMAGE_WITH_FLOAT(128),
    TEMPLATE_TEXT_RIGHT_IMAGE(256),
    TEMPLATE_TEXT_LEFT_IMAGE(512),
    TEMPLATE_HORIZONTAL_VIDEO(1024),
    TEMPLATE_VERTICAL_VIDEO(2048),
    // 插屏
    // 1200x800
    TEMPLATE_INTERSTITIAL_SINGLE_IMAGE_1(1),
    // 480x320
    TEMPLATE_INTERSTITIAL_SINGLE_IMAGE_2(2),
    // 开屏
    // 1200x800
    TEMPLATE_SPLASH_SINGLE_IMAGE_4(4),
    TEMPLATE_SPLASH_SINGLE_IMAGE_8(8),

    // 横幅
    // 640x100
    TEMPLATE_BANNER_SINGLE_IMAGE_4096(4096),
    // 640x160
    TEMPLATE_BANNER_SINGLE_IMAGE_8192(8192),
    // 644x280
    TEMPLATE_BANNER_SINGLE_IMAGE_16384(16384),
    // 720x360
    TEMPLATE_BANNER_SINGLE_IMAGE_32768(32768);

    /**
     * 存储当前支持作为Feed模板的广告样式
     */
    public static Set<Integer> feedIds = new TreeSet<>();
    /**
     * 存储当前支持作为Feed左右图文模板的广告样式
     */
    public static Set<Integer> sideImageIds = new TreeSet<>();

    static {
        // As sets, they keep one copy per id: feedIds ends as 16, 32, 64, 128 and sideImageIds as
        // 256, 512, both kept in ascending order by TreeSet.
        feedIds.add(TEMPLATE_TEXT_ABOVE_IMAGE.id);
        feedIds.add(TEMPLATE_TEXT_ABOVE_IMAGE.id);
        feedIds.add(TEMPLATE_TEXT_ABOVE_IMAGE_WITH_CREATIVITY.id);
        feedIds.add(TEMPLATE_TEXT_ABOVE_IMAGE_WITH_FLOAT.id);
        feedIds.add(TEMPLATE_IMAGE_WITH_FLOAT.id);
        sideImageIds.add(TEMPLATE_TEXT_RIGHT_IMAGE.id);
        sideImageIds.add(TEMPLATE_TEXT_LEFT_IMAGE.id);
    }

    /**
     * 返回广告模板 ID
     */
    public int getId() {
        return id;
    }

    public int id;

    AdTemplate(int creativity) {
        this.id = creativity;
    }

    /**
     * 原生广告
     */
    public static int chooseFeedTemplate(String adSize, float width, float height) {
        // Ratio 1.64 to 1.92 selects from feedIds and 1.36 to 1.64 from sideImageIds; a ratio at
        // 1.64 takes the first range because it is tested first.
        double ratio = SizeUtil.getRatio(width, height);
        int chosenId = -1;
        List<Integer> ids;
        // 找到对应指定尺寸下的所有创意样式
        AdInfo adInfo = AdConfigLoader.getAdInfo(adSize);
        List<Integer> templateIds = null;
        // With no AdInfo, or an empty id list, the random pick below draws from the whole matching
        // set instead of configured ids.
        if (adInfo != null) {
            templateIds = adInfo.getTemplateIds();
        }
        List<Integer> candidate720 = new ArrayList<>();
        List<Integer> candidate480 = new ArrayList<>();
        if (templateIds != null && templateIds.size() > 0) {
            // The ratio does not change inside the loop, so only one candidate list is filled; ids
            // outside the matching set are dropped, and an id listed twice in the config is added
            // twice and so picked twice as often.
            for (int curId : templateIds) {
                if (ratio >= 1.64f &&
                        ratio <= 1.92f) {
                    if (feedIds.contains(curId)) {
                        candidate720.add(curId);
                    }
                } else if (ratio >= 1.36f &&
                        ratio <= 1.64f) {
                    if (sideImageIds.contains(curId)) {
                        candidate480.add(curId);
                    }
                }
            }
            if (ratio >= 1.64f &&
                    ratio <= 1.92f) {
                if (candidate720.size() == 1) {
                    chosenId = candidate720.get(0);
                } else if (candidate720.size() > 1) {
                    // Math.random() is below 1, so the index stays within 0 to size-1: with three
                    // candidates, 0.7 gives 2.1, cast to index 2.
                    chosenId = candidate720.get(((int) (Math.random() * candidate720.size())));
                }
            } else if (ratio >= 1.36f &&
                    ratio <= 1.64f) {
                if (candidate480.size() == 1) {
                    chosenId = candidate480.get(0);
                } else if (candidate480.size() > 1) {
                    chosenId = candidate480.get(((int) (Math.random() * candidate480.size())));
                }
            }
        } else {
            // 未配置模板，随机选择
            if (ratio >= 1.64f &&
                    ratio <= 1.92f) {
                // Copying the TreeSet gives [16, 32, 64, 128], each equally likely.
                ids = new ArrayList<>(feedIds);
                chosenId = ids.get(((int) (Math.random() * ids.size())));
            } else if (ratio >= 1.36f &&
                    ratio <= 1.64f) {
                ids = new ArrayList<>(sideImageIds);
                chosenId = ids.get(((int) (Math.random() * ids.size())));
            }
        }
        // Reached when the ratio is outside both ranges or no configured id passed the filter; id
        // 16 is returned then.
        if (chosenId == -1) {
            AdLogger.warn("[load] There is no matching Feed AD template, use default");
            chosenId = TEMPLATE_TEXT_ABOVE_IMAGE.id;
        }
        AdLogger.info("[load] Feed ad templateId  " + chosenId);
        return chosenId;
    }

    /**
     * 原生广告 异形卡片
     */
    public static int chooseFeedTemplateAlt(String adSize, float width, float height) {
        // Same steps as chooseFeedTemplate with non-touching ranges: 1.2 to 1.8 picks from feedIds
        // and 2.8 to 3.2 from sideImageIds, matching AdSize.forFeedAlt.
        double ratio = SizeUtil.getRatio(width, height);
        int chosenId = -1;
        List<Integer> ids;
        // 找到对应指定尺寸下的所有创意样式
        AdInfo adInfo = AdConfigLoader.getAdInfo(adSize);
        List<Integer> templateIds = null;
        if (adInfo != null) {
            templateIds = adInfo.getTemplateIds();
        }
        List<Integer> candidate720 = new ArrayList<>();
        List<Integer> candidate480 = new ArrayList<>();
        if (templateIds != null && templateIds.size() > 0) {
            for (int curId : templateIds) {
                if (ratio >= 1.2f &&
                        ratio <= 1.8f) {
                    if (feedIds.contains(curId)) {
                        candidate720.add(curId);
                    }
                } else if (ratio >= 2.8f &&
                        ratio <= 3.2f) {
                    if (sideImageIds.contains(curId)) {
                        candidate480.add(curId);
                    }
                }
            }
            if (ratio >= 1.2f &&
                    ratio <= 1.8f) {
                if (candidate720.size() == 1) {
                    chosenId = candidate720.get(0);
                } else if (candidate720.size() > 1) {
                    chosenId = candidate720.get(((int) (Math.random() * candidate720.size())));
                }
            } else if (ratio >= 2.8f &&
                    ratio <= 3.2f) {
                if (candidate480.size() == 1) {
                    chosenId = candidate480.get(0);
                } else if (candidate480.size() > 1) {
                    chosenId = candidate480.get(((int) (Math.random() * candidate480.size())));
                }
            }
        } else {
            // 未配置模板，随机选择
            if (ratio >= 1.2f &&
                    ratio <= 1.8f) {
                ids = new ArrayList<>(feedIds);
                chosenId = ids.get(((int) (Math.random() * ids.size())));
            } else if (ratio >= 2.8f &&
                    ratio <= 3.2f) {
                ids = new ArrayList<>(sideImageIds);
                chosenId = ids.get(((int) (Math.random() * ids.size())));
            }
        }
        if (chosenId == -1) {
            AdLogger.warn("[load] There is no matching Feed AD template, use default");
            chosenId = TEMPLATE_TEXT_ABOVE_IMAGE.id;
        }
        AdLogger.info("[load] Feed ad templateId  " + chosenId);
        return chosenId;
    }

    /**
     * 横幅广告模板选择
     */
    public static int chooseBanner(float width, float height) {
        double ratio = SizeUtil.getRatio(width, height);
        int chosenId = -1;
        // Same ranges as AdSize.forBanner: a ratio of 6.0 gives 4096 and 2.0 gives 32768; anything
        // outside all four ranges returns -1 after a warning.
        if (ratio >= 5.63 && ratio <= 7.17) {
            chosenId = TEMPLATE_BANNER_SINGLE_IMAGE_4096.getId();
        } else if (ratio >= 3.52 && ratio <= 4.48) {
            chosenId = TEMPLATE_BANNER_SINGLE_IMAGE_8192.getId();
        } else if (ratio >= 2.15 && ratio <= 2.57) {
            chosenId = TEMPLATE_BANNER_SINGLE_IMAGE_16384.getId();
        } else if (ratio >= 1.76 && ratio < 2.15) {
            chosenId = TEMPLATE_BANNER_SINGLE_IMAGE_32768.getId();
        }
        if (chosenId == -1) {
            AdLogger.warn("[load] There is no matching Banner AD template");
        }
        AdLogger.info("[load] Banner ad templateId  " + chosenId);
        return chosenId;
    }

    /**
     * 插屏广告模板选择
     */
    public static int chooseInterstitial(float width, float height) {
        double ratio = SizeUtil.getRatio(width, height);
        int chosenId = -1;
        // A ratio between 0.75 and 1.32, such as 1.0, matches neither range, so -1 is returned.
        if (ratio >= 0.61 && ratio <= 0.75) {
            chosenId = TEMPLATE_INTERSTITIAL_SINGLE_IMAGE_1.getId();
        } else if (ratio >= 1.32 && ratio <= 1.64) {
            chosenId = TEMPLATE_INTERSTITIAL_SINGLE_IMAGE_2.getId();
        }
        if (chosenId == -1) {
            AdLogger.warn("[load] There is no matching Interstitial AD template");
        }
        AdLogger.info("[load] Interstitial ad templateId  " + chosenId);
        return chosenId;
    }

    /**
     * 开屏广告模板选择
     */
    public static int chooseSplash(float width, float height) {
        int chosenId;
        double ratio = SizeUtil.getRatio(width, height);
        // There is no failing case: 0.61 and above gives 4, anything below gives 8.
        if (ratio >= 0.61) {
            chosenId = TEMPLATE_SPLASH_SINGLE_IMAGE_4.getId();
        } else {
            chosenId = TEMPLATE_SPLASH_SINGLE_IMAGE_8.getId();
        }
        AdLogger.info("[load] Splash ad templateId  " + chosenId);
        return chosenId;
    }


    /**
     * 按广告类型的序号选择广告模板
     */
    public static int choose(AdSpecType type, String adSize, float width, float height) {
        int chosenId;
        // Switches on ordinal(), the declaration position in AdSpecType, so reordering that enum's
        // constants changes which chooser runs; positions other than 1, 2, 4 and 5 give -1, and
        // chooseFeedTemplateAlt is never reached from here.
        switch (type.ordinal()) {
            // 插屏
            case 4:
                chosenId = chooseInterstitial(width, height);
                break;
            // 开屏
            case 1:
                chosenId = chooseSplash(width, height);
                break;
            // 原生
            case 2:
                chosenId = chooseFeedTemplate(adSize, width, height);
                break;
            // 横幅
            case 5:
                chosenId = chooseBanner(width, height);
                break;
            default:
                chosenId = -1;
                break;
        }
        return chosenId;
    }

    /**
     * 默认模板选择，始终返回 -1
     */
    public static int chooseDefault(AdSpecType type, String adSize, float width, float height) {
        return -1;
    }

}

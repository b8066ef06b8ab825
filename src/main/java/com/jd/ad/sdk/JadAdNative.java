/*
 * Loads four kinds of native ad through one shared AdLoader. Each load method creates the loader
 * on first use, stamps the slot with an ad type and generates a request id. It then checks the
 * slot's width and height against the AdSize rule for that kind. On failure it notifies the
 * callback; otherwise it writes the resolved image size into the slot and hands the request to the
 * loader. Feed, interstitial and splash loads first copy ak and sa values from AdConfigLoader's
 * entries for the placement id; banner loads instead reject an empty placement id.
 */
package com.jd.ad.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.jd.ad.sdk.base.AdSpec;
import com.jd.ad.sdk.callback.CallbackAdapter;
import com.jd.ad.sdk.config.AdConfigLoader;
import com.jd.ad.sdk.core.an.JadNativeAdCallback;
import com.jd.ad.sdk.entity.AdInfo;
import com.jd.ad.sdk.template.AdLoader;
import com.jd.ad.sdk.template.AdLoaderProvider;
import com.jd.ad.sdk.template.AdSize;
import com.jd.ad.sdk.template.SizeErrorAdLoader;
import com.jd.ad.sdk.model.JadNativeSlot;
import com.jd.ad.sdk.model.error.JadErrorBuilder;
import com.jd.ad.sdk.util.AdLogger;
import com.jd.ad.sdk.util.RequestIdGenerator;

import java.util.Map;

/**
 * @deprecated this class has been deprecated
 * Please refer to {@link JadNative} instead.
 */
@Deprecated
public class JadAdNative {

    /**
     * Stays null until the first load call and is then reused by all four load methods. The
     * illegal-size paths cast it to SizeErrorAdLoader, so anything stored in this public field has
     * to be of that type for those paths to run.
     */
    public AdLoader adLoader;

    /**
     * The holder class is initialized by the JVM on first access, so every caller gets the same
     * instance and shares its adLoader.
     */
    public static JadAdNative getInstance() {
        return JadAdNative.InstanceHolder.INSTANCE;
    }

    public void loadBannerAd(final Activity activity,
                             final JadNativeSlot slot,
                             final JadNativeAdCallback callback) {
        // Lazy creation, repeated in every load method, so whichever load runs first builds the
        // loader.
        if (adLoader == null) {
            adLoader = AdLoaderProvider.InstanceHolder.INSTANCE.createAdLoader();
        }
        // Mutates the caller's slot; the type stays set on that object after the call returns,
        // even when the load fails.
        slot.setAdType(5);
        // Generated before validation so the same id reaches both the size-error report and
        // loadAd.
        final String requestId = RequestIdGenerator.generate();
        // TextUtils.isEmpty is true for both null and an empty string. Either one fails with code
        // 20011 and a null ad, and the method returns before any size check or report.
        if (TextUtils.isEmpty(slot.getPlacementId())) {
            AdLogger.log("[load] JadBanner native Ad placementId is null");
            if (callback != null) {
                callback.nativeAdDidFail(null, JadErrorBuilder
                        .buildError(20011,
                                "placement id is null"));
            }
            return;
        }

        //第一步我们验证尺寸是否合法
        final AdSize size = AdSize.forBanner(slot.getWidth(), slot.getHeight());


        // Reference comparison against the sentinel returned by AdSize.forBanner, so only that
        // exact object counts as illegal.
        if (AdSize.ILLEGAL_SIZE == size) {//尺寸错误
            AdLogger.log("[load] JadBanner native Ad Size is illegal");
            if (callback != null) {
                // The callback hears about the failure first, then the size error is reported with
                // the request id, placement id and spec type. Height is passed before width, and
                // the int casts drop any fractional part of the slot dimensions.
                callback.nativeAdDidFail(null, JadErrorBuilder
                        .buildError(-700,
                                "Jad wrong height or width"));
            }
            //上报失败日志
            ((SizeErrorAdLoader) adLoader).reportSizeError(requestId , slot.getPlacementId() , AdSpec.AdSpecType.BANNER ,
                    (int) slot.getHeight() , (int)slot.getWidth());
            return;
        }

        // The resolved AdSize, not the raw slot dimensions, supplies these values, and they are
        // written before loadAd so the loader receives them with the slot.
        slot.setAdImageWidth(size.getWidth());
        slot.setAdImageHeight(size.getHeight());
        // Each request gets a fresh CallbackAdapter around the caller's callback, which may be
        // null at this point.
        adLoader.loadAd(activity,
                slot,
                new CallbackAdapter(callback),
                requestId,
                AdSpec.AdSpecType.BANNER);


    }


    public void loadFeedAd(final Activity activity,
                           final JadNativeSlot slot,
                           final JadNativeAdCallback callback) {
        if (adLoader == null) {
            adLoader = AdLoaderProvider.InstanceHolder.INSTANCE.createAdLoader();
        }
        // Stamps ad type 2 on the slot before any lookup or validation.
        slot.setAdType(2);

        final String requestId = RequestIdGenerator.generate();

        // Every entry's ak and sa overwrite the slot's values in turn, so with several entries the
        // last one iterated wins. An empty map leaves the slot's existing ak and sa untouched.
        final Map<String, AdInfo> adInfoMap = AdConfigLoader.getAdInfoMap(slot.getPlacementId());
        for (Map.Entry<String, AdInfo> entry : adInfoMap.entrySet()) {
            final AdInfo value = entry.getValue();
            slot.setAk(value.getAk());
            slot.setSa(value.getSa());
        }

        //第一步我们验证尺寸是否合法
        final AdSize size = AdSize.forFeed(slot.getWidth(), slot.getHeight());


        // Same failure path as the banner load, reporting AdSpecType.FEED with code -700.
        if (AdSize.ILLEGAL_SIZE == size) {//尺寸错误
            AdLogger.log("[load] JadFeed native Ad Size is illegal");
            if (callback != null) {
                callback.nativeAdDidFail(null, JadErrorBuilder
                        .buildError(-700,
                                "Jad wrong height or width"));
            }
            //上报失败日志
            ((SizeErrorAdLoader) adLoader).reportSizeError(requestId , slot.getPlacementId() , AdSpec.AdSpecType.FEED ,
                    (int) slot.getHeight() , (int)slot.getWidth());
            return;
        }
        slot.setAdImageWidth(size.getWidth());
        slot.setAdImageHeight(size.getHeight());
        adLoader.loadAd(activity,
                slot,
                new CallbackAdapter(callback),
                requestId,
                AdSpec.AdSpecType.FEED);


    }

    public void loadInterstitialAd(final Activity activity,
                                   final JadNativeSlot slot,
                                   final JadNativeAdCallback callback) {
        if (adLoader == null) {
            adLoader = AdLoaderProvider.InstanceHolder.INSTANCE.createAdLoader();
        }

        // Stamps ad type 4; the config copy and the interstitial size rule follow.
        slot.setAdType(4);
        final String requestId = RequestIdGenerator.generate();

        final Map<String, AdInfo> adInfoMap = AdConfigLoader.getAdInfoMap(slot.getPlacementId());
        for (Map.Entry<String, AdInfo> entry : adInfoMap.entrySet()) {
            final AdInfo value = entry.getValue();
            slot.setAk(value.getAk());
            slot.setSa(value.getSa());
        }

        //第一步我们验证尺寸是否合法
        final AdSize size = AdSize.forInterstitial(slot.getWidth(), slot.getHeight());


        // Fails with -700 and reports AdSpecType.INTERSTITIAL before returning.
        if (AdSize.ILLEGAL_SIZE == size) {//尺寸错误
            AdLogger.log("[load] JadBanner native Ad Size is illegal");
            if (callback != null) {
                callback.nativeAdDidFail(null, JadErrorBuilder
                        .buildError(-700,
                                "Jad wrong height or width"));
            }
            //上报失败日志
            ((SizeErrorAdLoader) adLoader).reportSizeError(requestId , slot.getPlacementId() , AdSpec.AdSpecType.INTERSTITIAL ,
                    (int) slot.getHeight() , (int)slot.getWidth());
            return;
        }
        slot.setAdImageWidth(size.getWidth());
        slot.setAdImageHeight(size.getHeight());
        adLoader.loadAd(activity,
                slot,
                new CallbackAdapter(callback),
                requestId,
                AdSpec.AdSpecType.INTERSTITIAL);

    }

    public void loadSplashAd(final Activity activity,
                             final JadNativeSlot slot,
                             final JadNativeAdCallback callback) {
        if (adLoader == null) {
            adLoader = AdLoaderProvider.InstanceHolder.INSTANCE.createAdLoader();
        }
        // Stamps ad type 1; the same config copy precedes the splash size rule.
        slot.setAdType(1);
        final String requestId = RequestIdGenerator.generate();

        final Map<String, AdInfo> adInfoMap = AdConfigLoader.getAdInfoMap(slot.getPlacementId());
        for (Map.Entry<String, AdInfo> entry : adInfoMap.entrySet()) {
            final AdInfo value = entry.getValue();
            slot.setAk(value.getAk());
            slot.setSa(value.getSa());
        }

        //第一步我们验证尺寸是否合法
        final AdSize size = AdSize.forSplash(slot.getWidth(), slot.getHeight());


        // Fails with -700 and reports AdSpecType.SPLASH before returning.
        if (AdSize.ILLEGAL_SIZE == size) {//尺寸错误
            AdLogger.log("[load] JadSplash native Ad Size is illegal");
            if (callback != null) {
                callback.nativeAdDidFail(null, JadErrorBuilder
                        .buildError(-700,
                                "Jad wrong height or width"));
            }
            //上报失败日志
            ((SizeErrorAdLoader) adLoader).reportSizeError(requestId , slot.getPlacementId() , AdSpec.AdSpecType.SPLASH ,
                    (int) slot.getHeight() , (int)slot.getWidth());
            return;
        }
        slot.setAdImageWidth(size.getWidth());
        slot.setAdImageHeight(size.getHeight());
        adLoader.loadAd(activity,
                slot,
                new CallbackAdapter(callback),
                requestId,
                AdSpec.AdSpecType.SPLASH);

    }

    /**
     * Lazy holder: INSTANCE is built when this class is first loaded through getInstance.
     */
    static class InstanceHolder {
        public static JadAdNative INSTANCE = new JadAdNative();
    }
}

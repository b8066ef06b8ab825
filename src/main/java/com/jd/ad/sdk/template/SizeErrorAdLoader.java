package com.jd.ad.sdk.template;

import com.jd.ad.sdk.base.AdSpec;
import com.jd.ad.sdk.report.EventReporter;

/**
 * 能上报尺寸错误的广告加载器
 */
public class SizeErrorAdLoader extends AdLoader {

    public void reportSizeError(String requestId, String placementId, AdSpec.AdSpecType type, int height, int width) {
        EventReporter.report(EventReporter.CATEGORY_SDK, EventReporter.TYPE_ERROR, -700,
                "requestId=" + requestId + ",placementId=" + placementId + ",type=" + type
                        + ",height=" + height + ",width=" + width);
    }
}

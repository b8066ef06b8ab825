package com.jd.ad.sdk.track;

import com.jd.ad.sdk.report.EventReporter;

/**
 * 曝光和点击的上报，曝光只报一次
 */
public class ExposureTracker {

    public boolean exposed;

    public void trackExposure() {
        if (!exposed) {
            exposed = true;
            EventReporter.report(EventReporter.CATEGORY_AD, EventReporter.TYPE_EXPOSURE, 0, null);
        }
    }

    public void trackClick() {
        EventReporter.report(EventReporter.CATEGORY_AD, EventReporter.TYPE_CLICK, 0, null);
    }
}

package com.jd.ad.sdk.template;

public class AdLoaderProvider {

    public AdLoader createAdLoader() {
        return new SizeErrorAdLoader();
    }

    public static class InstanceHolder {
        public static final AdLoaderProvider INSTANCE = new AdLoaderProvider();
    }
}

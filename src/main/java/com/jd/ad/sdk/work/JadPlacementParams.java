package com.jd.ad.sdk.work;

/**
 * 广告位参数
 */
public class JadPlacementParams {

    private final String placementId;
    private final float width;
    private final float height;
    private final boolean supportDeepLink;
    private final boolean hideClose;
    private final float tolerateTime;
    private final int skipTime;

    private JadPlacementParams(Builder builder) {
        placementId = builder.placementId;
        width = builder.width;
        height = builder.height;
        supportDeepLink = builder.supportDeepLink;
        hideClose = builder.hideClose;
        tolerateTime = builder.tolerateTime;
        skipTime = builder.skipTime;
    }

    public String getPlacementId() {
        return placementId;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public boolean isSupportDeepLink() {
        return supportDeepLink;
    }

    public boolean isHideClose() {
        return hideClose;
    }

    public float getTolerateTime() {
        return tolerateTime;
    }

    public int getSkipTime() {
        return skipTime;
    }

    @Override
    public String toString() {
        return "JadPlacementParams{placementId='" + placementId + "', width=" + width + ", height=" + height
                + ", supportDeepLink=" + supportDeepLink + ", hideClose=" + hideClose
                + ", tolerateTime=" + tolerateTime + ", skipTime=" + skipTime + "}";
    }

    public static class Builder {
        private String placementId;
        private float width;
        private float height;
        private boolean supportDeepLink;
        private boolean hideClose;
        private float tolerateTime;
        private int skipTime;

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setSize(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            this.supportDeepLink = supportDeepLink;
            return this;
        }

        /**
         * 是否隐藏关闭按钮（读取时为 isHideClose）
         */
        public Builder setCloseHide(boolean hideClose) {
            this.hideClose = hideClose;
            return this;
        }

        public Builder setTolerateTime(float tolerateTime) {
            this.tolerateTime = tolerateTime;
            return this;
        }

        public Builder setSkipTime(int skipTime) {
            this.skipTime = skipTime;
            return this;
        }

        public JadPlacementParams build() {
            return new JadPlacementParams(this);
        }
    }
}

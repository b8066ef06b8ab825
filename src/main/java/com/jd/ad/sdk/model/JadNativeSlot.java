package com.jd.ad.sdk.model;

/**
 * 原生广告位（旧版接口）
 */
public class JadNativeSlot {

    private final String placementId;
    private final float width;
    private final float height;
    private int adType;
    private int adImageWidth;
    private int adImageHeight;
    private String ak;
    private String sa;

    public JadNativeSlot(String placementId, float width, float height) {
        this.placementId = placementId;
        this.width = width;
        this.height = height;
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

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getAdImageWidth() {
        return adImageWidth;
    }

    public void setAdImageWidth(int adImageWidth) {
        this.adImageWidth = adImageWidth;
    }

    public int getAdImageHeight() {
        return adImageHeight;
    }

    public void setAdImageHeight(int adImageHeight) {
        this.adImageHeight = adImageHeight;
    }

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public String getSa() {
        return sa;
    }

    public void setSa(String sa) {
        this.sa = sa;
    }
}

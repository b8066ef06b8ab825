package com.caltavik.sdk.kmad.model;

/**
 * 广告位的一个渠道配置（/v1/position/config 的 channels 项）
 */
public class PlaceAdData {
    private String channel;
    private String channelAppId;
    private String channelPositionId;
    private String channelType;
    private String placeId;
    private int timeout;
    private int sort;
    private int expressTplId;

    public PlaceAdData(String channel, String channelAppId, String channelPositionId, String channelType, String placeId, int timeout, int sort, int expressTplId) {
        this.channel = channel;
        this.channelAppId = channelAppId;
        this.channelPositionId = channelPositionId;
        this.channelType = channelType;
        this.placeId = placeId;
        this.timeout = timeout;
        this.sort = sort;
        this.expressTplId = expressTplId;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelAppId() {
        return channelAppId;
    }

    public String getChannelPositionId() {
        return channelPositionId;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getPlaceId() {
        return placeId;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getSort() {
        return sort;
    }

    public int getExpressTplId() {
        return expressTplId;
    }
}

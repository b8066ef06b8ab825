package com.caltavik.sdk.utils.request.network;

/**
 * 请求入口
 */
public class AdRequest {
    public static Request post() {
        return new Request("POST");
    }

    public static Request getImage() {
        return new Request("GET");
    }
}

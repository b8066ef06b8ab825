package com.caltavik.sdk.utils.request;

import com.caltavik.sdk.KMADConfig;
import com.caltavik.sdk.kmad.model.KmAdParam;
import com.caltavik.sdk.utils.request.network.Headers;

/**
 * 请求头
 */
public class HeaderUtils {
    public static Headers getTextHeaders(KmAdParam param) {
        Headers headers = new Headers().add("Accept", "text/plain").add("sdk-ver", KMADConfig.sdkVersion);
        if (param != null && param.getAppkey() != null) {
            headers.add("appkey", param.getAppkey());
        }
        return headers;
    }
}

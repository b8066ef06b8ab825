package com.caltavik.sdk.kmad.advance.interaction;

/**
 * KM广告对象（由KmAdImpl交给监听）
 */
public interface KmInteractionAd {
}

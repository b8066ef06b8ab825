package com.zenretra.hads.ad.banner;

/**
 * 网页广告里的点击与关闭
 */
public interface BannerListener {
    void onClose();

    void onClick();
}

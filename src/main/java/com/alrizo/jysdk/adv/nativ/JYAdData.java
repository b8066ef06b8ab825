/*
 * Wraps one bid from a parsed ad response and exposes its text, media URLs and a numeric layout
 * type. The bid is supplied through setBidBean after construction. Until then the text getters
 * return empty strings and the image list is empty.
 */
package com.alrizo.jysdk.adv.nativ;

import android.text.TextUtils;

import com.alrizo.jysdk.bean.AdvBean;

import java.util.ArrayList;
import java.util.List;

public class JYAdData {

    private AdvBean.SeatbidBean.BidBean mBidBean;

    public AdvBean.SeatbidBean.BidBean getBidBean() {
        return mBidBean;
    }

    public String getTitle() {
        return mBidBean == null ? "" : mBidBean.getTitle();
    }

    public String getAdm() {
        return mBidBean == null ? "" : mBidBean.getAdm();
    }

    public String getDesc() {
        return mBidBean == null ? "" : mBidBean.getDesc();
    }

    // 9: video, 5: image group, 7: single image with title, 0: single image without title, 1: other
    public int getAdPatternType() {
        // Starts at 1 so a bid with neither a non-empty video URL nor any image keeps the fallback
        // type.
        int adPatternType = 1;
        // Checks run in priority order, so a video URL wins even when images exist. For example,
        // two images give 5, and one image with an empty title gives 0.
        if (mBidBean.getVideo() != null && !TextUtils.isEmpty(mBidBean.getVideo().getUrl())) {
            adPatternType = 9;
        } else if (getImageURL().size() > 1) {
            adPatternType = 5;
        } else if (getImageURL().size() > 0) {
            adPatternType = TextUtils.isEmpty(mBidBean.getTitle()) ? 0 : 7;
        }
        return adPatternType;
    }

    public String getVideoURL() {
        return mBidBean.getVideo() == null ? "" : mBidBean.getVideo().getUrl();
    }

    public List<String> getImageURL() {
        // A new list is built on each call, so getAdPatternType may build it twice.
        List<String> urls = new ArrayList<>();
        if (mBidBean != null && mBidBean.getImages() != null) {
            List<AdvBean.SeatbidBean.BidBean.ImagesBean> imagesBeanList = mBidBean.getImages();
            for (AdvBean.SeatbidBean.BidBean.ImagesBean imagesBean : imagesBeanList) {
                // URLs are copied as they are, so a null URL becomes a null element.
                urls.add(imagesBean.getUrl());
            }
        }
        return urls;
    }

    public void setBidBean(AdvBean.SeatbidBean.BidBean bidBean) {
        this.mBidBean = bidBean;
    }
}

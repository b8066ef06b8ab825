package com.zenretra.cpl.model;

/**
 * 一个广告位
 */
public class AdSlot {
    public String adId;
}

package com.zenretra.cpl.model.ad;

import com.zenretra.cpl.model.AdSlot;

import java.util.List;

/**
 * reward/ad/config 的结果：场景下的原生广告位
 */
public class AdConfigResult {
    public List<AdSlot> ads;
}

package com.zenretra.hads.common;

/**
 * 横幅尺寸类型对应的宽度（dp），高度为宽度的 5/8
 */
public final class DensityUtil {
    private static final int[] SIZES_DP = {320, 320, 468, 728};

    private DensityUtil() {
    }

    public static int getSizeDp(int sizeType) {
        return sizeType >= 0 && sizeType < SIZES_DP.length ? SIZES_DP[sizeType] : SIZES_DP[1];
    }
}

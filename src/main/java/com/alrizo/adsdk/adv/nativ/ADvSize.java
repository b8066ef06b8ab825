/*
 * Holds the size an express ad is rendered at. The constants are the sentinel -1 for full width
 * and -2 for automatic height.
 */
package com.alrizo.adsdk.adv.nativ;

/**
 * 广告渲染属性
 */
public class ADvSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;
    private int height = AUTO_HEIGHT;

    /**
     * Both field defaults are always overwritten here.
     */
    public ADvSize(int width, int height) {
        this.height = height;
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    private int width = FULL_WIDTH;
}

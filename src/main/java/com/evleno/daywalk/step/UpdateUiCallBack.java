package com.evleno.daywalk.step;

/**
 * Implementers receive the current step count as an int to display.
 */
public interface UpdateUiCallBack {
    /**
     * 更新ui
     *
     * @param stepCount 步数
     */
    void updateUi(int stepCount);

}

package com.alrizo.jysdk.bean;

import android.view.MotionEvent;

/**
 * 点击时手指按下和抬起的坐标（相对被点击的 View），用于替换点击上报的宏
 */
public class ClickBean {
    public int downX;
    public int downY;
    public int upX;
    public int upY;

    public void setEventDown(MotionEvent event) {
        downX = (int) event.getX();
        downY = (int) event.getY();
    }

    public void setEventUp(MotionEvent event) {
        upX = (int) event.getX();
        upY = (int) event.getY();
    }
}

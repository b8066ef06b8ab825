package com.alrizo.jysdk.callback;

import android.graphics.Bitmap;

public interface ImageRequestCallBack {
    void callBack(Bitmap bitmap);
}

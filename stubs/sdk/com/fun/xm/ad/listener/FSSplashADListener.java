// Stand-in for the Funshion ad SDK (com.fun.xm, a vendor aar no registry serves): only the members the app calls.
package com.fun.xm.ad.listener;

import com.fun.xm.ad.adview.FSSplashView;
import com.funshion.video.entity.FSADClickParams;

public interface FSSplashADListener {
    void onADLoadSuccess(FSSplashView view);

    void onADLoadedFail(int code, String msg);

    void onADShow();

    void onADClick(FSADClickParams params);

    void onADClose();
}

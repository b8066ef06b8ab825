// Stand-in for the Funshion ad SDK (com.fun.xm, a vendor aar no registry serves): only the members the app calls.
package com.fun.xm.ad.listener;

import com.fun.xm.ad.FSThirdAd;
import com.fun.xm.ad.adview.FSLoopFeedView;
import com.funshion.video.entity.FSADClickParams;

import java.util.List;

public interface FSLoopFeedADListener {
    void onADLoadSuccess(FSLoopFeedView view);

    void onADClose();

    void onADLoadedFail(int code, String msg);

    void onADClick(FSADClickParams params);

    void onADLoadStart();

    void onCreateThirdAD(List<FSThirdAd> list);
}

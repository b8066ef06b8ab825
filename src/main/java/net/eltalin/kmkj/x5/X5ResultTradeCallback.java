/*
 * Alibaba Baichuan trade callback that only logs: success writes a fixed message and failure
 * writes its code and text, both under the "tbk_error" tag.
 */
package net.eltalin.kmkj.x5;

import android.util.Log;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeContext;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

/**
 * Describe: 阿里百川回调
 */

public class X5ResultTradeCallback implements AlibcTradeContext.AlibcTradeCallback, AlibcTradeCallback {
    @Override
    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
        Log.e("tbk_error", "success");
    }

    @Override
    public void onFailure(int i, String s) {
        Log.e("tbk_error", i + "  " + s);
    }
}

// Stand-in for the Alibaba Baichuan trade SDK (not served by any registry; a shopping service): only the members the app calls.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeContext {

    public interface AlibcTradeCallback {
        void onTradeSuccess(AlibcTradeResult result);

        void onFailure(int code, String msg);
    }
}

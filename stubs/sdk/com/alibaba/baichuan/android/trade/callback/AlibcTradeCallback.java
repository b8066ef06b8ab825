// Stand-in for the Alibaba Baichuan trade SDK (not served by any registry; a shopping service): only the members the app calls.
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeContext;

public interface AlibcTradeCallback extends AlibcTradeContext.AlibcTradeCallback {
}

package com.caltavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.caltavik.sdk.utils.QSpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Daily caps: counters per type_channel against the server rules, kept per day. */
@RunWith(RobolectricTestRunner.class)
public class QARulerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final String rules = "{\"gdt\":{\"ask\":2,\"suc\":0,\"clk\":0},\"lizhi\":{\"ask\":0,\"suc\":1,\"clk\":0},"
            + "\"fengx\":{\"ask\":0,\"suc\":0,\"clk\":1},\"km\":{\"ask\":0,\"suc\":0,\"clk\":0}}";

    @After
    public void tearDown() {
        QARuler.destory();
    }

    @Test
    public void channelPastItsLimitIsSkipped() {
        QARuler ruler = QARuler.getInstance(ctx);
        String type = QARuler.RULER_TYPE_SPLASH;
        ruler.update(type, "gdt", QARuler.RULER_ASK);
        assertTrue(ruler.check(type, "gdt", rules));
        ruler.update(type, "gdt", QARuler.RULER_ASK);
        assertFalse(ruler.check(type, "gdt", rules));
        // counted per ad type: the reward type is not capped by the splash asks
        assertTrue(ruler.check(QARuler.RULER_TYPE_REWARD_VIDEO, "gdt", rules));

        ruler.update(type, "lizhi", QARuler.RULER_SUC);
        assertFalse(ruler.check(type, "lizhi", rules));
        ruler.update(type, "fengx", QARuler.RULER_ASK);
        assertTrue(ruler.check(type, "fengx", rules));
        ruler.update(type, "fengx", QARuler.RULER_CLK);
        assertFalse(ruler.check(type, "fengx", rules));

        // no rule for the channel, or no rules at all: not capped; an all-zero entry blocks
        assertTrue(ruler.check(type, "cbx", rules));
        assertTrue(ruler.check(type, "gdt", null));
        assertFalse(ruler.check(type, "km", rules));
    }

    @Test
    public void countersSurviveRestartAndResetTheNextDay() {
        String type = QARuler.RULER_TYPE_REWARD_VIDEO;
        QARuler ruler = QARuler.getInstance(ctx);
        ruler.update(type, "gdt", QARuler.RULER_ASK);
        ruler.update(type, "gdt", QARuler.RULER_ASK);
        QARuler.destory();
        assertFalse(QARuler.getInstance(ctx).check(type, "gdt", rules));

        // yesterday's counters are not today's, and the next save drops them
        String today = "ruler" + QARuler.getInstance(ctx).ymd;
        String yesterday = "ruler" + QARuler.getInstance(ctx).lastYmd;
        QSpUtils.saveToSP(ctx, yesterday, QSpUtils.getFromSP(ctx, today, ""));
        QSpUtils.removeToSP(ctx, today);
        QARuler.destory();
        ruler = QARuler.getInstance(ctx);
        assertTrue(ruler.check(type, "gdt", rules));
        ruler.update(type, "gdt", QARuler.RULER_ASK);
        assertNull(QSpUtils.getFromSP(ctx, yesterday, null));
        assertEquals(1, ruler.rulers.get(type + "_gdt").ask);
    }
}

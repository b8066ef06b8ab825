package net.eltalin.kmkj.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.eros.framework.model.WeexEventBean;
import com.pingplusplus.android.Pingpp;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventPayPingTest {

    @After
    public void unpaid() {
        Pingpp.setPaid(false);
    }

    @Test
    public void payAnswersMissingWeChatUnpaidAndPaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> answers = new ArrayList<>();
        WeexEventBean bean = new WeexEventBean();
        bean.setJsParams("{\"id\":\"ch_1\",\"channel\":\"wx\"}");
        bean.setJscallback(new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        });
        EventPayPing gate = new EventPayPing();

        gate.perform(activity, bean);
        assertEquals("请先安装微信客户端", ((Map<?, ?>) answers.get(0)).get("errorMsg"));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        gate.perform(activity, bean);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, answers.get(1));

        // a failed payment left the bus, so the gate can wait on it again
        Pingpp.setPaid(true);
        gate.perform(activity, bean);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.get(2));
        assertEquals(3, answers.size());
    }
}

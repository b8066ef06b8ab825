package net.eltalin.kmkj.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import net.eltalin.kmkj.js.WeexComponentsTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class X5WebViewTest {

    @Test
    public void promptQueueReachesListenerAndTaobaoHandlerReplies() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        X5WebView x5 = new X5WebView(activity);
        final List<JSONObject> received = new ArrayList<>();
        x5.setOnPageListener(new X5XIWebView.OnPageListener() {
            @Override
            public void onReceivedJS(JSONObject js) {
                received.add(js);
            }

            @Override
            public void onReceivedTitle(String title) {
            }

            @Override
            public void onPageStart(String url) {
            }

            @Override
            public void onPageClose() {
            }

            @Override
            public void onPageFinish(String url, boolean canGoBack, boolean canGoForward) {
            }
        });
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) x5.getView()).getChildAt(0)).getChildAt(0);
        String item = "https://item.taobao.com/item.htm?id=7";

        WeexComponentsTest.prompt(web, "[{\"handlerName\":\"appJumpTaoBao\",\"callbackId\":\"cb_1\",\"data\":{\"action\":\"" + item + "\"}}]");
        assertEquals("cb_1", received.get(0).getString("callbackId"));
        assertEquals(item, shadowOf(activity).getNextStartedActivity().getDataString());
        String reply = shadowOf(web).getLastLoadedUrl();
        String head = "javascript:PinkJSBridge._handleMessageFromPink(";
        assertTrue(reply, reply.startsWith(head));
        JSONObject response = new JSONObject(reply.substring(head.length(), reply.length() - 2));
        assertEquals("cb_1", response.getString("responseId"));
        assertEquals(item, response.getJSONObject("responseData").getString("msg"));

        WeexComponentsTest.prompt(web, "no base64 here");
        assertEquals(1, received.size());
    }
}

package net.eltalin.kmkj.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXDiv;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.list.WXCell;

import net.eltalin.kmkj.home.HomeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import local.server.LocalServer;

/** The four components that the app's start registers, created as the engine creates them. */
@RunWith(RobolectricTestRunner.class)
public class WeexComponentsTest {
    public static final String URL = "https://cdn.app-portal.example/page.html";

    /** A page that keeps the events its components fire. */
    static class Page extends WXSDKInstance {
        final List<String> events = new ArrayList<>();
        final Map<String, Map<String, Object>> data = new HashMap<>();

        Page(Context context) {
            super(context);
        }

        @Override
        public void fireEvent(String ref, String type, Map<String, Object> params) {
            events.add(type);
            data.put(type, params);
        }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Page page = new Page(activity);

    private WXComponent create(String tag, String... events) throws Exception {
        WXDomObject dom = new WXDomObject(tag, tag + "-1");
        dom.getEvents().addAll(Arrays.asList(events));
        WXComponent component = WXSDKEngine.getComponentClass(tag)
                .getConstructor(WXSDKInstance.class, WXDomObject.class, WXVContainer.class)
                .newInstance(page, dom, null);
        component.createView();
        return component;
    }

    /** The page's prompt() with a pink:// message queue. */
    public static void prompt(WebView web, String queue) {
        String value = "pink://private/setresult/SCENE&" + Base64.encodeToString(queue.getBytes(), Base64.NO_WRAP);
        shadowOf(web).getWebChromeClient().onJsPrompt(web, URL, "", value, new JsPromptResult(r -> { }));
    }

    @Test
    public void norWebViewLoadsSrcAndReportsScaledHeight() throws Exception {
        WXComponent nor = create("norWebView", "pagefinish");
        nor.updateProperties(Collections.<String, Object>singletonMap("src", URL));
        WebView web = (WebView) ((ViewGroup) nor.getHostView()).getChildAt(0);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        assertEquals("javascript:window.jo.run(document.body.scrollHeight +'');", shadowOf(web).getLastLoadedUrl());
        Object jo = shadowOf(web).getJavascriptInterface("jo");
        Method run = jo.getClass().getMethod("run", String.class);
        run.setAccessible(true);
        run.invoke(jo, "900");
        // 320 px wide screen at density 1: 750/320 = 2.3438 (4 digits), 2.3438 * 900 + 20
        assertEquals(2129.42f, (Float) page.data.get("pagefinish").get("height"), 0.01f);
    }

    @Test
    public void ssWebViewFiresPageEventsAndRunsActions() throws Exception {
        WXComponent ss = create("ssWebView", "pagestart", "receivedtitle", "pagefinish", "message");
        ss.updateProperties(Collections.<String, Object>singletonMap("src", URL));
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) ss.getHostView()).getChildAt(0)).getChildAt(0);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().onPageStarted(web, URL, null);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "标题");
        shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        prompt(web, "[{\"handlerName\":\"other\",\"data\":\"no\"},{\"handlerName\":\"postMessage\",\"data\":\"hi\"}]");
        assertEquals(Arrays.asList("pagestart", "receivedtitle", "pagefinish", "message"), page.events);
        assertEquals(URL, page.data.get("pagestart").get("url"));
        assertEquals("标题", page.data.get("receivedtitle").get("title"));
        assertEquals(false, page.data.get("pagefinish").get("canGoBack"));
        assertEquals("hi", page.data.get("message").get("data"));

        shadowOf(web).setCanGoBack(true);
        ss.invoke("setAction", "goBack");
        ss.invoke("setAction", "reload");
        ss.invoke("setAction", "loadjs", "play()");
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals("javascript:play()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void imagePreviewShowsEachSrcImage() throws Exception {
        BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        final byte[] bytes = png.toByteArray();
        LocalServer.route("cdn.app-portal.example", exchange -> {
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        WXComponent preview = create("ssImagePreview");
        preview.updateProperties(Collections.<String, Object>singletonMap("src",
                Arrays.asList("http://cdn.app-portal.example/a.png", "http://cdn.app-portal.example/b.png")));
        LinearLayout images = (LinearLayout) ((ViewGroup) preview.getHostView()).getChildAt(0);
        assertEquals(2, images.getChildCount());
        for (int i = 0; i < 200 && (((ImageView) images.getChildAt(0)).getDrawable() == null
                || ((ImageView) images.getChildAt(1)).getDrawable() == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, ((ImageView) images.getChildAt(0)).getDrawable().getIntrinsicWidth());
        assertEquals(3, ((ImageView) images.getChildAt(1)).getDrawable().getIntrinsicHeight());
    }

    @Test
    public void outHandsItsDivAndCellToHomeView() throws Exception {
        WXVContainer out = (WXVContainer) create("out");
        activity.setContentView(out.getHostView());
        WXCell cell = new WXCell(page, new WXDomObject("cell", "cell-1"), out);
        WXDiv div = new WXDiv(page, new WXDomObject("div", "div-1"), out);
        out.addChild(cell, -1);
        out.createChildViewAt(-1);
        out.addChild(div, -1);
        out.createChildViewAt(-1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        HomeView home = (HomeView) out.getHostView();
        assertSame(div.getHostView(), home.getChildAt(0));
        assertSame(cell.getHostView(), home.getChildAt(1));
    }
}

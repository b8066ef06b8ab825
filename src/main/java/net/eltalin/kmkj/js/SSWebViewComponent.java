/*
 * Weex component wrapping an X5WebView that turns its page lifecycle and messages into component
 * events and exposes navigation as script-callable actions. Listeners set in initComponentHostView
 * map error, title, page start, page close, page finish and postMessage callbacks to the error,
 * receivedtitle, pagestart, close, pagefinish and message events. Each event fires only when the
 * script side has bound it. The src and source props load a URL or content, and setAction
 * dispatches action names to the web view through getWebView. Every path uses mWebView, which is
 * assigned only when the host view is created.
 */
package net.eltalin.kmkj.js;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

import net.eltalin.kmkj.x5.X5WebView;
import net.eltalin.kmkj.x5.X5XIWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class SSWebViewComponent extends WXComponent {
    /**
     * Action names accepted by setAction; JSLOAD is handled only by the two-argument form because
     * it carries a script argument.
     */
    public static final String RELOAD = "reload";
    public static final String CLEAR_CACHE = "clearCache";
    public static final String PAUSE_MUSIC = "pausemusic";
    public static final String JSLOAD = "loadjs";
    public static final String GO_FORWARD = "goForward";
    public static final String GO_BACK = "goBack";
    private X5WebView mWebView;

     public SSWebViewComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        mWebView=new X5WebView(context);
        // Errors reported by the web view surface as the error event through fireErrorEvent.
        mWebView.setOnErrorListener(new X5XIWebView.OnErrorListener() {
            @Override
            public void onError(String type, Object message) {
                fireErrorEvent(type,message);
            }
        });
        mWebView.setOnPageListener(new X5XIWebView.OnPageListener() {

            @Override
            public void onReceivedJS(JSONObject js) {
                if (getDomObject().getEvents().contains("message")) {
                    try {
                        // A message whose handlerName is not postMessage is dropped. If
                        // handlerName is missing, the JSONException is swallowed and the message
                        // is still forwarded.
                        if(!"postMessage".equals(js.getString("handlerName"))) return;
                    } catch (JSONException e) {

                    }
                    Map<String, Object> params = new HashMap<>();
                    // data is copied as a string when present; without it, or if reading it fails,
                    // the message event still fires with empty params.
                    if(js.has("data")){
                        try {
                            String dt=js.getString("data");
                            params.put("data", dt);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    fireEvent("message", params);
                }
            }
            @Override
            public void onReceivedTitle(String title) {
                if (getDomObject().getEvents().contains("receivedtitle")) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("title", title);
                    fireEvent("receivedtitle", params);
                }
            }

            @Override
            public void onPageStart(String url) {
                if (getDomObject().getEvents().contains("pagestart")) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("url", url);
                    fireEvent("pagestart", params);
                }
            }

            @Override
            public void onPageClose() {
                if (getDomObject().getEvents().contains("close")) {
                    Map<String, Object> params = new HashMap<>();
                    fireEvent("close", params);
                }
            }

            @Override
            public void onPageFinish(String url, boolean canGoBack, boolean canGoForward) {
                if (getDomObject().getEvents().contains("pagefinish")) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("url", url);
                    params.put("canGoBack", canGoBack);
                    params.put("canGoForward", canGoForward);
                    fireEvent("pagefinish", params);
                }
            }
        });
        // The view returned by getView, not the X5WebView object itself, becomes the host view.
        return mWebView.getView();
    }

    @WXComponentProp(name = "src")
    public void setUrl(String src) {
        // Neither prop checks for a null mWebView, so both rely on the host view having been
        // created first.
        getWebView().loadUrl(src);

    }

    @WXComponentProp(name = "source")
    public void setSource(String src) {
        getWebView().loadSource(src);
    }

    @JSMethod(uiThread = true)
    public void getDuration(JSCallback callback) {
        // Replies with the fixed map {result: "value"} and does nothing when no callback is
        // passed.
        if(callback!=null){
            Map<String, Object> map = new HashMap<>(1);
            map.put("result", "value");
            callback.invoke(map);
        }
    }

    /**
     * Not a JSMethod itself; script calls reach it through the two-argument setAction. A null,
     * empty or unknown name does nothing, and since the five names differ, at most one branch
     * runs.
     */
    public void setAction(String action){
        if(!TextUtils.isEmpty(action)){
            if(action.equals(GO_BACK)){
                goBack();
            }
            if(action.equals(GO_FORWARD)){
                goForward();
            }
            if(action.equals(RELOAD)){
                reload();
            }
            if(action.equals(PAUSE_MUSIC)){
                pausemusic();
            }
            if(action.equals(CLEAR_CACHE)){
                clearCache();
            }
        }
    }

    /**
     * JSLOAD passes res on to reloadjs; any other action is handled by setAction(String).
     */
    @JSMethod(uiThread = true)
    public void setAction(String action ,String res){
        if(JSLOAD.equals(action)){
            loadjs(res);
        } else {
            setAction(action);
        }
    }


    /**
     * Public so the error listener in initComponentHostView can call it; fires only when the error
     * event is bound, with type and errorMsg keys.
     */
    public void fireErrorEvent(String type,Object message) {
        if (getDomObject().getEvents().contains("error")) {
            Map<String, Object> params = new HashMap<>();
            params.put("type", type);
            params.put("errorMsg", message);
            fireEvent("error", params);
        }
    }


    private void reload() {
        getWebView().reload();
    }
    private void clearCache() {
        getWebView().clearCache();
    }
    private void pausemusic() {
        getWebView().pausemusic();
    }
    private void loadjs(String res) {
        getWebView().reloadjs(res);
    }
    private void goForward() {
        getWebView().goForward();
    }
    private void goBack() {
        getWebView().goBack();
    }

    /**
     * The field is declared as X5WebView but returned as X5XIWebView, so the action helpers reach
     * only X5XIWebView methods.
     */
    private X5XIWebView getWebView(){
        return mWebView;
    }
}

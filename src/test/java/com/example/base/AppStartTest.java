package com.example.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caltavik.sdk.KMADManager;
import com.caltavik.sdk.utils.QSpUtils;
import com.taobao.weex.WXSDKEngine;

import net.eltalin.kmkj.home.OutComponent;
import net.eltalin.kmkj.js.NorWebViewComponent;
import net.eltalin.kmkj.js.SSWebViewComponent;
import net.eltalin.kmkj.view.SSImagePreviewComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationFromManifestIsCreated() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        assertEquals("onCreate: BaseApplication", ShadowLog.getLogsForTag("application= ").get(0).msg);
        assertEquals(RuntimeEnvironment.getApplication(), BaseApplication.getApp());
        assertEquals("net.eltalin.kmkj", BaseApplication.getAppName());
        // the QianAng SDK started with the app's key
        assertTrue(KMADManager.getInstance().isInit());
        assertEquals("YOUR_QIANANG_APP_KEY", QSpUtils.getFromSP(RuntimeEnvironment.getApplication(), QSpUtils.MY_APP_KEY, ""));
        assertEquals(OutComponent.class, WXSDKEngine.getComponentClass("out"));
        assertEquals(NorWebViewComponent.class, WXSDKEngine.getComponentClass("norWebView"));
        assertEquals(SSWebViewComponent.class, WXSDKEngine.getComponentClass("ssWebView"));
        assertEquals(SSImagePreviewComponent.class, WXSDKEngine.getComponentClass("ssImagePreview"));
    }
}

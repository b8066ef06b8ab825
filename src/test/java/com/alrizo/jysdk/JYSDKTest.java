package com.alrizo.jysdk;

import com.alrizo.jysdk.manager.FileManager;
import com.alrizo.jysdk.receiver.ApkInstallReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JYSDKTest extends JyTestBase {

    @Test
    public void initSetsStateCacheAndInstallReceiver() {
        assertTrue(JYSDK.isInit);
        assertEquals(APP_KEY, JYSDK.APP_KEY);
        assertEquals("net.eltalin.kmkj.fileprovider", Constant.AUTH);
        assertTrue(new File(FileManager.getCacheDir()).isDirectory());
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            registered |= wrapper.getBroadcastReceiver() instanceof ApkInstallReceiver
                    && wrapper.getIntentFilter().hasAction("android.intent.action.PACKAGE_ADDED");
        }
        assertTrue(registered);

        assertEquals("2.5.2", JYSDK.getVersion());
        assertNotNull(JYSDK.getGDTVersionName());
        assertNotNull(JYSDK.getOPPOVersionName());
        assertNotNull(JYSDK.getJDVersionName());
        assertNotNull(JYSDK.getVivoVersionName());
    }
}

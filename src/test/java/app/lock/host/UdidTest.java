package app.lock.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import app.task.io.ArpTable;
import fs.fs.do_.fs.if_.for_.device.DeviceId;
import toolkit.sdk.android.core.runtime.base.Crypto;

@RunWith(RobolectricTestRunner.class)
public class UdidTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void udidWithoutPhonePermissionIsRandomAndStable() {
        assertEquals("", DeviceId.getDeviceId(app));
        String udid = Udid.getOrCreateUdid(app, false);
        assertEquals(32, udid.length());
        assertEquals(udid, Udid.getOrCreateUdid(app, false));
    }

    @Test
    public void udidWithPhonePermissionEncryptsTheImei() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860012345678901");
        assertEquals("860012345678901", DeviceId.getDeviceId(app));
        String udid = Udid.getOrCreateUdid(app, false);
        assertEquals("jm_" + Crypto.encryptString("860012345678901"), udid);
        assertNotEquals("jm_860012345678901", udid);
    }

    @Test
    public void gatewayIsTheFirstHostEndingInOne() {
        assertEquals("192.168.1.1", ArpTable.findGateway(Arrays.asList("192.168.1.23", "192.168.1.1", "10.0.0.1")));
        assertEquals("", ArpTable.findGateway(Arrays.asList("192.168.1.11", "10.0.0.21")));
        assertEquals("", ArpTable.findGateway(Collections.<String>emptyList()));
    }
}

package app.task.io;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.core.sdk.lib.base.common.Encryptor;
import app.lock.host.SdkContext;
import app.task.runner.TaskRunner;
import app.toolkit.task.sdk.shell.runner.TaskExecutor;
import tksdk.server.TaskServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceReporterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TaskRunner.runtime = null;
        TaskServer.start();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    }

    private static void reportAndWait(SdkContext runtime) throws Exception {
        DeviceReporter.reportAsync(runtime);
        TaskExecutor.getRunner().executor.submit(() -> { }).get();
    }

    @Test
    public void tvDeviceReportsEncryptedIdsOncePerDay() throws Exception {
        SdkContext runtime = TaskRunner.getInstance(app, "key", "tv_box", null);
        String deviceId = runtime.getEnv().config.getDeviceId();
        assertEquals("jm_" + Encryptor.encrypt("a1b2c3d4", "<ENCRYPTION_KEY>"), deviceId);

        reportAndWait(runtime);
        assertEquals(1, TaskServer.requests.size());
        TaskServer.Request request = TaskServer.requests.get(0);
        assertEquals("/tv/tv_adver", request.path);
        Map<String, String> query = request.query();
        assertEquals("jm_" + Encryptor.encrypt("a1b2c3d4", "<ENCRYPTION_KEY>"), query.get("tv_sur_1"));
        assertEquals("jm_" + Encryptor.encrypt(deviceId, "<ENCRYPTION_KEY>"), query.get("tv_sur_23"));
        assertEquals("-", query.get("tv_sur_24"));
        assertEquals("Android", query.get("tv_sur_20"));
        assertEquals("26", query.get("tv_sur_25"));

        reportAndWait(runtime);
        assertEquals(1, TaskServer.requests.size());
    }

    @Test
    public void phoneDoesNotReport() throws Exception {
        reportAndWait(TaskRunner.getInstance(app, "key", null, null));
        assertEquals(0, TaskServer.requests.size());
    }
}

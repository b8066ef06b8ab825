package app.task.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.lock.host.DeviceInfo;
import app.lock.host.SdkContext;
import fs.fs.do_.fs.if_.for_.payload.Payload;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        TaskRunner.runtime = null;
        TaskRunner.config = null;
        TaskRunner.debugEnabled = false;
    }

    @Test
    public void runtimeHoldsEnvStableDeviceIdAndBuildsPayload() throws Exception {
        SdkContext runtime = TaskRunner.getInstance(app, "key", null, null);
        DeviceInfo config = runtime.getEnv().config;
        assertEquals("mv", config.getChannelIdString());
        assertFalse(config.isTv());
        assertEquals(app.getPackageName() + "_key", config.getClient());
        assertFalse(runtime.getEnv().loggable);
        assertTrue(runtime.getEnv().getTaskRootPath().endsWith("app_frame_tksdk_shell_taskroot"));
        assertTrue(runtime.getEnv().getTaskRoot().createNewFile());
        File task = new File(runtime.getEnv().joinPath("/jobs", "a.bin"));
        assertTrue(task.getParentFile().mkdirs() && task.createNewFile());
        assertEquals(Arrays.asList(task.getParentFile(), task), runtime.getEnv().getTaskFiles());
        String deviceId = config.getDeviceId();
        assertEquals(32, deviceId.length());

        TaskRunner.runtime = null;
        assertEquals(deviceId, TaskRunner.getInstance(app, "key", null, null).getEnv().config.getDeviceId());

        JSONObject payload = new JSONObject(runtime.buildPayload(runtime.getComponent(), new Payload.Component("caller", "2"), null));
        assertEquals("frame", payload.getJSONObject("tksdk-main").getString("name"));
        assertEquals("26", payload.getJSONObject("tksdk-main").getString("version"));
        assertEquals("caller", payload.getJSONObject("sdk-caller").getString("name"));
        assertEquals("mv", payload.getString("source"));
        assertEquals(0, payload.getInt("channel_id"));
        assertEquals(deviceId, payload.getString("fudid"));
        assertFalse(payload.has("ext-object"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void emptySourceKeyIsRefused() {
        TaskRunner.getInstance(app, "", null, null);
    }

    @Test
    public void loadedLoggableOutranksDebugFlag() {
        app.getSharedPreferences("tksdk", Context.MODE_PRIVATE).edit().putBoolean("TASK_RUNNER", true).commit();
        SdkContext runtime = TaskRunner.getInstance(app, "key", "tv_box", null);
        TaskRunner.setDebugEnabled(false);
        assertTrue(TaskRunner.isDebugEnabled());
        assertTrue(runtime.getEnv().config.isLoggable());
    }
}

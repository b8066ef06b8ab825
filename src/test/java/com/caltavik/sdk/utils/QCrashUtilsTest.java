package com.caltavik.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Environment;

import caltavik.server.SdkHostServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Crash capture: host-app crashes are saved and uploaded at the next start; SDK crashes end the process. */
@RunWith(RobolectricTestRunner.class)
public class QCrashUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Throwable> passedOn = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler original;

    @Before
    public void setUp() {
        SdkHostServer.start();
        QSpUtils.saveToSP(app, QSpUtils.MY_APP_KEY, "key1");
        original = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        QCrashUtils.instance = new QCrashUtils();
        QCrashUtils.getInstance().init(app);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    private static RuntimeException crash(String message, String className) {
        RuntimeException e = new RuntimeException(message);
        e.setStackTrace(new StackTraceElement[]{new StackTraceElement(className, "run", "X.java", 1)});
        return e;
    }

    private static boolean complete(File log) {
        try {
            new JSONObject(QAdUtils.readLogFile(log, "utf-8").toString());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void hostCrashIsSavedThenUploadedAtNextStart() throws Exception {
        RuntimeException e = crash("host boom", "net.eltalin.kmkj.MainActivity");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        assertEquals(e, passedOn.get(0));
        File log = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/crashLog/error.txt");
        // written before the previous handler, which ends the process, is called
        assertTrue(complete(log));

        QCrashUtils.instance = new QCrashUtils();
        QCrashUtils.getInstance().init(app);
        List<JSONObject> sent = SdkHostServer.received("/v1/sdk/error");
        for (int i = 0; i < 200 && sent.isEmpty(); i++) {
            Thread.sleep(50);
        }
        JSONObject report = sent.get(0);
        assertEquals("key1", report.getString("appkey"));
        assertTrue(new JSONObject(report.getString("errorMsg")).getString("crashLog").contains("host boom"));
        for (int i = 0; i < 100 && log.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(log.exists());
    }

    @Test
    public void sdkCrashEndsTheProcess() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash("sdk boom", "com.caltavik.sdk.ad.ADSplashAd"));
            fail();
        } catch (SecurityException e) {
            assertEquals("exit 1", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(passedOn.isEmpty());
    }
}

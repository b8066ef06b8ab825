package com.caltavik.sdk.kmad.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import caltavik.server.SdkHostServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A download the server refuses ends in onDownloadFailure, not in onDownloadFinish. */
@RunWith(RobolectricTestRunner.class)
public class QDownloadTaskTest {

    @Test
    public void refusedDownloadIsAFailure() throws Exception {
        SdkHostServer.start();
        final List<String> events = new CopyOnWriteArrayList<>();
        new QDownloadTask(RuntimeEnvironment.getApplication(), "a.apk", new FileDownloadListener() {
            @Override
            public void onDownloadStart() {
                events.add("start");
            }

            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public boolean onDownloadFinish(File file) {
                events.add("finish");
                return true;
            }

            @Override
            public void onDownloadFailure(String msg) {
                events.add("failure " + msg);
            }
        }).execute("https://adx.sdkhost.example/app/a.apk");
        for (int i = 0; i < 400 && events.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("start", events.get(0));
        assertTrue(events.get(1), events.get(1).startsWith("failure Server returned HTTP 400"));
    }
}

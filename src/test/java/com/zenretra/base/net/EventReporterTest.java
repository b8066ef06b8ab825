package com.zenretra.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenretra.base.crypto.CryptoUtils;
import com.zenretra.base.util.DisplayUtil;
import com.zenretra.hads.common.data.HadsEventPayload;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.List;

import zenretra.server.ZenretraServer;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    @Before
    public void setUp() {
        ZenretraServer.start();
    }

    @Test
    public void errorReportReachesServerWithEncryptedData() throws Exception {
        JSONObject reportData = new JSONObject().put("adid", "9001").put("state", 8);
        String url = "http://ad.report.example/cap/fail?data=" + URLEncoder.encode(CryptoUtils.encrypt(reportData.toString()), "UTF-8");

        EventReporter.report(url, 261, new HadsEventPayload(), null);

        List<JSONObject> reports = ZenretraServer.reports("/cap/fail");
        for (int i = 0; i < 250 && reports.isEmpty(); i++) {
            Thread.sleep(20);
            reports = ZenretraServer.reports("/cap/fail");
        }
        assertEquals("9001", reports.get(0).getString("adid"));
        assertEquals(8, reports.get(0).getInt("state"));
    }

    @Test
    public void refusedPostEndsInOnFailureWithItsRequestCode() throws Exception {
        final NetResponse[] result = new NetResponse[1];
        EventReporter.post("http://ad.report.example/none", new StringEntity("x", "utf-8"), new HadsEventPayload(),
                new NetResponse.EventReportCallback() {
                    @Override
                    public void onSuccess(Object response) {
                    }

                    @Override
                    public void onFailure(Object response) {
                        result[0] = (NetResponse) response;
                    }
                });

        for (int i = 0; i < 250 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(256, result[0].requestCode);
        assertTrue(result[0].error.message.contains("404"));
    }

    @Test
    public void sdkVersionKeepsOnlyItsDigits() {
        assertEquals(1080, DisplayUtil.parseVersion("1.0.80"));
        assertEquals(0, DisplayUtil.parseVersion(null));
    }
}

package com.alrizo.jysdk;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.factory.BeanFactory;
import com.alrizo.jysdk.manager.FileManager;
import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.manager.adclick.AdClickListener;
import com.alrizo.jysdk.manager.adclick.AdvEventManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdvEventManagerTest extends JyTestBase {

    private final AdClickListener listener = new AdClickListener() {
        public void onADClicked() { events.add("clicked"); }
        public void onAdCloseClicked() { events.add("close"); }
        public void onAdDownloaded() { events.add("downloaded"); }
        public void onAdDownloadCancel() { events.add("cancel"); }
    };

    private static AdvBean.SeatbidBean.BidBean bid(JSONObject json) throws Exception {
        String reply = new JSONObject().put("seatbid", new JSONArray().put(new JSONObject().put("bid", new JSONArray().put(json)))).toString();
        return BeanFactory.convertAdvBean(reply).getSeatbid().get(0).getBid().get(0);
    }

    private Intent nextStarted() {
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void deeplinkOpensAppOrFallsBackToWebPage() throws Exception {
        AdvBean.SeatbidBean.BidBean bid = bid(new JSONObject().put("deeplink_url", "jytest://item/1").put("clicktype", 1)
                .put("click_url", BASE + "/landing?ts=__TS__")
                .put("check_success_deeplinks", urls(BASE + "/track/dl-ok"))
                .put("check_fail_deeplinks", urls(BASE + "/track/dl-fail")));
        URLReplaceParams params = new URLReplaceParams.Builder().setTS("42").build();

        // no app handles the link: fail beacon and the landing page
        AdvEventManager.handleAdvEvent(activity, bid, params, listener, false);
        assertEquals(BASE + "/landing?ts=42", nextStarted().getDataString());
        await(() -> server.count("/track/dl-fail") == 1);

        Intent deeplink = new Intent(Intent.ACTION_VIEW, Uri.parse("jytest://item/1")).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.other.app";
        info.activityInfo.name = "com.other.app.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(deeplink, info);

        AdvEventManager.handleAdvEvent(activity, bid, params, listener, false);
        assertEquals("jytest://item/1", nextStarted().getDataString());
        await(() -> server.count("/track/dl-ok") == 1);
    }

    @Test
    public void apkIsDownloadedInstalledAndTracked() throws Exception {
        byte[] apk = "not really an apk".getBytes("UTF-8");
        server.file("/apk/demo.apk", apk);
        AdvBean.SeatbidBean.BidBean bid = bid(new JSONObject().put("android_url", BASE + "/apk/demo.apk").put("desc", "demo")
                .put("app", new JSONObject().put("bundle", "com.demo.app"))
                .put("check_start_downloads", urls(BASE + "/track/dl-start"))
                .put("check_end_downloads", urls(BASE + "/track/dl-end"))
                .put("check_start_installs", urls(BASE + "/track/install-start"))
                .put("check_end_installs", urls(BASE + "/track/install-end")));

        AdvEventManager.handleAdvEvent(activity, bid, new URLReplaceParams.Builder().build(), listener, false);
        Intent install = nextStarted();

        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("net.eltalin.kmkj.fileprovider", install.getData().getAuthority());
        assertArrayEquals(apk, Files.readAllBytes(new File(FileManager.getCacheFile("demo.apk")).toPath()));
        assertTrue(events.contains("downloaded"));
        await(() -> server.count("/track/dl-start") == 1 && server.count("/track/dl-end") == 1
                && server.count("/track/install-start") == 1);
        assertEquals(0, server.count("/track/install-end"));

        // the system reports the package installed: the install-end beacons fire
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.app")));
        await(() -> server.count("/track/install-end") == 1);
        assertEquals(1, server.count("/track/install-start"));
    }

    @Test
    public void gdtClickResolvesDownloadLinkFirst() throws Exception {
        server.file("/apk/gdt.apk", new byte[]{1, 2, 3});
        AdvBean.SeatbidBean.BidBean bid = bid(new JSONObject().put("clicktype", 4)
                .put("click_url", BASE + "/gdt/click?dst=" + URLEncoder.encode(BASE + "/apk/gdt.apk", "UTF-8")));

        AdvEventManager.handleAdvEvent(activity, bid, new URLReplaceParams.Builder().build(), listener, false);
        Intent install = nextStarted();

        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(FileManager.getCacheFile("gdt.apk")).toPath()));
        assertEquals(1, server.count("/gdt/click"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

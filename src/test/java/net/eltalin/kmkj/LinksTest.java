package net.eltalin.kmkj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import net.eltalin.kmkj.wx.AppRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import local.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void jdLinkOpensInJdAppElseAsWebPage() {
        String url = "https://item.jd.com/100.html";
        new OpenJd(activity).open(url);
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(url, web.getDataString());
        assertEquals(null, web.getPackage());

        install("com.jingdong.app.mall");
        new OpenJd(activity).open(url);
        shadowOf(Looper.getMainLooper()).idle();
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.jingdong.app.mall", app.getPackage());
        assertEquals(null, shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void downSavesFileUnderCameraAndCallsBack() throws Exception {
        final byte[] body = "mp4 bytes".getBytes();
        LocalServer.route("cdn.app-portal.example", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        final BlockingQueue<String> said = new ArrayBlockingQueue<>(1);
        DownMP3ClickListener.down(activity, "http://cdn.app-portal.example/v/clip.mp4", said::add);
        String message = said.poll(10, TimeUnit.SECONDS);
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/clip.mp4");
        assertEquals("文件已经保存在" + file.getPath(), message);
        assertEquals("mp4 bytes", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void downKeepsNothingFromAnErrorAnswer() throws Exception {
        LocalServer.route("cdn.app-portal.example", exchange -> {
            exchange.sendResponseHeaders(404, 9);
            exchange.getResponseBody().write("not found".getBytes());
            exchange.close();
        });
        final BlockingQueue<String> said = new ArrayBlockingQueue<>(1);
        DownMP3ClickListener.down(activity, "http://cdn.app-portal.example/v/gone.mp4", said::add);
        assertEquals(null, said.poll(3, TimeUnit.SECONDS));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/gone.mp4").exists());
    }

    @Test
    public void appRegisterRegistersAppIdWithWeChat() {
        install("com.tencent.mm");
        new AppRegister().onReceive(activity, new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        Intent register = sent.get(sent.size() - 1);
        assertEquals("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER", register.getAction());
        assertTrue(register.getExtras().toString(), register.getExtras().toString().contains("YOUR_WX_APP_ID"));
    }
}

package net.eltalin.kmkj.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import net.eltalin.kmkj.LoadingDialog;
import net.eltalin.kmkj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void webPageShowsTitleLoadsUrlAndBackCloses() {
        NorMalWebActivity.startActivity(host, "标题", "https://cdn.app-portal.example/a.html");
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        ActivityController<NorMalWebActivity> c = Robolectric.buildActivity(NorMalWebActivity.class, started).setup();
        NorMalWebActivity page = c.get();
        assertEquals("标题", ((TextView) page.findViewById(R.id.title)).getText().toString());
        WebView web = page.findViewById(R.id.webview_pink);
        assertEquals("https://cdn.app-portal.example/a.html", Shadows.shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.title_left_image).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void privacyDialogAnswersAndOpensItsPages() {
        final List<String> answers = new ArrayList<>();
        PrivateDialog dialog = new PrivateDialog(host);
        dialog.settype(3);
        dialog.setDismiss(new PrivateDialog.DismissL() {
            @Override
            public void dissOk(boolean login, int type) {
                answers.add("ok " + login + " " + type);
            }

            @Override
            public void disFail(int type) {
                answers.add("fail " + type);
            }
        });
        dialog.show();
        dialog.findViewById(R.id.tvknow).performClick();
        dialog.findViewById(R.id.cancle).performClick();
        assertEquals("[ok true 3, fail 3]", answers.toString());

        dialog.findViewById(R.id.tvyinshi).performClick();
        Intent policy = Shadows.shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(NorMalWebActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("https://cdn.app-portal.example/mall/act/privacypolicy/index.html", policy.getStringExtra("url"));
        dialog.findViewById(R.id.qiyue).performClick();
        Intent terms = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals("用户契约", terms.getStringExtra("title"));
        assertEquals("https://cdn.app-portal.example/mall/act/privacypolicy/term_mob.html", terms.getStringExtra("url"));
    }

    @Test
    public void loadingSpinnerShowsAndDismisses() {
        LoadingDialog dialog = new LoadingDialog.Builder(host).build();
        dialog.show();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.itemView.findViewById(R.id.rotateloading).isShown());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }
}

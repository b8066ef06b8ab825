package com.zenretra.hads.widget.rewardvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenretra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {

    private static boolean progressThreadAlive() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("TVASTVideoProgressThread") && thread.isAlive()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void playsLocalFileWithAdCountdownAndHidesLoadingLabel() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "ad.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        VideoPlayerView player = new VideoPlayerView(activity);
        activity.setContentView(player);
        TextView time = player.findViewById(R.id.fl_bottom_time);
        View loading = player.getChildAt(2);
        assertEquals(View.VISIBLE, loading.getVisibility());

        player.videoView.setVideoPath(file.getPath());
        shadowOf(player.videoView).setDuration(95000);
        player.videoView.seekTo(30000);
        player.videoView.start();
        for (int i = 0; i < 200 && !"广告 1:05".contentEquals(time.getText()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(file.getPath(), shadowOf(player.videoView).getVideoPath());
        assertEquals("广告 1:05", time.getText().toString());
        assertEquals(View.GONE, loading.getVisibility());
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals("广告 0:00", time.getText().toString());
        assertFalse(progressThreadAlive());
    }

    @Test
    public void stopRightAfterStartEndsProgressThreadNotYetLooping() {
        VideoPlayerView player = new VideoPlayerView(Robolectric.buildActivity(Activity.class).setup().get());
        player.videoView.start();
        player.videoView.stopPlayback();
        assertFalse(progressThreadAlive());
    }
}

/*
 * Checks what VideoPlayActivity hands back when started with use_video set to true. An empty file
 * in the cache dir is passed as VIDEO_PATH, with a duration of 65000. Both tests click P, then
 * poll until the page finishes, and read RESULT_OK plus the VIDEO_PATH and video_ffmpeg_path
 * extras from its shadow. The second test shows that a file name containing a space comes back
 * under the same name with the space removed.
 */
package com.bx.album.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bx.album.R;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The album's video play screen: using a video hands back its path and the file to upload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayActivityTest {

    /**
     * Runs before each test, so both tests start from the same environment setup.
     */
    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void usingTheVideoHandsBackItsPath() throws Exception {
        // An empty file is created so the path points at a real file in the cache dir.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        video.createNewFile();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("VIDEO_PATH", video.getPath())
                .putExtra("VIDEO_DURATION", "65000")
                .putExtra("use_video", true);
        VideoPlayActivity page = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        // These two checks pin how use_video set to true lays out the page: P is visible and X is
        // gone.
        assertEquals(View.VISIBLE, page.findViewById(R.id.P).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.X).getVisibility());

        page.findViewById(R.id.P).performClick();
        // The result may arrive from another thread. The loop allows up to 50 rounds of 20 ms,
        // about one second, and idles the main looper each round so posted callbacks run. It stops
        // as soon as the page is finishing.
        for (int i = 0; i < 50 && !page.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowActivity shadow = shadowOf(page);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // VIDEO_PATH is compared with getPath and video_ffmpeg_path with getAbsolutePath, each
        // matching the File form it is expected to carry.
        assertEquals(video.getPath(), shadow.getResultIntent().getStringExtra("VIDEO_PATH"));
        assertEquals(video.getAbsolutePath(), shadow.getResultIntent().getStringExtra("video_ffmpeg_path"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aVideoWhoseNameHasSpacesIsHandedBackUnderItsNewName() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "my clip.mp4");
        video.createNewFile();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("VIDEO_PATH", video.getPath())
                .putExtra("VIDEO_DURATION", "65000")
                .putExtra("use_video", true);
        VideoPlayActivity page = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();

        page.findViewById(R.id.P).performClick();
        for (int i = 0; i < 50 && !page.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Expected name: the space is removed, so "my clip.mp4" becomes "myclip.mp4" in the same
        // folder.
        File renamed = new File(video.getParentFile(), "myclip.mp4");
        ShadowActivity shadow = shadowOf(page);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(renamed.getPath(), shadow.getResultIntent().getStringExtra("VIDEO_PATH"));
        assertEquals(renamed.getAbsolutePath(), shadow.getResultIntent().getStringExtra("video_ffmpeg_path"));
    }
}

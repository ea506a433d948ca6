/*
 * Opens a small VideoVerticalActivity subclass holding two clips and starting at position 1. The
 * test checks the toolbar title, that a TXCloudVideoView is first in the video container, and that
 * the loading view is hidden. It then checks that hideControls hides the toolbar and the bottom
 * bar. Clip supplies the url and title the screen reads; ClipScreen supplies the list, the
 * starting position and the adapter.
 */
package com.ixrovio.lego.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.ixrovio.lego.R;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.environment.TestEnvironment;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The vertical video screen opens on its starting video: the toolbar shows that video's title and
 * the player's view plays in that page's container, loading; hiding the controls hides the bars.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoVerticalActivityTest {

    /**
     * An immutable item giving the screen a play url and a title; the title of the current clip is
     * what the toolbar shows.
     */
    public static class Clip implements IVideoItemEntity {
        private final String url;
        private final String title;

        Clip(String url, String title) {
            this.url = url;
            this.title = title;
        }

        @Override public String getVideoPlayUrl() { return url; }
        @Override public String getVideoTitle() { return title; }
    }

    /** A video list screen as an app's list declares it, opened on its second video. */
    public static class ClipScreen extends VideoVerticalActivity<Clip> {
        /**
         * Two clips; starting at index 1 makes "Second" the title the assertion expects.
         */
        final List<Clip> clips = Arrays.asList(
                new Clip("https://video.example/first.mp4", "First"),
                new Clip("https://video.example/second.mp4", "Second"));

        /**
         * Fixed at 1, so the screen opens on the second clip.
         */
        @Override public int getCurrentPosition() { return 1; }
        @Override public List<Clip> getVideoList2() { return clips; }

        @Override
        public VideoVerticalAdapter<Clip> createAdapter() {
            // convert is left empty: the test reads the player and the toolbar, not the item
            // views.
            return new VideoVerticalAdapter<Clip>(R.layout.uc_item_videoplayer_list_item, clips) {
                @Override
                protected void convert(BaseViewHolder helper, Clip item) {
                }
            };
        }
    }

    @Test
    public void theStartingVideoPlaysUnderItsTitle() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        ClipScreen screen = Robolectric.buildActivity(ClipScreen.class).setup().get();
        // Idling lets the screen's posted start-up work attach the player and set the title.
        ShadowLooper.idleMainLooper();

        assertEquals("Second", screen.getToolbar().getTitleView().getText().toString());
        ViewGroup container = screen.findViewById(R.id.viewVideoContainer);
        assertTrue(container.getChildAt(0) instanceof TXCloudVideoView);
        // The loading view is expected to be GONE once the player is attached.
        assertEquals(View.GONE, screen.findViewById(R.id.viewLoading).getVisibility());

        // hideControls acts at once: the toolbar turns INVISIBLE and keeps its space, while the
        // bottom bar goes GONE.
        screen.hideControls();
        assertEquals(View.INVISIBLE, screen.getToolbar().getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.llBottomBar).getVisibility());
    }
}

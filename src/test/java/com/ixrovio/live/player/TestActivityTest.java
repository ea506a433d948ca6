/*
 * Checks that the player test screen puts exactly one child into its container layout once
 * created. TestEnvironment.start is called inside the test, before the activity is built with
 * setup().
 */
package com.ixrovio.live.player;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixrovio.live.R;
import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The player test screen: it sets up a recorded-video player and shows its view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TestActivityTest {

    @Test
    public void showsThePlayersView() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();

        LinearLayoutCompat container = activity.findViewById(R.id.container);
        // One child: the player view the screen adds.
        assertEquals(1, container.getChildCount());
    }
}

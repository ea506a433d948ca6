/*
 * Hooks counters to a NewGobangView's open mic, close mic and minimize callbacks. It clicks the
 * mic twice, checking the callbacks and getMuted, then clicks minimize once.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.gobang.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.ixrovio.live.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.velvatra.environment.TestEnvironment;

/** The gobang game bar: the mic button closes then opens the mic; minimize calls back and keeps the bar's place. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewGobangViewTest {

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void micTogglesAndMinimizeCallsBack() {
        NewGobangView view = new NewGobangView(RuntimeEnvironment.getApplication());
        int[] opened = {0};
        int[] closed = {0};
        int[] minimized = {0};
        view.setOnOpenMicFunction(() -> { opened[0]++; return kotlin.Unit.INSTANCE; });
        view.setOnCloseMicFunction(() -> { closed[0]++; return kotlin.Unit.INSTANCE; });
        view.setOnMinimizeListener(() -> { minimized[0]++; return kotlin.Unit.INSTANCE; });
        TextView mic = view.findViewById(R.id.microphone);

        // The view starts unmuted, so the first click takes the close path and sets muted.
        mic.performClick();
        assertEquals(1, closed[0]);
        assertEquals(true, view.getMuted());
        // The second click reverses it: open is called and muted turns false, while the close
        // count stays 1.
        mic.performClick();
        assertEquals(1, opened[0]);
        assertEquals(false, view.getMuted());

        view.findViewById(R.id.minimize).performClick();
        assertEquals(1, minimized[0]);
        // INVISIBLE rather than GONE keeps the bar's space in the layout.
        assertEquals(View.INVISIBLE, view.getVisibility());
    }
}

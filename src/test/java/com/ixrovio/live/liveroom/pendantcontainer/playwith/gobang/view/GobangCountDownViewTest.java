/*
 * Builds a GobangCountDownView and drives its CountDownTick consumer with two tick values against
 * a remaining count of 3. It then runs CountDownFinished directly and checks the text, the
 * visibility and the callback count.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.gobang.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.ixrovio.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kotlin.jvm.internal.Ref;

/** The gobang start count-down: each tick shows one second less; the end hides it, resets it and calls back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GobangCountDownViewTest {

    @Test
    public void ticksDownThenHidesAndResets() throws Exception {
        GobangCountDownView view = new GobangCountDownView(RuntimeEnvironment.getApplication());
        TextView count = view.findViewById(R.id.countDown);
        Ref.IntRef remaining = new Ref.IntRef();
        remaining.element = 3;
        CountDownTick tick = new CountDownTick(view, remaining);
        // Two ticks from a start of 3 leave "1" showing: one second less per tick.
        tick.accept(0L);
        tick.accept(1L);
        assertEquals("1", count.getText().toString());
        int[] called = {0};
        // CountDownFinished is run directly as the end of the count, with no timer involved.
        new CountDownFinished(view, () -> {
            called[0]++;
            return kotlin.Unit.INSTANCE;
        }).run();
        assertEquals(View.GONE, view.getVisibility());
        // The end puts the text back to the starting "3" and hides the view with GONE, and the
        // callback runs once.
        assertEquals("3", count.getText().toString());
        assertEquals(1, called[0]);
    }
}

/*
 * Builds a StepCountView with a maximum of 3 and records every value passed to its change
 * listener. It presses the views found by R.id.C and R.id.D to check the value, the enabled state
 * and the listener calls.
 */
package com.bx.bxui.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.bx.bxui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The stepper: plus and minus move the value one step within its bounds and tell the listener each new value. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StepCountViewTest {

    @Test
    public void plusAndMinusStayWithinTheBounds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StepCountView stepper = new StepCountView(activity);
        stepper.setMaxValue(3);
        List<Integer> told = new ArrayList<>();
        stepper.setValueChangedListener((value, view) -> told.add(value));
        // setValue also reaches the listener, which is why the recorded list starts with 2.
        stepper.setValue(2);
        View minus = stepper.findViewById(R.id.D);
        View plus = stepper.findViewById(R.id.C);

        plus.performClick();
        assertEquals(3, stepper.getValue().intValue());
        assertFalse(plus.isEnabled());
        // A second plus press at 3 changes neither the value nor the recorded list.
        plus.performClick();
        assertEquals(3, stepper.getValue().intValue());

        minus.performClick();
        minus.performClick();
        // Starting from 3, the presses give 2, then 1, then nothing. The third press is ignored,
        // so the lower bound in effect here is 1.
        minus.performClick();
        assertEquals(1, stepper.getValue().intValue());
        // The 2 comes from setValue, the 3 from plus, and the later 2 and 1 from minus. The
        // presses that hit a bound add nothing.
        assertEquals(List.of(2, 3, 2, 1), told);
    }
}

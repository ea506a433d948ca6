/*
 * Sets three ranks with a maximum of 10 on a RankStarView. For each, it checks the label text and
 * the stars, which the stars helper counts by the drawable resource each image was created from.
 */
package com.bx.bxui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.bxui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rank stars: always five, a fraction from a quarter to three quarters is a half star, the label shows the clamped rank. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RankStarViewTest {

    @Test
    public void rankIsShownAsFiveStarsAndItsLabel() {
        RankStarView view = new RankStarView(RuntimeEnvironment.getApplication());

        // For 3.6 there are three full stars. The fraction 0.6 falls between a quarter and three
        // quarters, giving one half star, and the fifth star is empty. The label shows one decimal
        // place.
        view.setRank(3.6f, 10f);
        assertEquals("3 full, 1 half, 1 empty", stars(view));
        assertEquals("3.6", ((TextView) view.findViewById(R.id.j0)).getText().toString());

        // For 4.8 the fraction 0.8 is above three quarters, and the result is five full stars with
        // no half.
        view.setRank(4.8f, 10f);
        assertEquals("5 full, 0 half, 0 empty", stars(view));

        // A rank of -1 is shown as 0: five empty stars and the label "0.0".
        view.setRank(-1f, 10f);
        assertEquals("0 full, 0 half, 5 empty", stars(view));
        assertEquals("0.0", ((TextView) view.findViewById(R.id.j0)).getText().toString());
    }

    /**
     * Robolectric's shadow reports the resource each child's drawable came from. A drawable from
     * any other resource is counted in none of the three totals.
     */
    private static String stars(RankStarView view) {
        LinearLayout container = view.findViewById(R.id.E);
        int full = 0, half = 0, empty = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            int res = shadowOf(((ImageView) container.getChildAt(i)).getDrawable()).getCreatedFromResId();
            if (res == R.drawable.u) full++;
            else if (res == R.drawable.v) half++;
            else if (res == R.drawable.t) empty++;
        }
        return full + " full, " + half + " half, " + empty + " empty";
    }
}

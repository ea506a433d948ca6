/*
 * Gives a LoopScrollView three award entries, two of them with the same nickname. It then reads
 * back the stored list, the nicknames shown in the rows, the third row's alpha and the animation
 * handler.
 */
package com.bx.bxui.loopscroll;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.bx.bxui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

/** A repeated award is shown once; two awards fill the first two rows and leave the third hidden. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoopScrollViewTest {

    /**
     * Every argument except the nickname is fixed, so two calls with the same nickname build
     * entries that differ in nothing the test sets.
     */
    private static UserAwardViewData award(String nickname) {
        return new UserAwardViewData(null, nickname, "gold", 0xFFFFFFFF, null, null, null);
    }

    private static String nickname(LoopScrollView view, int itemId) {
        return ((TextView) view.findViewById(itemId).findViewById(R.id.i0)).getText().toString();
    }

    @Test
    public void repeatedAwardsShowOnceAndTwoAwardsFillTwoRows() {
        LoopScrollView view = new LoopScrollView(RuntimeEnvironment.getApplication());
        view.setViewData(Arrays.asList(award("ann"), award("ann"), award("bob")));

        assertEquals(2, view.getViewDataList().size());
        // The nicknames are compared as sets, so the test does not fix which of the two rows shows
        // which nickname.
        assertEquals(new HashSet<>(Arrays.asList("ann", "bob")),
                new HashSet<>(Arrays.asList(nickname(view, R.id.n0), nickname(view, R.id.o0))));
        // With two distinct entries, the third row is expected to be fully transparent and no
        // animation handler to exist.
        assertEquals(0f, view.findViewById(R.id.m0).getAlpha(), 0f);
        assertEquals(null, view.getAnimationHandler());
    }
}

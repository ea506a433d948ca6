/*
 * Drives a CpLoveView directly with CpLoveInfo values. One carrying two users shows the couple
 * layout and hides the empty one, and a tap hands the same info to the listener. One without users
 * swaps the two layouts, and hide takes the view away.
 */
package com.ixrovio.live.liveroom.pendantcontainer.cplove.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.ixrovio.baselive.im.msg.CpLoveInfo;
import com.ixrovio.baselive.im.msg.CpLoveUser;
import com.ixrovio.live.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.velvatra.environment.TestEnvironment;

/** The CP love pendant: a standing couple shows both avatars, none the empty state; a tap hands on the shown info. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CpLoveViewTest {

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsCoupleOrEmptyAndHandsOnTheInfo() {
        CpLoveView view = new CpLoveView(RuntimeEnvironment.getApplication());
        CpLoveUser anchor = new CpLoveUser("1", null, "a", 0, 1, "r1");
        // The same user fills both places; the view only needs both to be present to show the
        // couple.
        CpLoveInfo couple = new CpLoveInfo(0L, 0L, null, false, 1, 1, anchor, anchor);
        view.updateCpInfo(couple);
        assertEquals(View.VISIBLE, view.findViewById(R.id.flCpLove).getVisibility());
        // INVISIBLE, not GONE, keeps the empty layout's space while the couple is shown.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.flEmptyCp).getVisibility());

        CpLoveInfo[] tapped = {null};
        // The listener wraps the view and the lambda; performClick on the view routes into it, so
        // tapped receives the info the view currently holds.
        view.setOnClickListener(new CpLoveViewSetOnPartClickListener1(view, info -> {
            tapped[0] = info;
            return kotlin.Unit.INSTANCE;
        }));
        view.performClick();
        assertEquals(couple, tapped[0]);

        // Null users with the same other fields make the view fall back to the empty state.
        view.updateCpInfo(new CpLoveInfo(0L, 0L, null, false, 1, 0, null, null));
        assertEquals(View.VISIBLE, view.findViewById(R.id.flEmptyCp).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.flCpLove).getVisibility());
        view.hide();
        // hide removes the whole pendant from layout with GONE, unlike the inner layouts, which
        // only turn INVISIBLE.
        assertEquals(View.GONE, view.getVisibility());
    }
}

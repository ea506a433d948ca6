/*
 * Checks how PlayWithLinkMicView places the two anchors' pictures. setMyFrameView must move a view
 * that already has a parent into the left slot and leave the old parent empty. setOtherAnchorView,
 * called twice, must leave only the latest view in the right slot.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.ixrovio.live.R;

import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The play-with link view: my picture moves out of its old parent into the left slot, the other anchor's replaces the right one's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayWithLinkMicViewTest {

    @Test
    public void seatsEachPictureInItsSlot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        PlayWithLinkMicView link = new PlayWithLinkMicView(app);
        FrameLayout oldParent = new FrameLayout(app);
        View mine = new View(app);
        // Giving the view a parent first matters because Android's addView throws when the child
        // already has one, so setMyFrameView must detach it before adding it.
        oldParent.addView(mine);
        link.setMyFrameView(mine);
        FrameLayout left = link.findViewById(R.id.flLeft);
        assertSame(left, mine.getParent());
        assertEquals(0, oldParent.getChildCount());

        FrameLayout right = link.findViewById(R.id.flRight);
        // This first view is discarded. The right slot then holding one child, the second view,
        // shows that the call replaces the slot's content rather than adding to it.
        link.setOtherAnchorView(new View(app));
        View other = new View(app);
        link.setOtherAnchorView(other);
        assertEquals(1, right.getChildCount());
        assertSame(other, right.getChildAt(0));
    }
}

/*
 * Builds a skin tab model with two bottom tabs, each holding a red-dot item that points weakly at
 * a real badge view. It then drives the message tab's dot through select, clear and deselect,
 * checking its badge view after each step. tab() wires each item, dot and view together, and the
 * views list keeps the views reachable so every weak reference stays set.
 */
package com.bx.bxui.bottomnavbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.bx.basecontainer.skin.model.SkinTabMo;
import com.velvatra.lib.reddot.view.BadgeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;

/** The bottom bar's tabs from a skin's tab map: selecting a tab reaches its badge, which shows its count while it has one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BottomNavigationBadgeTest {

    /** The tabs' badge views, held here as the bar's layout holds them: the dots keep weak references only. */
    private final java.util.List<BadgeView> views = new java.util.ArrayList<>();

    @Test
    public void selectedTabShowsItsBadgeCountUntilCleared() {
        SkinTabMo skin = new SkinTabMo();
        skin.bottomItemMap.put("home", tab("Home", null));
        skin.bottomItemMap.put("message", tab("Messages", "3"));
        assertEquals("Messages", skin.bottomItemMap.get("message").title);

        RedDotBadgeItem dot = skin.bottomItemMap.get("message").redDot;
        BadgeView badge = dot.getBadgeViewWeakRef().get();
        // Hiding the badge first means the VISIBLE asserted below can only have been set by
        // setSelected(true) on a dot whose count is "3".
        badge.setVisibility(View.GONE);

        dot.setSelected(true);
        assertTrue(badge.isSelected());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        // The home tab was built with a null count, so after selection its badge is expected to be
        // GONE.
        RedDotBadgeItem homeDot = skin.bottomItemMap.get("home").redDot;
        homeDot.setSelected(true);
        assertEquals(View.GONE, homeDot.getBadgeViewWeakRef().get().getVisibility());

        // The assertion follows refresh(), so the cleared count is expected to take effect once
        // the dot refreshes, while the dot is still selected.
        dot.setBadgeText(null);
        dot.refresh();
        assertEquals(View.GONE, badge.getVisibility());
        dot.setSelected(false);
        assertFalse(badge.isSelected());
    }

    /**
     * The view and the dot get the same count, so they start in step. Adding the view to views
     * keeps it strongly reachable; otherwise the weak reference could be cleared and get() would
     * return null.
     */
    private BottomNavigationItem tab(String title, String count) {
        // The (String) cast picks the constructor overload whose first parameter is a String.
        BottomNavigationItem item = new BottomNavigationItem((String) null, title);
        BadgeView view = new BadgeView(RuntimeEnvironment.getApplication());
        views.add(view);
        view.setBadgeText(count);
        RedDotBadgeItem dot = new RedDotBadgeItem();
        dot.setBadgeText(count);
        dot.setBadgeViewWeakRef(new WeakReference<>(view));
        item.redDot = dot;
        return item;
    }
}

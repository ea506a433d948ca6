/*
 * Pins two pieces of home config. The tab map, keyed by B and C, gives each tab's scene and route
 * and has no entry for D. HomeSkinBean reports a dark status bar only for the exact lower-case
 * string dark.
 */
package com.bx.basecontainer;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bx.basecontainer.skin.model.HomeSkinBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home tab config lookup and the skin's status bar mode. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeConfigTest {

    @Test
    public void homeTabTypeSelectsSceneAndRoute() {
        // B is the only key whose scene is checked. C is checked for its route only.
        HomeTabConfigBean order = HomeTabConfig.INSTANCE.getHomeTabConfigs().get("B");
        assertEquals("bx_home_order", order.getHomeTabScene());
        assertEquals("/entertainment/home", order.getHomeTabPath());
        assertEquals("/community/home", HomeTabConfig.INSTANCE.getHomeTabConfigs().get("C").getHomeTabPath());
        assertEquals(null, HomeTabConfig.INSTANCE.getHomeTabConfigs().get("D"));
    }

    @Test
    public void onlyTheExactDarkModeGivesADarkStatusBar() {
        // The eleventh constructor argument is the status bar mode. The comparison is case
        // sensitive, and null gives a light bar without throwing.
        assertTrue(new HomeSkinBean(null, null, null, null, null, null, null, null, null, null, "dark").isStatusDark());
        assertFalse(new HomeSkinBean(null, null, null, null, null, null, null, null, null, null, "Dark").isStatusDark());
        assertFalse(new HomeSkinBean(null, null, null, null, null, null, null, null, null, null, null).isStatusDark());
    }
}

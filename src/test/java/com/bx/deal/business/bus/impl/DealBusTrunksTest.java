/*
 * Reaches the deal group's bus trunks by route through Bus.dispatch and checks what each returns
 * or passes on. Setup loads the generated deal route group into ARouter and maps the order and
 * skill provider routes to the nested recorder classes, which append to a static list the tests
 * then read. The plugin-degrade trunk is built by reflection and called directly.
 */
package com.bx.deal.business.bus.impl;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$deal;
import com.bx.deal.business.h5.H5PluginRegistrant;
import com.oblaria.core.Bus;
import com.oblaria.core.BusTrunk;
import com.oblaria.core.BusTrunkAdapter;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/**
 * The deal group's trunks, reached through the bus by their routes in ARouter$$Group$$deal. The order and
 * skill handlers they pass on to are other modules' (not in the tree): the test routes them to recorders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DealBusTrunksTest {
    /**
     * Static because ARouter creates the recorder classes itself; each test reads what they
     * appended.
     */
    static final List<String> handled = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // The list outlives each test, so it is emptied before each one.
        handled.clear();
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$deal());
        // Routes the order paths the trunks dispatch to onto OrderEvents and OrderPlugins.
        ARouter.getInstance().addRouteGroup(atlas -> {
            atlas.put("/order/h5EventDispatch", RouteMeta.build(RouteType.PROVIDER, OrderEvents.class, "/order/h5EventDispatch", "order", null, -1, Integer.MIN_VALUE));
            atlas.put("/order/h5PluginRegistrant", RouteMeta.build(RouteType.PROVIDER, OrderPlugins.class, "/order/h5PluginRegistrant", "order", null, -1, Integer.MIN_VALUE));
        });
        ARouter.getInstance().addRouteGroup(atlas ->
                atlas.put("/skill/h5EventDispatch", RouteMeta.build(RouteType.PROVIDER, SkillEvents.class, "/skill/h5EventDispatch", "skill", null, -1, Integer.MIN_VALUE)));
    }

    @Test
    public void pluginDegradeMapsPluginActionsToRoutes() throws Exception {
        // Built by reflection through its public no-argument constructor.
        BusTrunk degrade = PluginDegradeBusTrunk.class.getConstructor().newInstance();
        assertEquals("/order/center", degrade.call("/OrderCenterPlugin"));
        assertEquals("/order/createV2", degrade.call("/DirectionalOrderPlugin"));
        assertEquals("/skill/mySkill", degrade.call("/AcceptOrderSetting"));
        // An unknown action and a call with no arguments both give null.
        assertNull(degrade.call("/Unknown"));
        assertNull(degrade.call());
    }

    @Test
    public void orderPathsAreRewrittenByTheFirstRuleThatMatches() {
        // The first matching rule rewrites the path and keeps the query string.
        assertEquals("/order/create?id=1", Bus.dispatch(RuntimeEnvironment.getApplication(), "/deal/pathReplace4String", "/order/yueWanOrderCreate?id=1"));
        // Only app "110" uses the V2 create page; the tests' app is "1".
        assertEquals("/order/create?id=1", Bus.dispatch(RuntimeEnvironment.getApplication(), "/deal/pathReplace4String", "/order/create?id=1"));
        // With no path argument the trunk returns null.
        assertNull(Bus.dispatch(RuntimeEnvironment.getApplication(), "/deal/pathReplace4String"));
    }

    @Test
    public void anH5EventGoesToTheOrderThenTheSkillHandler() {
        // The trunk returns null and passes the event name and data to the order handler first,
        // then to the skill handler.
        assertNull(Bus.dispatch(RuntimeEnvironment.getApplication(), "/deal/h5EventTransfer", "refresh", "42"));
        assertEquals(Arrays.asList("order refresh 42", "skill refresh 42"), handled);
    }

    @Test
    public void theManagerReachesTheOrderRegistrantOnly() {
        // An argument that is not a plugin manager reaches no registrant, so nothing is recorded.
        Bus.dispatch(RuntimeEnvironment.getApplication(), "/deal/h5PluginRegistrant", "not a manager");
        assertTrue(handled.isEmpty());

        // The H5 container is initialised before a plugin manager is built.
        H5Manager.initWithBuilder(RuntimeEnvironment.getApplication(), new H5Manager.Builder(), false);
        H5PluginManager manager = new H5PluginManager(null);
        // The order registrant is called with the same manager and records it; no skill registrant
        // is routed.
        Bus.dispatch(RuntimeEnvironment.getApplication(), "/deal/h5PluginRegistrant", manager);
        assertEquals(Arrays.asList("plugins"), handled);
        assertSame(manager, OrderPlugins.registered);
    }

    public static class OrderEvents extends BusTrunkAdapter {
        @Override
        public Object call(Object... params) {
            // params[0] is the event name and params[1] its data, as the trunk passes them on.
            handled.add("order " + params[0] + " " + params[1]);
            return null;
        }
    }

    public static class SkillEvents extends BusTrunkAdapter {
        @Override
        public Object call(Object... params) {
            handled.add("skill " + params[0] + " " + params[1]);
            return null;
        }
    }

    public static class OrderPlugins extends BusTrunkAdapter {
        static H5PluginManager registered;

        @Override
        public Object call(Object... params) {
            // Returns a registrant that, when handed a manager, records "plugins" and keeps the
            // manager for the identity check.
            return (H5PluginRegistrant) manager -> {
                handled.add("plugins");
                registered = manager;
            };
        }
    }
}

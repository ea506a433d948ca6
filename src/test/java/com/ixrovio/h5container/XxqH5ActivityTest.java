package com.ixrovio.h5container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$universe;
import com.alibaba.android.arouter.routes.ARouter$$Root$$universe;
import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The Universe web page screen: the app's route /webpage/entry (the Universe route tables, which
 * the app's route index hands ARouter) opens XxqH5Activity, which loads the page in its web view
 * (the app's page, XxqH5ViewPage, from the container H5Helper sets up).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XxqH5ActivityTest {

    private static final String PAGE = "https://m.alpha.example/universe/help";

    @Test
    public void theWebPageRouteOpensTheUniverseScreenWithThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        loadUniverseTables();
        // the container as the app's start sets it up (AppUtilInit)
        H5Helper.initH5Container(app);

        ARouter.getInstance().build("/webpage/entry").withString("url", PAGE).navigation();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(XxqH5Activity.class.getName(), started.getComponent().getClassName());

        XxqH5Activity activity = Robolectric.buildActivity(XxqH5Activity.class, started).setup().get();
        assertEquals(PAGE, shadowOf(activity.getH5Delegate().fragment.webView).getLastLoadedUrl());
        assertTrue(activity.getH5Delegate().fragment.viewPage instanceof XxqH5ViewPage);
    }

    /** The Universe tables, loaded into the ARouter the tests started, as the app's index does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void loadUniverseTables() throws Exception {
        Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
        Field groups = warehouse.getDeclaredField("groupsIndex");
        Field providers = warehouse.getDeclaredField("providersIndex");
        groups.setAccessible(true);
        providers.setAccessible(true);
        new ARouter$$Root$$universe().loadInto((Map) groups.get(null));
        new ARouter$$Providers$$universe().loadInto((Map) providers.get(null));
    }
}

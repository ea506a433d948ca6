package com.ixrovio.h5container;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$universe;
import com.alibaba.android.arouter.routes.ARouter$$Root$$universe;
import com.velvatra.android.h5container.H5Manager;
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
 * the app's route index hands ARouter) opens XxqH5Activity, which loads the page in its web view.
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
        H5Manager.initWithBuilder(app, new H5Manager.Builder(), false);

        ARouter.getInstance().build("/webpage/entry").withString("url", PAGE).navigation();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(XxqH5Activity.class.getName(), started.getComponent().getClassName());

        XxqH5Activity activity = Robolectric.buildActivity(XxqH5Activity.class, started).setup().get();
        assertEquals(PAGE, shadowOf(activity.getH5Delegate().fragment.webView).getLastLoadedUrl());
    }

    /** The Universe tables, loaded into the ARouter the tests started, as the app's index does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void loadUniverseTables() throws Exception {
        Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
        Field groups = warehouse.getDeclaredField("groupsIndex");
        Field providers = warehouse.getDeclaredField("providersIndex");
        groups.setAccessible(true);
        providers.setAccessible(true);
        new ARouter$$Root$$universe().loadInto((Map) groups.get(null));
        new ARouter$$Providers$$universe().loadInto((Map) providers.get(null));
    }
}

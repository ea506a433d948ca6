/*
 * Checks that a page opened through ARouter by a scheme URI has that whole URI, query included,
 * written into the scheme watch window. The test loads the debug module's interceptor table into
 * ARouter's static Warehouse by reflection, starts the interceptor service and waits for it to
 * fill. It then navigates by URI, builds the screen from the intent that navigation started, and
 * reads the window's text. The finally block takes the interceptor back out, because Warehouse's
 * fields are static and outlive this test in the JVM.
 */
package com.velvatra.debug.schemewatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.service.InterceptorService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Interceptors$$debug;
import com.velvatra.debug.menu.scheme.SchemeActivity;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.util.app.AppLifecycleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** The scheme watch: a page opened by a scheme shows that scheme in the watch window. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchemeWatchingServiceTest {

    @Test
    @SuppressWarnings("unchecked")
    public void theWindowShowsTheSchemeThatOpenedThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        // TestEnvironment.start has just emptied the lifecycle manager's stack and started count,
        // so after this registration the Activity set up on the next line is the first screen the
        // manager can record.
        AppLifecycleManager.getInstance().register(app);
        Robolectric.buildActivity(Activity.class).setup();

        // ARouter loads the debug module's interceptor table and starts each interceptor (in a
        // debug build this one starts the watch).
        Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
        Map<Integer, Class<? extends IInterceptor>> index = (Map<Integer, Class<? extends IInterceptor>>) field(warehouse, "interceptorsIndex");
        List<IInterceptor> interceptors = (List<IInterceptor>) field(warehouse, "interceptors");
        new ARouter$$Interceptors$$debug().loadInto(index);
        ((InterceptorService) ARouter.getInstance().navigation(InterceptorService.class)).init(app);
        // The interceptor service starts interceptors off the calling thread, so this polls every
        // 20 ms, up to 250 times (about 5 s), and stops as soon as the list has an entry; if the
        // list stays empty, the test goes on and fails later.
        for (int i = 0; i < 250 && interceptors.isEmpty(); i++) {
            Thread.sleep(20);
        }
        try {
            ARouter.getInstance().build(Uri.parse("exampleapp://npage/debug/menu/scheme?from=scan")).navigation(app);
            Intent opened = null;
            // Each pass idles the main looper so posted navigation work runs, then takes the next
            // started intent; after 250 passes of 20 ms the loop gives up, leaving opened null for
            // the assertion below.
            for (int i = 0; i < 250 && opened == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                opened = shadowOf(app).getNextStartedActivity();
                if (opened == null) {
                    Thread.sleep(20);
                }
            }
            assertNotNull(opened);
            // The intent carries the URI from navigation, so the screen built here is the page as
            // the scheme opened it; idling afterwards runs what its setup posted before the window
            // is read.
            Robolectric.buildActivity(SchemeActivity.class, opened).setup();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("exampleapp://npage/debug/menu/scheme?from=scan", SchemeWatchWindowUtil.getWindow().getText().toString());
        } finally {
            // Removes key 100 from the interceptor index and every SchemeWatchInterceptor from the
            // started list, even when navigation or an assertion failed.
            index.remove(100);
            interceptors.removeIf(i -> i instanceof SchemeWatchInterceptor);
        }
    }

    /**
     * Reads a static field by reflection: get(null) works only for static fields, and a wrong name
     * throws NoSuchFieldException.
     */
    private static Object field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}

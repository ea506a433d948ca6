package com.bx.container.route;

import com.alibaba.android.arouter.routes.ARouter$$Providers$$bxapp;
import com.alibaba.android.arouter.routes.ARouter$$Root$$bxapp;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.environment.IEnvironmentService;
import com.velvatra.share.share.callback.IShareService;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the BX app shell's route tables (those BxRouteTables gives the app's start: its groups, and
 * its path replacement and lost-route services, through which the servers' erbian:// schemes open)
 * into the started ARouter; the tests' environment, account and share services stay. The providers
 * come off again after the test, as the other tests' app has none of them.
 */
public final class BxRoutesFixture {

    private static Map<String, Object> before;

    private BxRoutesFixture() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void load() throws Exception {
        new ARouter$$Root$$bxapp().loadInto((Map) warehouse("groupsIndex"));
        Map<String, Object> providers = (Map) warehouse("providersIndex");
        before = new HashMap<>(providers);
        new ARouter$$Providers$$bxapp().loadInto((Map) providers);
        for (Class<?> kept : new Class<?>[]{IEnvironmentService.class, IAccountService.class, IShareService.class}) {
            providers.put(kept.getName(), before.get(kept.getName()));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void unload() throws Exception {
        Map<String, Object> providers = (Map) warehouse("providersIndex");
        providers.clear();
        providers.putAll(before);
    }

    private static Object warehouse(String name) throws Exception {
        Field field = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}

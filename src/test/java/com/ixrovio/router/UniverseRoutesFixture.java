package com.ixrovio.router;

import com.alibaba.android.arouter.routes.ARouter$$Providers$$universe;
import com.alibaba.android.arouter.routes.ARouter$$Root$$universe;
import com.velvatra.accountservice.IAccountService;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Loads the Universe app's own route tables into the started ARouter, as the app's index does; the
 * tests' account service stays the IAccountService provider.
 */
public final class UniverseRoutesFixture {

    private UniverseRoutesFixture() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void load() throws Exception {
        Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
        Field groups = warehouse.getDeclaredField("groupsIndex");
        Field providers = warehouse.getDeclaredField("providersIndex");
        groups.setAccessible(true);
        providers.setAccessible(true);
        new ARouter$$Root$$universe().loadInto((Map) groups.get(null));
        Map<String, Object> index = (Map) providers.get(null);
        Object account = index.get(IAccountService.class.getName());
        new ARouter$$Providers$$universe().loadInto((Map) index);
        index.put(IAccountService.class.getName(), account);
    }
}

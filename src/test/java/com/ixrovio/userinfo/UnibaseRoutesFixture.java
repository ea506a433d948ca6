/*
 * Copies unibase's generated route-group and provider indexes into ARouter's Warehouse maps by
 * reflection. Routes and provider services of that module then resolve in tests whose plain
 * application does not run the app's startup.
 */
package com.ixrovio.userinfo;

import com.alibaba.android.arouter.routes.ARouter$$Providers$$unibase;
import com.alibaba.android.arouter.routes.ARouter$$Root$$unibase;

import java.lang.reflect.Field;
import java.util.Map;

/** Loads part unibase's route tables into the started ARouter, as the Universe app's start does. */
public final class UnibaseRoutesFixture {

    private UnibaseRoutesFixture() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void load() throws Exception {
        // The two index fields are static and not public, so they are made accessible and read
        // with get(null) before the generated loaders fill them.
        Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
        Field groups = warehouse.getDeclaredField("groupsIndex");
        Field providers = warehouse.getDeclaredField("providersIndex");
        groups.setAccessible(true);
        providers.setAccessible(true);
        new ARouter$$Root$$unibase().loadInto((Map) groups.get(null));
        new ARouter$$Providers$$unibase().loadInto((Map) providers.get(null));
    }
}

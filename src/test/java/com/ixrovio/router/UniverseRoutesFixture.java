package com.ixrovio.router;

import android.app.Application;

import com.alibaba.android.arouter.routes.ARouter$$Providers$$universe;
import com.alibaba.android.arouter.routes.ARouter$$Root$$universe;
import com.ixrovio.config.CoreModule;
import com.ixrovio.userinfo.UnibaseRoutesFixture;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.commonlib.utils.CommonModule;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.StubServer;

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

    /**
     * Starts the test environment with the Universe routes, and the stand-in backend with the API
     * host pointed at it, as the screen tests that talk to the backend need.
     */
    public static StubServer startWithBackend(Application app) throws Exception {
        TestEnvironment.start(app);
        CommonModule.init(app, false);
        UnibaseRoutesFixture.load();
        load();
        StubServer server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        CoreModule.initModule();
        return server;
    }
}

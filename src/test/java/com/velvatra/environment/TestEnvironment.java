package com.velvatra.environment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.TestApiConfig;
import com.velvatra.accountservice.AccountService;
import com.velvatra.util.app.AppLifecycleManager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

/**
 * The app's environment as a test sets it (overseas or not), registered with ARouter as the
 * IEnvironmentService provider; {@link #start} starts ARouter with the route tables the tests use
 * and gives the network layer the tests' settings.
 */
public class TestEnvironment implements IEnvironmentService {

    public static boolean overseas = true;

    private Context context;

    /** Starts ARouter (once) with the core route tables, and points EnvironmentService at this app. */
    public static void start(Context app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        SharedPreferences sp = app.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE);
        sp.edit()
                .putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
                        "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$router",
                        "com.alibaba.android.arouter.routes.ARouter$$Providers$$router",
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$debug",
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$upload",
                        "com.alibaba.android.arouter.routes.ARouter$$Providers$$debug",
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$amap",
                        "com.alibaba.android.arouter.routes.ARouter$$Providers$$amap",
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$volcengine",
                        "com.alibaba.android.arouter.routes.ARouter$$Providers$$volcengine",
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$liveservice",
                        "com.alibaba.android.arouter.routes.ARouter$$Providers$$liveservice",
                        "com.alibaba.android.arouter.routes.ARouter$$Providers$$coretest",
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$coretest",
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$webcs",
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$h5",
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$security",
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$verification",
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$share",
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$briralio",
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$doricdownload",
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$bxcore",
                        "com.alibaba.android.arouter.routes.ARouter$$Providers$$bxcore",
                        "com.alibaba.android.arouter.routes.ARouter$$Providers$$security",
                        // uikit (album video): the recorder's route
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$luxalbum",
                        // bxim: the IM module's config and user setting providers
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$bxim",
                        "com.alibaba.android.arouter.routes.ARouter$$Providers$$bxim",
                        // bxuser: its screens, and the timeline lists' adapter service
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$bxuser",
                        "com.alibaba.android.arouter.routes.ARouter$$Providers$$bxuser")))
                .putString("LAST_VERSION_NAME", info.versionName)
                .putInt("LAST_VERSION_CODE", info.versionCode)
                .commit();
        ARouter.init((android.app.Application) app);
        // ARouter starts once and keeps its first app, whose started screens no later test sees.
        java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, app);
        ((TestEnvironment) EnvironmentService.getInstance().delegate).context = app;
        overseas = true;
        ApiHosts.set(null);
        ApiServiceManager.getInstance().init(new TestApiConfig());
        TestApiConfig.toasts.clear();
        TestApiConfig.responseErrors.clear();
        // The lifecycle manager is one for the JVM: an earlier test's screens are none of this app's.
        AppLifecycleManager lifecycle = AppLifecycleManager.getInstance();
        lifecycle.activityStack.clear();
        lifecycle.resumedActivityRef = null;
        lifecycle.startedCount = 0;
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public boolean isDebug() {
        return true;
    }

    @Override
    public String getAppId() {
        return "1";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean isOverseas() {
        return overseas;
    }

    @Override
    public boolean isLoggedIn() {
        return AccountService.getInstance().isLogin();
    }

    @Override
    public String getUserId() {
        return AccountService.getInstance().getUid();
    }

    @Override
    public String getToken() {
        return AccountService.getInstance().getToken();
    }

    @Override
    public String getChannel() {
        return "test";
    }

    @Override
    public String getRegion() {
        return "CN";
    }

    @Override
    public String getNewAppId() {
        return "1";
    }

    @Override
    public String getDeviceId() {
        return "test-device";
    }

    /** Runs the main looper until {@code done} holds, or fails after 30 s (work on other threads). */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 90_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * As {@link #waitFor}, for screens that ask for a frame on every frame (the live room counts its
     * frames): with the choreographer paused, each pass moves the clock on by one frame and runs
     * what that frame brings.
     */
    public static void waitForFrames(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 90_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}

/*
 * Holds the H5 container's process-wide configuration in static fields. initWithBuilder stores the
 * application, optionally starts the preload manager, registers the built-in plugin factories, and
 * copies every field of a Builder into the statics. Containers such as H5HalfFragment then read
 * the modules through the static getters, which hold null for any module never supplied, and ask
 * the page view factory for view pages. getApplication is the one accessor that checks
 * initialization: when no application is set, it runs the lazy-init listener before failing.
 */
package com.velvatra.android.h5container;

import android.app.Application;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.android.h5container.manager.H5MockMananger;
import com.velvatra.android.h5container.module.H5AccountModule;
import com.velvatra.android.h5container.module.H5AppInfoModule;
import com.velvatra.android.h5container.module.H5AudioModule;
import com.velvatra.android.h5container.module.H5CityListModule;
import com.velvatra.android.h5container.module.H5DeviceModule;
import com.velvatra.android.h5container.module.H5DownloadModule;
import com.velvatra.android.h5container.module.H5GameEmojiPanelModule;
import com.velvatra.android.h5container.module.H5GameGiftPanelModule;
import com.velvatra.android.h5container.module.H5ImageLoaderModule;
import com.velvatra.android.h5container.module.H5ImageModule;
import com.velvatra.android.h5container.module.H5InputBoardModule;
import com.velvatra.android.h5container.module.H5NativeModule;
import com.velvatra.android.h5container.module.H5PageLoadProgressModule;
import com.velvatra.android.h5container.module.H5PageViewFactory;
import com.velvatra.android.h5container.module.H5PayModule;
import com.velvatra.android.h5container.module.H5PayPanelModule;
import com.velvatra.android.h5container.module.H5RouterModule;
import com.velvatra.android.h5container.module.H5ScrollGestureModule;
import com.velvatra.android.h5container.module.H5ShareModule;
import com.velvatra.android.h5container.module.H5ShortcutModule;
import com.velvatra.android.h5container.module.H5ToastModule;
import com.velvatra.android.h5container.module.H5UrlInterceptModule;
import com.velvatra.android.h5container.module.H5UrlTransformModule;
import com.velvatra.android.h5container.module.H5UserInfoModule;
import com.velvatra.android.h5container.module.H5VerifyModule;
import com.velvatra.android.h5container.module.H5VideoModule;
import com.velvatra.android.h5container.page.H5ViewPage;
import com.velvatra.android.h5container.plugin.BasePluginFactory;
import com.velvatra.android.h5container.plugin.H5WebPluginFactory;
import com.velvatra.android.h5container.preload.H5PreloadManager;
import com.velvatra.android.h5ext.compat.Abi64WebViewCompat;
import com.velvatra.android.h5ext.utils.H5LogUtil;

public class H5Manager {
    /**
     * Set by initWithBuilder; callers that need initialization to be enforced go through
     * getApplication.
     */
    public static Application application;
    /** The container's debug mode, which the app sets before init. */
    public static boolean debugMode;
    @Deprecated
    public static boolean enableFlag = true;
    /**
     * Invoked by getApplication on each call made while application is still null, so the app can
     * run init on demand.
     */
    public static LazyInitListener lazyInitListener;
    public static H5ImageLoaderModule imageLoaderModule;
    public static H5AudioModule audioModule;
    public static H5DownloadModule downloadModule;
    public static H5RouterModule routerModule;
    public static H5AppInfoModule appInfoModule;
    public static H5UserInfoModule userInfoModule;
    public static H5CityListModule cityListModule;
    public static H5DeviceModule deviceModule;
    public static H5ShortcutModule shortcutModule;
    public static H5VerifyModule verifyModule;
    public static H5ToastModule toastModule;
    public static H5InputBoardModule inputBoardModule;
    /**
     * The game gift panel, pay panel, audio and account modules are the global modules that
     * H5HalfFragment initializes when creating its view and destroys in onDestroyView.
     */
    public static H5GameGiftPanelModule gameGiftPanelModule;
    public static H5PayPanelModule payPanelModule;
    public static H5GameEmojiPanelModule gameEmojiPanelModule;
    public static H5ImageModule imageModule;
    public static H5AccountModule accountModule;
    public static H5PayModule payModule;
    public static H5NativeModule nativeModule;
    public static H5ScrollGestureModule scrollGestureModule;
    public static H5PageLoadProgressModule pageLoadProgressModule;
    public static H5VideoModule videoModule;

    /**
     * Held as a class rather than an instance, unlike the other modules.
     */
    public static Class<? extends H5ShareModule> shareModuleClass;
    public static H5UrlInterceptModule urlInterceptModule;
    /**
     * When set, H5HalfFragment.parseArguments passes the url argument through it.
     */
    public static H5UrlTransformModule urlTransformModule;

    /**
     * Overwritten by initWithBuilder with the Builder's value, which also starts at -1, so -1
     * remains whenever the Builder's field is never assigned.
     */
    public static int loadStrategy = -1;
    public static String appTag;
    /**
     * Both limits stay 0 unless the Builder's setTagConfig supplied them before init.
     */
    public static int pageLimit;
    public static int cacheLimit;

    /**
     * Set independently of init; it affects only view pages created after it is assigned.
     */
    public static H5PageViewFactory pageViewFactory;

    /**
     * Returns the factory's primary page, or null when no factory is set.
     */
    public static H5ViewPage createViewPage() {
        AppMethodBeat.i(3221);
        H5ViewPage viewPage = pageViewFactory != null ? pageViewFactory.createPrimaryPage() : null;
        AppMethodBeat.o(3221);
        return viewPage;
    }

    /**
     * Returns the factory's secondary page, or null without a factory; H5HalfFragment builds its
     * own page when this yields null.
     */
    public static H5ViewPage createDefaultViewPage() {
        AppMethodBeat.i(3223);
        H5ViewPage viewPage = pageViewFactory != null ? pageViewFactory.createSecondaryPage() : null;
        AppMethodBeat.o(3223);
        return viewPage;
    }

    public static void setPageViewFactory(H5PageViewFactory factory) {
        H5Manager.pageViewFactory = factory;
    }

    /**
     * Always turns on strong preload; use initWithBuilder to skip starting the preload manager.
     */
    public static void init(Application application, Builder builder) {
        AppMethodBeat.i(3212);
        initWithBuilder(application, builder, true);
        AppMethodBeat.o(3212);
    }

    /**
     * Each call stores the application, runs the optional preload and mock steps, and registers
     * the built-in factories before the app's own factory. It then copies the Builder, so later
     * calls replace every module field with the new Builder's values.
     */
    public static void initWithBuilder(Application application, Builder builder, boolean enableStrongPreload) {
        AppMethodBeat.i(3214);
        H5LogUtil.INSTANCE.logInfo("init");
        H5Manager.application = application;
        if (enableStrongPreload) {
            H5PreloadManager.Companion.getInstance().init(application);
        }
        H5MockMananger mockManager = H5MockMananger.INSTANCE;
        // The mock script is fetched only when the mock manager reports mocking as enabled.
        if (mockManager.isMockEnabled()) {
            mockManager.downloadH5MockJS();
        }
        // 注册插件工厂
        H5PluginManager.registerFactory(new BasePluginFactory());
        H5PluginManager.registerFactory(new H5WebPluginFactory());
        // With a null Builder, no module, limit or tag is touched, so the statics keep whatever an
        // earlier init set, and the 64-bit WebView compat init is skipped too.
        if (builder != null) {
            H5PluginManager.registerFactory(builder.pluginFactory);
            H5Manager.urlInterceptModule = builder.urlInterceptModule;
            H5Manager.imageLoaderModule = builder.imageLoaderModule;
            H5Manager.downloadModule = builder.downloadModule;
            H5Manager.routerModule = builder.routerModule;
            H5Manager.appInfoModule = builder.appInfoModule;
            H5Manager.userInfoModule = builder.userInfoModule;
            // For example, a Builder whose loadStrategy was never assigned copies -1 here, and one
            // built with setTagConfig("tag", 5, 20) leaves appTag "tag", pageLimit 5 and
            // cacheLimit 20.
            H5Manager.loadStrategy = builder.loadStrategy;
            H5Manager.appTag = builder.appTag;
            H5Manager.pageLimit = builder.pageLimit;
            H5Manager.cacheLimit = builder.cacheLimit;
            H5Manager.cityListModule = builder.cityListModule;
            H5Manager.audioModule = builder.audioModule;
            H5Manager.deviceModule = builder.deviceModule;
            H5Manager.scrollGestureModule = builder.scrollGestureModule;
            H5Manager.gameGiftPanelModule = builder.gameGiftPanelModule;
            H5Manager.inputBoardModule = builder.inputBoardModule;
            H5Manager.gameEmojiPanelModule = builder.gameEmojiPanelModule;
            H5Manager.verifyModule = builder.verifyModule;
            H5Manager.accountModule = builder.accountModule;
            H5Manager.shareModuleClass = builder.shareModuleClass;
            H5Manager.toastModule = builder.toastModule;
            H5Manager.nativeModule = builder.nativeModule;
            H5Manager.imageModule = builder.imageModule;
            H5Manager.payModule = builder.payModule;
            H5Manager.pageLoadProgressModule = builder.pageLoadProgressModule;
            H5Manager.videoModule = builder.videoModule;
            H5Manager.shortcutModule = builder.shortcutModule;
            H5Manager.payPanelModule = builder.payPanelModule;
            H5Manager.urlTransformModule = builder.urlTransformModule;
            // Runs only on the Builder branch, after all modules have been copied.
            Abi64WebViewCompat.instance.init(application);
        }
        AppMethodBeat.o(3214);
    }

    /**
     * If application is null and a listener exists, the listener runs first; if it called init,
     * the fresh application is returned. Otherwise a NullPointerException is thrown, with the
     * trace exit recorded before it. Because application is never cleared here, the listener runs
     * again on each call until init succeeds.
     */
    public static Application getApplication() {
        AppMethodBeat.i(3226);
        if (application == null && lazyInitListener != null) {
            lazyInitListener.onLazyInit();
        }

        if (application != null) {
            AppMethodBeat.o(3226);
            return application;
        }

        RuntimeException e = new NullPointerException("请先初始化H5容器");
        AppMethodBeat.o(3226);
        throw e;
    }

    /**
     * These getters are plain reads with no initialization check, so they return null before init
     * or when the Builder left the module unset.
     */
    public static H5ImageLoaderModule getImageLoaderModule() {
        return imageLoaderModule;
    }

    public static H5DownloadModule getDownloadModule() {
        return downloadModule;
    }

    public static H5RouterModule getRouterModule() {
        return routerModule;
    }

    public static H5AppInfoModule getAppInfoModule() {
        return appInfoModule;
    }

    public static int getLoadStrategy() {
        return loadStrategy;
    }

    public static String getAppTag() {
        return appTag;
    }

    public static int getPageLimit() {
        return pageLimit;
    }

    public static int getCacheLimit() {
        return cacheLimit;
    }

    @Nullable
    public static H5CityListModule getCityListModule() {
        return cityListModule;
    }

    @Nullable
    public static H5AudioModule getAudioModule() {
        return audioModule;
    }

    @Nullable
    public static H5DeviceModule getDeviceModule() {
        return deviceModule;
    }

    public static H5ShortcutModule getShortcutModule() {
        return shortcutModule;
    }

    public static H5ScrollGestureModule getScrollGestureModule() {
        return scrollGestureModule;
    }

    @Nullable
    public static H5GameGiftPanelModule getGameGiftPanelModule() {
        return gameGiftPanelModule;
    }

    public static H5VerifyModule getVerifyModule() {
        return verifyModule;
    }

    @Nullable
    public static H5ToastModule getToastModule() {
        return toastModule;
    }

    @Nullable
    public static H5InputBoardModule getInputBoardModule() {
        return inputBoardModule;
    }

    @Nullable
    public static H5AccountModule getAccountModule() {
        return accountModule;
    }

    @Nullable
    public static Class<? extends H5ShareModule> getShareModuleClass() {
        return shareModuleClass;
    }

    @Nullable
    public static H5ImageModule getImageModule() {
        return imageModule;
    }

    @Nullable
    public static H5NativeModule getNativeModule() {
        return nativeModule;
    }

    @Nullable
    public static H5PayModule getPayModule() {
        return payModule;
    }

    @Nullable
    public static H5PayPanelModule getPayPanelModule() {
        return payPanelModule;
    }

    public static H5UrlInterceptModule getUrlInterceptModule() {
        return urlInterceptModule;
    }

    @Nullable
    public static H5UrlTransformModule getUrlTransformModule() {
        return urlTransformModule;
    }

    /**
     * Collects configuration for initWithBuilder through public fields and chaining setters;
     * fields without a setter, such as userInfoModule, cityListModule or loadStrategy, are
     * assigned directly. Nothing takes effect until the Builder is passed to init.
     */
    public static class Builder {
        public String appTag;
        public H5ImageLoaderModule imageLoaderModule;
        public H5DownloadModule downloadModule;
        public H5RouterModule routerModule;
        public H5AppInfoModule appInfoModule;
        public H5UserInfoModule userInfoModule;
        public H5AudioModule audioModule;
        public H5CityListModule cityListModule;
        public H5DeviceModule deviceModule;
        public H5ShortcutModule shortcutModule;
        public H5ScrollGestureModule scrollGestureModule;
        public H5GameGiftPanelModule gameGiftPanelModule;
        public H5GameEmojiPanelModule gameEmojiPanelModule;

        public H5VerifyModule verifyModule;
        public H5ToastModule toastModule;
        public H5AccountModule accountModule;
        public H5InputBoardModule inputBoardModule;
        public H5UrlInterceptModule urlInterceptModule;
        public Class<? extends H5ShareModule> shareModuleClass;
        public H5ImageModule imageModule;
        public H5PayModule payModule;
        public H5PayPanelModule payPanelModule;
        public H5NativeModule nativeModule;
        public H5PageLoadProgressModule pageLoadProgressModule;
        public H5VideoModule videoModule;
        /**
         * Starts at -1 so that H5Manager.loadStrategy keeps its -1 default when this field is
         * never assigned.
         */
        public int loadStrategy = -1;
        public int pageLimit;
        public int cacheLimit;
        /**
         * Registered after the built-in base and web plugin factories during init.
         */
        public H5PluginManager.PluginFactory pluginFactory;
        public H5UrlTransformModule urlTransformModule;

        public Builder setImageLoaderModule(H5ImageLoaderModule imageLoaderModule) {
            this.imageLoaderModule = imageLoaderModule;
            return this;
        }

        public Builder setDownloadModule(H5DownloadModule downloadModule) {
            this.downloadModule = downloadModule;
            return this;
        }

        public Builder setRouterModule(H5RouterModule routerModule) {
            this.routerModule = routerModule;
            return this;
        }

        public Builder setAppInfoModule(H5AppInfoModule appInfoModule) {
            this.appInfoModule = appInfoModule;
            return this;
        }

        public Builder setAudioModule(H5AudioModule audioModule) {
            this.audioModule = audioModule;
            return this;
        }

        public Builder setDeviceModule(H5DeviceModule deviceModule) {
            this.deviceModule = deviceModule;
            return this;
        }

        public Builder setShortcutModule(H5ShortcutModule shortcutModule) {
            this.shortcutModule = shortcutModule;
            return this;
        }

        public Builder setUrlInterceptModule(H5UrlInterceptModule urlInterceptModule) {
            this.urlInterceptModule = urlInterceptModule;
            return this;
        }

        public Builder setPluginFactory(H5PluginManager.PluginFactory pluginFactory) {
            this.pluginFactory = pluginFactory;
            return this;
        }

        public Builder setToastModule(H5ToastModule toastModule) {
            this.toastModule = toastModule;
            return this;
        }

        public Builder setInputBoardModule(H5InputBoardModule inputBoardModule) {
            this.inputBoardModule = inputBoardModule;
            return this;
        }

        public Builder setAccountModule(H5AccountModule accountModule) {
            this.accountModule = accountModule;
            return this;
        }

        public Builder setShareModuleClass(Class<? extends H5ShareModule> shareModuleClass) {
            this.shareModuleClass = shareModuleClass;
            return this;
        }

        public Builder setImageModule(H5ImageModule imageModule) {
            this.imageModule = imageModule;
            return this;
        }

        public Builder setUrlTransformModule(H5UrlTransformModule urlTransformModule) {
            this.urlTransformModule = urlTransformModule;
            return this;
        }

        /**
         * Sets the tag and both limits together; initWithBuilder copies all three into H5Manager.
         */
        public Builder setTagConfig(String appTag, int pageLimit, int cacheLimit) {
            this.appTag = appTag;
            this.pageLimit = pageLimit;
            this.cacheLimit = cacheLimit;
            return this;
        }

        /**
         * A fresh Builder leaves every module null, loadStrategy -1 and both limits 0.
         */
        public Builder() {
        }
    }

    /**
     * Lets the app defer container setup: getApplication calls onLazyInit while no application is
     * set and expects it to run init.
     */
    public interface LazyInitListener {
        void onLazyInit();
    }
}

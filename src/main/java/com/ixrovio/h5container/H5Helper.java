/*
 * Sets up the H5 container for the application. It fills an H5Manager.Builder with the app's
 * modules and passes the builder to H5Manager.init. It then sets the toolbar mode, registers
 * extensions and installs a page factory that makes primary pages as XxqH5ViewPage(false, true)
 * and secondary pages as XxqH5ViewPage(true, true). Debug mode is turned off before the builder is
 * made. Builder fields must be set before init, because init receives the builder as it stands at
 * that call.
 */
package com.ixrovio.h5container;

import android.app.Application;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.app.R;
import com.ixrovio.h5container.module.XxqH5AppInfoModule;
import com.ixrovio.h5container.module.XxqH5AudioModule;
import com.ixrovio.h5container.module.XxqH5CityListModule;
import com.ixrovio.h5container.module.XxqH5DeviceModule;
import com.ixrovio.h5container.module.XxqH5DownloadModule;
import com.ixrovio.h5container.module.XxqH5ImageLoaderModule;
import com.ixrovio.h5container.module.XxqH5ImageModule;
import com.ixrovio.h5container.module.XxqH5PayPanelModule;
import com.ixrovio.h5container.module.XxqH5RouterModule;
import com.ixrovio.h5container.module.XxqH5ShareModule;
import com.ixrovio.h5container.module.XxqH5UrlInterceptModule;
import com.ixrovio.h5container.module.XxqH5VerifyModule;
import com.ixrovio.h5container.module.XxqPayModule;
import com.ixrovio.h5container.module.XxqToastModule;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.extension.H5ExtensionHelper;
import com.velvatra.android.h5container.module.H5PageViewFactory;
import com.velvatra.android.h5container.page.H5ViewPage;
import com.velvatra.android.h5container.widget.H5Toolbar;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.webcs.delegate.WebcsInputModule;

public class H5Helper {
    public static void initH5Container(Application application) {
        // When the dispatch reports isSupported, none of the setup below runs.
        if (PatchDispatcher.dispatch(new Object[]{application}, null, true, 343, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(35685);
        H5Manager.debugMode = false;
        // The share module is given as a class, not an instance. XxqPluginFactory is what
        // registers the H5 plugins, in its attach method.
        H5Manager.Builder builder = new H5Manager.Builder()
                .setAppInfoModule(new XxqH5AppInfoModule()).setAudioModule(new XxqH5AudioModule())
                .setDeviceModule(new XxqH5DeviceModule())
                .setDownloadModule(new XxqH5DownloadModule()).setImageLoaderModule(new XxqH5ImageLoaderModule())
                .setRouterModule(new XxqH5RouterModule()).setShareModuleClass(XxqH5ShareModule.class)
                .setUrlInterceptModule(new XxqH5UrlInterceptModule()).setPluginFactory(new XxqPluginFactory())
                .setToastModule(new XxqToastModule()).setInputBoardModule(new WebcsInputModule())
                .setImageModule(new XxqH5ImageModule());
        // The modules the builder has no setter for, and the loading animation (its loadStrategy).
        builder.cityListModule = new XxqH5CityListModule();
        builder.loadStrategy = R.drawable.page_loading;
        builder.payModule = new XxqPayModule();
        builder.payPanelModule = new XxqH5PayPanelModule();
        builder.verifyModule = new XxqH5VerifyModule();
        // Every builder assignment above must come before this call; a field set afterwards would
        // not be part of what init receives.
        H5Manager.init(application, builder);
        // Toolbar mode is set globally on H5Toolbar, not through the builder.
        H5Toolbar.setMode(0);
        H5ExtensionHelper.registerExtensions();
        // The factory is installed after init. Each create method has its own dispatch index and
        // returns the dispatch result cast to H5ViewPage when isSupported.
        H5Manager.setPageViewFactory(new H5PageViewFactory() {
            @Override
            public H5ViewPage createPrimaryPage() {
                PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 342, 0);
                if (result.isSupported) {
                    return (H5ViewPage) result.result;
                }
                AppMethodBeat.i(35673);
                // Primary and secondary pages differ only in the first constructor argument: false
                // here and true for secondary pages.
                XxqH5ViewPage xxqH5ViewPage = new XxqH5ViewPage(false, true);
                AppMethodBeat.o(35673);
                return xxqH5ViewPage;
            }

            @Override
            public H5ViewPage createSecondaryPage() {
                PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 342, 1);
                if (result.isSupported) {
                    return (H5ViewPage) result.result;
                }
                AppMethodBeat.i(35676);
                XxqH5ViewPage xxqH5ViewPage = new XxqH5ViewPage(true, true);
                AppMethodBeat.o(35676);
                return xxqH5ViewPage;
            }
        });
        AppMethodBeat.o(35685);
    }
}

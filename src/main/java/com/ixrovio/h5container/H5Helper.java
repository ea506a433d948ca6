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
    /**
     * Sets up the H5 container once per process. Modules are registered through the builder,
     * plugins come from XxqPluginFactory, and the loading drawable is R.drawable.page_loading.
     */
    public static void initH5Container(Application application) {
        if (PatchDispatcher.dispatch(new Object[]{application}, null, true, 343, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(35685);
        // Set before init, so the manager starts with debug mode off.
        H5Manager.debugMode = false;
        // The share module is passed as a class rather than an instance, so H5Manager creates it.
        // Every other module is built here.
        H5Manager.init(application, new H5Manager.Builder()
                .addModule(new XxqH5AppInfoModule()).addModule(new XxqH5AudioModule())
                .addModule(new XxqH5CityListModule()).addModule(new XxqH5DeviceModule())
                .addModule(new XxqH5DownloadModule()).addModule(new XxqH5ImageLoaderModule())
                .addModule(new XxqH5RouterModule()).addModuleClass(XxqH5ShareModule.class)
                .addModule(new XxqH5UrlInterceptModule()).setPluginFactory(new XxqPluginFactory())
                .setLoadingDrawable(R.drawable.page_loading).addModule(new XxqPayModule())
                .addModule(new XxqH5PayPanelModule()).addModule(new XxqToastModule()).addModule(new WebcsInputModule())
                .addModule(new XxqH5ImageModule()).addModule(new XxqH5VerifyModule()));
        // Toolbar mode, extensions and the page factory are set only after H5Manager.init has run.
        H5Toolbar.setMode(0);
        H5ExtensionHelper.init();
        // Supplies the pages the container shows. Both are XxqH5ViewPage. The secondary page
        // differs only in its first constructor argument (true instead of false).
        H5Manager.setPageViewFactory(new H5PageViewFactory() {
            @Override
            public H5ViewPage createPage() {
                PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 342, 0);
                if (result.isSupported) {
                    return (H5ViewPage) result.result;
                }
                AppMethodBeat.i(35673);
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

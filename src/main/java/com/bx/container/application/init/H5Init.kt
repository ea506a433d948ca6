/*
 * Configures the H5 container once, in the main process. A single builder passes it the app-info,
 * audio, device, download, image, routing, URL-intercept, share, shortcut, toast and account
 * modules and the plugin factory. After that, a page view factory is set for the pages it creates.
 */
package com.bx.container.application.init

import android.app.Application
import com.bx.container.h5.AppInterceptModule
import com.bx.container.h5.AppRouterModule
import com.bx.h5.BxPluginFactory
import com.bx.h5.module.BxAccountModule
import com.bx.h5.module.BxAppInfoModule
import com.bx.h5.module.BxAudioModule
import com.bx.h5.module.BxDeviceModule
import com.bx.h5.module.BxDownloadModule
import com.bx.h5.module.BxH5ImageModule
import com.bx.h5.module.BxImageLoaderModule
import com.bx.h5.module.BxShareModule
import com.bx.h5.module.BxShortcutModule
import com.bx.h5.module.BxToastModule
import com.bx.h5.page.BxH5ViewPage
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.module.H5PageViewFactory
import com.velvatra.moduleinit.ModuleInit

/** Sets the H5 container up with the BX modules, plugins and pages, in the main process. */
class H5Init : ModuleInit() {
    override fun tag(): String = "H5Init"

    override fun shouldInit(application: Application?, processName: String?): Boolean =
        application?.packageName == processName

    override fun init(application: Application?) {
        // The share module goes in as a class rather than as an instance like the others.
        H5Manager.init(application, H5Manager.Builder()
            .setAppInfoModule(BxAppInfoModule()).setAudioModule(BxAudioModule())
            .setDeviceModule(BxDeviceModule()).setDownloadModule(BxDownloadModule())
            .setImageLoaderModule(BxImageLoaderModule()).setImageModule(BxH5ImageModule())
            .setRouterModule(AppRouterModule()).setUrlInterceptModule(AppInterceptModule())
            .setShareModuleClass(BxShareModule::class.java).setShortcutModule(BxShortcutModule())
            .setToastModule(BxToastModule()).setAccountModule(BxAccountModule())
            .setPluginFactory(BxPluginFactory()))
        // Set after init; both page kinds are BxH5ViewPage, with false for the primary page and
        // true for the secondary one.
        H5Manager.setPageViewFactory(object : H5PageViewFactory {
            override fun createPrimaryPage() = BxH5ViewPage(false)

            override fun createSecondaryPage() = BxH5ViewPage(true)
        })
    }
}

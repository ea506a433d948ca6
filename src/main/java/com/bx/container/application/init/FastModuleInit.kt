/*
 * Registers a fixed set of named startup routines with FastModuleInitManager when the object is
 * constructed, then asks that manager to run them from the ModuleInit callbacks. Each routine
 * carries a process filter, ALL_PROCESS or MAIN_PROCESS, except the Doric one. shouldInit records
 * the process name, which init and delayInit then pass on with the same tag, so shouldInit has to
 * run first for the filter to see the real process. The two run calls differ only in their last
 * boolean argument, false from init and true from delayInit.
 */
package com.bx.container.application.init

import android.app.Application
import android.content.Context
import com.bx.basecontainer.APPConst
import com.bx.bxui.common.refresh.BxRefreshFooter
import com.bx.bxui.common.refresh.BxRefreshHeader
import com.bx.bxui.state.BxEmptyState
import com.bx.bxui.state.BxLoadingState
import com.bx.bxui.state.BxNetErrorState
import com.bx.container.application.YPPApplication
import com.bx.container.application.hacker.ActivityThreadHacker
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.statemanager.loader.StateRepository
import com.velvatra.briralio.common.YPPCommonLibrary
import com.velvatra.briralio_lux.BriralioLuxLibrary
import com.velvatra.moduleinit.ModuleInit
import com.velvatra.permission.YppPermission
import com.velvatra.permission.erb.ErbPermissionPlugin
import com.velvatra.refresh.layout.SmartRefreshLayout
import com.velvatra.refresh.layout.api.DefaultRefreshFooterCreator
import com.velvatra.refresh.layout.api.DefaultRefreshHeaderCreator
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.webcs.config.CustomerServiceConfig
import pub.doric.Doric
import pub.doric.DoricRegistry
import pub.doric.library.DoricMobxLibrary

class FastModuleInit : ModuleInit() {
    private val tagName = "FastModuleInit"

    /**
     * Stays empty until shouldInit gets a non-null name; a later null name leaves the stored value
     * unchanged.
     */
    var processName = ""

    /**
     * Returns true in every case, so this module never opts out; its only effect is storing the
     * process name.
     */
    override fun shouldInit(app: Application?, processName: String?): Boolean {
        processName?.let { this.processName = it }
        return true
    }

    /**
     * Skips the run when app is null, while the tracing i/o calls with the same number still
     * bracket the body.
     */
    override fun init(app: Application?) {
        AppMethodBeat.i(25826);
        app?.run {
            FastModuleInitManager.runInitFunctions(tagName, false, app, processName, false)
        }
        AppMethodBeat.o(25826);
    }

    /**
     * Same call as init except the final flag is true, which selects the delayed phase.
     */
    override fun delayInit(app: Application?) {
        AppMethodBeat.i(25825);
        app?.run {
            FastModuleInitManager.runInitFunctions(tagName, false, app, processName, true)
        }
        AppMethodBeat.o(25825);
    }

    override fun tag(): String = tagName

    /**
     * Runs at construction, so every routine is already registered before init or delayInit can be
     * called on this instance.
     */
    init {
        AppMethodBeat.i(25829);
        FastModuleInitManager.apply {
            addInitFunction("YppPermission", ALL_PROCESS)
                    { app -> YppPermission.setPermissionPlugin(ErbPermissionPlugin()) }
            // Installs factories, not views: layouts that fall back on the default creators get a
            // BxRefreshHeader or BxRefreshFooter built from the context they pass in.
            addInitFunction("SmartRefreshLayoutInit", ALL_PROCESS) {
                SmartRefreshLayout.setDefaultRefreshHeaderCreator(object : DefaultRefreshHeaderCreator {
                    override fun createRefreshHeader(context: Context?, layout: RefreshLayout?): BxRefreshHeader {
                        AppMethodBeat.i(25733);
                        val create = BxRefreshHeader(context)
                        AppMethodBeat.o(25733);
                        return create
                    }
                })
                SmartRefreshLayout.setDefaultRefreshFooterCreator(object : DefaultRefreshFooterCreator {
                    override fun createRefreshFooter(context: Context?, layout: RefreshLayout?): BxRefreshFooter {
                        AppMethodBeat.i(25746);
                        val create = BxRefreshFooter(context)
                        AppMethodBeat.o(25746);
                        return create
                    }
                })
            }
            // Binds three string keys to state classes, and only under the main process filter.
            addInitFunction("StateLayoutInit", MAIN_PROCESS)
                    {
                        StateRepository.register("LuxLoadingState", BxLoadingState::class.java)
                        StateRepository.register("LuxNetErrorState", BxNetErrorState::class.java)
                        StateRepository.register("LuxEmptyState", BxEmptyState::class.java)
                    }

            // The process filter is left at its default here
            addInitFunction("Doric",
                    init = {
                        //Doric初始化
                        it.run {
                            // Doric.init gets the Application first; the two DoricRegistry
                            // libraries and the Mobx library are registered after it.
                            Doric.init(this)
                            DoricRegistry.register(YPPCommonLibrary())
                            DoricRegistry.register(BriralioLuxLibrary())
                            Doric.registerLibrary(DoricMobxLibrary())
                        }
                    })
                    {
                    }

            addInitFunction("YppApplication", MAIN_PROCESS,
                    { YPPApplication.registerListeners(it) })
            // Registered for all processes, unlike the main-process listener and customer service
            // steps on either side of it.
            addInitFunction("ActivityThreadHacker", ALL_PROCESS,
                    { ActivityThreadHacker.hack() })

            addInitFunction("CustomerInit", MAIN_PROCESS, {
                //必须初始化 客服地址
                CustomerServiceConfig.setUrl(APPConst.getKefuUrl(""))
            })
        }
        AppMethodBeat.o(25829);
    }
}

/*
 * Keeps one Koin container for this module, built lazily through koinApplication, which is not
 * registered as the global Koin, so its definitions stay apart from any started elsewhere. On
 * first access the initializer binds the Android context from EnvironmentService and loads
 * getXyzModule. getKoin, the lazy initializer and the setup step each let PatchDispatcher supply
 * the result first.
 */
package com.ixrovio.live.liveroom

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.environment.EnvironmentService
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication

object XYZKoinContext {

    /**
     * The default lazy is synchronized, so concurrent first calls build a single container, and
     * whatever the first evaluation yields, patched or built, is kept for every later read.
     */
    private val koinLazy: Lazy<Koin> = lazy {
        AppMethodBeat.i(8238)
        val proxy: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2667, 0)
        val koin: Koin = if (proxy.isSupported) {
            proxy.result as Koin
        } else {
            AppMethodBeat.i(8239)
            val created: Koin = koinApplication {
                AppMethodBeat.i(8219)
                initKoinApplication(this)
                AppMethodBeat.o(8219)
            }.koin
            AppMethodBeat.o(8239)
            created
        }
        AppMethodBeat.o(8238)
        koin
    }

    fun getKoin(): Koin {
        val proxy: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2668, 0)
        return if (proxy.isSupported) {
            proxy.result as Koin
        } else {
            AppMethodBeat.i(8253)
            val koin = koinLazy.value
            AppMethodBeat.o(8253)
            koin
        }
    }

    private fun initKoinApplication(argumentApp: KoinApplication) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(argumentApp), this, false, 2666, 0).isSupported) {
            return
        }
        AppMethodBeat.i(8220)
        val application: Context = EnvironmentService.getInstance().getContext()
        argumentApp.androidContext(application)
        argumentApp.modules(getXyzModule())
        AppMethodBeat.o(8220)
    }
}

/*
 * Supplies the AppConfig that the agreement spans read their page URLs from. On the first access,
 * appConfig fills appConfigLazy from the dispatcher's result or else from GeneralPreference. The
 * companion's resolveAppConfig extension makes the private appConfig readable by code that imports
 * it.
 */
package com.ixrovio.login.ui.view

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.userinfo.bean.AppConfig
import com.ixrovio.userinfo.preference.GeneralPreference
import com.velvatra.avenger.base.PatchDispatcher

class AgreementView {
    /**
     * This i call and the o call in the later init block surround the appConfigLazy initializer,
     * because property initializers and init blocks run in declaration order.
     */
    init {
        AppMethodBeat.i(34548)
    }

    /**
     * Because the value is lazy, the preference is read at most once per AgreementView, and later
     * changes to the stored config are not seen by this instance.
     */
    private val appConfigLazy = lazy {
        AppMethodBeat.i(34487)
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 2276, 0)
        val config = if (patchResult.isSupported) {
            patchResult.result as AppConfig?
        } else {
            AppMethodBeat.i(34489)
            GeneralPreference.getInstance().appConfig.let {
                AppMethodBeat.o(34489)
                it
            }
        }
        AppMethodBeat.o(34487)
        config
    }

    init {
        AppMethodBeat.o(34548)
    }

    private val appConfig: AppConfig?
        get() {
            // The dispatcher is consulted on every read, before the cached value is used.
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 2279, 0)
            if (patchResult.isSupported) {
                return patchResult.result as AppConfig?
            }
            AppMethodBeat.i(34544)
            val value = appConfigLazy.value
            AppMethodBeat.o(34544)
            return value
        }

    companion object {
        val AgreementView.resolveAppConfig : AppConfig? get() {
            AppMethodBeat.i(34550)
            val res = appConfig
            AppMethodBeat.o(34550)
            return res
        }
    }
}

/*
 * Holds a single hidden flag on the process-wide SettingManager, which getInstance creates lazily.
 * setHidden writes the flag and isHidden reads it. onLoginStatusChanged resets it to false on any
 * login change, including one with a null user, so a hidden setting lasts only until the next
 * change.
 */
package com.velvatra.hermes.sdk.adapter.setting

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.sdk.adapter.interfaces.ILoginStatusChangeListener
import com.velvatra.hermes.sdk.adapter.interfaces.ISettingManager
import com.velvatra.hermes.sdk.adapter.login.LoginUser

public class SettingManager : ISettingManager,ILoginStatusChangeListener {
    private var hidden: Boolean = false


    override fun setHidden(hidden: Boolean) {
        this.hidden = hidden
    }

    fun isHidden(): Boolean {
        return hidden
    }


    override fun onLoginStatusChanged(loginUser: LoginUser?) {
        hidden = false
    }

    companion object {
        private var instance: SettingManager? = null

        /**
         * Synchronized on the companion so that concurrent first calls create only one instance,
         * and the !! cannot throw because getOrCreate assigns instance before returning it.
         */
        @Synchronized
        fun getInstance(): SettingManager {
            AppMethodBeat.i(30757);
            var settingManager: SettingManager = getOrCreate()!!
            AppMethodBeat.o(30757);
            return settingManager
        }

        private fun getOrCreate(): SettingManager? {
            AppMethodBeat.i(30753);
            if (instance == null) {
                instance = SettingManager()
            }
            var settingManager = instance
            AppMethodBeat.o(30753);
            return settingManager;
        }
    }
}

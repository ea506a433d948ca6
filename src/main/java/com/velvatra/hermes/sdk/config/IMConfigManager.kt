/*
 * Supplies server time for the IM layer from a value captured after login. For a non-null user,
 * onLoginStatusChanged starts ClientIdServerTime.initClientIdAndServerTime, and its callback
 * stores the time it delivers. getServerTime returns that stored value, or the device clock while
 * no positive value is stored. The singleton is created lazily under the companion's lock.
 */
package com.velvatra.hermes.sdk.config

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.sdk.adapter.interfaces.IConfigManager
import com.velvatra.hermes.sdk.adapter.login.LoginUser
import com.velvatra.hermes.sdk.config.init.ClientIdServerTime

/**
 **************************************
 *
 * @description: IM配置管理
 **************************************
 */
class IMConfigManager : IConfigManager {
    companion object {
        private var instance: IMConfigManager? = null
        /**
         * getOrCreate assigns instance before returning it, so the !! here cannot throw.
         */
        @Synchronized
        fun getInstance(): IMConfigManager {
            AppMethodBeat.i(32285);
            var iMConfigManager = getOrCreate()!!
            AppMethodBeat.o(32285);
            return iMConfigManager;
        }

        private fun getOrCreate(): IMConfigManager? {
            AppMethodBeat.i(32280);
            if (instance == null) {
                instance = IMConfigManager()
            }

            var iMConfigManager = instance
            AppMethodBeat.o(32280);
            return iMConfigManager;
        }
    }

    private var serverTime = 0L

    /**
     * A null user leaves serverTime untouched, and later logins keep the first stored value
     * because the callback only writes while serverTime is still 0.
     */
    override fun onLoginStatusChanged(loginUser: LoginUser?) {
        AppMethodBeat.i(32307);
        if (loginUser != null) {
            ClientIdServerTime.initClientIdAndServerTime {
                AppMethodBeat.i(32301);
                if (serverTime == 0L) {
                    serverTime = it
                }
                AppMethodBeat.o(32301);
            }
        }
        AppMethodBeat.o(32307);
    }

    override fun getServerTime(): Long {
        AppMethodBeat.i(32311);
        // Non-positive values fall back to the device clock. Until the callback runs, this
        // returns the device time.
        var l = if (serverTime <= 0) System.currentTimeMillis() else serverTime
        AppMethodBeat.o(32311);
        return l;
    }

}

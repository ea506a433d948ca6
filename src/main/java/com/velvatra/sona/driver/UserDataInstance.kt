/*
 * Holds one process-wide UserData reference inside a lazily built singleton, and setUserData
 * overwrites whatever value was stored before.
 */
package com.velvatra.sona.driver

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.data.entity.UserData

class UserDataInstance private constructor() {
    companion object {
        /**
         * SYNCHRONIZED mode locks the first access, so concurrent first callers all get the same
         * single instance.
         */
        val instance: UserDataInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppMethodBeat.i(50275)
            UserDataInstance().also {
                AppMethodBeat.o(50275)
            }
        }
    }

    private var userData: UserData ? = null

    fun setUserData(userData : UserData) {
        AppMethodBeat.i(50298)
        this.userData = userData
        AppMethodBeat.o(50298)
    }
}

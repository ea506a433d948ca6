/*
 * Supplies fixed session id strings for several kinds of system conversation. Every getter except
 * getDefaultSessionId first lets PatchDispatcher answer the call. Without that answer, the getter
 * picks one of two hard-coded strings according to isDebugMode, so debug and release builds get
 * different ids for the same kind. getDefaultSessionId returns a single string with neither check.
 * Each PatchDispatcher call in this object uses 1483 with its own second index, 0 through 7.
 */
package com.ixrovio.im.helper

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.debugservice.DebugService

object NotifySessionIdManager {
    fun getSessionId(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1483, 0)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(45667)
        // isDebugMode is queried on each call rather than cached, so the choice follows
        // DebugService at the moment of the lookup.
        val instance =  if (isDebugMode()) "45d2412c31353261d77a17abf68106cd" else "575a9d9d6c91e1b934a92d1b07b69e55"
        AppMethodBeat.o(45667)
        return instance
    }
    fun getNoticeSessionId(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1483, 1)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(45669)
        val instance = if (isDebugMode()) "8595f695afe39ee39032592cdb5d5e16" else "f64808d6279a4b88ef412e24addd06b5"
        AppMethodBeat.o(45669)
        return instance
    }
    fun getChatSessionId(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1483, 2)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(45672)
        val instance =  if (isDebugMode()) "4bfdebbe76d90992a1dc82b589e95240" else "4cb34d3584a546cbd8717ca4f20f1bee"
        AppMethodBeat.o(45672)
        return instance
    }
    fun getGroupSessionId(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1483, 3)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(45675)
        val instance =  if (isDebugMode()) "658b737fd46fb84417b590a7a1374c90" else "efe2e88c370069460ecc972a8c3d3dd1"
        AppMethodBeat.o(45675)
        return instance
    }

    fun getTeamSessionId(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1483, 4)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(45676)
        val instance =  if (isDebugMode()) "8cde964cba1fb3fc8d33b228d4d6e97b" else "76ad3f243c33ab92462cf5ec5d3d4de2"
        AppMethodBeat.o(45676)
        return instance
    }
    /**
     * Unlike the getters around it, this one skips PatchDispatcher and the debug switch, so it
     * returns the same value in every build.
     */
    fun getDefaultSessionId() = "2210704ed5f741e082425c570ab84bd5"
    fun getOrderSessionId(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1483, 5)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(45677)
        val instance =  if (isDebugMode()) "046a758c3a6ce06f1201a55fa61224f7" else "463db4274a60491db38cba58c9b48f51"
        AppMethodBeat.o(45677)
        return instance
    }
    fun getPushSessionId(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1483, 6)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(45678)
        val instance =  if (isDebugMode()) "d26728979537606f0f649bb9952ad4e9" else "30b538ed6554f6113192ca4cf37dcaf4"
        AppMethodBeat.o(45678)
        return instance
    }

    /**
     * Reads the flag from DebugService on each call. Its result can also be supplied by
     * PatchDispatcher, which then decides which string each of the six switching getters returns.
     */
    private fun isDebugMode(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1483, 7)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(45680)
        val instance = DebugService.getInstance().isDebug()
        AppMethodBeat.o(45680)
        return instance
    }
}

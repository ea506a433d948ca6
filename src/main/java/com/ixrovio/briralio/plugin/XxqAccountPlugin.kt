/*
 * Exposes one bridge method, getAccountInfo, under the name XxqAccountBridge. It reads the current
 * user from LiveUserManager, copies six fields into a JSONObject and resolves the promise with
 * that object. Unless the dispatch check returns early, the promise is resolved when the JSON is
 * built, and it is never rejected here.
 */
package com.ixrovio.briralio.plugin

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JavaValue
import com.ixrovio.baselive.user.LiveUserManager
import com.velvatra.avenger.base.PatchDispatcher

import org.json.JSONException
import org.json.JSONObject

import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

/**
 * Briralio 里的账号相关
 */
@DoricPlugin(name = XxqAccountPlugin.XXQ_ACCOUNT_BRIDGE)
class XxqAccountPlugin(briralioContext: DoricContext?) : DoricJavaPlugin(briralioContext) {
    companion object {
        const val XXQ_ACCOUNT_BRIDGE = "XxqAccountBridge"
    }

    /**
     * Any JSONException thrown by put leaves this method with the promise neither resolved nor
     * rejected.
     */
    @Throws(JSONException::class)
    @DoricMethod(name = "getAccountInfo") // 获取 app 的账号信息
    fun getAccountInfo(promise: DoricPromise) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(promise), this, false, 6498, 0).isSupported) {
            return
        }
        AppMethodBeat.i(36819)
        val accountInfo = JSONObject()
        // userInfo is fetched again for each field, so every value comes from whatever user object
        // is current at that moment.
        accountInfo.put("uid", LiveUserManager.getInstance().userInfo.uid)
        accountInfo.put("universeNo", LiveUserManager.getInstance().userInfo.universeNo)
        accountInfo.put("username", LiveUserManager.getInstance().userInfo.username)
        accountInfo.put("avatar", LiveUserManager.getInstance().userInfo.avatar)
        accountInfo.put("gender", LiveUserManager.getInstance().userInfo.gender)
        accountInfo.put("level", LiveUserManager.getInstance().userInfo.level)
        promise.resolve(JavaValue(accountInfo))
        AppMethodBeat.o(36819)
    }
}

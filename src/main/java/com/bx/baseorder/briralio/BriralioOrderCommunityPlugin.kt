/*
 * Doric native plugin exposed to scripts as OrderCommunityPlugin. fastCreateGroup reads type,
 * catId and uIdList from the script arguments and turns the id array into a string list. It then
 * routes to the /message/fastCreateGroup page with these as extras. After that it settles the
 * script's promise.
 */
package com.bx.baseorder.briralio

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSArray
import com.github.pengfeizhou.jscore.JSNumber
import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JSString
import com.github.pengfeizhou.jscore.JavaValue
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

// 订单相关插件
@DoricPlugin(name = "OrderCommunityPlugin")
class BriralioOrderCommunityPlugin(briralioContext: DoricContext?) : DoricJavaPlugin(briralioContext) {

    @DoricMethod
    fun fastCreateGroup(arguments: JSObject?, promise: DoricPromise?) {
        AppMethodBeat.i(196)
        try {
            // Null arguments skip navigation but still resolve the promise.
            arguments?.let {
                // A missing or non-number type throws here, and the catch rejects the promise.
                val type = (it.getProperty("type") as JSNumber).toInt()
                // The safe cast turns a missing or non-string catId into a null extra.
                val catId = (it.getProperty("catId") as? JSString)?.toString()
                val uIdList = it.getProperty("uIdList") as JSArray
                val userIds = arrayListOf<String>().apply {
                    // Elements are converted with toString in index order, so an array of three
                    // ids gives a three-item list.
                    repeat(uIdList.size()) {
                        add(uIdList.get(it).toString())
                    }
                }

                ARouter.getInstance().build("/message/fastCreateGroup")
                    .withInt("type", type)
                    .withString("catId", catId)
                    .withStringArrayList("uIdList", userIds)
                    .navigation()
            }
            promise?.resolve()
        } catch (e: Exception) {
            val message = e.localizedMessage
            (e as java.lang.Throwable).printStackTrace()
            // The rejection carries the exception's localized message.
            promise?.reject(JavaValue(message))
        }
        AppMethodBeat.o(196)
    }
}

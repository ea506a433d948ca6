/*
 * Exposes the Doric bridge method groupTagImage.getImage, which renders a group role label for the
 * script. The argument's role string is passed with the application context to
 * LabekViewUtil.getLabelInfo, and its three values are resolved as imageBase64, imageWidth and
 * imageHeight. A null argument or a null or empty role still resolves the promise, with an empty
 * JSON object, so callers must check for missing keys instead of expecting a rejection.
 */
package com.bx.im.briralio

import com.bx.im.utils.LabekViewUtil
import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JavaValue
import com.velvatra.environment.EnvironmentService

import org.json.JSONException
import org.json.JSONObject

import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "groupTagImage")
class LabelPlugin(briralioContext: DoricContext) : DoricJavaPlugin(briralioContext) {
    @DoricMethod(name = "getImage")
    @Throws(JSONException::class)
    fun getImage(argument: JSObject?, promise: DoricPromise?) {
        argument?.let { args ->
            val role = args.getProperty("role").asString().value()
            if (!role.isNullOrEmpty()) {
                val application = EnvironmentService.getInstance().context
                val (imageBase64, imageWidth, imageHeight) = LabekViewUtil.getLabelInfo(role, application)
                promise?.resolve(JavaValue(JSONObject().apply {
                    put("imageBase64", imageBase64)
                    put("imageWidth", imageWidth)
                    put("imageHeight", imageHeight)
                }))
                return
            }
        }

        promise?.resolve(JavaValue(JSONObject()))
    }
}

package com.ixrovio.network

import android.content.Context
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.JsonUtil

/**
 * A request refused for its consumption (code 9012) carries the limit in ext, with certification
 * as a JSON text. showType 1 asks the user on the screen in front: the main button continues
 * (onContinue gets the risk trace id to send with the retry when its scheme type is CONTINUE),
 * the other one gives up (onIntercept). Other show types are handled as
 * handleLimitingConsumption does, and give up.
 */
fun checkLimitConsumption(
    ext: Map<String, String>?,
    onContinue: (String) -> Unit = ConsumeRestrictNoOpStringLambda,
    onIntercept: () -> Unit = ConsumeRestrictNoOpLambda
) {
    val context: Context? = AppLifecycleManager.getInstance().currentActivity
    ext ?: return
    val json = JsonObject()
    ext.forEach { (key, value) ->
        if (value.startsWith("{") || value.startsWith("[")) json.add(key, JsonParser.parseString(value))
        else json.addProperty(key, value)
    }
    val consumption = JsonUtil.fromJson(json.toString(), LimitingConsumption::class.java) ?: return
    if (consumption.showType != 1 || context == null) {
        context?.let { handleLimitingConsumption(consumption, consumption.certification.content, it) }
        onIntercept()
        return
    }
    val buttons = splitButtonInfos(consumption)
    val mainInfo = buttons["mainInfo"] as? ButtonInfo
    val subInfo = buttons["subInfo"] as? ButtonInfo
    LuxAlertDialog.Builder(context).apply {
        setTitle(consumption.certification.topic)
        setMessage(consumption.certification.content)
        setPositiveButton(mainInfo?.title.orEmpty(), ConsumeRestrictCallbackListener().also {
            it.buttonInfo = mainInfo
            it.consumption = consumption
            it.callback = onContinue
        })
        setNegativeButton(subInfo?.title.orEmpty(), ConsumeRestrictDismissListener().also {
            it.action = onIntercept
        })
    }.show()
}

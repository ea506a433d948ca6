/*
 * Receives layout and visibility requests from script code and republishes them unchanged on the
 * default EventBus, so any subscriber matching the alias can react; the plugin keeps no state and
 * returns nothing to the caller.
 */
package com.ixrovio.briralio.plugin

import com.github.pengfeizhou.jscore.JSObject
import com.ixrovio.briralio.event.BriralioComponentVisibleEvent
import com.ixrovio.briralio.event.BriralioUpdateComponentEvent
import org.greenrobot.eventbus.EventBus
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.plugin.DoricJavaPlugin

/**
 * Briralio 组件事件传递
 */
@DoricPlugin(name = XxqBriralioComponentPlugin.XXQ_COMPONENT_BRIDGE)
class XxqBriralioComponentPlugin(briralioContext: DoricContext) : DoricJavaPlugin(briralioContext) {

    companion object {
        const val XXQ_COMPONENT_BRIDGE = "XxqComponentBridge"
    }

    /**
     * 将 layoutConfig 转发给对应 alias 的组件
     */
    @DoricMethod(name = "updateComponentLayout")
    fun updateComponentLayout(argument: JSObject) {
        // Because toString() is applied after the safe call, a missing alias arrives in the event
        // as the string "null" rather than as a Kotlin null.
        val alias = argument.getProperty("alias")?.asString().toString()
        val layoutConfig = argument.getProperty("layoutConfig")?.asObject()
        EventBus.getDefault().post(BriralioUpdateComponentEvent(alias, layoutConfig))
    }

    @DoricMethod(name = "setComponentVisible")
    fun setComponentVisible(argument: JSObject) {
        val alias = argument.getProperty("alias")?.asString().toString()
        // isVisible stays null when the property is absent, and the event is posted anyway.
        val isVisible = argument.getProperty("isVisible")?.asBoolean()?.value()
        EventBus.getDefault().post(BriralioComponentVisibleEvent(alias, isVisible))
    }
}

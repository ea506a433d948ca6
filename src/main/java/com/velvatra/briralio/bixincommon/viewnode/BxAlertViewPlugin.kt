/*
 * Exposes a JS-callable alert: show turns a JS view description into a ViewNode, wraps its view in
 * a BxAlertDialog built from the mask and direction options, and shows it through the host
 * activity's supportFragmentManager. The node is registered as a head node under one fixed key,
 * and the dialog is held only weakly. dismiss then closes the dialog if it still exists and clears
 * that key. Both methods run on the UI thread, and any exception in show rejects the promise with
 * its message.
 */
package com.velvatra.briralio.bixincommon.viewnode

import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JavaValue
import com.velvatra.lux.base.LuxBaseDialogFragment

import java.lang.ref.WeakReference

import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin
import pub.doric.shader.ViewNode
import pub.doric.utils.ThreadMode

@DoricPlugin(name = "BXAlertView")
class BxAlertViewPlugin(context: DoricContext?) : DoricJavaPlugin(context) {

    private var dialogRef: WeakReference<BxAlertDialog>? = null
    private val headNodeKey = "bxAlertDialog"

    @DoricMethod(thread = ThreadMode.UI)
    fun show(args: JSObject?, promise: DoricPromise?) {
        try {
            // Showing needs a supportFragmentManager, so any other host rejects the promise.
            val activity = (briralioContext.context as? FragmentActivity)
                ?: throw IllegalStateException("Host context is not a FragmentActivity")
            val alertDialogBuilder = BxAlertDialog.Builder()
            val customViewObj = args?.getProperty("customView")
            val customView = customViewObj.takeIf {
                it?.isObject == true
            }?.let { jsValue ->
                val jsValueObj = jsValue.asObject()
                val id = jsValueObj.getProperty("id").asString().value()
                val type = jsValueObj.getProperty("type").asString().value()
                val props = jsValueObj.getProperty("props").asObject()
                ViewNode.create(briralioContext, type).apply {
                    setId(id)
                    init(FrameLayout.LayoutParams(0, 0))
                    blend(props)
                    briralioContext.addHeadNode(headNodeKey, this)
                }
            }?.view
            alertDialogBuilder.customView = customView
            // A missing or non-boolean clickMaskDismiss leaves this null, which the dialog treats
            // as false.
            alertDialogBuilder.canceledOnTouchOutside = args?.getProperty("clickMaskDismiss")?.takeIf {
                it.isBoolean
            }?.asBoolean()?.value()
            val direction = args?.getProperty("direction")?.takeIf { it.isNumber }?.asNumber()?.toInt()
            // For example, direction 2 picks themeDialogSecond and 7 gives -1; an absent or
            // non-numeric value gives null, which the dialog also turns into -1.
            val theme = when (direction) {
                null -> null
                1 -> LuxBaseDialogFragment.themeDialogFirst
                2 -> LuxBaseDialogFragment.themeDialogSecond
                3 -> LuxBaseDialogFragment.themeDialogThird
                4 -> LuxBaseDialogFragment.themeDialogFourth
                else -> -1
            }
            alertDialogBuilder.animStyle = theme
            val customDialog = alertDialogBuilder.build()
            customDialog.showSafely(activity.supportFragmentManager)
            // The weak reference lets the dialog be collected once it is gone, and dismiss then
            // finds null and skips closing it.
            dialogRef = WeakReference<BxAlertDialog>(customDialog)
            promise?.resolve()
        } catch (e: Exception) {
            (e as java.lang.Throwable).printStackTrace()
            promise?.reject(JavaValue((e as java.lang.Throwable).localizedMessage))
        }
    }

    @DoricMethod(thread = ThreadMode.UI)
    fun dismiss(args: JSObject, promise: DoricPromise?) {
        dialogRef?.get()?.dismiss()
        // Head nodes are cleared even when the dialog was already collected or never shown.
        briralioContext.clearHeadNodes(headNodeKey)
        promise?.resolve()
    }
}

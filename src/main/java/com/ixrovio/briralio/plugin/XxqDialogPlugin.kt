/*
 * Opens and closes dialogs on request from script code. The three show methods read an alias, turn
 * the other arguments into a dialog instance, and show it on the current activity's fragment
 * manager with the alias as its tag. Dismissal instead posts a DialogDismissEvent on EventBus and
 * leaves the matching dialog to react. Showing is skipped silently when the alias is null or
 * empty, when the current activity is not a FragmentActivity, or when its state is already saved.
 */
package com.ixrovio.briralio.plugin

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.github.pengfeizhou.jscore.JSObject
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.briralio.event.DialogDismissEvent
import com.ixrovio.briralio.widget.DialogLayoutConfig
import com.ixrovio.briralio.widget.XxqCustomBriralioDialog
import com.ixrovio.briralio.widget.XxqGuideDialog
import com.velvatra.util.app.AppLifecycleManager
import org.greenrobot.eventbus.EventBus
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.plugin.DoricJavaPlugin

/**
 * xxq 弹框插件
 */
@DoricPlugin(name = XxqDialogPlugin.XXQ_DIALOG_BRIDGE)
class XxqDialogPlugin(briralioContext: DoricContext) : DoricJavaPlugin(briralioContext) {

    companion object {
        const val XXQ_DIALOG_BRIDGE = "XxqDialogBridge"

    }

    /**
     * 打开通用弹框
     *  传入alias别名,构建出一个弹框
     */
    @DoricMethod(name = "showCustomDialog")
    fun showCustomDialog(argument: JSObject) {
        val alias = argument.getProperty("alias")?.asString()?.toString()
        // A null or empty alias ends the call with nothing shown.
        if (TextUtils.isEmpty(alias)) {
            return
        }
        val routine = argument.getProperty("args")?.asString()?.toString()
        val dialog = DialogLayoutConfig()
        // Missing values fall back to defaults: both sizes 0, enter animation 4, exit animation 5,
        // background alpha 0.2, and non-modal.
        dialog.contentHeight = (argument.getProperty("contentHeight")?.asNumber()?.toFloat() ?: 0f)
        dialog.contentWidth = (argument.getProperty("contentWidth")?.asNumber()?.toFloat() ?: 0f)
        dialog.animEnterType = (argument.getProperty("animEnterType")?.asNumber()?.toInt() ?: 4)
        dialog.animOutType = (argument.getProperty("animOutType")?.asNumber()?.toInt() ?: 5)
        dialog.bgAlpha = (argument.getProperty("bgAlpha")?.asNumber()?.toFloat() ?: 0.2f)
        dialog.isModals = argument.getProperty("isModals")?.asBoolean()?.value() ?: false

        // needLoadStyle is copied only when it was sent as a boolean; an absent or non-boolean
        // value leaves it true, so sending needLoadStyle: false is the only way to turn it off.
        if (argument.getProperty("needLoadStyle")?.isBoolean().booleanOrFalse()) {
            dialog.needLoadStyle = argument.getProperty("needLoadStyle")?.asBoolean()?.value() ?: true
        } else {
            dialog.needLoadStyle = true
        }

        // Repeats the emptiness check in a form the compiler can use to smart-cast alias to
        // String.
        if (alias != null) {
            val customDialog =
                XxqCustomBriralioDialog.newInstance(alias, true, routine, dialog)
            val activity = AppLifecycleManager.getInstance().getCurrentActivity()
            if (activity is FragmentActivity) {
                // Showing a DialogFragment after the state is saved would throw
                // IllegalStateException, so the request is dropped rather than deferred.
                if (activity.supportFragmentManager.isStateSaved.not()) {
                    customDialog.show(activity.supportFragmentManager, alias)
                }
            }
        }
    }

    /**
     * 打开通用弹框
     *  传入alias别名,构建出一个弹框
     */
    @DoricMethod(name = "showHalfContainer")
    fun showHalfContainer(argument: JSObject) {
        val alias = argument.getProperty("alias")?.asString()?.toString()
        if (TextUtils.isEmpty(alias)) {
            return
        }
        val routine = argument.getProperty("args")?.asString()?.toString()
        val dialog = DialogLayoutConfig()
        dialog.contentHeight = (argument.getProperty("contentHeight")?.asNumber()?.toFloat() ?: 0f)
        dialog.contentWidth = (argument.getProperty("contentWidth")?.asNumber()?.toFloat() ?: 0f)
        dialog.animEnterType = (argument.getProperty("animEnterType")?.asNumber()?.toInt() ?: 4)
        dialog.animOutType = (argument.getProperty("animOutType")?.asNumber()?.toInt() ?: 5)
        dialog.bgAlpha = (argument.getProperty("bgAlpha")?.asNumber()?.toFloat() ?: 0.2f)
        dialog.isModals = argument.getProperty("isModals")?.asBoolean()?.value() ?: false

        if (alias != null) {
            // Parses the same arguments as showCustomDialog, except that needLoadStyle is not read
            // here and newInstance receives false as its second argument.
            val customDialog =
                XxqCustomBriralioDialog.newInstance(alias, false, routine, dialog)
            val activity = AppLifecycleManager.getInstance().getCurrentActivity()
            if (activity is FragmentActivity) {
                if (activity.supportFragmentManager.isStateSaved.not()) {
                    customDialog.show(activity.supportFragmentManager, alias)
                }
            }
        }
    }

    /**
     * 打开引导弹框
     *  传入alias别名,构建出一个引导弹框
     */
    @DoricMethod(name = "showGuideMask")
    fun showGuideMask(argument: JSObject) {
        val alias = argument.getProperty("alias")?.asString()?.toString()
        if (TextUtils.isEmpty(alias)) {
            return
        }
        // Unlike the other show methods, this one turns a missing args value into an empty string
        // before it reaches XxqGuideDialog.create.
        val routine = argument.getProperty("args")?.asString()?.toString() ?: ""
        if (alias != null) {
            val customDialog =
                XxqGuideDialog.create(alias, routine)
            val activity = AppLifecycleManager.getInstance().getCurrentActivity()
            if (activity is FragmentActivity) {
                if (activity.supportFragmentManager.isStateSaved.not()) {
                    customDialog.show(activity.supportFragmentManager, alias)
                }
            }
        }
    }

    /**
     * 关闭通用弹框
     */
    @DoricMethod(name = "dismissCustomDialog")
    fun dismissCustomDialog(argument: JSObject) {
        val alias = argument.getProperty("alias")?.asString()?.toString()
        // A blank alias such as "  " is ignored here, while the show methods reject only empty
        // ones; the !! below relies on this check.
        if (alias.isNullOrBlank().not()) {
            EventBus.getDefault().post(DialogDismissEvent(alias!!))
        }
    }
}

/*
 * A bottom-anchored dialog lets the user pick between the "pro" and "basic" beauty panels, marking
 * the chosen option by disabling its container. create builds the dialog with two callbacks.
 * initViews reads the saved material, marks the matching container, wires the click handlers and
 * sends "HIDE" through callback. When the switch button is tapped, a changed choice saves the new
 * material, shows a toast, sends "DISMISS" and runs activityCallback, while an unchanged choice
 * sends "SHOW". Tearing down the view sends "SHOW" again, so setCallbacks has to run before
 * initViews for any of these messages to reach the caller.
 */
package com.ixrovio.beauty.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.beauty.R
import com.ixrovio.beauty.utils.BeautyProPreference
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.log.LogUtil
import java.util.HashMap

/**
 * Function:美颜面板切换
 */
class BeautyPanelSwitchDialog : BaseDialogFragment() {

    companion object {
        /**
         * If the dispatcher reports the call as handled, its result is returned; otherwise a new
         * dialog is built with both callbacks already stored, so they are in place before
         * initViews sends its first message.
         */
        fun create(activityCallback: () -> Unit, callback: (String) -> Unit): BeautyPanelSwitchDialog {
            val result: PatchResult = PatchDispatcher.dispatch(
                arrayOf(activityCallback, callback), this, false, 6361, 0
            )
            if (result.isSupported) {
                return result.result as BeautyPanelSwitchDialog
            }
            AppMethodBeat.i(28663)
            return BeautyPanelSwitchDialog().apply {
                this.setCallbacks(activityCallback, callback)
            }.apply {
                AppMethodBeat.o(28663)
            }
        }
    }

    private var viewCache: HashMap<Any, Any>? = null

    /**
     * Both callbacks default to empty lambdas, so a dialog shown without setCallbacks goes through
     * its whole flow with no effect outside itself; callback only ever receives "HIDE", "SHOW" or
     * "DISMISS" in this class.
     */
    private var activityCallback: (() -> Unit)? = {}

    private var callback: ((String) -> Unit)? = {}

    /**
     * Replaces both callbacks; it must run before initViews, because initViews already invokes
     * callback with "HIDE".
     */
    fun setCallbacks(activityCallback: () -> Unit, callback: (String) -> Unit) {
        if (PatchDispatcher.dispatch(
                arrayOf(activityCallback, callback),
                this,
                false,
                6367,
                0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(28763)
        this.activityCallback = activityCallback
        this.callback = callback
        AppMethodBeat.o(28763)
    }

    override fun getLayoutResId(): Int {
        return R.layout.beauty_dialog_switch_panel
    }

    private var switchButton: Button? = null
    private var proContainer: ViewGroup? = null
    private var basicContainer: ViewGroup? = null
    override fun initViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6367, 1).isSupported) {
            return
        }
        AppMethodBeat.i(28764)
        switchButton = contentView.findViewById<Button>(R.id.mBeautyDialogPanelBtnSwitch)
        proContainer = contentView.findViewById<ViewGroup>(R.id.mBeautyDialogPanelProContainer)
        basicContainer = contentView.findViewById<ViewGroup>(R.id.mBeautyDialogPanelBasicContainer)
        // The material is read once here, and the switch handler compares against this captured
        // value. For example, if "pro" is saved and the user taps the basic container and then the
        // switch, basicContainer is disabled and "basic" differs from "pro", so "basic" is
        // written.
        val material = BeautyProPreference.instance.material
        LogUtil.log("BeautyPanelSwitchDialog", "material:$material")
        // Any value other than "pro", including null, marks the basic option as selected.
        if ("pro" == material) {
            setGroupEnabled(proContainer, false)
        } else {
            setGroupEnabled(basicContainer, false)
        }
        switchButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf(view), this, false, 6364, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(28717)
                // Pro is checked first, so if both containers were disabled, the pro branch would
                // run.
                if (proContainer?.isEnabled == false) {
                    if ("pro" != material) {
                        // 设置自动保存为专业版
                        LuxToast.show("已切换为Pro版")
                        BeautyProPreference.instance.material = "pro"
                        callback?.invoke("DISMISS")
                        activityCallback?.invoke()
                    } else {
                        callback?.invoke("SHOW")
                    }
                } else if (basicContainer?.isEnabled == false) {
                    if ("basic" != material) {
                        LuxToast.show("已切换为日常版")
                        // 设置自动保存为美颜版
                        BeautyProPreference.instance.material = "basic"
                        callback?.invoke("DISMISS")
                        activityCallback?.invoke()
                    } else {
                        callback?.invoke("SHOW")
                    }
                }
                // The dialog is dismissed in every branch, and the later onDestroyView then sends
                // a further "SHOW" after any "DISMISS" or "SHOW" already sent here.
                this@BeautyPanelSwitchDialog.dismiss()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(28717)
            }
        })

        proContainer?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf(view), this, false, 6365, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(28722)
                //选中专业版（禁用表示选中），取消选中美颜版
                setGroupEnabled(proContainer, false)
                setGroupEnabled(basicContainer, true)
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(28722)
            }
        })

        basicContainer?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf(view), this, false, 6366, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(28757)
                //选中美颜版（禁用表示选中），取消选中专业版
                setGroupEnabled(basicContainer, false)
                setGroupEnabled(proContainer, true)
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(28757)
            }
        })

        // "HIDE" is sent only after all views and handlers are set up; onDestroyView sends the
        // matching "SHOW".
        callback?.invoke("HIDE")
        AppMethodBeat.o(28764)
    }

    /**
     * Sets enabled on each direct child and then on the group itself; grandchildren keep their
     * state, and a null group gives a child count of 0, so nothing changes.
     */
    private fun setGroupEnabled(group: ViewGroup?, enabled: Boolean) {
        if (PatchDispatcher.dispatch(
                arrayOf(group, enabled),
                this,
                false,
                6367,
                2
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(28765)
        val childCount = group?.childCount ?: 0
        for (i in 0 until childCount) {
            group?.getChildAt(i)?.isEnabled = enabled
        }
        group?.isEnabled = enabled

        AppMethodBeat.o(28765)
    }

    /**
     * "SHOW" is sent before the base teardown, and the view cache is cleared after it.
     */
    override fun onDestroyView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6367, 3).isSupported) {
            return
        }
        AppMethodBeat.i(28766)
        callback?.invoke("SHOW")
        super.onDestroyView()
        clearCache()
        AppMethodBeat.o(28766)
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    fun clearCache() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6367, 5).isSupported) {
            return
        }
        AppMethodBeat.i(28771)
        viewCache?.clear()
        AppMethodBeat.o(28771)
    }

}

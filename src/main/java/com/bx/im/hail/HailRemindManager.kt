/*
 * Holds at most one pending hail-pack remind plus an enabled flag, and shows the remind as a
 * dialog in the current foreground activity. Showing always goes through message 1 on a
 * main-looper handler. updatePendingRemind stores the remind and posts message 1 at once when
 * reminds are enabled. setRemindEnabled(true) posts it after 300 ms if a remind is waiting, and
 * setRemindEnabled(false) removes a queued one. showPendingRemind then consumes the stored remind.
 */
package com.bx.im.hail

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.im.R
import com.bx.im.model.IMHailPackRemind
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.widget.dialog.LuxDialog
import com.velvatra.util.app.AppLifecycleManager

object HailRemindManager {
    private var remindEnabled = false
    private var pendingRemind: IMHailPackRemind? = null
    /**
     * Bound to the main looper, so the dialog is built on the UI thread whichever thread posted
     * the message. Only message 1 acts, and returning true marks the message handled.
     */
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        AppMethodBeat.i(48355)
        if (msg.what == 1) {
            handleRemindMessage(this)
        }
        AppMethodBeat.o(48355)
        true
    }

    /**
     * Does nothing to the handler when no remind is pending. Disabling cancels a queued show, so a
     * remind already posted will not pop up.
     */
    fun setRemindEnabled(enable: Boolean) {
        AppMethodBeat.i(48361)
        this.remindEnabled = enable
        pendingRemind?.let {
            if (enable && pendingRemind != null) {
                handler.sendEmptyMessageDelayed(1, 300)
            } else {
                handler.removeMessages(1)
            }
        }
        AppMethodBeat.o(48361)
    }

    /**
     * Replaces any earlier remind, so only the latest is shown. While disabled it is just kept
     * until reminds are enabled.
     */
    fun updatePendingRemind(data: IMHailPackRemind) {
        AppMethodBeat.i(48362)
        this.pendingRemind = data
        if (remindEnabled) {
            handler.sendEmptyMessage(1)
        }
        AppMethodBeat.o(48362)
    }


    fun showPendingRemind() {
        AppMethodBeat.i(48363)
        if (pendingRemind == null || !remindEnabled) {
            AppMethodBeat.o(48363)
            return
        }

        // The dialog is shown through supportFragmentManager, so a foreground activity that is not
        // a FragmentActivity gets no dialog.
        val context = AppLifecycleManager.getInstance().currentActivity as? FragmentActivity
        context?.let {
            showHailPackDialog(it, pendingRemind)
        }
        // Cleared after the attempt, even when no activity was found, so the remind is dropped
        // rather than retried.
        pendingRemind = null
        AppMethodBeat.o(48363)
    }

    @SuppressLint("InflateParams")
    fun showHailPackDialog(activity: FragmentActivity, data: IMHailPackRemind?) {
        AppMethodBeat.i(48364)
        if (data == null) {
            AppMethodBeat.o(48364)
            return
        }
        val dialogBuilder = LuxDialog.Builder()
        val customView = LayoutInflater.from(activity).inflate(R.layout.dialog_hail_pack_remind, null, false)
        // The text is set only when the message is non-empty. Otherwise the TextView keeps what
        // the layout gives it.
        data.msg?.takeIf { it.isNotEmpty() }?.let {
            customView.findViewById<TextView>(R.id.tvMessage)?.text = data.msg
        }
        // The positive button opens the common settings page with pageKey "msgNotifyPage". Both
        // that button and the close icon log their own analytics events.
        dialogBuilder.setTitle(data.title)
            .setCustomView(customView)
            .setPositiveButton(activity.getString(R.string.go_to_settings)) { dialog, which ->
                ARouter.getInstance().build("/setting/commonSetting")
                    .withString("pageKey", "msgNotifyPage")
                    .navigation()
                AliyunAnalyticUtils.trackEvent(
                    "PageId-ACHE6G73",
                    "ElementId-A756D36F"
                )
            }
            .setCloseIcon {
                AliyunAnalyticUtils.trackEvent(
                    "PageId-ACHE6G73",
                    "ElementId-34G72FEA"
                )
            }
            .show(activity.supportFragmentManager)
        // Logged once per call, right after show is requested.
        AliyunAnalyticUtils.trackEvent("PageId-ACHE6G73", "ElementId-8CE2B6DC")
        AppMethodBeat.o(48364)
    }

    private fun handleRemindMessage(manager: HailRemindManager) {
        AppMethodBeat.i(48366)
        manager.showPendingRemind()
        AppMethodBeat.o(48366)
    }
}

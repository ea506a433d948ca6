/*
 * Shows an action sheet that toggles notification muting for a P2P contact. notifySwitchDialog
 * looks up the recent contact asynchronously and reads isNoDisturb, which counts as false when the
 * lookup fails or finds nothing. It then shows a one-item sheet, and on confirmation calls the
 * caller's listener before muting or unmuting through the contact manager. actionSheet holds the
 * shown sheet so the item click can dismiss it. Instances come from create().
 */
package com.ixrovio.im.notification

import androidx.fragment.app.FragmentActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.R
import com.ixrovio.im.helper.SimpleRequestCallback
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.imservice.IMService
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.imservice.sdk.RecentContact
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel
import com.velvatra.util.app.AppLifecycleManager

class NotifyOperationMenu {
    /**
     * Set by showSwitchSheet when the sheet is shown; null before that, so the dismiss in
     * onItemClick is a safe call.
     */
    private var actionSheet: LuxActionSheet? = null

    companion object {

        fun create(): NotifyOperationMenu {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1506, 0)
            if (result.isSupported) {
                return result.result as NotifyOperationMenu
            }
            AppMethodBeat.i(46040)
            val notifyOperationMenu = NotifyOperationMenu()
            AppMethodBeat.o(46040)
            return notifyOperationMenu
        }
    }

    /**
     * Worked case: a muted contact (isNoDisturb true) shows the open-notification item; a click
     * calls menuItemClickListener(true), then setNotifyEnabled(false), which unmutes.
     */
    fun notifySwitchDialog(notifyContractId: String, menuItemClickListener: ((Boolean) -> Unit)) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(notifyContractId, menuItemClickListener), this, false, 1511, 0).isSupported) {
            return
        }
        AppMethodBeat.i(46094)
        queryRecent(notifyContractId) { recentContact ->
            if (PatchDispatcher.dispatch(arrayOf<Any?>(recentContact), this, false, 1508, 0).isSupported) {
                return@queryRecent
            }
            AppMethodBeat.i(46061)
            // A null contact, from a failed or empty lookup, is treated as not muted, so the sheet
            // offers to close notifications.
            val isNoDisturb = recentContact?.isNoDisturb ?: false
            showSwitchSheet(isNoDisturb) { enable ->
                if (PatchDispatcher.dispatch(arrayOf<Any?>(enable), this, false, 1507, 0).isSupported) {
                    return@showSwitchSheet
                }
                AppMethodBeat.i(46043)
                menuItemClickListener.invoke(enable)
                // The flag is inverted because setNotifyEnabled(true) mutes. Example: enable false
                // from an unmuted contact leads to setNotifyEnabled(true), then muteContact.
                setNotifyEnabled(!enable, notifyContractId)
                AppMethodBeat.o(46043)
            }
            AppMethodBeat.o(46061)
        }
        AppMethodBeat.o(46094)
    }

    /**
     * The callback receives the contact on success and null on failure, and the failure code is
     * dropped. Callers therefore cannot tell a failed query from a success that returned null.
     */
    fun queryRecent(sessionId: String?, resultRecentContact: ((model: RecentContact?) -> Unit)) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, resultRecentContact), this, false, 1511, 1).isSupported) {
            return
        }
        AppMethodBeat.i(46096)
        val imService = IMService.getInstance()
        imService.getContactManager().queryRecentContact(sessionId, object : SimpleRequestCallback<RecentContact>() {
            override fun onSuccess(contact: RecentContact?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(contact), this, false, 1509, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(46081)
                super.onSuccess(contact)
                resultRecentContact.invoke(contact)
                AppMethodBeat.o(46081)
            }

            override fun onFailed(code: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(code), this, false, 1509, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(46083)
                super.onFailed(code)
                resultRecentContact.invoke(null)
                AppMethodBeat.o(46083)
            }
        })
        AppMethodBeat.o(46096)
    }

    private fun showSwitchSheet(enable: Boolean, onResult: ((enable: Boolean) -> Unit)) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(enable, onResult), this, false, 1511, 2).isSupported) {
            return
        }
        AppMethodBeat.i(46099)
        // The item text and colour reflect the current state: unmuted (enable false) shows the
        // close-notification string in xxqui_FF2D55, and muted shows the open string in lux_c40.
        val title = if (!enable) ResourceUtil.getString(R.string.im_close_notifiction_text) else ResourceUtil.getString(R.string.im_open_notification_text)
        val titleColor = if (!enable) ResourceUtil.getColor(R.color.xxqui_FF2D55) else ResourceUtil.getColor(R.color.lux_c40)
        val builder = LuxActionSheet.Builder()
        val model = ActionSheetModel(title)
        model.titleColor = titleColor
        builder.setItems(arrayListOf(model))
        builder.setListener(object : ActionSheetListener {
            // Cancelling leaves the mute state unchanged and does not call onResult.
            override fun onCancel() {

            }

            override fun onItemClick(index: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(index), this, false, 1510, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(46086)
                actionSheet?.dismiss()
                // The sheet holds only one item, so only index 0 applies the toggle; the sheet is
                // dismissed for any index.
                if (index == 0) {
                    // The toast text is chosen by enable, matching the open or close item that was
                    // shown.
                    ToastUtil.showToast(if (enable) "开启成功" else "关闭成功")
                    onResult.invoke(enable)
                }
                AppMethodBeat.o(46086)
            }
        })
        // The sheet is shown on the current activity's supportFragmentManager; null is passed when
        // that activity is not a FragmentActivity.
        actionSheet = builder.show((AppLifecycleManager.getInstance().getCurrentActivity() as? FragmentActivity)?.supportFragmentManager)
        AppMethodBeat.o(46099)
    }

    /**
     * enable true mutes the contact and false unmutes it. Both calls always use
     * SessionTypeEnum.P2P and pass a null callback, so the outcome is not reported back.
     */
    fun setNotifyEnabled(enable: Boolean, notifyContractId: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(enable, notifyContractId), this, false, 1511, 3).isSupported) {
            return
        }
        AppMethodBeat.i(46101)
        val sessionService = IMService.getInstance().getContactManager()
        if (enable)
            sessionService.muteContact(notifyContractId, SessionTypeEnum.P2P, null)
        else
            sessionService.unmuteContact(notifyContractId, SessionTypeEnum.P2P, null)
        AppMethodBeat.o(46101)
    }


}

/*
 * Handles the more-menu action sheet for a UserDetailFragment. Each tap dismisses the sheet, and
 * then the tapped item's title, not its position, selects the action: report the user, remove them
 * from the blacklist, or add them to the blacklist behind a confirm dialog. Each branch first
 * tracks a click with the uid and an index tag. The confirm dialog receives a
 * ConfirmBlackClickListener holding this listener, which reads model, so model must stay public.
 */
package com.ixrovio.usercenter.personal.fragment

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.ApiConfig
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.personal.viewmodel.UserDetailViewModel
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel
import com.velvatra.tracker.YppTracker
import kotlin.jvm.internal.Ref

class ShowMoreMenuActionListener(
        private val sheetRef: Ref.ObjectRef<LuxActionSheet?>,
        private val items: List<ActionSheetModel>,
        val model: UserDetailViewModel,
        private val fragment: UserDetailFragment) : ActionSheetListener {

    override fun onItemClick(index: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(index), this, false, 986, 0).isSupported) {
            return
        }

        AppMethodBeat.i(51794)

        sheetRef.element?.let {
            it.dismiss()
        }

        // An index outside items is ignored once the sheet has been dismissed.
        if (index < items.size) {

            // Because branches match on titles, changing an item's text here or where items is
            // built silently disables its branch.
            if (TextUtils.equals(items[index].title, fragment.getString(R.string.uc_report_text))) {

                val map = HashMap<String, String>()
                model.uid.value?.let {
                    map["user_id"] = it
                }
                map["index"] = "0"
                // The event is tracked even when uid is null; the map then carries only the index.
                YppTracker.trackClickWithMap("ElementId-BBH44782", map)
                //跳转举报页面
                model.uid.value?.let { uid ->
                    if (AccountService.getInstance().isLogin()) {
                        // The target is the configured xxqReportUrl prefix, empty if unset, joined
                        // with the user report path for this uid; a logged-out user is sent to
                        // login instead, and nothing is opened.
                        ARouter.getInstance().build(ConfigService.getInstance().getString("xxqReportUrl", "")
                                + ApiConfig.H5ReportConfig.USER.getReportUrl(uid)).navigation();
                    } else {
                        AccountService.getInstance().login();
                    }
                }

            } else if (TextUtils.equals(items[index].title, "移出黑名单")) {
                val map = HashMap<String, String>()
                model.uid.value?.let {
                    map["user_id"] = it
                }
                map["index"] = "1"
                YppTracker.trackClickWithMap("ElementId-BD25GA2C", map)
                model.uid.value?.let {
                    model.removeFromBlackList(it)
                }
            } else if (TextUtils.equals(items[index].title, "加入黑名单")) {
                val map = HashMap<String, String>()
                model.uid.value?.let {
                    map["user_id"] = it
                }
                map["index"] = "1"
                YppTracker.trackClickWithMap("ElementId-BD25GA2C", map)
                model.uid.value?.let {
                    // Blocking does not happen here: it runs only if the positive button's
                    // ConfirmBlackClickListener fires, while the negative button just dismisses
                    // the dialog.
                    LuxAlertDialog.Builder(fragment.requireContext())
                            .setTitle("拉黑提示")
                            .setMessage(fragment.getString(R.string.uc_add_black_content_text))
                            .setNegativeButton("取消", CancelBlackDialogClickListener)
                            .setPositiveButton("确定", ConfirmBlackClickListener(it, this))
                            .show()
                }
            }
        }

        AppMethodBeat.o(51794)
    }

    override fun onCancel() {
        // Shares dispatch id 986 with onItemClick and is told apart by the last argument, 1.
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 986, 1).isSupported) {
            return
        }
        AppMethodBeat.i(51796)

        val map = HashMap<String, String>()
        model.uid.value?.let {
            map["user_id"] = it
        }
        map["index"] = "2"
        YppTracker.trackClickWithMap("ElementId-H4C69B8A", map)

        AppMethodBeat.o(51796)
    }
}

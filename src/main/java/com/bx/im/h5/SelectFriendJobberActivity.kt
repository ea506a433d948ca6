/*
 * Shows a confirmation dialog for sending a game invite to one contact, then sends it and opens
 * that contact's chat. ARouter injects gameId and the ContactInfo passed as "data", and onCreate
 * closes the page at once if either is missing. Confirming takes the person path (contactType 0,
 * by uid) or the group path (by token). A successful request backs out of this page and opens the
 * message or group page, while any failure shows a toast and closes with RESULT_CANCELED.
 */
package com.bx.im.h5

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.bxui.common.BXDialog
import com.bx.bxui.common.BXRxLoading
import com.bx.im.R
import com.bx.im.repository.IMApi
import com.bx.im.share.viewmodel.ContactInfo
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.lux.Lux
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil
import kotlin.jvm.JvmField

/**
 * 确认向所选好友或群发送游戏邀请
 */
@Route(path = "/message/selectFriendJobberPage")
class SelectFriendJobberActivity : Activity() {
    /**
     * Kept so that closePage and onDestroy can dismiss a dialog that is still showing.
     */
    private var dialog: BXDialog? = null
    private val TAG = SelectFriendJobberActivity::class.java.simpleName

    /**
     * Filled by ARouter.inject in onCreate; it stays null until then.
     */
    @Autowired
    @JvmField
    var gameId: String? = null

    @Autowired(name = "data")
    @JvmField
    var contactInfo: ContactInfo? = null



    /**
     * Pairs with the zero transition in onCreate, so the page both appears and leaves without
     * animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * Failure exit: it dismisses any showing dialog and reports RESULT_CANCELED, unlike
     * onBackPressed, which reports RESULT_OK.
     */
    private fun closePage() {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        dialog = null
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Also called after a successful send, so RESULT_OK marks both a back press and a completed
     * invite.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LuxStatusBarHelper.translucent(this)
        super.onCreate(savedInstanceState)
        overridePendingTransition(0, 0)
        // Must run before the checks below, because the injected fields are null until ARouter
        // fills them.
        ARouter.getInstance().inject(this)
        // An empty gameId also counts as missing, and the page closes without showing any dialog.
        if (contactInfo == null || gameId.isNullOrEmpty()) {
            LogUtil.e(TAG, "friendInfo is $contactInfo, gameId is $gameId")
            closePage()
            return
        }
        val showInfo = getString(
            R.string.bxim_invite_confirm,
            contactInfo?.name
        )
        // The negative button, labelled confirm, dismisses the dialog and sends the invite. The
        // positive button, labelled cancel, closes the page.
        dialog = BXDialog.Builder(this@SelectFriendJobberActivity)
            .setMessage(showInfo)
            .setNegativeButtonRes(R.string.confirm, DialogInterface.OnClickListener {
                    // contactType 0 goes to the uid invite. Every other value, including a null
                    // contactInfo, goes to the token invite, whose own checks then reject a
                    // missing token.
                    dialog, _ -> dialog.dismiss(); if (contactInfo?.contactType == 0) {
                sendUidInvite()
            } else {
                sendTokenInvite()
            }
            }).setPositiveButtonRes(R.string.cancel, DialogInterface.OnClickListener { _, _ -> closePage() })
            .show()
    }

    /**
     * Dismisses a dialog that is still showing so it is not left attached to a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        dialog?.let {
            if (it.isShowing) {
                dialog?.dismiss()
                dialog = null
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun sendUidInvite() {
        // Values are checked again at click time; a missing one shows a toast and closes the page.
        val uid = contactInfo?.uid
        if (uid.isNullOrEmpty() || gameId.isNullOrEmpty()) {
            showMessage("抱歉，请再试一次")
            return
        }
        // Only onSuccesses opens the chat. A failure code or an error both go through showMessage.
        IMApi.inviteToGameFromH5(uid, gameId).compose(
            BXRxLoading.loadingTransformerWithCancelable(
                this,
                false
            )
        ).subscribe(object : ResultSubscriber<String>(true) {
            override fun onSuccesses(model: String?) {
                openMessagePage()
            }

            override fun onFailure(code: String?, msg: String?) {
                showMessage("抱歉，请再试一次")
            }

            override fun onError(e: Throwable) {
                showMessage("抱歉，请再试一次")
            }
        })
    }

    private fun sendTokenInvite() {
        // For groups, the contact token is used as the group id.
        val groupId = contactInfo?.token
        if (groupId.isNullOrEmpty() || gameId.isNullOrEmpty()) {
            showMessage("抱歉，请再试一次")
            return
        }
        // Follows the same flow as sendUidInvite, but success opens the group page instead.
        IMApi.inviteToGroupGame(groupId, gameId!!, null).compose(
            BXRxLoading.loadingTransformerWithCancelable(
                this,
                false
            )
        ).subscribeWith(object : ResultSubscriber<String>(true) {
            override fun onSuccesses(model: String?) {
                openGroupPage()
            }

            override fun onFailure(code: String?, msg: String?) {
                showMessage("抱歉，请再试一次")
            }

            override fun onError(e: Throwable) {
                showMessage("抱歉，请再试一次")
            }
        })
    }

    private fun openMessagePage() {
        // Backs out first, finishing with RESULT_OK. It then starts the chat from the application
        // context, hence FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP removes activities above an existing
        // chat instance.
        this.onBackPressed()
        ARouter.getInstance().build("/message/messagePage")
            .withString("userToken", contactInfo?.token)
            .withString("userName", contactInfo?.name ?: "")
            .withString("userAvatar", contactInfo?.avatar ?: "")
            .withString("source", "PageId-D4HB378F")
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            .navigation(Lux.getApplication())
    }

    private fun openGroupPage() {
        // Mirrors openMessagePage, passing the contact token as groupId.
        this.onBackPressed()
        ARouter.getInstance().build("/message/group")
            .withString("groupId", contactInfo?.token)
            .withString("groupName", contactInfo?.name ?: "")
            .withString("groupAvatar", contactInfo?.avatar ?: "")
            .withString("source", "PageId-D4HB378F")
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            .navigation(Lux.getApplication())
    }

    /**
     * Every send failure ends here: a toast, then the page closes with RESULT_CANCELED.
     */
    private fun showMessage(mag: String) {
        LuxToast.show(mag)
        closePage()
    }

}

/*
 * Turns a server error into either a dialog or a toast. When the ext map's popupTip equals "true"
 * (any case), a BXDialog is built from its popup keys; otherwise errorMsg is toasted and a
 * follow-up action runs. showError and showErrorAndMaybeFinish both delegate to
 * showErrorDialogOrToast, passing a Runnable that may finish the activity. jumpToVerification
 * builds the verification intent from a SendCodeResult plus the view model's force-send flag and
 * slide token, then clears that token.
 */
package com.bx.login.repository

import android.app.Activity
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.bxui.common.BXDialog
import com.bx.login.repository.model.SendCodeResult
import com.bx.login.verifycode.VerificationJumpBuilder
import com.bx.login.viewmodel.VerificationCodeViewModel
import com.velvatra.lux.widget.toast.LuxToast

/**
 * 登录响应结果处理，用于统一处理服务端返回的错误信息，Toast 或者 Dialog 展示、页面跳转.
 */
object LoginResponseHandler {

    /**
     * 错误信息展示，Toast 或 Dialog 提示
     */
    @JvmStatic
    fun showError(activity: Activity, ext: Map<String, String>?, errorMsg: String?) {
        // Passing false means the page always stays open after the toast.
        showErrorAndMaybeFinish(activity, ext, errorMsg, false)
    }

    /**
     * 错误信息展示，
     *
     * @param toastAction 未弹出 dialog 时，在 Toast 提示后执行
     */
    @JvmStatic
    fun showErrorDialogOrToast(activity: Activity,
                               ext: Map<String, String>?,
                               errorMsg: String?,
                               toastAction: Runnable) {
        // Only a case-insensitive "true" under popupTip chooses the dialog. A null map, a missing
        // key or any other value falls through to the toast branch.
        if (ext != null && "true".equals(ext["popupTip"], ignoreCase = true)) {
            val builder = BXDialog.Builder(activity)
            builder.setMessage(ext["popupMsg"])
            // The negative button is labelled from popupRightBtnMsg and the positive button from
            // popupLeftBtnMsg, so the right/left keys map to negative/positive. Each button opens
            // its URL through the /webpage/entry route only when that URL is non-empty, then
            // dismisses the dialog.
            builder.setNegativeButton(ext["popupRightBtnMsg"] ?: "确定") { dialog, _ ->
                val url = ext["popupRightBtnUrl"]
                if (!TextUtils.isEmpty(url)) {
                    ARouter.getInstance().build("/webpage/entry").withString("url", url).navigation()
                }
                dialog.dismiss()
            }
            builder.setPositiveButton(ext["popupLeftBtnMsg"] ?: "取消") { dialog, _ ->
                val url = ext["popupLeftBtnUrl"]
                if (!TextUtils.isEmpty(url)) {
                    ARouter.getInstance().build("/webpage/entry").withString("url", url).navigation()
                }
                dialog.dismiss()
            }
            builder.show()
        } else {
            if (!errorMsg.isNullOrBlank()) {
                LuxToast.showLong(errorMsg)
            }
            // toastAction runs even when errorMsg is null or blank and no toast appears. It never
            // runs in the dialog branch.
            toastAction.run()
        }
    }

    /**
     * 错误信息展示，Toast 或 Dialog 提示
     *
     * @param finishActivity true 时在未弹出 dialog 的情况下，Toast 提示后关闭页面
     */
    @JvmStatic
    fun showErrorAndMaybeFinish(activity: Activity,
                                ext: Map<String, String>?,
                                errorMsg: String?,
                                finishActivity: Boolean) {
        // When finishActivity is false this Runnable does nothing.
        showErrorDialogOrToast(activity, ext, errorMsg, object : Runnable {
            override fun run() {
                if (finishActivity) {
                    activity.finish()
                }
            }
        })
    }

    @JvmStatic
    fun jumpToVerification(activity: Activity, sendCodeResult: SendCodeResult, verificationCodeViewModel: VerificationCodeViewModel) {
        val intent = VerificationJumpBuilder.builder()
                .setContext(activity)
                .setNationCode(sendCodeResult.nationCode)
                .setPhone(sendCodeResult.mobile)
                .setMobileEnc(sendCodeResult.mobileEnc)
                .setMobileHide(sendCodeResult.mobileHide)
                .setBizType(sendCodeResult.bizType)
                .setOpenUnionId(sendCodeResult.unionId)
                .setOpenUnionType(sendCodeResult.unionType)
                .setForcedCover(verificationCodeViewModel.isForceSend)
                .setAccountExist(sendCodeResult.exist)
                .setCaptRid(verificationCodeViewModel.slideToken)
                .setCountDownMsg(sendCodeResult.responseResult?.msg)
                .build()
                .toIntent()
        // A bizType of "1" starts the screen for a result with request code 1001, so the caller's
        // onActivityResult must handle that code. Any other value, including null, starts it
        // without a result.
        if (TextUtils.equals(sendCodeResult.bizType, "1")) {
            activity.startActivityForResult(intent, 1001)
        } else {
            activity.startActivity(intent)
        }
        // Clearing the token after launch means a later jump passes an empty token to setCaptRid
        // unless the view model sets a new one.
        verificationCodeViewModel.slideToken = ""
    }

}

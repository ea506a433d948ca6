/*
 * Runs a face verification with parameters taken from the activity's launch extras, then reacts to
 * the result with toasts, a listener callback or a daily-limit dialog. onCreate injects the extras
 * through ARouter, sets up the status bar and starts VerifyService.verify. Depending on showType,
 * the activity either starts the verification and closes at once, or subscribes to the result and
 * closes only after handling it. When no retries remain, it stays open behind a dialog whose two
 * buttons both close it.
 */
package com.ixrovio.live.liveroom.common.router

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.network.ApiConfig
import com.ixrovio.network.BusinessCallBackManager
import com.elralix.verification.VerifyResult
import com.elralix.verification.VerifyService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import io.reactivex.functions.Consumer

class VerifyFaceActivity : AppCompatActivity() {

    @JvmField
    var showType = 0

    @JvmField
    var scene = 0

    @JvmField
    var verifyType = 0

    @JvmField
    var traceId = ""

    @JvmField
    var errorCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 3526, 0).isSupported) {
            return
        }
        AppMethodBeat.i(34074)
        // Injection runs before super.onCreate and startVerification, so showType, scene,
        // verifyType, traceId and errorCode already hold the extras when verify is called.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)

        LuxStatusBarHelper.setupStatusBar(this)
        startVerification()
        AppMethodBeat.o(34074)
    }

    private fun startVerification() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3526, 1).isSupported) {
            return
        }
        AppMethodBeat.i(34075)
        // showType 3 calls verify without subscribing and finishes immediately, so no result is
        // handled here. Any other value waits for the VerifyResult.
        if (showType == 3) {
            VerifyService.verify(this, scene, verifyType, traceId)
            finish()
        } else {
            VerifyService.verify(this, scene, verifyType, traceId)?.subscribe(object : Consumer<VerifyResult> {
                override fun accept(verifyResult: VerifyResult) {
                    AppMethodBeat.i(34058)
                    onVerifyResult(verifyResult)
                    AppMethodBeat.o(34058)
                }

                // On success, it either runs the errorCode callback or shows a success toast, then
                // finishes. On failure with remainCount 0, the limit dialog is shown and the
                // activity stays open until a button is pressed. Any other count shows a failure
                // toast and finishes.
                fun onVerifyResult(verifyResult: VerifyResult) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(verifyResult), this, false, 3523, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(34060)
                    verifyResult.run {
                        if (success) {
                            // With errorCode "9013", success tells every registered
                            // listener with that code instead of showing the success toast.
                            if (this@VerifyFaceActivity.errorCode == "9013") {
                                //重新调用
                                for (listener in BusinessCallBackManager.getListeners()) {
                                    listener.onBusinessCallback(this@VerifyFaceActivity.errorCode)

                                }
                            } else {
                                LuxToast.showShortWithIcon("验证成功")
                            }
                            finish()
                        } else {
                            if (remainCount!! == 0) {
                                showLimitDialog()
                            } else {
                                LuxToast.showShortWithIcon("验证失败")
                                finish()
                            }
                        }
                    }

                    AppMethodBeat.o(34060)
                }
            })
        }
        AppMethodBeat.o(34075)
    }

    private fun showLimitDialog() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3526, 2).isSupported) {
            return
        }
        AppMethodBeat.i(34077)
        // The message tells the user today's failure limit is reached. The negative button leads
        // to feedback, and the positive one only closes.
        LuxAlertDialog.Builder(this)
            .setMessage("今日验证失败次数已达上限，明天再来验证吧~")
            .setNegativeButton("问题反馈", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    if (PatchDispatcher.dispatch(arrayOf(dialog, which), this, false, 3524, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(34068)
                    // Tries customer chat (gaigai, mvp), then the feedback page (yuer), then the web feedback page (xiaoyuzhou). If none
                    // is supported, it only closes.
                    if (CommonUtils.isGaigaiOrMvpApp) {
                        ARouter.getInstance().build("/customerService/startChat").navigation()
                    } else if (CommonUtils.isYuerApp) {
                        ARouter.getInstance().build("/user/feedback").navigation()
                    } else if (CommonUtils.isXiaoyuzhouApp()) {
                        ARouter.getInstance().build(ApiConfig.getFeedbackUrl()).navigation()
                    }
                    // After routing, the dialog is dismissed and the activity finished, then the
                    // click is reported to AutoTrackerHelper. The positive button does the same
                    // without routing.
                    dialog.dismiss()
                    finish()
                    AutoTrackerHelper.onDialogClick(dialog, which)
                    AppMethodBeat.o(34068)
                }
            })
            .setPositiveButton("好的", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    if (PatchDispatcher.dispatch(arrayOf(dialog, which), this, false, 3525, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(34071)
                    dialog.dismiss()
                    finish()
                    AutoTrackerHelper.onDialogClick(dialog, which)
                    AppMethodBeat.o(34071)
                }
            })
            .show()
        AppMethodBeat.o(34077)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(hasFocus), this, false, 3526, 5).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        // Focus changes are reported to AppMethodBeat.at after the normal handling.
        AppMethodBeat.at(this, hasFocus)
    }

}

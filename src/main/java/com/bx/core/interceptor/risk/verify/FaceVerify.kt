/*
 * Runs a face-verification step during a risk-control check and shows the outcome to the user.
 * startFaceVerify turns the certificate type and scene strings into numbers and looks for a
 * "CONTINUE" button in the view data. It then passes everything to callVerifyService2Verify, which
 * subscribes to VerifyService.verify. A success goes to verifyOnSuccess, which shows a toast or a
 * dialog. A failure or an error goes to verifyOnFailed, which builds a dialog with retry, continue
 * or confirm buttons. Each dialog display and button click is reported through trackElement, and
 * failure dialogs wait in showDialogOnResume until the starting activity is in front again.
 */
package com.bx.core.interceptor.risk.verify

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Pair
import com.bx.core.R
import com.bx.core.interceptor.ContainerConstants
import com.bx.core.interceptor.risk.RiskButtonData
import com.bx.core.interceptor.risk.RiskControlManager
import com.bx.core.interceptor.risk.RiskTraceData
import com.bx.core.interceptor.risk.RiskViewData
import com.elralix.verification.VerifyService
import com.velvatra.lux.utils.getString
import com.velvatra.lux.widget.dialog.LuxDialog
import com.velvatra.lux.widget.toast.LuxToast

object FaceVerify {
    /**
     * 调用刷脸, 验证一下用户是否是本人
     */
    private fun callVerifyService2Verify(
        context: AppCompatActivity?,
        riskTraceData: RiskTraceData?,
        title: String?,
        showCancle: Boolean?,
        verifyType: Int,
        sceneValue: Int,
        traceId: String?,
        couldContinue: Boolean,
        onExcuted: () -> Unit
    ) {
        // 重试时用相同参数重新发起刷脸
        val retry = {
            callVerifyService2Verify(
                context,
                riskTraceData,
                title,
                showCancle,
                verifyType,
                sceneValue,
                traceId,
                couldContinue,
                onExcuted
            )
        }
        // The activity is looked up again here instead of using context, so the verify screen
        // opens on whichever activity is in front when this call runs. If there is none, this
        // throws before anything is subscribed.
        val activity =
            RiskControlManager.getCurrentActivity() ?: throw NullPointerException()

        // The safe call means that if verify returns null, nothing is subscribed and neither
        // callback ever runs.
        VerifyService.verify(
            activity,
            sceneValue,
            verifyType,
            traceId
        )?.subscribe({
            if (it.success) {
                verifyOnSuccess(
                    context,
                    riskTraceData,
                    title,
                    showCancle,
                    couldContinue,
                    onExcuted
                )
            } else {
                // couldRetry is the inverse of noTimes(), so the retry button is offered only
                // while the result reports attempts left. The result's reason message is passed on
                // and appended to the dialog text.
                verifyOnFailed(
                    context,
                    riskTraceData,
                    title,
                    showCancle,
                    couldContinue,
                    !it.noTimes(),
                    onExcuted,
                    retry,
                    it.getReasonMessage()
                )
            }
        }, {
            // The error path passes couldRetry as false and no reason, so this dialog can offer
            // only continue or confirm, and its message uses the default reason text.
            verifyOnFailed(
                context,
                riskTraceData,
                title,
                showCancle,
                couldContinue,
                false,
                onExcuted,
                retry
            )
        })
    }

    fun startFaceVerify(
        riskViewData: RiskViewData?,
        riskTraceData: RiskTraceData?,
        certType: String,
        scene: String,
        traceId: String?,
        onExcuted: () -> Unit
    ) {
        // findLast takes the last button whose schemeType is "CONTINUE". Its title becomes the
        // continue button text, and whether it exists at all sets couldContinue.
        val confirmButtonData: RiskButtonData? =
            riskViewData?.buttonModelList?.findLast { it.schemeType == "CONTINUE" }
        // A certType that is not a number falls back to 1. For example, "3" gives 3 and "abc"
        // gives 1.
        val verifyType = try {
            certType.toInt()
        } catch (e: NumberFormatException) {
            1
        }
        // A scene that is not a number falls back to 0 in the same way.
        val sceneValue = try {
            scene.toInt()
        } catch (e: NumberFormatException) {
            0
        }

        // context is captured once here and carried through the retry lambda. Every later dialog,
        // including those after retries, is tied to the activity that was in front when
        // verification started.
        callVerifyService2Verify(
            context = RiskControlManager.getCurrentActivity(),
            riskTraceData = riskTraceData,
            title = confirmButtonData?.title,
            showCancle = riskViewData?.showCancle,
            verifyType = verifyType,
            sceneValue = sceneValue,
            traceId = traceId,
            couldContinue = confirmButtonData != null,
            onExcuted = onExcuted
        )
    }

    private fun trackElement(
        isType: String,
        riskTraceData: RiskTraceData?,
        title: String?,
        btnTex: String?
    ) {
        // Nothing is tracked when riskTraceData is null.
        riskTraceData?.let {
            // When btnTex is null, the last pair has both a null key and a null value.
            val params = arrayOf(
                Pair.create("user_type", riskTraceData?.userType),
                Pair.create("if_buffer", riskTraceData?.isLimited),
                Pair.create("if_faceidout", riskTraceData?.isOverFaceRecognitionNum),
                Pair.create("tittle", title),
                Pair.create(btnTex?.let { "button_content" }, btnTex)
            )

            ContainerConstants.trackEvent(isType, *params)
        }
    }

    private fun showDialogOnResume(context: AppCompatActivity?, builder: LuxDialog.Builder) {
        // If the captured activity is still in front, the dialog is shown at once and the method
        // returns without registering a listener.
        if (RiskControlManager.getCurrentActivity() == context) {
            RiskControlManager.getCurrentActivity()?.let {
                builder.show(it.supportFragmentManager)
            }
            return
        }
        // If context is null, no listener is registered and the dialog is never shown.
        context?.let {
            // The listener removes itself either when context resumes, just before showing, or
            // when context is destroyed, without showing. So the dialog appears at most once, and
            // the listener does not outlive the activity.
            context.application?.registerActivityLifecycleCallbacks(object :
                Application.ActivityLifecycleCallbacks {
                override fun onActivityPaused(activity: Activity) {

                }

                override fun onActivityStarted(activity: Activity) {

                }

                override fun onActivityDestroyed(activity: Activity) {
                    if (activity == context) {
                        context.application?.unregisterActivityLifecycleCallbacks(this)
                    }
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

                }

                override fun onActivityStopped(activity: Activity) {

                }

                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                }

                override fun onActivityResumed(activity: Activity) {
                    if (activity == context) {
                        context.application?.unregisterActivityLifecycleCallbacks(this)
                        builder.show(context.supportFragmentManager)
                    }
                }
            })
        }

    }

    private fun verifyOnFailed(
        context: AppCompatActivity?,
        riskTraceData: RiskTraceData?,
        riskButtonText: String?,
        showCancle: Boolean?,
        couldContinue: Boolean,
        couldRetry: Boolean,
        onExcuted: () -> Unit,
        retryCallback: () -> Unit,
        reason: String? = null,
    ) {
        val builder = LuxDialog.Builder()
        val buttonText = riskButtonText ?: getString(R.string.face_verify_default_button)
        val reasonText = reason ?: "刷脸失败"
        // The title and message switch to the "no chance" texts only when neither continue nor
        // retry is possible. Otherwise the message is the failed text followed by the reason.
        val title =
            if (couldContinue || couldRetry) getString(R.string.face_verify_failed_title) else getString(R.string.face_verify_no_chance_title)
        val message =
            if (couldContinue || couldRetry) getString(R.string.face_verify_failed_message) + reasonText else getString(R.string.face_verify_no_chance_message)
        builder.setTitle(title)
        builder.setMessage(message)

        // The close icon appears only when showCancle is true and at least one real action exists.
        // Clicking it only records tracking.
        if (showCancle == true && (couldRetry || couldContinue)) {
            builder.setCloseIcon(View.OnClickListener {
                trackElement("ElementId-E9A3B6H8", riskTraceData, title, null)
            })
        }
        // This flag records whether continue already took the positive slot, so that it is not
        // added a second time as the negative button.
        var continueShown = false
        // The positive button goes to the first option that applies: retry, then continue, then
        // confirm. With both retry and continue possible, retry is positive and continue becomes
        // the negative button below.
        if (couldRetry) {
            builder.setPositiveButton(
                getString(R.string.face_verify_retry),
                DialogInterface.OnClickListener { _, _ ->
                    trackElement(
                        "ElementId-62GEDA98",
                        riskTraceData,
                        title,
                        getString(R.string.face_verify_retry)
                    )

                    retryCallback()
                })
        } else if (couldContinue) {
            builder.setPositiveButton(
                buttonText,
                DialogInterface.OnClickListener { _, _ ->
                    trackElement("ElementId-62GEDA98", riskTraceData, title, buttonText)
                    onExcuted()
                })
            continueShown = true
        } else {
            // The confirm button only records tracking. It neither calls onExcuted nor retries.
            builder.setPositiveButton(
                getString(R.string.face_verify_confirm),
                DialogInterface.OnClickListener { _, _ ->
                    trackElement(
                        "ElementId-62GEDA98",
                        riskTraceData,
                        title,
                        getString(R.string.face_verify_confirm)
                    )
                })
        }

        if (!continueShown && couldContinue) {
            builder.setNegativeButton(
                buttonText,
                DialogInterface.OnClickListener { _, _ ->
                    trackElement("ElementId-62GEDA98", riskTraceData, title, buttonText)
                    onExcuted()
                })
        }
        // The display event is tracked here, before the dialog is shown, even when
        // showDialogOnResume delays showing it.
        trackElement("ElementId-GC94674D", riskTraceData, title, null)
        showDialogOnResume(context, builder)
    }

    private fun verifyOnSuccess(
        context: AppCompatActivity?,
        riskTraceData: RiskTraceData?,
        riskButtonText: String?,
        showCancle: Boolean?,
        couldContinue: Boolean,
        onExcuted: () -> Unit
    ) {
        // With no continue button, success shows only a toast, and onExcuted is not called.
        if (!couldContinue) {
            LuxToast.showPlainShort(getString(R.string.face_verify_success_toast))
            return
        }
        val builder = LuxDialog.Builder()
        val title = getString(R.string.face_verify_success_title)
        builder.setTitle(title)
        if (showCancle == true) {
            builder.setCloseIcon(View.OnClickListener {
                trackElement(
                    "ElementId-E9A3B6H8",
                    riskTraceData,
                    getString(R.string.face_verify_success_title),
                    null
                )
            })
        }
        val buttonText = riskButtonText ?: getString(R.string.face_verify_default_button)

        builder.setPositiveButton(
            buttonText,
            DialogInterface.OnClickListener { _, _ ->
                trackElement(
                    "ElementId-62GEDA98",
                    riskTraceData,
                    getString(R.string.face_verify_success_title),
                    buttonText
                )
                // onExcuted runs only when the user clicks this button, not as soon as
                // verification succeeds.
                onExcuted()
            })
        // Unlike the failure dialog, the success dialog is shown directly on context without
        // waiting for a resume. When context is null, it is neither tracked nor shown.
        context?.let {
            trackElement("ElementId-GC94674D", riskTraceData, title, null)
            builder.show(it.supportFragmentManager)
        }
    }
}

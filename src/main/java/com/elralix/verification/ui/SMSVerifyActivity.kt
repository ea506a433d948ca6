/*
 * Runs the screen where a user types an SMS code that was sent to their phone during a
 * verification flow. Arguments arrive as intent extras from start and are read in handleArguments;
 * initView then starts a one-second countdown on the main-thread handler and wires the code input
 * and resend controls. A complete code is passed to VerifyNetApi.verifySms and the screen closes
 * at once. Resend requests go through reSendCode, whose subscriptions are registered with
 * addDisposable. Leaving with back reports failure to VerifyService.
 */
package com.elralix.verification.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber
import com.elralix.ui.widget.VerificationCodeView
import com.elralix.ui.widget.kpswitch.util.KeyboardUtil
import com.elralix.verification.R
import com.elralix.verification.VerifyService
import com.elralix.verification.addLeftBackButton
import com.elralix.verification.getAppName
import com.elralix.verification.showKeyboardDelayed
import com.elralix.verification.repo.VerifyInitResponse
import com.elralix.verification.repo.VerifyNetApi
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.dialog.LuxDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.SpannableUtil

import kotlinx.android.synthetic.main.activity_sms_verify.*

class SMSVerifyActivity : BaseActivity() {

    companion object {
        /**
         * Optional extras are only written when they carry a value: countDown must be above zero
         * and errorHint non-blank. Otherwise handleArguments falls back to a 60-second countdown
         * and no toast.
         */
        fun start(context: Context, traceId: String, scene: String, mobile: String, countDown: Long? = null, errorHint: String? = null) {
            AppMethodBeat.i(38785);
            context.startActivity(Intent(context, SMSVerifyActivity::class.java).apply {
                putExtra("traceId", traceId)
                putExtra("scene", scene)
                putExtra("phone_number", mobile)
                if (countDown != null && countDown > 0) {
                    putExtra("count_down_time", countDown)
                }
                if (!errorHint.isNullOrBlank()) {
                    putExtra("error_hint", errorHint)
                }
                // Starting an Activity from a context that is not itself an Activity requires a
                // new task. The flag lets callers pass an application or service context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
            AppMethodBeat.o(38785);
        }
    }

    private var traceId: String? = null
    private var scene: String? = null
    private var phoneNumber: String? = null
    // Seconds left before resend is allowed. It is overwritten from the extras in handleArguments
    // before initView reads it.
    private var countDownTime: Long = 60
    private var errorHint: String? = null

    private val layoutRes: Int = R.layout.activity_sms_verify

    // Lazily created the first time it is used, in initView, so it is bound to the main thread's
    // looper. Countdown ticks are posted to it.
    private val handle: Handler by lazy {
        Handler()
    }

    override fun getLayoutId(): Int {
        return layoutRes
    }

    override fun shouldUseStatusBar(): Boolean {
        return true
    }

    override fun handleArguments(bundle: Bundle) {
        AppMethodBeat.i(38811);
        super.handleArguments(bundle)
        // These keys must match the ones written in start.
        traceId = bundle.getString("traceId")
        scene = bundle.getString("scene")
        phoneNumber = bundle.getString("phone_number")
        countDownTime = bundle.getLong("count_down_time", 60)
        errorHint = bundle.getString("error_hint")
        AppMethodBeat.o(38811);
    }

    override fun loadData() {
        AppMethodBeat.i(38812);
        super.loadData()
        getToolbar()?.run {
            addLeftBackButton(this@SMSVerifyActivity)
            setTitle(getResString(R.string.l))
        }
        AppMethodBeat.o(38812);
    }

    override fun shouldShowToolbar(): Boolean {
        return true
    }

    override fun initView() {
        AppMethodBeat.i(38814);
        super.initView()
        desc.text = getResString(R.string.b).plus(application.getAppName())
        // The listeners, the countdown and the keyboard are set up only when a non-blank phone
        // number arrived. Without one, the code field and the resend controls stay inert.
        phoneNumber?.takeIf {
            it.isNotBlank()
        }?.also {
            toPhoneTv.text = "验证码已发送至 $phoneNumber"
            setListeners()
            updateCountDown(countDownTime)
            // Colours the matching phrase inside the existing solution text so it reads as a link.
            solution.text = SpannableUtil.highlightKeyword(solution.text.toString(), "查看解决方案", Color.parseColor("#1D9AFF"), 0)
            showKeyboardDelayed(this@SMSVerifyActivity, verify_sms_verification_code)
        }

        // This runs whether or not a phone number was given.
        errorHint?.takeIf { it.isNotBlank() }?.also {
            LuxToast.show(it)
        }
        AppMethodBeat.o(38814);
    }

    /**
     * show resend button again, show voice code entry only when phone number start with +86
     */
    private fun resetCountDownView() {
        AppMethodBeat.i(38815);
        tv_dialog_getsms_bottom?.text = "重新获取短信验证码"
        tv_dialog_getsms_bottom?.isEnabled = true
        // The voice-code entry is offered only for numbers starting with the "+86" prefix.
        val isAbata = phoneNumber?.substring(0, 3) == "+86"
        tv_dialog_getsms_top?.visibility = if (isAbata) View.VISIBLE else View.GONE
        solution.visibility = View.VISIBLE
        AppMethodBeat.o(38815);
    }

    /**
     * 根据倒计时控制按钮上的文字显示内容
     *
     */
    private fun updateCountDown(c: Long) {
        AppMethodBeat.i(38817);
        // This is the end of the countdown. Both resend entries are restored, and any tick still
        // queued is dropped.
        if (c <= 0) {
            resetCountDownView()
            handle.removeCallbacksAndMessages(null)
            AppMethodBeat.o(38817);
            return
        }
        val stringBuffer = java.lang.StringBuffer()
        stringBuffer.append(c.toString() + "秒后重新获取验证码")

        tv_dialog_getsms_bottom?.text = stringBuffer
        // The bottom button is disabled and the top entry is hidden while counting. A new
        // countdown therefore normally starts only once the previous one has reached zero.
        tv_dialog_getsms_bottom?.isEnabled = false

        tv_dialog_getsms_top?.visibility = View.GONE

        // Each tick schedules the next with one less second. For example, 3 shows "3", then "2"
        // and "1" at one-second steps, and at 0 the view resets.
        handle.postDelayed({
            AppMethodBeat.i(38806);
            updateCountDown(c - 1)
            AppMethodBeat.o(38806);
        }, 1000)
        AppMethodBeat.o(38817);
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus);
    }

    private fun setListeners() {
        AppMethodBeat.i(38818);
        verify_sms_verification_code.setmOnPutCodeListener(object : VerificationCodeView.OnPutCodeListener {

            override fun onClick() {
                AppMethodBeat.i(38791);
                showKeyboardDelayed(this@SMSVerifyActivity, verify_sms_verification_code)
                AppMethodBeat.o(38791);
            }


            // The code is sent and the screen finishes immediately. The outcome of verifySms is
            // not awaited here.
            override fun onPutComplete(content: String?) {
                AppMethodBeat.i(38790);
                if (!content.isNullOrBlank()) {
                    VerifyNetApi.verifySms(this@SMSVerifyActivity, traceId, scene, content)
                    finish()
                }
                AppMethodBeat.o(38790);
            }

            override fun onPutChanged() {

            }

        })
        // The top entry asks for confirmation before requesting a voice code.
        tv_dialog_getsms_top.setOnClickListener { view ->
            AppMethodBeat.i(38794);
            showConfirmDialog()
            AutoTrackerHelper.onViewClick(view)
            AppMethodBeat.o(38794);
        }

        // The button is clicked only when enabled, that is after a countdown ends. It restarts the
        // 60-second lock and requests a new SMS.
        tv_dialog_getsms_bottom.setOnClickListener { view ->
            AppMethodBeat.i(38797);
            updateCountDown(60)
            reSendCode()
            AutoTrackerHelper.onViewClick(view)
            AppMethodBeat.o(38797);
        }

        solution.setOnClickListener { view ->
            AppMethodBeat.i(38799);
            // The keyboard is hidden before leaving, so it does not stay open over the routed
            // page.
            KeyboardUtil.hideKeyboard(verify_sms_verification_code)
            ARouter.getInstance().build("https://h5.example/pandora/218").navigation()
            AutoTrackerHelper.onViewClick(view)
            AppMethodBeat.o(38799);
        }
        AppMethodBeat.o(38818);
    }

    /**
     * show confirm dialog when u click get voice
     *
     */
    private fun showConfirmDialog() {
        AppMethodBeat.i(38819);
        LuxDialog.Builder()
            .setMessage(getResString(R.string.k))
            .setNegativeButton(getResString(R.string.d), null)//设置取消按钮
            .setPositiveButton(getResString(R.string.a)) { dialog, which ->//添加确定操作
                AppMethodBeat.i(38802);
                // The countdown is restarted before the request, so both resend entries lock right
                // away.
                updateCountDown(60)
                reSendCode(true)
                AutoTrackerHelper.onDialogClick(dialog, which)
                AppMethodBeat.o(38802);
            }
            .show(supportFragmentManager)
        AppMethodBeat.o(38819);
    }

    /**
     * @param isVoice true only when u get voice verify code
     */
    private fun reSendCode(isVoice: Boolean = false) {
        AppMethodBeat.i(38820);
        // The callbacks only delegate to the base subscriber and add no screen-specific handling.
        // The subscription is handed to addDisposable.
        VerifyNetApi.initSms(traceId, scene, isVoice)
            .subscribeWith(object : ResultSubscriber<VerifyInitResponse>() {
                override fun onSuccesses(model: VerifyInitResponse?) {
                    AppMethodBeat.i(38803);
                    super.onSuccesses(model)
                    AppMethodBeat.o(38803);
                }

                override fun onFailure(code: String?, msg: String?) {
                    AppMethodBeat.i(38805);
                    super.onFailure(code, msg)
                    AppMethodBeat.o(38805);
                }
            })
            .also {
                addDisposable(it)
            }
        AppMethodBeat.o(38820);
    }

    override fun onDestroy() {
        AppMethodBeat.i(38824);
        super.onDestroy()
        // Clears pending ticks so no queued callback touches this activity's views after it is
        // destroyed.
        handle.removeCallbacksAndMessages(null)
        AppMethodBeat.o(38824);
    }

    override fun onBackPressed() {
        AppMethodBeat.i(38823);
        super.onBackPressed()
        KeyboardUtil.hideKeyboard(verify_sms_verification_code)
        // A back press counts as an abandoned verification, so failure is signalled to
        // VerifyService after the screen closes.
        VerifyService.emitFailure()
        AppMethodBeat.o(38823);
    }


}

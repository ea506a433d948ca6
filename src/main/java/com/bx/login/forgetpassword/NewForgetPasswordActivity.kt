/*
 * Runs a two-step password reset inside a ViewFlipper. On step 1 the user enters a country code
 * and phone number and sends an SMS code. When the verification screen comes back with RESULT_OK
 * on request 1001, the activity stores the returned mobile and auth token and moves to step 2. On
 * step 2 the same sendVerificationCode entry submits the new password instead. The step counter
 * and the page wrappers it builds are shared by every method here. LiveData observers set up in
 * onViewReady open the country popup, finish the activity after a successful reset, and route the
 * send-code result.
 */
package com.bx.login.forgetpassword

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.enableLeftBackForActivity
import com.bx.core.utils.FastClickLimitUtil
import com.bx.core.utils.KeyBoardUtil
import com.bx.login.LoginAnalyticConstant
import com.bx.login.R
import com.bx.login.perfetchinfo.CountryPopWindow
import com.bx.login.repository.LoginResponseHandler
import com.bx.login.repository.model.CountryBean
import com.bx.login.repository.model.CountryResult
import com.bx.login.viewmodel.ForgetPasswordViewModel
import com.bx.login.viewmodel.LoginViewModel
import com.bx.login.viewmodel.VerificationCodeViewModel
import com.bx.repository.model.userinfo.BaseUserInfo
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.accountservice.AccountService
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import kotlinx.android.synthetic.main.activity_new_forget_password.*

@Route(path = "/login/forgetPassword")
@PageId(name = "PageId-577CCF8C")
class NewForgetPasswordActivity : BXBaseActivity() {
    // All three ViewModels come from ViewModelProvider(this), so they are scoped to this activity.
    // Being lazy, each is created on first use, which happens in onViewReady at the latest.
    private val forgetPasswordViewModel by lazy {
        AppMethodBeat.i(34285)
        val forgetPasswordViewModel = ViewModelProvider(this).get(ForgetPasswordViewModel::class.java)
        AppMethodBeat.o(34285)
        forgetPasswordViewModel
    }
    private val verificationCodeViewModel by lazy {
        AppMethodBeat.i(34335)
        val verificationCodeViewModel = ViewModelProvider(this).get(VerificationCodeViewModel::class.java)
        AppMethodBeat.o(34335)
        verificationCodeViewModel
    }
    private val loginViewModel by lazy {
        AppMethodBeat.i(34328)
        val loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        AppMethodBeat.o(34328)
        loginViewModel
    }

    private val layoutId: Int = R.layout.activity_new_forget_password
    // Only ever 1 or 2 in practice: it starts at 1 and only showNextStep increments it, and it
    // decides what sendVerificationCode does.
    private var step: Int = 1
    private var currentPage: AbstractForgetPassword? = null
    // Each page wrapper is built once by currentPage for its step and reused afterwards.
    private var forgetPhone: ForgetPhone? = null
    private var forgetPassword: ForgetPassword? = null
    // Filled only from the verification result in onActivityResult and later passed to
    // resetPassword.
    private var mobile: String? = null
    private var authToken: String? = null
    // Both come from the launch bundle and are used only to prefill the phone page.
    private var phoneNum: String? = null
    private var nationCode: String? = null

    private var rightItem: ToolbarItem? = null

    private fun showNextStep() {
        AppMethodBeat.i(34392)
        // The step is incremented before currentPage runs, so currentPage builds the page for the
        // new step. The flipper animates only when a page exists, so a third call changes no view.
        step++
        currentPage = currentPage()
        currentPage?.let {
            viewflipper.setInAnimation(this, R.anim.next_step_in)
            viewflipper.setOutAnimation(this, R.anim.next_step_out)
            viewflipper.showNext()
        }
        AppMethodBeat.o(34392)
    }

    private fun finishSafely() {
        AppMethodBeat.i(34400)
        // Calling finish only when not already finishing keeps repeated success events from
        // finishing twice.
        if (!this.isFinishing) {
            finish()
        }
        AppMethodBeat.o(34400)
    }

    // Step 1 is the phone page, step 2 the new password page
    private fun currentPage(): AbstractForgetPassword? {
        AppMethodBeat.i(34388)
        when (step) {
            1 -> {
                // The ViewFlipper child index is step minus one, and the Elvis operator keeps a
                // single wrapper per page.
                forgetPhone = forgetPhone ?: ForgetPhone(this, viewflipper.getChildAt(0))
                val result = forgetPhone
                AppMethodBeat.o(34388)
                return result
            }
            2 -> {
                forgetPassword = forgetPassword ?: ForgetPassword(this, viewflipper.getChildAt(1))
                // Entering step 2 hides the toolbar's right item and puts focus and the keyboard
                // on the password field.
                rightItem?.setVisibility(View.GONE)
                password_et.requestFocus()
                KeyBoardUtil.showKeyboard(this, password_et)
                val result = forgetPassword
                AppMethodBeat.o(34388)
                return result
            }
        }
        AppMethodBeat.o(34388)
        return null
    }

    private fun hideKeyboardAndReset() {
        AppMethodBeat.i(34398)
        KeyBoardUtil.hideKeyboard(this)
        // Nothing is shown here directly: the loaded list reaches the observeCountries observer,
        // which opens the country popup.
        loginViewModel.loadCountries()
        AppMethodBeat.o(34398)
    }

    private fun showCountryPopWindow(countryResult: CountryResult?) {
        AppMethodBeat.i(34394)
        val countryPopWindow = CountryPopWindow(this, countryResult)
        countryPopWindow.setOnCountryChooseListener(object : CountryPopWindow.OnCountryChooseListener {
            override fun onCountryChoose(countryBean: CountryBean) {
                AppMethodBeat.i(34345)
                countryCode_tv?.text = countryBean.countryCode
                // Mainland numbers ("+86") allow 13 characters and every other code allows 18.
                phone_et.setMaxLength(if (TextUtils.equals(countryBean.countryCode, "+86")) 13 else 18)
                // The `!!` relies on initView having built the step-1 page. The next button is
                // re-evaluated because the allowed length may have changed with the country.
                forgetPhone!!.updateNextButton(phone_et.text)
                AppMethodBeat.o(34345)
            }

        })
        countryPopWindow.setPopupGravity(Gravity.BOTTOM)
        countryPopWindow.showPopupWindow()
        AppMethodBeat.o(34394)
    }

    private fun submitNewPassword() {
        AppMethodBeat.i(34396)
        // The mobile and token returned by verification are sent, not the number currently in the
        // phone field.
        forgetPasswordViewModel.resetPassword(this, getNationCode(), mobile, forgetPassword?.getPassword(), authToken)
        AppMethodBeat.o(34396)
    }

    private fun getNationCode(): String {
        AppMethodBeat.i(34364)
        // Falls back to "86" when the phone page has not been built yet; otherwise the page
        // supplies the code.
        val code: String = if (forgetPhone == null) "86" else forgetPhone!!.getNationCode()
        AppMethodBeat.o(34364)
        return code
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    override fun onBackPressed() {
        AppMethodBeat.i(34403)
        // Back handling runs first and the keyboard is hidden afterwards.
        super.onBackPressed()
        KeyBoardUtil.hideKeyboard(this)
        AppMethodBeat.o(34403)
    }

    override fun getLayoutId(): Int = layoutId

    override fun handleArguments(bundle: Bundle) {
        AppMethodBeat.i(34366)
        super.handleArguments(bundle)
        phoneNum = bundle.getString("phoneNum")
        bundle.getString("forgetRid")
        nationCode = bundle.getString("nationCode")
        AppMethodBeat.o(34366)
    }

    override fun initView() {
        AppMethodBeat.i(34371)
        super.initView()
        YppTracker.addActivityParams(this, "device_id", LoginAnalyticConstant.getDeviceId())
        val viewFlipper = viewflipper
        // Showing child 0 while step is 1 keeps the flipper and the step counter in sync before
        // the first page is built.
        viewFlipper.displayedChild = 0
        currentPage = currentPage()
        if (!TextUtils.isEmpty(nationCode)) {
            countryCode_tv.text = nationCode
        }

        if (!TextUtils.isEmpty(phoneNum)) {
            phone_et.setText(phoneNum)
            // Places the cursor after the prefilled number.
            phone_et.setSelection(phone_et.text!!.length)
        }

        phone_et.requestFocus()
        KeyBoardUtil.showKeyboard(this, phone_et)
        countryCode_tv.setOnClickListener {
            // Taps that come too soon after the previous one are ignored.
            if (FastClickLimitUtil.isFastClick()) {
                return@setOnClickListener
            }
            hideKeyboardAndReset()
        }
        AppMethodBeat.o(34371)
    }

    override fun loadData() {
        AppMethodBeat.i(34380)
        super.loadData()
        getToolbar()?.let {
            enableLeftBackForActivity(it, this)
        }
        AppMethodBeat.o(34380)
    }

    override fun onViewReady() {
        AppMethodBeat.i(34384)
        loginViewModel.observeCountries(this, Observer { showCountryPopWindow(it) })
        // Null is skipped and false does nothing here. True shows "密码重置成功" and closes the screen.
        forgetPasswordViewModel.success.observe(this, Observer {
            AppMethodBeat.i(34311)
            if (it == null) {
                AppMethodBeat.o(34311)
                return@Observer
            }

            if (it) {
                LuxToast.show("密码重置成功")
                finishSafely()
            }
            AppMethodBeat.o(34311)
        })
        verificationCodeViewModel.sendCodeResult.observe(this, Observer {
            AppMethodBeat.i(34320)
            if (it == null) {
                AppMethodBeat.o(34320)
                return@Observer
            }

            // A successful send hands off to jumpToVerification; any other result goes to
            // handleSendCodeResult.
            if (it.isResult) {
                LoginResponseHandler.jumpToVerification(this, it, verificationCodeViewModel)
            } else {
                verificationCodeViewModel.handleSendCodeResult(this, it)
            }
            AppMethodBeat.o(34320)
        })
        AppMethodBeat.o(34384)
    }

    override fun shouldShowToolbar(): Boolean = true

    override fun shouldUseStatusBar(): Boolean = true

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(34386)
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only when there are extras, the result is RESULT_OK and the request code is 1001;
        // any other result leaves the step unchanged.
        data?.extras?.let {
            if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
                mobile = data.getStringExtra("sendcode_result_mobile")
                authToken = data.getStringExtra("sendcode_result_authtoken")
                // verify sms success ,jump to forgetPassword
                showNextStep()
            }
        }
        AppMethodBeat.o(34386)
    }

    // One action for both steps: below step 2 it sends an SMS code, otherwise it submits the new
    // password, and each branch logs a different analytics event.
    fun sendVerificationCode() {
        AppMethodBeat.i(34390)
        if (step < 2) {
            // Requires the step-1 page (`!!`). Sends the typed phone together with the account's
            // masked and encrypted mobile from BaseUserInfo.
            verificationCodeViewModel.sendCode(this, getNationCode(), forgetPhone!!.getPhone(), AccountService.getInstance().getService(BaseUserInfo::class.java).mobileHide, AccountService.getInstance().getService(BaseUserInfo::class.java).mobileEnc, "1", "1", "", "")
            val props = HashMap<String, String?>()
            // Both events record the phone typed on step 1, read through the safe call, so the
            // value is null if the page was never built.
            props["mobile"] = forgetPhone?.getPhone()
            AliyunAnalyticUtils.trackEventWithProps("PageId-577CCF8C", "ElementId-EECAH4DE", props)
        } else {
            submitNewPassword()
            val props = HashMap<String, String?>()
            props["mobile"] = forgetPhone?.getPhone()
            AliyunAnalyticUtils.trackEventWithProps("PageId-DCC6AG69", "ElementId-9865DBFF", props)
        }
        AppMethodBeat.o(34390)
    }

    companion object
}

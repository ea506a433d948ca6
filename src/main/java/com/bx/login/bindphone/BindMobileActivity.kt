/*
 * Shows a screen where the user types a phone number, optionally picks a country code, and asks
 * for a verification code to bind that number, using the bizType, unionId and unionType read from
 * the launch intent. Input handlers in initView keep the next button's enabled state in step with
 * the number and the country code. Tapping next sends the request through
 * VerificationCodeViewModel, and the observer set up in onViewReady handles the result: on success
 * it moves on to verification, and otherwise it either shows a confirm dialog for one error code
 * or hands the result back to the view model. The activity also listens to AccountService from
 * onCreate to onDestroy and closes itself on any login.
 */
package com.bx.login.bindphone

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.enableLeftBackForActivity
import com.bx.core.utils.BussinessUtil
import com.bx.core.utils.CommonDialogUtil
import com.bx.core.utils.FastClickLimitUtil
import com.bx.core.utils.KeyBoardUtil
import com.bx.login.LoginAnalyticConstant
import com.bx.login.R
import com.bx.login.analytics.LoginAnalytics
import com.bx.login.perfetchinfo.CountryPopWindow
import com.bx.login.repository.LoginResponseHandler
import com.bx.login.repository.model.CountryBean
import com.bx.login.repository.model.CountryResult
import com.bx.login.repository.model.SendCodeResult
import com.bx.login.tools.LoginTools
import com.bx.login.utils.LoginUtils
import com.bx.login.view.MoblieEditText
import com.bx.login.viewmodel.LoginViewModel
import com.bx.login.viewmodel.VerificationCodeViewModel
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId

@PageId(name = "PageId-2259929H")
class BindMobileActivity : BXBaseActivity(), AccountListener {
    private var bizType: String? = null
    private var unionId: String? = null
    private var unionType: String? = null
    private val layoutId: Int = R.layout.activity_bind_mobile
    /**
     * This is public and lazily created, so the result observer and
     * LoginResponseHandler.jumpToVerification use the same instance, which is scoped to this
     * activity.
     */
    val verificationCodeViewModel by lazy { ViewModelProvider(this).get(VerificationCodeViewModel::class.java) }
    private val loginViewModel by lazy { ViewModelProvider(this).get(LoginViewModel::class.java) }


    companion object {

        /**
         * Fills an intent the caller already has, such as one with extra flags. The three extra
         * keys must match the ones that handleArguments reads back.
         */
        fun putLaunchExtras(context: Context, bizType: String?, unionid: String?, uniontype: String?, intent: Intent) {
            intent.setClass(context, BindMobileActivity::class.java)
            intent.putExtra("bindphone_biztype", bizType)
            intent.putExtra("bindphone_unionid", unionid)
            intent.putExtra("bindphone_uniontype", uniontype)
        }


        fun start(context: Context, bizType: String?, unionid: String?, uniontype: String?) {
            val intent = Intent()
            putLaunchExtras(context, bizType, unionid, uniontype, intent)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun handleArguments(bundle: Bundle) {
        super.handleArguments(bundle)
        bizType = bundle.getString("bindphone_biztype")
        unionId = bundle.getString("bindphone_unionid")
        unionType = bundle.getString("bindphone_uniontype")
    }


    override fun initView() {
        super.initView()
        // The top padding equals the toolbar height, or 0 when there is no toolbar, because
        // loadData sets the toolbar to overlay the content.
        findViewById<LinearLayout>(R.id.contentLayout)!!.setPadding(LuxScreenUtil.dp2px(24f), getToolbar()?.getToolbarHeight() ?: 0,
            LuxScreenUtil.dp2px(24f), 0)
        YppTracker.addActivityParams(this, "device_id", LoginAnalyticConstant.getDeviceId())

        setupPhoneInput()
        setupSolutionView()

        // Clearing the Editable fires the TextWatcher, so it also hides this icon and disables the
        // next button.
        findViewById<ImageView>(R.id.clearIv)!!.setOnClickListener {
            findViewById<MoblieEditText>(R.id.phoneEt)!!.text?.clear()
        }

        findViewById<LuxButton>(R.id.nextBtn)!!.setOnClickListener {
            // When checkFastClick(1000) reports a repeated tap, the tap is dropped so that one
            // request does not go out twice.
            if (FastClickLimitUtil.checkFastClick(1000)) {
                return@setOnClickListener
            }
            sendVerificationCode()
        }

        // The keyboard is hidden before the fast-click check, so it hides even on a tap that is
        // dropped. The loaded countries reach showCountryPicker through the observer set in
        // observeViewModels.
        findViewById<LinearLayout>(R.id.countryLayout)!!.setOnClickListener {
            KeyBoardUtil.hideKeyboard(this)
            if (FastClickLimitUtil.isFastClick()) return@setOnClickListener
            loginViewModel.loadCountries()
        }
    }

    override fun shouldShowToolbar(): Boolean {
        return true
    }

    override fun loadData() {
        super.loadData()
        getToolbar()?.let {
            it.enableLeftBackForActivity(this)
            it.setBackgroundColor(Color.TRANSPARENT)
            it.getItem(0)?.setColor(Color.WHITE)
        }
        setToolbarOverlay(true)
    }

    override fun shouldUseStatusBar(): Boolean {
        return true
    }


    override fun onViewReady() {
        super.onViewReady()
        observeViewModels()
    }

    private fun setupSolutionView() {
        val faqButton = findViewById<TextView>(R.id.solution)!!
        LoginUtils.clearText(this, faqButton)
    }

    private fun observeViewModels() {
        loginViewModel.observeCountries(this, Observer { data ->
            showCountryPicker(data)
        })

        // A null result is ignored. The tracking call passes `exist` only when isResult is true
        // and passes null otherwise, and then the result either opens verification or goes to
        // handleSendCodeResult.
        verificationCodeViewModel.sendCodeResult.observe(this, Observer { result ->
            if (result == null) return@Observer

            // 发送埋点
            LoginAnalytics.trackLoginEvent("page_ThirdBindRegist",
                    "event_getMobileCode",
                    "ElementId-7A98547C",
                    result.mobileSign, if (result.isResult) result.exist else null, unionType,
                    result.isResult)
            if (result.isResult) {
                LoginResponseHandler.jumpToVerification(this, result, verificationCodeViewModel)
            } else {
                handleSendCodeResult(result)
            }
        })
    }

    private fun setupPhoneInput() {
        val phoneInput = findViewById<MoblieEditText>(R.id.phoneEt)!!

        phoneInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!s.isNullOrEmpty()) {
                    findViewById<ImageView>(R.id.clearIv)?.setVisibility(View.VISIBLE)
                } else {
                    findViewById<ImageView>(R.id.clearIv)?.setVisibility(View.GONE)
                }
                // Each edit resets slideToken to empty, so a token set for an earlier number is
                // not kept once the number changes.
                verificationCodeViewModel.slideToken = ""
                updateNextButton(s)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        KeyBoardUtil.showKeyboard(this, findViewById<MoblieEditText>(R.id.phoneEt))
    }

    /**
     * The rule depends on the country code shown. With "+86", the normalized text must be exactly
     * 11 characters long and pass BussinessUtil.isValidPhoneNumber. With any other code it only
     * needs 6 or more characters, so 5 normalized characters keep the button disabled and 6 enable
     * it. Empty or null text always disables it.
     */
    fun updateNextButton(text: CharSequence?) {
        if (TextUtils.isEmpty(text)) {
            findViewById<LuxButton>(R.id.nextBtn)?.isEnabled = false
            return
        }
        val phoneNumber = LoginTools.normalizeText(text)
        val countryCode = findViewById<TextView>(R.id.countryCodeTv)!!.text
        if (TextUtils.equals(countryCode, "+86")) {
            findViewById<LuxButton>(R.id.nextBtn)?.isEnabled =
                (phoneNumber.length == 11 && BussinessUtil.isValidPhoneNumber(phoneNumber))
        } else {
            findViewById<LuxButton>(R.id.nextBtn)?.isEnabled = (phoneNumber.length >= 6)
        }
    }

    private fun sendVerificationCode() {
        // The first send passes two empty strings and "1" in the places where the 41309 retry
        // passes the result's mobileHide, mobileEnc and sendMode.
        verificationCodeViewModel.sendCode(this,
                LoginTools.getNationCode(findViewById<TextView>(R.id.countryCodeTv)),
                LoginTools.normalizeText(findViewById<MoblieEditText>(R.id.phoneEt)!!.text),
                "", "", "1", bizType, unionId, unionType)
    }

    private fun showCountryPicker(countryResult: CountryResult?) {
        val countryPopWindow = CountryPopWindow(this, countryResult)
        countryPopWindow.setOnCountryChooseListener(object : CountryPopWindow.OnCountryChooseListener {
            override fun onCountryChoose(bean: CountryBean) {
                // Both updateNextButton and sendVerificationCode read the code from countryCodeTv,
                // so after writing it here the button state is checked again against the new code.
                findViewById<TextView>(R.id.countryCodeTv)!!.text = bean.countryCode
                val isDomestic = TextUtils.equals(bean.countryCode, "+86")
                // The cap is 13 for code +86 and 18 otherwise. It limits the field's raw text,
                // while the button rule counts normalized text.
                findViewById<MoblieEditText>(R.id.phoneEt)!!.setMaxLength(if (isDomestic) 13 else 18)
                updateNextButton(findViewById<MoblieEditText>(R.id.phoneEt)!!.text)
            }
        })
        countryPopWindow.setPopupGravity(Gravity.BOTTOM)
        countryPopWindow.showPopupWindow()
    }

    /**
     * Does nothing when the result or its responseResult is null. Code "41309" gets its own
     * dialog, and every other code is passed to the view model's handler.
     */
    private fun handleSendCodeResult(b: SendCodeResult?) {
        if (b?.responseResult == null) return
        when (b.responseResult?.getCode()) {
            "41309" -> {
                LoginTools.showConfirmDialog(this,
                        b.responseResult.getMsg(),
                        getResString(R.string.bind_phone_dialog_action),
                        object : CommonDialogUtil.CallBackListener {
                            override fun onCancel() {
                                // Sets isForceSend on the shared view model before sending again.
                                // The retry reuses the nation code, bizType, unionId and unionType
                                // from the failed result, but reads the number again from the
                                // field.
                                verificationCodeViewModel.isForceSend = true
                                verificationCodeViewModel.sendCode(this@BindMobileActivity,
                                        b.nationCode,
                                        LoginTools.normalizeText(findViewById<MoblieEditText>(R.id.phoneEt)?.text),
                                        b.mobileHide,
                                        b.mobileEnc,
                                        b.sendMode,
                                        b.bizType,
                                        b.unionId,
                                        b.unionType)
                                LoginAnalytics.trackLoginEvent("page_ThirdBindRegist",
                                        "event_againBind",
                                        "ElementId-B8CF36H7", b.mobileSign,
                                        false, b.unionType, null)
                            }

                            // This callback only records the tracking event. It does not send
                            // anything or close the screen.
                            override fun onConfirm() {
                                LoginAnalytics.trackLoginEvent("page_ThirdBindRegist",
                                        "event_cancelBind",
                                        "ElementId-967C4BEG",
                                        b.mobileSign, false, b.unionType, null)
                            }
                        })
            }

            else -> verificationCodeViewModel.handleSendCodeResult(this, b)
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // Hides the keyboard after the default back handling has run.
        KeyBoardUtil.hideKeyboard(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adds this activity as an account listener. onDestroy removes it, so the service does not
        // keep a destroyed activity.
        AccountService.getInstance().addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AccountService.getInstance().removeListener(this)
    }

    /**
     * Any login, of any LoginType, closes this screen. Logout and update events are ignored.
     */
    override fun onLogin(sender: IAccountService, type: LoginType) {
        finish()
    }

    override fun onLogout(sender: IAccountService) {
    }

    override fun onUpdated(sender: IAccountService) {
    }

}

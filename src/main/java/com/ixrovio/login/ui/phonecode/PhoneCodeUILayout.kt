/*
 * Builds a phone-number login screen that inflates its own layout and switches between a
 * verification-code mode and a password mode. Text-change streams from the phone and password
 * fields show or hide the clear and eye icons, move focus, and enable or dim the confirm button
 * through the phone validity check. The loginMode flag is state shared by the switch link, the
 * confirm button, the button updater and the focus helper. In password mode the confirm button
 * passes the trimmed password to the password-login callback; in code mode it calls the
 * message-send callback. The host wires callbacks through the setters, sets the country prefix
 * with setCountryCode and clears four callbacks with reset.
 */
package com.ixrovio.login.ui.phonecode

import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.text.Selection
import android.text.Spannable
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.widget.RxTextView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.login.R
import com.ixrovio.login.tools.LoginTools
import com.ixrovio.login.utils.LoginClickSpanUtil
import com.ixrovio.login.utils.PackageUtils
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.mivomex.common.util.ResourceUtil
import com.velvatra.util.base.rx.SimpleObserver
import com.mivomex.common.util.ViewUtils
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.toolbar.ToolbarItem

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.login_layout_phone_code.view.*

class PhoneCodeUILayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private val disposables = CompositeDisposable()

    /**
     * 登录模式
     */
    private var loginMode =
        LOGIN_MODE_VERIFY_CODE

    // Invoked by the toolbar back item after the keyboard is hidden; that item is only added
    // outside the helper package, so there this callback is never reached.
    private var onBackClickListener: (() -> Unit)? = null
    // Receives the trimmed text of the password field when confirm is tapped in password mode.
    private var onPwdLoginListener: ((code: String) -> Unit)? = null
    // Called when confirm is tapped in verification-code mode.
    private var onMessageSendListener: (() -> Unit)? = null

    /**
     * 切换登录方式回调
     */
    private var onSwitchTypeListener: (() -> Unit)? = null
    // Latch so onPhoneValidListener fires only the first time the phone check passes; it is never
    // cleared, so a later invalid-to-valid change does not fire again.
    private var phoneValidNotified = false
    private var onPhoneValidListener: (() -> Unit)? = null

    // Inflation must come first, because every synthetic view accessor and requireViewById call
    // below reads children of this layout.
    init {
        AppMethodBeat.i(34473)
        LayoutInflater.from(context).inflate(R.layout.login_layout_phone_code, this, true)
        // The helper package gets a resource title and no toolbar back item; otherwise a literal
        // title is set and a back item is added.
        if (PackageUtils.isHelperPackage()) {
            findViewById<TextView>(R.id.phoneTitle)
                ?.text = resources?.getString(R.string.login_welcome_to_helper)
        } else {
            findViewById<TextView>(R.id.phoneTitle)?.text = "登录后更精彩"
            // requireViewById throws when the id is missing, while the findViewById calls used for
            // the title just yield null.
            requireViewById<XxqLuxToolbar>(R.id.phoneToolbar).addLeftItem(
                ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(OnClickListener {
                    KeyboardUtil.hideKeyboard(etLoginPhone)
                    onBackClickListener?.invoke()
                })
            )
        }

        // INVISIBLE keeps the agreement text's space in the layout even though it is hidden.
        phoneProtocolText.visibility = View.INVISIBLE

        LoginClickSpanUtil.setAgreementText(phoneProtocolText)

        ViewUtils.setCursorDrawable(etLoginPhone, ResourceUtil.getDrawable(R.drawable.login_cursor_edit))
        IconFontUtils.setIconFont(clearPhoneTv)
        // Clearing the text emits a text change, so the observer hides this button and
        // re-evaluates the confirm button.
        clearPhoneTv.setOnClickListener { etLoginPhone.text?.clear() }

        ViewUtils.setCursorDrawable(etLoginPassword, ResourceUtil.getDrawable(R.drawable.login_cursor_edit))
        IconFontUtils.setIconText(cbExaminePwd, R.string.login_universe_eye_close)
        cbExaminePwd.setOnClickListener { togglePasswordVisibility() }

        // RxTextView.textChanges emits the current text on subscribe, so the confirm button state
        // is computed here once, with empty fields.
        bindInputEvents()

        requireViewById<TextView>(R.id.phoneLoginHint).visibility = View.GONE
        (requireViewById<TextView>(R.id.phoneLoginHint)).text = "未注册的手机号验证通过后将自动注册"
        // Toggles between the two mode constants and notifies the host before the views and focus
        // are updated for the new mode.
        requireViewById<TextView>(R.id.phoneLoginType).setOnClickListener {
            loginMode = if (loginMode == LOGIN_MODE_VERIFY_CODE) {
                LOGIN_MODE_PASSWORD
            } else {
                LOGIN_MODE_VERIFY_CODE
            }
            onSwitchTypeListener?.invoke()

            // 切换View
            updateViewsForLoginMode()
            // 自动聚焦并弹出键盘
            focusInputAndShowKeyboard()
        }
        // 点击登录按钮事件
        tvSureLogin.setOnClickListener {
            if (loginMode == LOGIN_MODE_PASSWORD)
                // The trim predicate drops leading and trailing spaces and control characters; the
                // phone itself is read by the host through getMobile.
                onPwdLoginListener?.invoke(requireViewById<EditText>(R.id.etLoginPassword).text.toString().trim { it <= ' ' })
            else onMessageSendListener?.invoke()
        }
        // loginMode 初始为 2 (验证码登录)
        updateViewsForLoginMode()
        // 自动聚焦并弹出键盘
        focusInputAndShowKeyboard()
        AppMethodBeat.o(34473)
    }

    /**
     * 监听手机号和密码的输入与焦点，更新按钮和图标的状态
     */
    private fun bindInputEvents() {
        AppMethodBeat.i(34458);

        val etLoginPhoneObservable = RxTextView.textChanges(etLoginPhone)
        val etLoginPasswordObservable = RxTextView.textChanges(etLoginPassword)

        // In password mode, as soon as the phone becomes valid while typed, focus jumps to the
        // password field, e.g. with +86, typing the 11th digit of a number that
        // LoginTools.isMobileNumber accepts.
        etLoginPhoneObservable.subscribe(object :
            SimpleObserver<CharSequence>() {
            override fun onNext(sequence: CharSequence) {
                // 手机号输入框 - 控制清除按钮的显隐
                clearPhoneTv.visibility =
                    if (etLoginPhone.isFocused && !TextUtils.isEmpty(sequence)) VISIBLE else GONE

                // 密码模式下手机号有效时，焦点移到密码框
                if (!isCodeLoginMode()) {
                    if (etLoginPhone.isFocused && isPhoneOrCodeValid()) {
                        etLoginPhone.clearFocus()
                        etLoginPassword.requestFocus()
                    }
                }

                // 控制登录按钮的状态
                updateLoginButton()
            }
        })

        etLoginPasswordObservable.subscribe(object :
            SimpleObserver<CharSequence>() {
            override fun onNext(sequence: CharSequence) {
                // Calls the SimpleObserver default before updating the eye icon and the confirm
                // button.
                super.onNext(sequence)

                // 密码框 - 控制查看密码按钮的显隐
                cbExaminePwd.visibility =
                    if (etLoginPassword.isFocused && !TextUtils.isEmpty(sequence)) VISIBLE else INVISIBLE
                updateLoginButton()
            }
        })

        // The focus listeners repeat the text observers' visibility rules, because those rules
        // also depend on focus and the observers only run on text changes.
        etLoginPhone.setOnFocusChangeListener { _, hasFocus: Boolean ->
            clearPhoneTv.visibility =
                if (hasFocus && !TextUtils.isEmpty(etLoginPhone.text)) VISIBLE else GONE
        }
        // The eye icon uses INVISIBLE rather than GONE, so its space stays reserved while hidden.
        etLoginPassword.setOnFocusChangeListener { _, hasFocus: Boolean ->
            cbExaminePwd.visibility =
                if (hasFocus && !TextUtils.isEmpty(etLoginPassword.text)) VISIBLE else INVISIBLE
        }

        AppMethodBeat.o(34458);
    }

    /**
     * 根据登录模式切换界面
     */
    private fun updateViewsForLoginMode() {
        AppMethodBeat.i(34459);
        // Both branches hide the error text, so any earlier login error disappears on every mode
        // switch.
        if (loginMode == LOGIN_MODE_PASSWORD) {
            // <!--密码登陆 -->
            requireViewById<ConstraintLayout>(R.id.layoutPassword).visibility = VISIBLE
            requireViewById<TextView>(R.id.phoneLoginError).visibility = GONE
            requireViewById<TextView>(R.id.phoneLoginHint).visibility = GONE
            requireViewById<FrameLayout>(R.id.sureContainer).visibility = VISIBLE
            requireViewById<TextView>(R.id.phoneLoginType).visibility = VISIBLE
            // The switch link names the other mode, i.e. the one a tap will switch to.
            requireViewById<TextView>(R.id.phoneLoginType).text =
                context.getString(R.string.login_verification_login)
            requireViewById<TextView>(R.id.phoneForgetPassword).visibility = VISIBLE
            requireViewById<LuxButton>(R.id.tvSureLogin).text = "登录"
        } else{
            // <!-- 验证码登陆 --->
            requireViewById<ConstraintLayout>(R.id.layoutPassword).visibility = GONE
            requireViewById<TextView>(R.id.phoneLoginError).visibility = GONE
            requireViewById<TextView>(R.id.phoneLoginHint).visibility = GONE
            requireViewById<FrameLayout>(R.id.sureContainer).visibility = VISIBLE
            requireViewById<TextView>(R.id.phoneLoginType).visibility = VISIBLE
            requireViewById<TextView>(R.id.phoneLoginType).text =
                context.getString(R.string.login_password_login)
            requireViewById<TextView>(R.id.phoneForgetPassword).visibility = GONE
            requireViewById<LuxButton>(R.id.tvSureLogin).text = "获取验证码"
        }
        AppMethodBeat.o(34459);
    }

    private fun updateLoginButton() {
        AppMethodBeat.i(34460);

        // 更新登录按钮
        var isEnable = isPhoneOrCodeValid()
        // Password mode also requires LoginTools.isPasswordValid on the password field; code mode
        // needs only a valid phone.
        if (loginMode == LOGIN_MODE_PASSWORD) {
            isEnable = isEnable && LoginTools.isPasswordValid(etLoginPassword.text)
        }
        tvSureLogin.apply {
            setEnabled(isEnable)
            // Enabled state uses full opacity and white text; disabled state dims the button, its
            // text and the shadow view.
            if (isEnable) {
                alpha = 1.0f
                setTextColor(Color.parseColor("#FFFFFF"))
                this@PhoneCodeUILayout.tvBtnShadow.alpha = 1f
            } else {
                alpha = 0.5f
                setTextColor(Color.parseColor("#B3FFFFFF"))
                this@PhoneCodeUILayout.tvBtnShadow.alpha = 0.3f
            }
        }
        AppMethodBeat.o(34460);
    }

    // Checks only the phone field, and has the side effect of firing onPhoneValidListener the
    // first time it returns true; it runs from the text observer, the button updater and the focus
    // helper, including during init.
    private fun isPhoneOrCodeValid(): Boolean {
        AppMethodBeat.i(34461);

        // 验证手机号
        val number = LoginTools.parseMobile(etLoginPhone.text)
        // With the +86 prefix the parsed number must be exactly 11 characters and pass
        // isMobileNumber; any other prefix only needs 5 or more, e.g. 4 parsed characters fail and
        // 5 pass.
        var isMobileValid = if (tvPhonePrefix.text.contentEquals("+86")) {
            number.length == 11 && LoginTools.isMobileNumber(number)
        } else {
            number.length >= 5
        }
        if (isMobileValid && !phoneValidNotified) {
            onPhoneValidListener?.invoke()
            phoneValidNotified = true
        }
        AppMethodBeat.o(34461);
        return isMobileValid
    }

    /**
     * 切换密码的明文/密文显示 (眼睛)
     */
    private fun togglePasswordVisibility() {
        AppMethodBeat.i(34462);
        // The selected state tracks whether the password is shown as plain text.
        cbExaminePwd.isSelected = !cbExaminePwd.isSelected
        if (cbExaminePwd.isSelected) {
            etLoginPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            IconFontUtils.setIconText(cbExaminePwd, R.string.login_universe_eye_open)
        } else {
            etLoginPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            IconFontUtils.setIconText(cbExaminePwd, R.string.login_universe_eye_close)
        }
        etLoginPassword.postInvalidate()
        // Puts the cursor back at the end of the password after the transformation method is
        // swapped.
        etLoginPassword.text?.let { Selection.setSelection(it as Spannable?, it.length) }
        AppMethodBeat.o(34462);
    }

    private fun focusInputAndShowKeyboard() {
        AppMethodBeat.i(34463);
        // Password mode focuses the password field only when the phone is already valid;
        // otherwise, and always in code mode, the phone field gets focus and the keyboard.
        if (loginMode == LOGIN_MODE_PASSWORD) {
            if (!isPhoneOrCodeValid()) {
                etLoginPhone.requestFocus()
                KeyboardUtil.showKeyboard(etLoginPhone)
            } else {
                etLoginPassword.requestFocus()
                KeyboardUtil.showKeyboard(etLoginPassword)
            }
        } else {
            etLoginPhone.requestFocus()
            KeyboardUtil.showKeyboard(etLoginPhone)
        }
        AppMethodBeat.o(34463);
    }

    fun setCountryCode(countryCode: String?) {
        AppMethodBeat.i(34464);
        tvPhonePrefix.text = countryCode
        // TextUtils.equals accepts null, so a null prefix takes the non-China branch.
        val isChina = TextUtils.equals(countryCode, "+86")
        // Replaces any filters already on the field; the length filter applies to later edits and
        // does not trim text already entered.
        etLoginPhone.filters = arrayOf(InputFilter.LengthFilter(
            if (isChina) {
                13 // 11手机号码 2位空格
            } else {
                17
            }
        ))
        // The validity rule depends on the prefix, and the phone text has not changed, so the
        // observer would not refresh the button on its own.
        updateLoginButton()
        AppMethodBeat.o(34464);
    }

    fun getNationCode(): String {
        AppMethodBeat.i(34465);
        // The nation code is taken from the prefix view that setCountryCode fills.
        val result = LoginTools.parseNationCode(tvPhonePrefix)
        AppMethodBeat.o(34465);
        return result
    }

    fun getMobile(): String {
        AppMethodBeat.i(34466);
        // Uses the same parsing as the validity check.
        val result = LoginTools.parseMobile(etLoginPhone.text)
        AppMethodBeat.o(34466);
        return result
    }

    fun hideKeyboard() {
        AppMethodBeat.i(34467);
        KeyboardUtil.hideKeyboard(etLoginPhone)
        AppMethodBeat.o(34467);
    }

    /**
     * 切换为绑定手机号界面
     */
    fun showBindPhoneMode(modeDependsOnPreference: Boolean) {
        // Rewrites the texts for binding and hides the mode switch link, but leaves loginMode as
        // it is, so the confirm button keeps its current action.
        AppMethodBeat.i(34468);
        requireViewById<TextView>(R.id.phoneTitle).text =
            if (modeDependsOnPreference) "绑定手机号，解锁更多功能" else "绑定手机号"
        requireViewById<TextView>(R.id.phoneProtocolText).visibility = View.INVISIBLE
        requireViewById<TextView>(R.id.phoneLoginHint).text = "未绑定的手机号验证通过后将自动绑定"
        requireViewById<LuxButton>(R.id.tvSureLogin).text = "获取验证码"
        requireViewById<TextView>(R.id.phoneLoginType).visibility = View.GONE
        AppMethodBeat.o(34468);
    }

    // 设置登陆error
    fun setLoginErrorText(message: String) {
        AppMethodBeat.i(34469);
        // An empty message hides the error line, and a non-empty one shows it; a mode switch also
        // hides it again.
        findViewById<TextView>(R.id.phoneLoginError)?.text = message
        findViewById<TextView>(R.id.phoneLoginError)?.visibility =
            if (message.isEmpty()) GONE else VISIBLE
        AppMethodBeat.o(34469);
    }

    fun isCodeLoginMode() = loginMode == LOGIN_MODE_VERIFY_CODE

    fun setOnBackClickListener(listener: (() -> Unit)?) {
        onBackClickListener = listener
    }

    // Each call replaces the prefix view's click handler; the keyboard is hidden before the host's
    // callback runs.
    fun setOnPhonePrefixClickListener(listener: (() -> Unit)?) {
        AppMethodBeat.i(34470);
        requireViewById<TextView>(R.id.tvPhonePrefix).setOnClickListener {
            KeyboardUtil.hideKeyboard(it)
            listener?.invoke()
        }
        AppMethodBeat.o(34470);
    }

    fun setOnPwdForgetClickListener(listener: (() -> Unit)?) {
        AppMethodBeat.i(34471);
        // The forgot-password link is only visible in password mode.
        requireViewById<TextView>(R.id.phoneForgetPassword).setOnClickListener {
            listener?.invoke()
        }
        AppMethodBeat.o(34471);
    }

    fun setOnPwdLoginListener(listener: ((code: String) -> Unit)?) {
        this.onPwdLoginListener = listener
    }

    fun setOnMessageSendListener(listener: (() -> Unit)?) {
        this.onMessageSendListener = listener
    }

    fun setOnSwitchTypeListener(listener: (() -> Unit)?) {
        this.onSwitchTypeListener = listener
    }

    fun setOnPhoneValidListener(listener: (() -> Unit)?) {
        this.onPhoneValidListener = listener
    }

    // Drops the back, password-login, message-send and switch callbacks; the prefix,
    // forgot-password and phone-valid handlers stay in place.
    fun reset() {
        AppMethodBeat.i(34472);
        this.onBackClickListener = null
        this.onPwdLoginListener = null
        this.onMessageSendListener = null
        this.onSwitchTypeListener = null
        // A disposed CompositeDisposable also disposes anything added to it later, immediately.
        disposables.dispose()
        AppMethodBeat.o(34472);
    }

    // The mode values are only compared with each other; the layout starts in
    // LOGIN_MODE_VERIFY_CODE.
    companion object {
        private const val LOGIN_MODE_PASSWORD = 1
        private const val LOGIN_MODE_VERIFY_CODE = 2
    }
}

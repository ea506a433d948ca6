/*
 * Runs a numeric passcode screen for a youth mode with three states held in the view model's
 * modeLiveData: 1 enters a new passcode, 2 confirms it, and 3 verifies an existing one. Completed
 * input from the code view goes to onCodeEntered. It either stores the first entry and moves to
 * state 2, compares the confirmation against it, or asks the view model to verify. Results come
 * back through LiveData observers, which switch the mode through TeenyUtils or clear the input for
 * another try. Any EVENT_TEENY_MODE_CHANGE event closes the screen, and that handler is removed in
 * onDestroy.
 */
package com.bx.container.teeny

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.basecontainer.utils.TeenyUtils
import com.bx.container.R
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.enableLeftBackForActivity
import com.bx.core.utils.KeyBoardUtil
import com.bx.repository.net.H5_TEEY_REST
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.VerificationCodeView
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.event.EventManager
import kotlinx.android.synthetic.main.activity_teeny_password.*

@Route(path = "/teeny/password")
class TeenyPasswordActivity : BXBaseActivity() {
    // Assigned in initView; because it is lateinit, any read before initView has run throws.
    private lateinit var viewModel: TeenyViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(27385)
        super.onCreate(savedInstanceState)
        // Registered with this activity as owner so unregisterAll in onDestroy removes it; the
        // Boolean payload is ignored, and any mode-change event finishes the screen.
        EventManager.putHandler("EVENT_TEENY_MODE_CHANGE", this) { _: Boolean? -> finish() }
        AppMethodBeat.o(27385)
    }

    override fun getLayoutId(): Int = R.layout.activity_teeny_password

    override fun initView() {
        AppMethodBeat.i(27386)
        super.initView()
        viewModel = ViewModelProvider(this).get(TeenyViewModel::class.java)
        setupForgetPasswordLink()
        observeViewModel()
        setupCodeInput()
        // 设置输入框焦点并显示键盘
        codeView.getChildAt(0)?.let {
            // Prefers the code view's first child as the keyboard target, and falls back to the
            // whole view when it has no children.
            KeyBoardUtil.showSoftInput(this, it)
        } ?: KeyBoardUtil.showSoftInput(this, codeView)
        AppMethodBeat.o(27386)
    }

    private fun setupForgetPasswordLink() {
        AppMethodBeat.i(27388)
        val forgetPasswordStr = getString(com.bx.container.R.string.teeny_forget_password)
        val spannableString = SpannableString(forgetPasswordStr)
        // The clickable span covers only the last four characters of the string, so only that tail
        // acts as the link; tapping it navigates to the H5_TEEY_REST route.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                AppMethodBeat.i(27350)
                ARouter.getInstance().build(H5_TEEY_REST).navigation()
                AppMethodBeat.o(27350)
            }

            override fun updateDrawState(ds: TextPaint) {
                AppMethodBeat.i(27351)
                // The link color comes from the login module's resources, and the underline is
                // turned off.
                ds.color = ContextCompat.getColor(this@TeenyPasswordActivity, com.bx.login.R.color.color_link)
                ds.isUnderlineText = false
                AppMethodBeat.o(27351)
            }
        }, spannableString.length - 4, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        forget.movementMethod = LinkMovementMethod.getInstance()
        forget.text = spannableString
        AppMethodBeat.o(27388)
    }

    private fun observeViewModel() {
        AppMethodBeat.i(27390)
        viewModel.modifyPasswordResult.observe(this, Observer { success ->
            AppMethodBeat.i(27359)
            // A non-null result counts as success and turns the mode on; null clears the entered
            // digits so the user can retry.
            if (success != null) {
                TeenyUtils.setTeenMode(true)
            } else {
                resetInput()
            }
            AppMethodBeat.o(27359)
        })
        viewModel.verifyPasswordResult.observe(this, Observer { success ->
            AppMethodBeat.i(27368)
            if (success != null) {
                // A successful verification turns the mode off, the reverse of the modify branch.
                TeenyUtils.setTeenMode(false)
            } else {
                resetInput()
            }
            AppMethodBeat.o(27368)
        })
        viewModel.modeLiveData.observe(this, Observer { mode ->
            AppMethodBeat.i(27372)
            // Mode 3 shows the forgot-password link and the input-password texts, while modes 1
            // and 2 use the set-password texts; mode 2 also swaps the field label to the confirm
            // prompt, so mode 2 shows the set-password title with the confirm label.
            if (mode == 3) {
                forget.visibility = View.VISIBLE
                desc.text = getResString(com.bx.container.R.string.teeny_input_password_desc)
                getToolbar()?.setTitle(com.bx.container.R.string.teeny_input_password_title)
            } else {
                forget.visibility = View.GONE
                desc.text = getResString(com.bx.container.R.string.teeny_set_password_desc)
                getToolbar()?.setTitle(com.bx.container.R.string.teeny_set_password_title)
            }
            if (mode == 2) {
                titleText.text = getResString(com.bx.container.R.string.teeny_confirm_password)
            } else {
                titleText.text = getResString(com.bx.container.R.string.teeny_input_password)
            }
            AppMethodBeat.o(27372)
        })
        AppMethodBeat.o(27390)
    }

    private fun setupCodeInput() {
        AppMethodBeat.i(27392)
        codeView.setmOnPutCodeListener(object : VerificationCodeView.OnPutCodeListener {
            override fun onPutComplete(content: String?) {
                AppMethodBeat.i(27353)
                // Null or empty content is ignored, which guarantees content is non-null at the
                // assertion below.
                if (!TextUtils.isEmpty(content)) {
                    onCodeEntered(content!!)
                }
                AppMethodBeat.o(27353)
            }

            override fun onClick() {
                AppMethodBeat.i(27354)
                KeyBoardUtil.showSoftInput(this@TeenyPasswordActivity, codeView)
                AppMethodBeat.o(27354)
            }
            override fun onPutChanged() {
            }
        })
        AppMethodBeat.o(27392)
    }

    fun onCodeEntered(text: String) {
        AppMethodBeat.i(27394)
        // Dispatches on the current mode; for null or any value other than 1 to 3, the entered
        // code is dropped.
        when (viewModel.modeLiveData.value) {
            1 -> { // 设置新密码第一步
                // The first entry is kept in the view model until it is confirmed; setting mode 2
                // makes the observer relabel the field.
                viewModel.savedPassword = text
                codeView.clearCode()
                viewModel.modeLiveData.value = 2
            }
            2 -> { // 设置新密码第二步（确认）
                // On a mismatch the screen stays in mode 2: it shows a toast and clears the digits
                // so only the confirmation is re-entered.
                if (TextUtils.equals(viewModel.savedPassword, text)) {
                    submitPassword(text)
                } else {
                    showErrorAndReset(getString(com.bx.container.R.string.password_not_same))
                }
            }
            3 -> { // 验证密码
                viewModel.verifyPassword(text)
            }
        }
        AppMethodBeat.o(27394)
    }

    override fun onBackPressed() {
        AppMethodBeat.i(27396)
        // Back is intercepted so the confirmation step returns to the first entry instead of
        // closing.
        handleBackStep()
        AppMethodBeat.o(27396)
    }

    private fun handleBackStep() {
        AppMethodBeat.i(27398)
        // 两次输入时返回第一步
        if (viewModel.modeLiveData.value == 2) {
            // Setting mode 1 makes the observer restore the set-password labels; savedPassword is
            // left in place and is overwritten by the next first entry.
            viewModel.modeLiveData.value = 1
        } else {
            finish()
        }
        AppMethodBeat.o(27398)
    }

    override fun loadData() {
        AppMethodBeat.i(27400)
        super.loadData()
        // Wires the toolbar's back button, and is skipped when getToolbar returns null.
        getToolbar()?.let { enableLeftBackForActivity(it, this) }
        AppMethodBeat.o(27400)
    }

    private fun submitPassword(code: String) {
        AppMethodBeat.i(27402)
        viewModel.modifyPassword(code)
        AppMethodBeat.o(27402)
    }

    private fun showErrorAndReset(msg: String) {
        AppMethodBeat.i(27404)
        LuxToast.showShort(msg)
        resetInput()
        AppMethodBeat.o(27404)
    }

    private fun resetInput() {
        AppMethodBeat.i(27406)
        codeView.clearCode()
        // Reopens the keyboard after clearing so the user can type again at once.
        KeyBoardUtil.showSoftInput(this, codeView)
        AppMethodBeat.o(27406)
    }

    override fun onDestroy() {
        AppMethodBeat.i(27407)
        super.onDestroy()
        // Removes every handler this activity registered, including the mode-change handler from
        // onCreate.
        EventManager.unregisterAll(this)
        AppMethodBeat.o(27407)
    }

    override fun shouldShowToolbar() = true

    override fun shouldUseStatusBar() = true

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}

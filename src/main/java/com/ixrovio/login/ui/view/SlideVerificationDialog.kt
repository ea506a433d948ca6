/*
 * Hosts a slide-mode captcha web view in a DialogFragment. A pass with a non-empty rid becomes a
 * SlideCode for the listener, and the dialog closes itself. Create it through newInstance so the
 * listener is attached.
 */
package com.ixrovio.login.ui.view

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ishumei.sdk.captcha.SmCaptchaWebView
import com.ixrovio.login.R
import com.ixrovio.login.tools.SlideCode

/**
 * The slide check the backend asks for before it sends a code (41208): Shumei's captcha in a
 * dialog; a passed check hands its token to the listener and closes the dialog.
 */
class SlideVerificationDialog : DialogFragment() {

    interface ISlideVerificationListener {
        fun onVerified(code: SlideCode?)
    }

    /**
     * Set only by newInstance. A dialog the system recreates through the no-arg constructor has
     * none, so a pass then only closes it.
     */
    private var listener: ISlideVerificationListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.login_dialog_slide_verification, container, false)
        val captcha = root.requireViewById<SmCaptchaWebView>(R.id.slideCaptcha)
        val option = SmCaptchaWebView.SmOption()
        option.setMode("slide")
        captcha.initWithOption(option, object : SmCaptchaWebView.ResultListener {
            // Errors and readiness are ignored, so after an error the dialog stays open.
            override fun onError(code: Int) {}

            override fun onReady() {}

            override fun onSuccess(rid: CharSequence?, enablePassButton: Boolean) {
                // A result with the pass button disabled, an empty rid, or a detached fragment is
                // dropped, so the listener only gets tokens while the dialog is live.
                if (!enablePassButton || TextUtils.isEmpty(rid) || !isAdded) return
                listener?.onVerified(SlideCode(rid.toString()))
                // Allowing state loss lets it close even after the host has saved its state.
                dismissAllowingStateLoss()
            }
        })
        return root
    }

    fun show(manager: FragmentManager) {
        show(manager, SlideVerificationDialog::class.java.simpleName)
    }

    companion object {
        @JvmStatic
        fun newInstance(listener: ISlideVerificationListener): SlideVerificationDialog {
            val dialog = SlideVerificationDialog()
            dialog.listener = listener
            return dialog
        }
    }
}

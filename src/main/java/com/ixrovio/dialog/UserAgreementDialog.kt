/*
 * Shows a modal consent dialog that the user must answer with agree or disagree. newInstance puts
 * an origin code, a title and a page address into the arguments. initView then calls bindContent,
 * which either shows fixed consent text with tappable titles (origin 0) or shows the title and
 * loads the page in an H5WebView. Agreeing stores the agreed version, sets the shared flag for
 * origin 0, starts delayed initialisation and runs the callback from setAgreeCallback. Disagreeing
 * finishes every activity that AppLifecycleManager lists, and links to other addresses are handed
 * to an outside app through openLink.
 */
package com.ixrovio.dialog

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.application.init.initDelayedIfEnabled
import com.ixrovio.app.R
import com.ixrovio.lego.dialog.BaseQueueDialogFragment
import com.ixrovio.userinfo.preference.GeneralPreference
import com.ixrovio.utils.DeviceInfoService
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.velvatra.android.h5container.widget.H5WebView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.app.AppLifecycleManager

/**
 * 用户协议对话框
 */
class UserAgreementDialog : BaseQueueDialogFragment() {
    /**
     * Set through setAgreeCallback before the user taps agree; if it is still null, the agree tap
     * goes on without it.
     */
    private var agreeCallback: (() -> Unit)? = null

    companion object {
        /**
         * Lives in the companion, so all instances share it for the life of the process, and it
         * starts false in each new process.
         */
        private var agreed = false

        fun setAgreed(agreed: Boolean) {
            AppMethodBeat.i(37488)

            this.agreed = agreed

            AppMethodBeat.o(37488)
        }

        fun isAgreed(): Boolean {
            AppMethodBeat.i(37486)
            var tempResult = agreed
            AppMethodBeat.o(37486)
            return tempResult
        }

        /**
         * from chooses the variant: 0 shows the built-in text, and any other value loads url in
         * the web view with version as its title. A null version or url is read back as an empty
         * string by bindContent.
         */
        fun newInstance(from: Int, version: String? = null, url: String? = null): UserAgreementDialog {
            AppMethodBeat.i(37490)
            val fragment = UserAgreementDialog()
            val bundle = Bundle()
            bundle.putInt("from", from)
            bundle.putString("version", version)
            bundle.putString("url", url)
            // The process-wide flag for the built-in text variant (from == 0) is set only once the
            // user taps agree.
            fragment.arguments = bundle
            AppMethodBeat.o(37490)
            return fragment
        }
    }

    /**
     * Touching outside never closes the dialog, so only the two buttons or finishing the host ends
     * it.
     */
    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.homepage_dialog_user_agreement
    }

    override fun initView() {
        AppMethodBeat.i(37529)
        bindContent()
        requireView().findViewById<TextView>(R.id.tvDisagree)!!.setOnClickListener(DisagreeClickListener)
        requireView().findViewById<TextView>(R.id.tvAgree)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(37500)

                //协议同意之后kv存储
                GeneralPreference.getInstance().setAgreedVersion(7441)
                // Missing arguments count as origin 0, so the shared flag is set in that case too.
                if ((arguments?.getInt("from") ?: 0) == 0) {
                    setAgreed(true)
                }
                initDelayedIfEnabled(requireActivity().application)
                // The agreed version is stored and the delayed modules started first, then the
                // caller's callback runs, and only then are notification status and push ids sent
                // and the dialog closed.
                agreeCallback?.invoke()
                DeviceInfoService.getInstance().uploadNotificationStatus()
                DeviceInfoService.getInstance().registerPushIds()
                dismiss()
                AutoTrackerHelper.onViewClick(v)

                AppMethodBeat.o(37500)
            }
        })

        // Installed after the views are bound; if the dialog is null at this point, no key
        // listener is set.
        dialog?.setOnKeyListener(BackKeyListener)
        AppMethodBeat.o(37529)
    }

    /**
     * Returns this so it can be chained after newInstance, as in newInstance(0).setAgreeCallback {
     * ... }.
     */
    fun setAgreeCallback(agreeCallback: () -> Unit): UserAgreementDialog {
        AppMethodBeat.i(37530)

        this.agreeCallback = agreeCallback

        AppMethodBeat.o(37530)
        return this
    }

    private fun bindContent() {
        AppMethodBeat.i(37532)

        // Missing arguments fall back to origin 0 and empty strings, so a bare fragment shows the
        // built-in text.
        val from = arguments?.getInt("from") ?: 0
        val version = arguments?.getString("version") ?: ""
        val url = arguments?.getString("url") ?: ""
        // Only one of the two content views is visible at a time; each branch sets both
        // visibilities explicitly.
        if (from == 0) {
            requireView().findViewById<TextView>(R.id.content)!!.visibility = View.VISIBLE
            requireView().findViewById<H5WebView>(R.id.h5WebView)!!.visibility = View.GONE
            // Each bracketed title is followed by setClickSpan with a ClickSpan, so tapping it
            // opens that address through openLink.
            val sb = SpanUtils()
                    .append("亲爱的用户，感谢您信任并使用咕嘟！ \n我们根据相关法律制定了")
                    .append("《用户协议》").setClickSpan(ClickSpan("https://web.example/pandora/2595")).append("和")
                    .append("《隐私政策》").setClickSpan(ClickSpan("https://web.example/pandora/2596"))
                    .append("，请您在点击同意前仔细阅读并充分理解相关条款，感谢您的信任！\n我们将通过")
                    .append("《隐私政策》").setClickSpan(ClickSpan("https://web.example/pandora/2596"))
                    .append("向您说明：\n1.为向您提供账号安全、交易安全以及系统运行安全服务，我们会根据您的授权内容，读取您的设备状态、设备IMEI、设备MAC地址、手机号码、IDFA、设备序列号等信息。\n" +
                            "2.为了帮助你在发布的信息中显示位置或丰富信息推荐维度，我们会申请您的地理位置权限。 \n" +
                            "3.为向您提供图片、照片、音频视频上传功能，我们会申请您的麦克风、摄像头、相册/设备存储权限。\n" +
                            "4.您可以对上述信息进行访问、更正\n" +
                            "删除以及注销账户，我们也将提供专门的个人信息保护联系方式。\n" +
                            "5.未经您的授权同意，我们不会将上述信息共享给第三方或用于您未授权的其他用途。\n" +
                            "更多详细信息，请您阅读")
                    .append("《隐私政策》").setClickSpan(ClickSpan("https://web.example/pandora/2596"))
            // LinkMovementMethod passes taps on to the ClickableSpans, and without it the titles
            // would not respond. The transparent highlight colour hides the tap highlight.
            requireView().findViewById<TextView>(R.id.content)!!.movementMethod = LinkMovementMethod.getInstance()
            requireView().findViewById<TextView>(R.id.content)!!.highlightColor = Color.TRANSPARENT
            requireView().findViewById<TextView>(R.id.content)!!.text = sb.create()
        } else {
            requireView().findViewById<TextView>(R.id.content)!!.visibility = View.GONE
            requireView().findViewById<H5WebView>(R.id.h5WebView)!!.visibility = View.VISIBLE
            // In the web variant, the version argument is shown as the dialog title.
            requireView().findViewById<TextView>(R.id.tvAgreementTitle)!!.text = version
            loadAgreementPage(url)
        }

        AppMethodBeat.o(37532)
    }

    private fun loadAgreementPage(agreementUrl: String) {
        AppMethodBeat.i(37533)

        // Only forwards to the default handler, so the page's own title never changes the dialog
        // title.
        requireView().findViewById<H5WebView>(R.id.h5WebView)!!.setWebChromeClient(object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                AppMethodBeat.i(37521)

                super.onReceivedTitle(view, title)

                AppMethodBeat.o(37521)
            }
        })
        requireView().findViewById<H5WebView>(R.id.h5WebView)!!.setWebViewClient(object : WebViewClient() {
            // Returns true in every case, so the WebView never follows a link by itself. Only an
            // exact match of agreementUrl is loaded here, and any other address goes to openLink.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                AppMethodBeat.i(37523)
                //协议地址在当前页面加载，其它链接交给外部浏览器打开
                if (TextUtils.equals(url, agreementUrl)) {
                    view.loadUrl(url)
                } else {
                    openLink(url)
                }

                var value = true
                AppMethodBeat.o(37523)
                return value
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                AppMethodBeat.i(37525)
                // Any certificate error cancels the request, so that page is not shown.
                handler.cancel()

                AppMethodBeat.o(37525)
            }
        })
        // Both clients are set before this call, so the first navigation already goes through
        // them.
        requireView().findViewById<H5WebView>(R.id.h5WebView)!!.loadUrl(agreementUrl)

        AppMethodBeat.o(37533)
    }

    override fun getDialogWidth(): Int {
        AppMethodBeat.i(37534)
        // Uses 80% of the screen width; a 1080 px screen gives a 864 px dialog.
        val tempResult = (LuxScreenUtil.getScreenWidth() * 0.8).toInt()
        AppMethodBeat.o(37534)
        return tempResult
    }

    override fun getAnimationStyle(): Int {
        return R.style.LivePopupDialogAnimation
    }

    private fun openLink(url: String) {
        AppMethodBeat.i(37535)

        // An empty address is ignored, and no intent is built.
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(37535)
            return
        }
        try {
            val intent = Intent("android.intent.action.VIEW")
            intent.addCategory("android.intent.category.BROWSABLE")
            intent.data = Uri.parse(url)
            // When the fragment has no context, nothing starts. If no app can handle the intent,
            // the exception is caught and printed, and the dialog stays open.
            context?.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        AppMethodBeat.o(37535)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(37540)
        super.onDestroyView()

        AppMethodBeat.o(37540)
    }

    //拦截返回键
    private object BackKeyListener : DialogInterface.OnKeyListener {
        /**
         * Consumes only the back key, on both press and release, so back never closes the dialog;
         * every other key is passed on.
         */
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            return keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    /**
     * A singleton with no reference to the dialog; it acts on the whole app rather than on this
     * fragment.
     */
    private object DisagreeClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            AppMethodBeat.i(37494)

            val am = AppLifecycleManager.getInstance()
            val activities = am.activities
            // Null entries are skipped. The dialog is not dismissed here and ends with the
            // activity that hosts it.
            for (activity in activities) {
                activity?.finish()
            }
            AutoTrackerHelper.onViewClick(v)

            AppMethodBeat.o(37494)
        }
    }

    /**
     * Inner so that it can call this dialog's openLink, which needs the fragment's context.
     */
    inner class ClickSpan(private val url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            AppMethodBeat.i(37478)

            openLink(url)

            AppMethodBeat.o(37478)
        }

        /**
         * Draws the linked titles without underline and in a fixed colour from resources.
         */
        override fun updateDrawState(ds: TextPaint) {
            AppMethodBeat.i(37480)
            ds.isUnderlineText = false
            ds.color = ResourceUtil.getColor(R.color.c_1D9AFF)

            AppMethodBeat.o(37480)
        }
    }
}

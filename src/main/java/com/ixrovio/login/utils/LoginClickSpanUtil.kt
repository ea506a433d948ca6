/*
 * Builds clickable agreement and help text for login-screen TextViews. Each entry point assembles
 * a SpanUtils chain and attaches LinkClickSpan instances that open a URL through the
 * "/webpage/entry" route. Agreement and privacy URLs are read from ConfigService at call time, and
 * PackageUtils.isHelperPackage chooses the agreement key. The youth protocol title and link come
 * from OneKeyLoginHelper. Every method first passes its arguments to PatchDispatcher and returns
 * at once when it reports isSupported; otherwise the body runs between AppMethodBeat.i and
 * AppMethodBeat.o calls that share one id. After setting the text, each method installs
 * LinkMovementMethod, without which taps on a ClickableSpan are not delivered.
 */
package com.ixrovio.login.utils

import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.R
import com.ixrovio.login.tools.OneKeyLoginHelper
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService

/**
 * 用途：span 工具
 */
object LoginClickSpanUtil {
    /**
     * Builds the plain agreement line with a fixed leading phrase, no suffix and no youth
     * protocol, handing all the work to buildAgreementText.
     */
    fun setAgreementText(tvAgree: TextView?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(tvAgree), this, false, 2300, 0).isSupported) {
            return
        }
        AppMethodBeat.i(34833)
        buildAgreementText(
            tvAgree,
            showYouth = false,
            prefix = "已阅读并同意"
        )
        AppMethodBeat.o(34833)
    }

    /**
     * Segments go in this order: prefix, user agreement link, connector, privacy agreement link,
     * the optional youth part, then the suffix. A null prefix or suffix is left out entirely
     * rather than rendered.
     */
    fun buildAgreementText(
        tvAgree: TextView?,
        showYouth: Boolean,
        prefix: String? = null,
        suffix: String? = null
    ) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(tvAgree, showYouth, prefix, suffix),
                this,
                false,
                2300,
                1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(34834)
        // A null view returns before any config lookup and still closes the trace bracket, so the
        // i/o calls stay paired.
        if (tvAgree == null) {
            AppMethodBeat.o(34834)
            return
        }
        // A missing config value yields the empty default, and LinkClickSpan ignores clicks when
        // its url is empty, so the link text still shows but does nothing.
        val agreementUrl = ConfigService.getInstance().getString(
            if (PackageUtils.isHelperPackage()) "xxqHelperLiveAgreementUrl" else "xxqLiveAgreementUrl",
            ""
        )
        val privacyUrl =
            ConfigService.getInstance().getString("xxqUserPrivacyAgreementUrl", "")

        val builder = SpanUtils().apply {
            prefix?.let {
                append(it)
            }

            append(" 用户协议 ").setClickSpan(LinkClickSpan(agreementUrl)).append("和")
                .append(" 隐私协议 ").setClickSpan(LinkClickSpan(privacyUrl))

            // The youth title and URL are fetched only when showYouth is true, and the title is
            // wrapped in book-title brackets.
            if (showYouth) {
                val youngAgreement: String =
                    OneKeyLoginHelper.getProtocolTitle()
                append("以及")
                    .append("《$youngAgreement》")
                    .setClickSpan(LinkClickSpan(OneKeyLoginHelper.getJumpUrl()))
            }

            suffix?.let {
                append(it)
            }
        }
        tvAgree.text = builder.create()
        tvAgree.movementMethod = LinkMovementMethod.getInstance()
        AppMethodBeat.o(34834)
    }

    /**
     * Builds the one-key login consent line: the youth protocol link first, then the user
     * agreement and privacy policy links, ending with consent to log in with this phone's number.
     * Unlike buildAgreementText it has no optional parts.
     */
    fun setLoginAgreementText(tvAgree: TextView?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(tvAgree), this, false, 2300, 2).isSupported) {
            return
        }
        AppMethodBeat.i(34836)
        if (tvAgree == null) {
            AppMethodBeat.o(34836)
            return
        }
        val agreementUrl = ConfigService.getInstance().getString(
            if (PackageUtils.isHelperPackage()) "xxqHelperLiveAgreementUrl" else "xxqLiveAgreementUrl",
            ""
        )
        val privacyUrl =
            ConfigService.getInstance().getString("xxqUserPrivacyAgreementUrl", "")
        val builder = SpanUtils()
            .append("我已阅读并同意")
            .append(OneKeyLoginHelper.getProtocolTitle())
            .setClickSpan(LinkClickSpan(OneKeyLoginHelper.getJumpUrl()))
            .append("和")
            .append("用户协议")
            .setClickSpan(LinkClickSpan(agreementUrl ?: ""))
            .append(",")
            .append("隐私政策")
            .setClickSpan(LinkClickSpan(privacyUrl))
            .append("并使用本机号码登录")
        tvAgree.text = builder.create()
        tvAgree.movementMethod = LinkMovementMethod.getInstance()
        AppMethodBeat.o(34836)
    }

    /**
     * Shows a hint about not receiving the SMS code whose second segment opens a fixed help page
     * through LinkClickSpan.
     */
    fun setPhoneCodeHelpText(textView: TextView?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(textView), this, false, 2300, 3).isSupported) {
            return
        }
        AppMethodBeat.i(34837)
        if (textView == null) {
            AppMethodBeat.o(34837)
            return
        }
        val builders = SpanUtils()
        builders.append("收不到短信验证码？").append("查看解决方案")
            .setClickSpan(LinkClickSpan("https://h5.support.example/help/218"))
        textView.text = builders.create()
        textView.movementMethod = LinkMovementMethod.getInstance()
        AppMethodBeat.o(34837)
    }

    /**
     * A ClickableSpan that keeps one URL and, when tapped, navigates to the web page route with
     * that URL as the "url" string extra.
     */
    class LinkClickSpan(webLink: String) : ClickableSpan() {
        private val url: String

        override fun onClick(widget: View) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(widget), this, false, 2299, 0).isSupported) {
                return
            }
            AppMethodBeat.i(34830)
            // An empty URL, such as an unset config value, suppresses navigation.
            if (url.isNotEmpty()) {
                ARouter.getInstance().build("/webpage/entry").withString("url", url)
                    .navigation()
            }
            AppMethodBeat.o(34830)
        }

        /**
         * Overrides the link paint without calling super, so the span takes the lux_c40 color and
         * no underline instead of the TextView's default link style.
         */
        override fun updateDrawState(ds: TextPaint) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(ds), this, false, 2299, 1).isSupported) {
                return
            }
            AppMethodBeat.i(34831)
            ds.color = ResourceUtil.getColor(R.color.lux_c40) //值即要改变的颜色
            ds.isUnderlineText = false //是否设置下划线
            AppMethodBeat.o(34831)
        }

        init {
            AppMethodBeat.i(34832)
            url = webLink
            AppMethodBeat.o(34832)
        }
    }
}

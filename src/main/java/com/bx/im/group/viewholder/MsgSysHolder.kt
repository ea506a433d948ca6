/*
 * Shows a system hint as text and turns each match of its highlighted phrase into a tappable link.
 * bindContent picks the background from the adapter delegate's isManager answer and sets the plain
 * text. If there is a highlight, it builds an emoji spannable and passes it through linkifyText. A
 * link click goes by template id to dismissSoftKeyboard, to a gift-tip event, or to handleScheme,
 * which either reports an order or routes the scheme with ARouter.
 */
package com.bx.im.group.viewholder

import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.extension.session.SystemHintAttachment
import com.bx.baseim.msg.IMMessageBase
import com.bx.bxui.common.BXRxLoading
import com.bx.core.utils.AppDeviceUtil
import com.bx.im.R
import com.bx.im.emoji.MoonUtil
import com.bx.im.group.adapter.BaseMsgHolder
import com.bx.im.repository.IMApi
import com.bx.jrich.JRichTextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.SpannableUtil
import java.util.regex.Pattern

class MsgSysHolder(itemView: View) : BaseMsgHolder(itemView) {
    private var contentView: JRichTextView?

    init {
        AppMethodBeat.i(48172)
        contentView = this.itemView.findViewById(R.id.g4)
        bubbleClickable = false
        longPressSelectable = false
        AppMethodBeat.o(48172)
    }

    /**
     * Does nothing while notifications are enabled. Otherwise it opens the push settings screen
     * from the item view's Activity, or from the lifecycle manager's current Activity if the
     * context is not an Activity, and skips a null or finishing one.
     */
    fun dismissSoftKeyboard() {
        AppMethodBeat.i(48170)

        if (AppDeviceUtil.isNotificationEnabled()) {
            AppMethodBeat.o(48170)
            return
        }
        var activity = itemView.context as? Activity ?: AppLifecycleManager.getInstance().currentActivity
        if (activity != null && !activity.isFinishing) {
            AppDeviceUtil.jumpToPushSetting(activity)
        }

        AppMethodBeat.o(48170)
    }

    /**
     * A null scheme is parsed as an empty string, whose path cannot match, so it falls through to
     * the empty check and returns. The orderMsgRemindUserPlugin path sends its orderId query value
     * to requestFinishOrder. Any other non-empty scheme goes whole to ARouter, and any exception
     * from building or navigating is caught and dropped.
     */
    fun handleScheme(scheme: String?) {
        AppMethodBeat.i(48169)
        var uri = Uri.parse(scheme ?: "")
        if ("/orderMsgRemindUserPlugin" == uri.path) {
            requestFinishOrder(uri.getQueryParameter("orderId"))
        } else if (scheme.isNullOrEmpty()) {
            AppMethodBeat.o(48169)
            return
        } else {
            try {
                ARouter.getInstance().build(scheme).navigation()
            } catch (e: Exception) {
            }
        }
        AppMethodBeat.o(48169)
    }

    /**
     * A null or empty orderId makes no request. Otherwise the report call runs behind a loading
     * transformer tied to the item's context, and only success is handled here, with a short
     * toast.
     */
    fun requestFinishOrder(orderId: String?) {
        AppMethodBeat.i(48171)
        if (orderId.isNullOrEmpty()) {
            AppMethodBeat.o(48171)
            return
        }
        IMApi.reportOrder(orderId).compose(BXRxLoading.loadingTransformerWithCancelable(itemView.context, false))
                .subscribeWith(object : ResultSubscriber<Void?>() {
                    override fun onSuccesses(result: Void?) {
                        AppMethodBeat.i(48163)
                        super.onSuccesses(result)
                        LuxToast.showPlainShort(getResString(R.string.K1))
                        AppMethodBeat.o(48163)
                    }

                })
        AppMethodBeat.o(48171)
    }

    /**
     * regx is matched literally. Every match in content becomes a link. content must equal the
     * text in span so the offsets line up.
     */
    fun linkifyText(span: SpannableString, regx: String, content: String, underLine: Boolean, scheme: String?, templateId: Int) {
        AppMethodBeat.i(48168)
        val pattern = Pattern.compile(Pattern.quote(regx))
        val matcher = pattern.matcher(content)
        // For example, content "Tap here, here" with regx "here" gives spans over 4..8 and 10..14,
        // and each span holds the same scheme and templateId.
        while (matcher.find()) {
            span.setSpan(object : ClickableSpan() {
                override fun onClick(v: View) {
                    AppMethodBeat.i(48165)
                    // Only 759 and 967 have their own branches; every other templateId goes to
                    // handleScheme with the scheme captured for this span.
                    when (templateId) {
                        759 -> {
                            dismissSoftKeyboard()
                        }
                        967 -> {
                            adapterDelegate?.dispatchClickEvent("giftTipClick", null, null)
                        }
                        else -> handleScheme(scheme)
                    }
                    AppMethodBeat.o(48165)
                }

                override fun updateDrawState(ds: TextPaint) {
                    AppMethodBeat.i(48166)
                    super.updateDrawState(ds)
                    ds.isUnderlineText = underLine
                    // 字体内容设置为默认色，去掉点击变色机制
                    ds.color = Color.parseColor("#1A8CFF")
                    AppMethodBeat.o(48166)
                }
            }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (underLine) {
                SpannableUtil.addUnderline(span, matcher.start(), matcher.start())
            }
        }
        AppMethodBeat.o(48168)
    }

    public override fun bindContent(data: IMMessageBase, position: Int) {
        AppMethodBeat.i(48167)
        val extra = data.msgAttachment
        // A message whose attachment is not a SystemHintAttachment leaves the view as it was.
        if (extra !is SystemHintAttachment) {
            AppMethodBeat.o(48167)
            return
        }

        contentView?.let {
            if (adapterDelegate?.isManager() == true) {
                it.setBackgroundResource(R.drawable.h)
            } else {
                it.setBackgroundResource(R.drawable.g)
            }
            val msgContent = extra.msg
            // The plain text is set first so a hint without a highlight still shows; with a
            // highlight, the spannable below replaces it.
            it.text = msgContent
            val nlpContent = extra.highlightedText
            if (!nlpContent.isNullOrEmpty()) {
                val spannableString = MoonUtil.buildEmojiSpannable(itemView.context, msgContent, 0.6f, 0)
                linkifyText(spannableString, nlpContent, msgContent, false, extra.scheme, extra.templateId)
                MoonUtil.setSpannableText(it, spannableString)
                // LinkMovementMethod passes taps on to the ClickableSpans; without it the links
                // are drawn but do not respond.
                it.movementMethod = LinkMovementMethod.getInstance()
            }
        }
        AppMethodBeat.o(48167)
    }

}

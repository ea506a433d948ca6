/*
 * Shows system hint messages whose attachment holds a message, a highlighted phrase, a scheme and
 * a template id, and makes every occurrence of the phrase tappable. bindContent first shows the
 * plain message. Only when a highlighted phrase exists does it rebuild the text with emoji spans
 * and pass it to applyHighlightSpans. A tap branches on the template id: the gift-tip id notifies
 * the listener, the notification id opens system push settings, and any other id goes to
 * routeScheme. routeScheme either calls the order-remind API through requestOrderRemind or routes
 * the scheme with ARouter, and each tap then logs one shared analytics event. The avatar is hidden
 * and long presses are consumed.
 */
package com.bx.im.ui.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.baseim.extension.session.SystemHintAttachment;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMessageSystemHint;
import com.bx.bxui.common.BXRxLoading;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.core.utils.AppDeviceUtil;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.im.emoji.MoonUtil;
import com.bx.im.repository.IMApi;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.recycleview.stick.OnItemEventListener;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.app.AppLifecycleManager;
import com.velvatra.util.base.SpannableUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 系统提示消息
 */

public class MsgViewHolderSystemHint extends MsgViewHolderBase {
    /**
     * Receives "giftTipClick" for template 967. It may be null, and it is checked before use.
     */
    private OnItemEventListener listener;

    public MsgViewHolderSystemHint(MessageAdapter adapter, OnItemEventListener listener) {
        super(adapter);
        hideAvatar = true;
        constrainWidth = true;
        this.listener = listener;
    }

    public static MsgViewHolderSystemHint create(MessageAdapter adapter, OnItemEventListener listener) {
        AppMethodBeat.i(44965);
        MsgViewHolderSystemHint systemHint = new MsgViewHolderSystemHint(adapter, listener);
        AppMethodBeat.o(44965);
        return systemHint;
    }

    @Override
    public boolean onContentLongClick(IMMessageBase message, View view) {
        //取消长按
        return true;
    }

    private void openNotificationSettings() {
        AppMethodBeat.i(44970);
        //开通通知权限之后的点击不做处理
        if (AppDeviceUtil.isNotificationEnabled()) {
            AppMethodBeat.o(44970);
            return;
        }
        // The holder's context is used when it is an Activity; otherwise the current activity from
        // AppLifecycleManager is used. The jump is made only when that activity exists and is not
        // finishing.
        Activity activity = context instanceof Activity ? (Activity) context : AppLifecycleManager.getInstance().getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            AppDeviceUtil.jumpToPushSetting(activity);
        }
        AppMethodBeat.o(44970);
    }

    private void routeScheme(String scheme) {
        AppMethodBeat.i(44968);
        if (TextUtils.isEmpty(scheme)) {
            AppMethodBeat.o(44968);
            return;
        }
        // Example: "/orderMsgRemindUserPlugin?orderId=42" parses to that path with orderId "42",
        // which triggers a server request instead of navigation. A missing orderId parameter
        // yields null, which is passed on as is.
        Uri uri = Uri.parse(scheme);
        if (TextUtils.equals(uri.getPath(), "/orderMsgRemindUserPlugin")) {
            requestOrderRemind(uri.getQueryParameter("orderId"));
        } else {
            if (TextUtils.isEmpty(scheme)) {
                AppMethodBeat.o(44968);
                return;
            }
            // Any other scheme is used directly as the ARouter path string.
            ARouter.getInstance().build(scheme).navigation();
        }
        AppMethodBeat.o(44968);
    }

    @Override
    public void bindContent(BaseViewHolder holder, IMMessageBase message, int position) {
        AppMethodBeat.i(44966);
        final IMMessageSystemHint hint = (IMMessageSystemHint) message;
        final TextView tvContent = holder.getView(R.id.na);
        if (this.adapter.isSelectionMode()) {
            //多选模式
            tvContent.setBackgroundResource(R.drawable.h);
        } else {
            tvContent.setBackgroundResource(R.drawable.g);
        }
        final SystemHintAttachment systemHintAttachment = hint.getSystemHintAttachment();
        String msg = systemHintAttachment.getMsg();
        // The plain message is set first, so a hint with no highlighted phrase still shows its
        // text. The early return below leaves such a hint without spans or link movement.
        tvContent.setText(msg);
        String highlightedText = systemHintAttachment.getHighlightedText();
        //如果高亮文字局部为空 不做任何处理
        if (highlightedText == null || highlightedText.length() <= 0) {
            AppMethodBeat.o(44966);
            return;
        }
        // Matches are found in msg and applied to this spannable, so their positions only line up
        // where the spannable keeps msg's characters.
        SpannableString spannableString = MoonUtil.buildEmojiSpannable(context, msg, 0.6f, 0);
        applyHighlightSpans(spannableString, systemHintAttachment.getHighlightedText(), msg, false, systemHintAttachment.getScheme(), systemHintAttachment.getTemplateId());
        MoonUtil.setSpannableText(tvContent, spannableString);
        // Without LinkMovementMethod, taps on the highlight spans would not reach their onClick.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        AppMethodBeat.o(44966);
    }

    public final void requestOrderRemind(String orderId) {
        AppMethodBeat.i(44969);
        // The request runs through a loading transformer tied to context. onSuccesses, which shows
        // toast R.string.K1, is the only callback overridden here.
        IMApi.reportOrder(orderId)
                .compose(BXRxLoading.loadingTransformerWithCancelable(context, false))
                .subscribeWith(new ResultSubscriber<Void>() {
                    @Override
                    public void onSuccesses(Void data) {
                        AppMethodBeat.i(44963);
                        super.onSuccesses(data);
                        LuxToast.showPlainShort(LuxResourcesKt.getString(R.string.K1));
                        AppMethodBeat.o(44963);
                    }
                });
        AppMethodBeat.o(44969);
    }

    /**
     * Every literal occurrence of targetText in text gets its own clickable span. Pattern.quote
     * keeps characters such as '.' or '(' from acting as regex syntax.
     */
    public final void applyHighlightSpans(final SpannableString spannableString, final String targetText, String text, boolean underline, final String scheme, final int templateId) {
        AppMethodBeat.i(44967);
        // Example: targetText "a.b" in "a.b axb a.b". The quoted pattern matches only 0..3 and
        // 8..11, each with its own span; an unquoted '.' would also match "axb". scheme and
        // templateId are captured by every span created in the loop.
        Pattern pattern = Pattern.compile(Pattern.quote(targetText));
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    AppMethodBeat.i(44961);
                    // Only the two listed ids have their own action; every other template id,
                    // including 0, falls to routeScheme.
                    switch (templateId) {
                        case 967:
                            // 礼物提示
                            if (listener != null) {
                                listener.onItemEvent("giftTipClick", null, null);
                            }
                            break;
                        case 759:
                            // 开启系统通知
                            openNotificationSettings();
                            // This case logs its own event with the scheme, in addition to the
                            // shared event logged after the switch.
                            HashMap<String, String> props = new HashMap<>(1);
                            props.put("message_scheme", scheme);
                            AliyunAnalyticUtils.trackEventLegacyWithProps("page_MessageChat", "event_clickOpenSystemNoticeInMessageChat", "ElementId-E25HE999", props);
                            break;
                        default:
                            routeScheme(scheme);
                            break;
                    }
                    // Logged after every branch, with the scheme, the highlighted phrase and the
                    // session id.
                    HashMap<String, String> props = new HashMap<>(4);
                    props.put("scheme", scheme);
                    props.put("message_text", targetText);
                    props.put("token", adapter.getViewModel().getSessionId2());
                    AliyunAnalyticUtils.trackEventLegacyWithProps("page_MessageChat", "event_clickTradeStandardInMessageChat", "ElementId-797E4G8G", props);
                    AppMethodBeat.o(44961);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    AppMethodBeat.i(44962);
                    super.updateDrawState(ds);
                    ds.setUnderlineText(underline);
                    // The colour is a fixed hex value rather than a resource. Whether an underline
                    // is drawn follows the argument, which bindContent passes as false.
                    ds.setColor(Color.parseColor("#1A8CFF"));
                    AppMethodBeat.o(44962);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (underline) {
                SpannableUtil.addUnderline(spannableString, matcher.start(), matcher.start());
            }
        }
        AppMethodBeat.o(44967);
    }

    @Override
    public int getContentLayout(IMMessageBase message) {
        return R.layout.I1;
    }
}

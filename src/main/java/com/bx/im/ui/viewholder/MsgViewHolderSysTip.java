/*
 * Shows system tip messages with no sender, and can turn one fragment of the tip text into a
 * tappable link whose action depends on the tip. bindContent chooses the background from the
 * adapter's selection mode and sets an optional leading icon. It then builds an emoji-aware
 * SpannableString and passes it, with a target word and a ClickableSpan, to setClickableSpan. The
 * else-if chain stops at its first match, so each tip gets at most one link. Link actions route
 * through ARouter, notify the listener given at construction, dispatch through the adapter, or
 * call the adapter's view model, and some also log analytics events. Long presses are consumed,
 * and plain taps on the bubble do nothing.
 */
package com.bx.im.ui.viewholder;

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
import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMessageSysTip;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.im.emoji.MoonUtil;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.recycleview.stick.OnItemEventListener;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.util.base.ResourceUtils;
import com.velvatra.util.base.SpannableUtil;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class MsgViewHolderSysTip extends MsgViewHolderBase {
    /**
     * Receives the "giftTipClick" event from gift tips. It may be null, which the gift click
     * handler checks.
     */
    private final OnItemEventListener listener;

    public MsgViewHolderSysTip(MessageAdapter adapter, OnItemEventListener listener) {
        super(adapter);
        constrainWidth = true;
        this.listener = listener;
    }

    public static MsgViewHolderSysTip create(MessageAdapter adapter, OnItemEventListener listener) {
        AppMethodBeat.i(44958);
        MsgViewHolderSysTip holder = new MsgViewHolderSysTip(adapter, listener);
        AppMethodBeat.o(44958);
        return holder;
    }

    @Override
    public void onContentClick(IMMessageBase message) {
    }

    /**
     * Returning true reports the long press as consumed, so it goes no further for tips.
     */
    @Override
    public boolean onContentLongClick(IMMessageBase message, View view) {
        //取消长按
        return true;
    }

    /**
     * 设置可点击文案
     */
    public final void setClickableSpan(SpannableString spannableString, String target, String content, boolean hasUnderline, ClickableSpan clickableSpan) {
        // Only the first occurrence of target is marked. If target is absent, indexOf gives -1,
        // end becomes content.length() and start is clamped to 0, so the whole text becomes
        // clickable. Example: content "Tap here now" with target "here" gives span 4..8; with
        // target "xyz" it gives 0..12. The indices are computed on content, so they only line up
        // when spannableString has the same characters as content.
        AppMethodBeat.i(44960);
        int start = content.indexOf(target);
        int end = start != -1 ? start + target.length() : content.length();
        start = Math.max(start, 0);
        spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Every caller in this class passes false, and their spans also clear the underline in
        // updateDrawState.
        if (hasUnderline) {
            SpannableUtil.addUnderline(spannableString, start, end);
        }
        AppMethodBeat.o(44960);
    }

    @Override
    public void bindContent(BaseViewHolder holder, IMMessageBase message, int position) {
        AppMethodBeat.i(44959);
        final IMMessageSysTip tip = (IMMessageSysTip) message;
        final String text = tip.getTipContent();
        TextView tvContent = findView(holder, R.id.Aa);

        // Both branches set a background, so a reused view never keeps the drawable from the other
        // mode.
        if (this.adapter.isSelectionMode()) {
            //多选模式
            tvContent.setBackgroundResource(R.drawable.h);
        } else {
            tvContent.setBackgroundResource(R.drawable.g);
        }
        //绑定系统提示状态icon
        tvContent.setCompoundDrawablesRelativeWithIntrinsicBounds(tip.isNeedShowTipImage() ? R.drawable.p : 0, 0, 0, 0);
        //cash_order_warn 类型直接显示纯文本
        if (TextUtils.equals(tip.getTextMsgType(), "cash_order_warn")) {
            tvContent.setText(text);
            AppMethodBeat.o(44959);
            return;
        }
        // Emoji spans are built from the raw text at scale 0.6f; the clickable span below is
        // layered on top of them.
        SpannableString spannableString = MoonUtil.buildEmojiSpannable(context, text, 0.6f, 0);
        // The branch order sets priority. A non-empty focus string comes first, then gift tips,
        // then the two refund message types, then texts containing R.string.j2 or R.string.C2. A
        // tip that matches none of these keeps only its emoji spans.
        if (!TextUtils.isEmpty(tip.getFocusStr())) {
            setClickableSpan(spannableString, tip.getFocusStr(), text, false, new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    AppMethodBeat.i(44947);
                    // With an empty scheme the tap does nothing; otherwise the scheme string
                    // itself is the ARouter path.
                    if (!TextUtils.isEmpty(tip.getScheme())) {
                        ARouter.getInstance().build(tip.getScheme()).navigation(context);
                    }
                    AppMethodBeat.o(44947);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    AppMethodBeat.i(44946);
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    // Each span in this method uses the same styling: link colour R.color.F and no
                    // underline.
                    ds.setColor(LuxResourcesKt.getColor(R.color.F));
                    AppMethodBeat.o(44946);
                }
            });
        } else if (tip.isGiftTip()) {
            // If the R.string.O2 text does not appear in the tip, setClickableSpan falls back to
            // making the whole text clickable.
            setClickableSpan(spannableString, ResourceUtils.getString(R.string.O2), text, false, new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    AppMethodBeat.i(44949);
                    // The listener is optional; with none set, the tap is silently dropped.
                    if (listener != null) {
                        listener.onItemEvent("giftTipClick", null, null);
                    }
                    AppMethodBeat.o(44949);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    AppMethodBeat.i(44948);
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(LuxResourcesKt.getColor(R.color.F));
                    AppMethodBeat.o(44948);
                }
            });
        } else if (TextUtils.equals(tip.getSystemMsgTpye(), "UserApplyRefund")) {
            //订单退款的事件
            setClickableSpan(spannableString, ResourceUtils.getString(R.string.e2), text, false, new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    AppMethodBeat.i(44951);
                    // The order id is whatever the tip carries as systemMsgValue, passed to the
                    // order detail route unchecked.
                    ARouter.getInstance().build("/order/orderDetail")
                            .withString("orderId", tip.getSystemMsgValue())
                            .withString("page_from", "P2PMessageActivity")
                            .navigation(context);
                    AppMethodBeat.o(44951);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    AppMethodBeat.i(44950);
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(LuxResourcesKt.getColor(R.color.F));
                    AppMethodBeat.o(44950);
                }
            });
        } else if (TextUtils.equals(tip.getSystemMsgTpye(), "UserShensuRefund")) {
            //申诉处理
            setClickableSpan(spannableString, ResourceUtils.getString(R.string.T2), text, false, new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    AppMethodBeat.i(44953);
                    ARouter.getInstance().build("/customerService/startChat").navigation();
                    AppMethodBeat.o(44953);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    AppMethodBeat.i(44952);
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(LuxResourcesKt.getColor(R.color.F));
                    AppMethodBeat.o(44952);
                }
            });
        } else if (text.contains(ResourceUtils.getString(R.string.j2))) {
            // The contains check above guarantees the target is present, so this span covers just
            // that word rather than falling back to the whole text.
            setClickableSpan(spannableString, ResourceUtils.getString(R.string.j2), text, false, new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    AppMethodBeat.i(44955);
                    // The tap is forwarded to the adapter as child click "messageFollow", then
                    // logged with the session id as "token".
                    adapter.dispatchChildClick("messageFollow");
                    HashMap<String, String> props = new HashMap<>(1);
                    props.put("token", adapter.getViewModel().getSessionId2());
                    AliyunAnalyticUtils.trackEventLegacyWithProps("page_MessageChat", "event_mutualConcern", "ElementId-9AC626HG", props);
                    AppMethodBeat.o(44955);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    AppMethodBeat.i(44954);
                    ds.setUnderlineText(false);
                    ds.setColor(LuxResourcesKt.getColor(R.color.F));
                    AppMethodBeat.o(44954);
                }
            });
        } else if (text.contains(ResourceUtils.getString(R.string.C2))) {
            setClickableSpan(spannableString, ResourceUtils.getString(R.string.C2), text, false, new ClickableSpan() {
                @Override
                public void onClick(@NotNull View widget) {
                    AppMethodBeat.i(44957);
                    // The complaint itself is handled by the adapter's view model; this handler
                    // only triggers it and logs event_quickReport.
                    adapter.getViewModel().reportQuickComplain();
                    AliyunAnalyticUtils.trackEventLegacy("page_MessageChat", "event_quickReport", "ElementId-D2E95227");
                    AppMethodBeat.o(44957);
                }

                @Override
                public void updateDrawState(@NotNull TextPaint ds) {
                    AppMethodBeat.i(44956);
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(LuxResourcesKt.getColor(R.color.F));
                    AppMethodBeat.o(44956);
                }
            });
        }

        // The movement method is set after the spans are in place; without LinkMovementMethod,
        // taps on a ClickableSpan are not delivered.
        MoonUtil.setSpannableText(tvContent, spannableString);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        AppMethodBeat.o(44959);
    }

    @Override
    public boolean isHiddenSender(IMMessageBase message) {
        // Returning true hides the sender for every tip, whatever the message.
        return true;
    }

    @Override
    public int getContentLayout(IMMessageBase message) {
        return R.layout.i1;
    }
}

/*
 * Renders an order-operation card, laid out full width without an avatar. It shows the title,
 * subtitle and content from an OrderOperationAttachment, plus an optional action button whose form
 * depends on the attachment's message type. Button taps navigate through ARouter to the
 * attachment's scheme, and the vertical button also logs a click event. Each bind logs an exposure
 * event through AliyunAnalyticUtils, at most once per database message id for this holder
 * instance, with processedIds as the shared record. Highlighted phrases in the content are
 * recoloured with spans laid over an emoji-rendered copy of the text.
 */
package com.bx.im.ui.viewholder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.baseim.extension.session.OrderOperationAttachment;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMessageOrderOperate;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.im.emoji.MoonUtil;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;
import com.velvatra.util.base.SpannableUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MsgViewHolderOrderOperate extends MsgViewHolderBase {
    public MsgViewHolderOrderOperate(MessageAdapter adapter) {
        super(adapter);
        AppMethodBeat.i(44917);
        // These inherited flags are set once, at construction and before any bind, so they apply
        // to every message this holder renders.
        hideAvatar = true;
        fullWidth = true;
        AppMethodBeat.o(44917);
    }

    public static MsgViewHolderOrderOperate create(MessageAdapter adapter) {
        AppMethodBeat.i(44916);
        MsgViewHolderOrderOperate msgViewHolderOrderOperate = new MsgViewHolderOrderOperate(adapter);
        AppMethodBeat.o(44916);
        return msgViewHolderOrderOperate;
    }

    @Override
    public void bindContent(BaseViewHolder holder, IMMessageBase imMessage, int position) {
        AppMethodBeat.i(44918);
        IMMessageOrderOperate msg = (IMMessageOrderOperate) imMessage;
        TextView tvTitle = findView(holder, R.id.ra);
        TextView tvSubTitle = findView(holder, R.id.la);
        TextView tvContent = findView(holder, R.id.Y9);
        View llBtn = findView(holder, R.id.Sa);
        TextView tvBtn = findView(holder, R.id.z9);
        TextView tvVerticalBtn = findView(holder, R.id.A9);
        bindOrderOperate(msg, tvTitle, tvSubTitle, tvContent, llBtn, tvBtn, tvVerticalBtn);
        trackExposure(msg);
        AppMethodBeat.o(44918);
    }

    // message ids whose exposure has already been tracked
    public HashSet<String> processedIds = new HashSet<>();

    /**
     * A null message or empty id skips tracking. Otherwise HashSet.add returns false for an id
     * already seen, so rebinding the same message while scrolling logs its exposure only once.
     * Nothing in this class removes ids from the set.
     */
    public final void trackExposure(IMMessageOrderOperate msg) {
        AppMethodBeat.i(44919);
        String msgId = msg == null ? null : msg.getDbMsgId();
        if (TextUtils.isEmpty(msgId)) {
            AppMethodBeat.o(44919);
            return;
        }

        boolean isNew = processedIds.add(msgId);
        if (!isNew) {
            AppMethodBeat.o(44919);
            return;
        }
        trackOperation(msg, "ElementId-97FBE7EG");
        AppMethodBeat.o(44919);
    }

    /**
     * Returns without logging when the message or its attachment is null. It sends five
     * properties: the sender account as "token", plus the title, content, order id and button name
     * from the attachment. These go out under the page name and the given element id. A capacity
     * of 8 holds the five entries without a resize, since the resize threshold is 6 at the default
     * 0.75 load factor.
     */
    public final void trackOperation(IMMessageOrderOperate msg, String elementId) {
        AppMethodBeat.i(44921);
        if (msg == null) {
            AppMethodBeat.o(44921);
            return;
        }

        OrderOperationAttachment attachment = msg.getOrderOperationAttachment();
        if (attachment == null) {
            AppMethodBeat.o(44921);
            return;
        }

        HashMap<String, String> map = new HashMap<>(8);
        map.put("token", msg.getFromAccount());
        map.put("title", attachment.getTitle());
        map.put("content", attachment.getMsg());
        map.put("order_id", attachment.getOrderId());
        map.put("button_name", attachment.getButtonName());

        AliyunAnalyticUtils.trackEventWithProps("page_MessageChat", elementId, map);
        AppMethodBeat.o(44921);
    }

    @Override
    public int getContentLayout(IMMessageBase imMessageImp) {
        return R.layout.H1;
    }

    /**
     * Chooses the button form by msgType. "2" shows only the vertical button, "1" shows the
     * horizontal button inside its container, and any other value, including null, hides every
     * button. The text fields and highlights are filled afterwards. For type "2" the attachment's
     * button name must not be null, since its length is read.
     */
    public final void bindOrderOperate(IMMessageOrderOperate msg, TextView tvTitle, TextView tvSubTitle, TextView tvContent,
        View llBtns, TextView btnHorizontal, TextView btnVertical) {
        AppMethodBeat.i(44920);

        OrderOperationAttachment attachment = msg.getOrderOperationAttachment();

        String msgType = attachment.getMsgType();
        if (TextUtils.equals(msgType, "2")) {
            llBtns.setVisibility(View.GONE);
            btnHorizontal.setVisibility(View.GONE);
            btnVertical.setVisibility(View.VISIBLE);

            // split the button name into lines of two characters
            String buttonName = attachment.getButtonName();
            StringBuilder newButtonName = new StringBuilder();
            // Worked example for "ABCDE": the loop appends "AB\n" leaving "CDE", then "CD\n"
            // leaving "E", and the tail gives "AB\nCD\nE". For "ABCD" the loop stops with two
            // characters left, giving "AB\nCD" with no trailing newline.
            while (buttonName.length() > 2) {
                newButtonName.append(buttonName.substring(0, 2)).append("\n");
                buttonName = buttonName.substring(2);
            }

            if (buttonName.length() > 0) {
                newButtonName.append(buttonName);
            }

            btnVertical.setText(newButtonName);

            btnVertical.setOnClickListener(new View.OnClickListener() {
                @Override
                @TrackerDataInstrumented
                public void onClick(View v) {
                    AppMethodBeat.i(44914);
                    // The vertical button navigates first and then logs a click event under its
                    // own element id.
                    navigateTo(attachment.getScheme());
                    trackOperation(msg, "ElementId-C346H86G");
                    AutoTrackerHelper.onViewLongClick(v);
                    AppMethodBeat.o(44914);
                }
            });
        } else if (TextUtils.equals(msgType, "1")) {
            llBtns.setVisibility(View.VISIBLE);
            btnHorizontal.setVisibility(View.VISIBLE);
            btnVertical.setVisibility(View.GONE);

            btnHorizontal.setText(attachment.getButtonName());
            // The horizontal button only navigates through onActionClick; unlike the vertical
            // button, it logs no click event.
            btnHorizontal.setOnClickListener((view) -> {
                onActionClick(attachment, view);
            });
        } else {
            // Both listeners are cleared because views are recycled; otherwise a card that earlier
            // had a button would keep the old handler.
            llBtns.setVisibility(View.GONE);
            btnHorizontal.setVisibility(View.GONE);
            btnVertical.setVisibility(View.GONE);

            btnHorizontal.setOnClickListener(null);
            btnVertical.setOnClickListener(null);
        }

        String title = attachment.getTitle();
        // Title, subtitle and content are set on every bind, even when null (which shows empty
        // text), so a recycled view never keeps old text.
        tvTitle.setText(title);

        String subTitle = attachment.getSubTitle();
        tvSubTitle.setText(subTitle);

        String content = attachment.getMsg();
        tvContent.setText(content);

        List<String> highlightText = attachment.getHighlightedText();
        // Only when highlights exist is the plain content replaced by an emoji spannable at scale
        // 0.6 carrying coloured spans. LinkMovementMethod is set so the ClickableSpans in the text
        // receive touch events.
        if (highlightText != null && highlightText.size() > 0) {
            SpannableString spannableString = MoonUtil.buildEmojiSpannable(context, content, 0.6f, 0);

            for (String text : highlightText) {
                // Every highlighted phrase is applied with underlining turned off.
                highlightText(spannableString, text, content, false, attachment.getScheme());
            }
            MoonUtil.setSpannableText(tvContent, spannableString);
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        AppMethodBeat.o(44920);
    }

    private void onActionClick(OrderOperationAttachment attachment, View v) {
        AppMethodBeat.i(44924);
        String scheme = attachment.getScheme();
        navigateTo(scheme);
        AppMethodBeat.o(44924);
    }

    public final void navigateTo(String route) {
        AppMethodBeat.i(44923);
        // ARouter builds a postcard for the route path and navigates to it, using its default
        // context.
        ARouter.getInstance().build(route).navigation();
        AppMethodBeat.o(44923);
    }

    /**
     * Pattern.quote makes the phrase match literally, so characters such as "." or "(" in it are
     * not read as regex. Each non-overlapping occurrence gets its own span over [start, end);
     * EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span. For example, "a.b"
     * in "xa.bya.b" produces spans 1–4 and 5–8. The offsets come from allText, so they line up
     * only while the spannable holds the same characters.
     */
    public final void highlightText(SpannableString tvContent, String contentText, String allText, boolean preUnderLine, String route) {
        AppMethodBeat.i(44922);
        Pattern pattern = Pattern.compile(Pattern.quote(contentText));
        Matcher matcher = pattern.matcher(allText);
        while (matcher.find()) {
            tvContent.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    AppMethodBeat.i(44915);
                    // Keeps the default link drawing, then overrides the underline with
                    // preUnderLine and the colour with R.color.H.
                    super.updateDrawState(ds);
                    ds.setUnderlineText(preUnderLine);
                    ds.setColor(LuxResourcesKt.getColor(R.color.H));
                    AppMethodBeat.o(44915);
                }

                @Override
                public void onClick(@NonNull View widget) {
                }
            }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (preUnderLine) {
                SpannableUtil.addUnderline(tvContent, matcher.start(), matcher.start());
            }
        }
        AppMethodBeat.o(44922);
    }
}

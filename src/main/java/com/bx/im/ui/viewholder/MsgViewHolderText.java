/*
 * Shows text messages in one of two ways. When EmojiSpanHelper can build a spannable from the
 * content, the message is shown as an emoji-only bubble with the theme animation views hidden and
 * its maximum width snapped to whole emoji. Any other content goes through MoonUtil emoji text and
 * the themed bubble from MsgThemeViewHolder. Both paths then tag the TextView with the message, so
 * the long-click listener can recover it and pass it to onContentLongClick.
 */
package com.bx.im.ui.viewholder;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMessageText;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.im.emoji.EmojiSpanHelper;
import com.bx.im.emoji.MoonUtil;
import com.bx.im.utils.SpanUtil;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.opensource.svgaplayer.SVGAImageView;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.lux.utils.LuxResourcesKt;

/**
 * 文本消息ViewHolder
 */

public class MsgViewHolderText extends MsgThemeViewHolder {

    public MsgViewHolderText(MessageAdapter adapter) {
        super(adapter);
    }

    public static MsgViewHolderText create(MessageAdapter adapter) {
        AppMethodBeat.i(44973);
        MsgViewHolderText holder = new MsgViewHolderText(adapter);
        AppMethodBeat.o(44973);
        return holder;
    }

    @SuppressLint("PrivateResource")
    @Override
    public void bindContent(BaseViewHolder holder, IMMessageBase message, int position) {
        AppMethodBeat.i(44974);
        TextView bodyTextView = findView(holder, R.id.wa);
        // Email, phone and web auto-linking is turned on only on API 23 and above.
        if (Build.VERSION.SDK_INT >= 23) {
            bodyTextView.setAutoLinkMask(Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.WEB_URLS);
        }
        bodyTextView.setLinkTextColor(LuxResourcesKt.getColor(R.color.F));
        String content = getContent2(message);
        EmojiSpanHelper emojiSpanHelper = EmojiSpanHelper.INSTANCE;
        SpannableStringBuilder spannableStringBuilder = emojiSpanHelper.buildSpannable(content);
        // A non-null result is the emoji-only case. The SVGA views c1 and d1 are hidden, and a
        // plain incoming or outgoing drawable replaces the themed background.
        if (spannableStringBuilder != null) {
            findView(holder, R.id.c1).setVisibility(View.GONE);
            findView(holder, R.id.d1).setVisibility(View.GONE);
            int res = isIncoming(message) ? R.drawable.a0 : R.drawable.d0;
            bodyTextView.setBackgroundResource(res);
            bodyTextView.setText(spannableStringBuilder);

            //纯表情消息：将最大宽度修正为表情宽度的整数倍
            View itemRoot = holder.getView(R.id.t5);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) itemRoot.getLayoutParams();
            int mw = layoutParams.matchConstraintMaxWidth;
            // A max width of 0 or less means none is set, so the width is left alone.
            if (mw > 0) {
                int space = emojiSpanHelper.getSPACING();
                int emotionSize = emojiSpanHelper.getICON_SIZE();
                //计算最大长度，剔除残缺的表情
                int fixWidth = (mw - space) / emotionSize * emotionSize + space;
                if (mw != fixWidth) {
                    layoutParams.matchConstraintMaxWidth = fixWidth;
                    itemRoot.setLayoutParams(layoutParams);
                }
            }
        } else {
            // The 16dp size is set only on this path; the emoji-only path keeps whatever size the
            // view already has.
            bodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            MoonUtil.setEmojiText(context, bodyTextView, getContent2(message));
            bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
            bindThemeViews(message, getBubbleTheme(message), bodyTextView, bodyTextView,
                    (SVGAImageView) findView(holder, R.id.c1), (SVGAImageView) findView(holder, R.id.d1));
        }
        // The tag is reset on every bind, so a reused view reports the current message to
        // onItemLongClick2.
        bodyTextView.setTag(message);
        SpanUtil.setUrlSpanColor(bodyTextView);
        bodyTextView.setOnLongClickListener(view -> onItemLongClick2(view));
        AppMethodBeat.o(44974);
    }

    private boolean onItemLongClick2(View view) {
        AppMethodBeat.i(44976);
        // The tag set in bindContent is cast back to IMMessageBase, so this depends on bindContent
        // having run for the view.
        boolean result = onContentLongClick((IMMessageBase) view.getTag(), view);
        AppMethodBeat.o(44976);
        return result;
    }

    public String getContent2(IMMessageBase message) {
        AppMethodBeat.i(44975);
        // The cast assumes an IMMessageText and throws ClassCastException for any other type;
        // bindContent calls this once or twice per bind.
        String text = ((IMMessageText) message).getContent();
        AppMethodBeat.o(44975);
        return text;
    }

    @Override
    public boolean useStaticBackground() {
        return false;
    }

    @Override
    public int getContentLayout(IMMessageBase message) {
        return R.layout.x;
    }

}

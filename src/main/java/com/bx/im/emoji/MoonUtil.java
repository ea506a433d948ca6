package com.bx.im.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import com.bx.im.resource.manager.IMEmojiManager;
import com.velvatra.lux.utils.LuxScreenUtil;

import java.util.regex.Matcher;

/**
 * Puts the emoji images in a message's text: each "[name]" token that the emoji packs know becomes
 * its image, centred on the line; unknown tokens stay as text.
 */
public class MoonUtil {

    /** The side of an emoji shown inside text. */
    private static final float INLINE_EMOJI_DP = 20f;

    public static SpannableString replaceAlignMid(Context context, String text) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = EmojiManager.createEmojiPattern().matcher(text);
        int size = LuxScreenUtil.INSTANCE.dp2px(INLINE_EMOJI_DP);
        while (matcher.find()) {
            Drawable drawable = IMEmojiManager.getDrawableByText(matcher.group());
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new AlignMiddleImageSpan(drawable, -100), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Puts the images in place of the "[name]" tokens of the edited range (start, count) of the
     * text being typed; spans already set elsewhere in the text stay.
     */
    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
        if (editable == null || count <= 0) {
            return;
        }
        // A token may begin before the typed range, up to the longest token's length.
        int from = Math.max(0, start - 12);
        int to = Math.min(editable.length(), start + count);
        Matcher matcher = EmojiManager.createEmojiPattern().matcher(editable.subSequence(from, to));
        int size = LuxScreenUtil.INSTANCE.dp2px(INLINE_EMOJI_DP);
        while (matcher.find()) {
            int tokenStart = from + matcher.start();
            int tokenEnd = from + matcher.end();
            if (editable.getSpans(tokenStart, tokenEnd, AlignMiddleImageSpan.class).length > 0) {
                continue;
            }
            Drawable drawable = IMEmojiManager.getDrawableByText(matcher.group());
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, size, size);
            editable.setSpan(new AlignMiddleImageSpan(drawable, -100), tokenStart, tokenEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * The text with the emoji images of its "[name]" tokens, each span with the given vertical
     * alignment and scaled to the text by textScale.
     */
    public static SpannableString buildEmojiSpannable(Context context, String text, float textScale, int verticalAlignment) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Matcher matcher = EmojiManager.createEmojiPattern().matcher(spannable);
        int size = LuxScreenUtil.INSTANCE.dp2px(INLINE_EMOJI_DP);
        while (matcher.find()) {
            Drawable drawable = IMEmojiManager.getDrawableByText(matcher.group());
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new AlignMiddleImageSpan(drawable, verticalAlignment, textScale), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** Shows the text with its emoji images in the view. */
    public static void setEmojiText(Context context, TextView textView, String text) {
        textView.setText(replaceAlignMid(context, text == null ? "" : text));
    }

    /** Shows the spanned text (emoji images, links) in the view. */
    public static void setSpannableText(TextView textView, SpannableString text) {
        textView.setText(text);
    }
}

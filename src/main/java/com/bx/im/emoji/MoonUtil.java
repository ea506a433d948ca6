package com.bx.im.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;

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
}

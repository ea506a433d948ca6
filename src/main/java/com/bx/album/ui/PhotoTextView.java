/*
 * A TextView that enlarges the text before the first "/" by 25 pixels over its normal size. For
 * "3/10", "3" is drawn larger and "/10" keeps the normal size. Text with no "/" is set unchanged.
 */
package com.bx.album.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class PhotoTextView extends TextView {

    public PhotoTextView(Context context) {
        super(context);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!TextUtils.isEmpty(text)) {
            if (text.toString().contains("/")) {
                String[] string = text.toString().split("/");
                SpannableString spanText = new SpannableString(text);
                // getTextSize is in pixels and AbsoluteSizeSpan(int) takes pixels, so 40px text
                // gives a 65px span.
                int textSize = (int) (getTextSize() + 25);
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize);
                // The span covers only the characters before the first "/"; text starting with "/"
                // gets a zero-length span.
                spanText.setSpan(ass, 0, string[0].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                super.setText(spanText, type);
                return;
            }
        }
        super.setText(text, type);
    }

    public PhotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Builds its two TextViews in code rather than from a layout, so attrs style only the
 * LinearLayout. The children keep TextView defaults until a caller sets them. Text setters reach
 * the first view, while the icon's code and colour reach the second, which IconFontUtils fills.
 */
package com.ixrovio.lego.iconfont;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * 文字加图标字体的图标：左边是文字（contentText），右边是图标（icon font 里的字符）
 */
public class IconFontDrawableView extends LinearLayout {

    private final TextView contentView;
    private final TextView iconView;

    public IconFontDrawableView(Context context) {
        this(context, null);
    }

    public IconFontDrawableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        contentView = new TextView(context);
        iconView = new TextView(context);
        addView(contentView);
        addView(iconView);
    }

    /** The text part, for callers that style it (the play-with back dialog's hot value font). */
    public TextView getContentTv() {
        // Returns the live view, so any styling a caller applies sticks until changed again.
        return contentView;
    }

    public CharSequence getContentText() {
        return contentView.getText();
    }

    public void setContentText(@Nullable CharSequence text) {
        contentView.setText(text);
    }

    public void setIconFontContent(@StringRes int iconRes) {
        // IconFontUtils gives the icon view the icon font if it loaded, then sets its text to the
        // resource string, which is the icon's code.
        IconFontUtils.applyIconFont(iconView, iconRes);
    }

    /**
     * Colours only the icon; the text keeps its own colour.
     */
    public void setIconFontColor(@ColorInt int color) {
        iconView.setTextColor(color);
    }
}

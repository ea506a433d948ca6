/*
 * URL span that, when tapped, passes its URL, action and optional text to the host view if that
 * view implements LinkActionListener, in place of URLSpan's default click handling. Two flags
 * decide whether the default link color and underline are applied when it is drawn.
 */
package com.bx.jrich;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;

public class LinkActionSpan extends URLSpan {
    /**
     * When true, updateDrawState leaves the paint's color untouched.
     */
    private boolean mIsSetTextColor;
    private boolean mIsSetUnderline;
    public String mAction;
    private String mText;

    /**
     * The two-argument forms leave both flags false, so the link is drawn colored and underlined;
     * mText stays null unless it is given.
     */
    public LinkActionSpan(String url, String action) {
        super(url);

        mAction = action;
        mIsSetTextColor = false;
        mIsSetUnderline = false;
    }

    public LinkActionSpan(String url, String action, String text) {
        this(url, action);
        mText = text;
    }

    public LinkActionSpan(String url, String action, boolean isSetTextColor,
                          boolean isSetUnderline) {
        super(url);
        mAction = action;
        mIsSetTextColor = isSetTextColor;
        mIsSetUnderline = isSetUnderline;
    }

    public LinkActionSpan(String url, String action, boolean isSetTextColor,
                          boolean isSetUnderline, String text) {
        this(url, action, isSetTextColor, isSetUnderline);
        mText = text;
    }

    @Override
    public void onClick(View widget) {
        AppMethodBeat.i(24384);
        // A view that doesn't implement LinkActionListener gets no call, so the tap is dropped.
        if (widget instanceof LinkActionListener) {
            ((LinkActionListener) widget).onLinkAction(getURL(), mAction, mText);
        }
        AppMethodBeat.o(24384);
    }

    /**
     * 重写此方法为了实现自定义的样式，如果不重写则使用默认样式
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        AppMethodBeat.i(24385);
        // Applies opaque RGB 51, 136, 187 only when the color flag is false; when it is true, the
        // paint keeps the color it already has.
        if (!mIsSetTextColor) {
            ds.setColor(Color.argb(255, 51, 136, 187));
        }
        if (!mIsSetUnderline) {
            ds.setUnderlineText(true);
        }
        AppMethodBeat.o(24385);
    }
}

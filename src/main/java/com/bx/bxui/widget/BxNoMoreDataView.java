/*
 * Shows a single text line inflated from a layout and styled from attributes: optional text, a
 * color, equal top and bottom margins, and a width.
 */
package com.bx.bxui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.LuxScreenUtil;

public class BxNoMoreDataView extends LinearLayout {
    public TextView textView;

    public BxNoMoreDataView(Context context) {
        this(context, null);
    }

    public BxNoMoreDataView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BxNoMoreDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(35407);
        initView(context, attrs);
        AppMethodBeat.o(35407);
    }

    /**
     * Defaults are 24dp margins, 343dp width and color R.color.q. getLayoutDimension also accepts
     * match_parent or wrap_content, which come back negative, so the width is handled in two ways.
     * A non-negative value fixes the text view's pixel width through setWidth; a negative value is
     * written into the layout params' width instead.
     */
    public final void initView(Context context, @Nullable AttributeSet attrs) {
        AppMethodBeat.i(35409);
        LayoutInflater.from(context).inflate(R.layout.b, this, true);
        textView = findViewById(R.id.i);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.E);
        String content = ta.getString(R.styleable.G);
        int textColor = ta.getColor(R.styleable.F, getResources().getColor(R.color.q));
        int updatedLayoutMargin = ta.getLayoutDimension(R.styleable.H, LuxScreenUtil.dp2px(24));
        int oldLayoutWidth = ta.getLayoutDimension(R.styleable.I, LuxScreenUtil.dp2px(343));
        ta.recycle();
        setContent(content);
        if (oldLayoutWidth >= 0) {
            textView.setWidth(oldLayoutWidth);
        }
        textView.setTextColor(textColor);

        LinearLayout.LayoutParams linearLayoutParams = (LayoutParams) textView.getLayoutParams();
        // The same dimension is used for both the top and bottom margins.
        linearLayoutParams.setMargins(0, updatedLayoutMargin, 0, updatedLayoutMargin);
        if (oldLayoutWidth < 0) {
            linearLayoutParams.width = oldLayoutWidth;
        }
        textView.setLayoutParams(linearLayoutParams);
        AppMethodBeat.o(35409);
    }


    /**
     * Null or empty content is ignored, which leaves the text the inflated layout already holds.
     */
    public void setContent(String content) {
        AppMethodBeat.i(35410);
        if (!TextUtils.isEmpty(content)) {
            textView.setText(content);
        }
        AppMethodBeat.o(35410);
    }
}

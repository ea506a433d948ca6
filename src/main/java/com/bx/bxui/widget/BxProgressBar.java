/*
 * Indeterminate spinner whose drawable is chosen by progressType. The type is read from attributes
 * at construction and can be changed later with setProgressType.
 */
package com.bx.bxui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 自定义进度条，支持两种样式（progressType 为 0 或 1）
 */

public class BxProgressBar extends ProgressBar {
    public Drawable indeterminateDrawable;
    public int progressType = 0;

    public BxProgressBar(@NonNull Context context) {
        this(context, null);
    }

    public BxProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BxProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(35411);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.J);
        if (a != null) {
            // Defaults to 0 when the attribute is missing.
            progressType = a.getInt(R.styleable.K, 0);
            a.recycle();
        }
        updateDrawable();
        AppMethodBeat.o(35411);
    }

    /**
     * Type 1 selects R.drawable.p and every other value selects R.drawable.o. Each call loads a
     * fresh drawable, gives it bounds 1,1 to 16,16, installs it and switches indeterminate mode
     * on.
     */
    public final void updateDrawable() {
        AppMethodBeat.i(35412);
        if (progressType == 1) {
            indeterminateDrawable = getResources().getDrawable(R.drawable.p);
        } else {
            indeterminateDrawable = getResources().getDrawable(R.drawable.o);
        }

        indeterminateDrawable.setBounds(1, 1, 16, 16);
        setIndeterminateDrawable(indeterminateDrawable);
        setIndeterminate(true);
        AppMethodBeat.o(35412);
    }

    /**
     * Swaps the drawable immediately; any value other than 1 uses R.drawable.o.
     */
    public void setProgressType(int type) {
        AppMethodBeat.i(35413);
        progressType = type;
        updateDrawable();
        AppMethodBeat.o(35413);
    }
}

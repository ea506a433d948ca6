/*
 * Base frame that fills itself from a layout chosen by the subclass. Both full constructors call
 * inflateContent, which inflates getLayoutId() into this view and then passes the constructor's
 * attributes to onLayoutInflated.
 */
package com.bx.bxui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public abstract class BaseAssembleFrameLayout extends FrameLayout implements ViewLifeCallback {
    /**
     * Set by inflateContent from the constructor's context and kept for subclasses.
     */
    public LayoutInflater inflater;

    public BaseAssembleFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public BaseAssembleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAssembleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateContent(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseAssembleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateContent(context, attrs);
    }

    /**
     * Called from this class's constructors, which run before a subclass's field initializers and
     * constructor body. getLayoutId and onLayoutInflated therefore cannot rely on subclass fields.
     * An id of -1 skips both inflation and the callback. An OutOfMemoryError during inflation is
     * only printed, and the frame is left without its content.
     */
    public final void inflateContent(Context context, @Nullable AttributeSet attrs) {
        inflater = LayoutInflater.from(context);
        try {
            if (getLayoutId() != -1) {
                inflater.inflate(getLayoutId(), this, true);
                onLayoutInflated(attrs);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * if layoutId is not -1, this method is called at last when your layout is inflated;
     *
     * @param attrs the attribute set passed to the constructor
     */
    public abstract
    void onLayoutInflated(AttributeSet attrs);

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Return -1 to inflate nothing; this is read twice per construction.
     */
    public abstract int getLayoutId();
}

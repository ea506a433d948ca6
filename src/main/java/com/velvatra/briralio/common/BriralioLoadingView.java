/*
 * Image view that plays a frame animation while it is visible. The drawable is loaded once
 * inflation finishes and is then started or stopped as visibility changes.
 */
package com.velvatra.briralio.common;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.bx.soraka.trace.core.AppMethodBeat;

public class BriralioLoadingView extends AppCompatImageView {

    /**
     * Set only in onFinishInflate, so a view built directly in code, without inflation, keeps this
     * null and never animates.
     */
    public AnimationDrawable animationDrawable;

    public BriralioLoadingView(Context context) {
        super(context);
    }

    public BriralioLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BriralioLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        AppMethodBeat.i(32228);
        super.onFinishInflate();
        // The cast requires page_loading to be an animation-list drawable; setting it as the image
        // is what lets its frames be drawn.
        animationDrawable = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.page_loading);
        setImageDrawable(animationDrawable);
        AppMethodBeat.o(32228);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        AppMethodBeat.i(32230);
        super.onVisibilityChanged(changedView, visibility);
        // the drawable only exists once the view has been inflated
        if (animationDrawable != null) {
            // The visibility given is that of changedView, which may be an ancestor, so a parent
            // going GONE also stops the animation.
            if (visibility == View.VISIBLE) {
                animationDrawable.start();
            } else {
                animationDrawable.stop();
            }
        }
        AppMethodBeat.o(32230);
    }
}

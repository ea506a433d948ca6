/*
 * A LinearLayout that can swallow every touch aimed at its children and that tracks whether a
 * panel is showing below the input area. On each size change after the first, onSizeChanged
 * compares the layout's height with the summed height of the children up to the InputView. It sets
 * panelShowing when the excess passes threshold, and notifies the PanelDisplayListener only when
 * that flag flips. setBlock and setListener can be called at any time, and block is read on each
 * intercepted touch.
 */
package com.bx.im.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.LuxScreenUtil;

public class BlockEventLinearLayout extends LinearLayout {

    public BlockEventLinearLayout(Context context) {
        super(context);
        AppMethodBeat.i(45089);
        // Each constructor sets threshold the same way, from 100 passed through
        // LuxScreenUtil.dp2px, so the value is fixed for the life of the view.
        threshold = LuxScreenUtil.dp2px(100.0F);
        AppMethodBeat.o(45089);
    }

    public BlockEventLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(45090);
        threshold = LuxScreenUtil.dp2px(100.0F);
        AppMethodBeat.o(45090);
    }

    public BlockEventLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(45091);
        threshold = LuxScreenUtil.dp2px(100.0F);
        AppMethodBeat.o(45091);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BlockEventLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AppMethodBeat.i(45092);
        threshold = LuxScreenUtil.dp2px(100.0F);
        AppMethodBeat.o(45092);
    }

    /**
     * When true, onInterceptTouchEvent claims every touch, so children receive none.
     */
    public boolean block;
    /**
     * Stays false until the first onSizeChanged, which only sets this flag and never compares
     * heights.
     */
    public boolean sizeInitialized;
    public boolean panelShowing;

    public boolean getPanelShowing() {
        return panelShowing;
    }

    /**
     * 高度超出输入区域多少时视为面板已显示
     */
    public final int threshold;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(45093);

        // Returning true from the intercept hook routes this gesture's events to this layout
        // instead of to its children.
        if (block) {
            AppMethodBeat.o(45093);
            return true;
        }

        boolean value = super.onInterceptTouchEvent(ev);
        AppMethodBeat.o(45093);
        return value;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        AppMethodBeat.i(45094);
        super.onSizeChanged(w, h, oldw, oldh);
        // The first size change only marks initialization, so the initial height is never treated
        // as a panel change.
        if (!sizeInitialized) {
            sizeInitialized = true;
        } else {
            int inputHeight = 0;
            if (this.getChildCount() > 0) {
                int count = this.getChildCount();
                if (count > 0) {
                    // Heights are summed from the first child through the first InputView
                    // inclusive; if no child is an InputView, every child's height counts.
                    for (int i = 0; i < count; i++) {
                        View view = this.getChildAt(i);
                        inputHeight += view.getHeight();
                        if (view instanceof InputView) {
                            break;
                        }
                    }
                }
            }
            // Example: with h = 1600, children through the InputView totaling 1200 and threshold
            // 300, the excess of 400 passes and show is true; with h = 1400 the excess is 200 and
            // show is false.
            boolean show = h - inputHeight > threshold;
            // The listener fires only when the state flips, so repeated resizes in the same state
            // stay silent.
            if (panelShowing != show) {
                panelShowing = show;
                if (listener != null) {
                    listener.onPanelShowChanged(show);
                }
            }
        }
        AppMethodBeat.o(45094);
    }

    public void setBlock(boolean yes) {
        this.block = yes;
    }

    public PanelDisplayListener listener;

    public void setListener(PanelDisplayListener listener) {
        this.listener = listener;
    }

    public interface PanelDisplayListener {
        void onPanelShowChanged(boolean show);
    }
}

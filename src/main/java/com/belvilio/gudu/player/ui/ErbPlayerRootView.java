/*
 * A ConstraintLayout that calls an optional listener for every MotionEvent dispatched to it,
 * before the normal dispatch to its children. The listener runs first, whether or not a child or
 * the layout later consumes the event. The dispatch result is returned unchanged.
 */
package com.belvilio.gudu.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * @Description : 二边 播放器根布局
 */
public class ErbPlayerRootView extends ConstraintLayout {


    public interface Listener{
        public void onTouch();
    }

    /**
     * Public and settable at any time. A null value turns notifications off, because it is checked
     * on each dispatched event.
     */
    public Listener listener;


    public ErbPlayerRootView(Context context) {
        super(context);
    }

    public ErbPlayerRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErbPlayerRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(414);
        if (listener!=null){
            listener.onTouch();
        }
        boolean dispatchTouchEvent = super.dispatchTouchEvent(ev);
        AppMethodBeat.o(414);
        return dispatchTouchEvent;
    }
}

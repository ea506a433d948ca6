package com.velvatra.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** The container of a float window that the user drags; its drag is reported to a WindowTouchListener. */
public class DragFloatWindow<T extends View> extends FrameLayout {

    public DragFloatWindow(Context context) {
        super(context);
    }

    /** Told when a drag of the window starts, moves (raw screen position) and ends. */
    public interface WindowTouchListener {
        void onDragStart();

        void onDrag(float x, float y);

        void onDragEnd();
    }
}

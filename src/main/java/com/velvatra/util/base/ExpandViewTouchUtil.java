/*
 * Enlarges a view's touchable area by installing a TouchDelegate on its parent.
 */
package com.velvatra.util.base;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;

public class ExpandViewTouchUtil {
    public static void expandTouchArea(final View view, final int expand) {
        AppMethodBeat.i(9737);
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(9732);
                Rect rect = new Rect();
                view.setEnabled(true);
                view.getHitRect(rect);
                // The hit rect, in parent coordinates, grows by expand on every side:
                // (10,10,50,50) with expand 8 becomes (2,2,58,58). A parent holds one delegate, so
                // a later call for a sibling replaces this one.
                rect.top -= expand;
                rect.bottom += expand;
                rect.left -= expand;
                rect.right += expand;
                TouchDelegate touchDelegate = new TouchDelegate(rect, view);
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
                AppMethodBeat.o(9732);
            }
        });
        AppMethodBeat.o(9737);
    }
}

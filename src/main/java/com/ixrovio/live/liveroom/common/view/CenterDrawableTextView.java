/*
 * A TextView that shifts its canvas before normal drawing so its text and one compound drawable
 * sit together in the middle of the view instead of against an edge. onDraw passes the view and
 * canvas to drawCenteredDrawables. That method takes the first non-null drawable in the order
 * left, top, right, bottom, sets a matching gravity, and has centerDrawable translate the canvas.
 * super.onDraw then paints with that translation still applied. With no compound drawable the
 * canvas is not moved.
 */
package com.ixrovio.live.liveroom.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * drawableTop,drawableBottom,drawableLeft,drawableRight中间对齐的TextView
 * 使用方法同TextView
 */
public class CenterDrawableTextView extends TextView {
    public CenterDrawableTextView(Context context) {
        this(context, null);
    }

    public CenterDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 2492, 0).isSupported) {
            return;
        }
        // The i and o calls with the same id bracket the body, so any new return path after this
        // point must also reach the matching o call.
        AppMethodBeat.i(3654);
        // The translation must come first, because the superclass paints text and drawables on the
        // same canvas and so picks up the shift.
        drawCenteredDrawables(this, canvas);
        super.onDraw(canvas);
        AppMethodBeat.o(3654);
    }

    /**
     * 当 gravity 为 LEFT / RIGHT / BOTTOM / TOP时，平移画布，让文字和 drawable 整体居中
     *
     * @param gravity Gravity.LEFT, Gravity.RIGHT, Gravity.TOP or Gravity.BOTTOM.
     */
    private void centerDrawable(TextView textView, Canvas canvas, Drawable drawable, int gravity) {
        if (PatchDispatcher.dispatch(new Object[]{textView, canvas, drawable, new Integer(gravity)}, this, false, 2492, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(3655);

        int drawablePadding = textView.getCompoundDrawablePadding();
        //默认是正左,正右,正上,正下
        if (gravity == Gravity.LEFT || gravity == Gravity.RIGHT) {
            // dx is measured from the edge the gravity pins the content to, so right-pinned
            // content has to move left; that is why the sign flips.
            int flag = gravity == Gravity.RIGHT ? -1 : 1;
            float textWidth = textView.getPaint().measureText(textView.getText().toString());
            float bodyWidth = textWidth + drawable.getIntrinsicWidth() + drawablePadding + textView.getPaddingLeft() + textView.getPaddingRight();
            // Example: width 300, text 100, drawable 40, drawable padding 10 and no view padding
            // give a body of 150, so dx = (300 - 150) / 2 = 75, or -75 for RIGHT. If the content
            // is wider than the view, dx turns negative.
            float dx = flag * (textView.getWidth() - bodyWidth) / 2;
            canvas.translate(dx, 0);
        } else if (gravity == Gravity.TOP || gravity == Gravity.BOTTOM) {
            int flag = gravity == Gravity.BOTTOM ? -1 : 1;
            Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
            // Only one line height from the font metrics is counted, so wrapped text is measured
            // as a single line.
            float textHeight = fm.descent - fm.ascent;
            float bodyHeight = textHeight + drawable.getIntrinsicHeight() + drawablePadding + textView.getPaddingTop() + textView.getPaddingBottom();
            float dy = flag * (textView.getHeight() - bodyHeight) / 2;
            canvas.translate(0, dy);
        }
        AppMethodBeat.o(3655);
    }

    public void drawCenteredDrawables(TextView textView, Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{textView, canvas}, this, false, 2492, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(3656);
        // 调整drawable中心
        // 0, 1, 2, 3 , [Left, Top, Right, Bottom]
        Drawable[] drawablesPlace = textView.getCompoundDrawables();
        // Left
        if (drawablesPlace[0] != null) {
            // The gravity pins content to the same edge the drawable sits on, which is the edge
            // centerDrawable measures from. Drawables on the other sides are left out of the
            // offset.
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            centerDrawable(textView, canvas, drawablesPlace[0], Gravity.LEFT);
        } else if (drawablesPlace[1] != null) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            centerDrawable(textView, canvas, drawablesPlace[1], Gravity.TOP);
        } else if (drawablesPlace[2] != null) {
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            centerDrawable(textView, canvas, drawablesPlace[2], Gravity.RIGHT);
        } else if (drawablesPlace[3] != null) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            centerDrawable(textView, canvas, drawablesPlace[3], Gravity.BOTTOM);
        }
        AppMethodBeat.o(3656);
    }

}

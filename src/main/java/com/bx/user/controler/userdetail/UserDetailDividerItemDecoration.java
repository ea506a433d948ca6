/*
 * Draws a thin divider under each RecyclerView item that the callback accepts. getItemOffsets
 * reserves lineHeight pixels below such an item, and onDraw fills that same strip: a white segment
 * up to leftInset, then a light grey line to the child's right edge. Both methods ask the callback
 * with the child's adapter position, so it must answer the same way for both.
 */
package com.bx.user.controler.userdetail;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ScreenUtil;

public class UserDetailDividerItemDecoration extends RecyclerView.ItemDecoration {
    public final Paint linePaint;
    public final Paint backgroundPaint;
    public final DecorationCallback callback;

    /**
     * Both sizes are dp values converted to pixels once, in the constructor.
     */
    public final int lineHeight;
    public final int leftInset;

    public UserDetailDividerItemDecoration(@NonNull DecorationCallback callback) {
        AppMethodBeat.i(8530);
        linePaint = new Paint();
        backgroundPaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.parseColor("#EEEEEE"));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.parseColor("#FFFFFF"));
        this.callback = callback;

        lineHeight = ScreenUtil.dp2px(1.0F);
        leftInset = ScreenUtil.dp2px(15.0F);
        AppMethodBeat.o(8530);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        AppMethodBeat.i(8532);
        super.getItemOffsets(outRect, view, parent, state);
        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view without a
        // current adapter position, and that value still reaches the callback.
        final int position = parent.getChildAdapterPosition(view);
        if (callback.shouldDecorate(position)) {
            // Only the bottom grows, so the divider sits in the gap below the item instead of over
            // its content.
            outRect.set(outRect.left, outRect.top, outRect.right, outRect.bottom + lineHeight);
        }

        AppMethodBeat.o(8532);
    }

    /**
     * 绘制分割线
     */
    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        AppMethodBeat.i(8534);
        super.onDraw(canvas, parent, state);

        // Loops over attached children only, so only rows currently laid out get a divider.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (callback.shouldDecorate(position)) {
                // The white part runs from the child's left to leftInset, and the line starts
                // leftInset past the left edge, which insets the divider.
                RectF rectF1 = new RectF(child.getLeft(), child.getBottom(), leftInset, child.getBottom() + lineHeight);
                canvas.drawRect(rectF1, backgroundPaint);
                RectF rectF2 = new RectF(child.getLeft() + leftInset, child.getBottom(), child.getRight(), child.getBottom() + lineHeight);
                canvas.drawRect(rectF2, linePaint);
            }
        }

        AppMethodBeat.o(8534);
    }

    public interface DecorationCallback {
        boolean shouldDecorate(int targetPosition);
    }
}

/*
 * Draws page dots over the bottom-right of a horizontally paged RecyclerView, with one filled dot
 * sliding between slots as the list scrolls. On each frame onDrawOver lays out one faint dot per
 * adapter item. It then measures how far the first visible item has scrolled off to the left and
 * draws the selected dot that fraction of the way toward the next slot. Sizes are dp values
 * multiplied by a system density read once in the static block, and the single Paint is recolored
 * before each pass.
 */
package com.ixrovio.usercenter.personal.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class UserInfoTopImageIndicatorDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint;
    private final int bottomMargin;

    // 指示器样式配置
    private final float strokeWidth;
    private final float dotRadius;
    private final float dotSize;
    private final float horizontalPadding;
    private final float dotSpacing;
    private int selectedColor = Color.WHITE;
    private int normalColor = 0x66FFFFFF;

    private final Interpolator interpolator;
    /**
     * Shared by all instances and read from system resources, not from the RecyclerView's own
     * context.
     */
    private static final float density;

    static {
        AppMethodBeat.i(48184);
        density = Resources.getSystem().getDisplayMetrics().density;
        AppMethodBeat.o(48184);
    }

    public UserInfoTopImageIndicatorDecoration() {
        AppMethodBeat.i(48177);
        bottomMargin = (int) (35 * density);
        strokeWidth = 5 * density;
        dotRadius = 4 * density;
        dotSize = 6 * density;
        horizontalPadding = 20 * density;
        dotSpacing = 10 * density;
        interpolator = new AccelerateDecelerateInterpolator();
        paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        AppMethodBeat.o(48177);
    }


    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (PatchDispatcher.dispatch(new Object[]{c, parent, state}, this, false, 762, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(48179);
        super.onDrawOver(c, parent, state);

        int itemCount = parent.getAdapter().getItemCount();
        // An adapter must already be set; with zero or one item no dots are drawn at all.
        if (itemCount <= 1) {
            AppMethodBeat.o(48179);
            return;
        }

        // 计算指示器总宽度
        float totalWidth = dotSize * itemCount + dotSpacing * Math.max(0, itemCount - 1);
        // Example at density 2 with 3 items: 12 px dots and 20 px gaps give totalWidth 76, so
        // startX is 116 px left of the right edge.
        float startX = parent.getWidth() - (totalWidth + horizontalPadding);
        // Dots are centered bottomMargin (35 dp) above the RecyclerView's bottom.
        float centerY = parent.getHeight() - bottomMargin;

        // 绘制背景指示器
        drawDots(c, startX, centerY, itemCount);

        // 绘制动态指示器
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // A LinearLayoutManager is required; when no position is visible, only the background dots
        // already drawn remain.
        int currentPosition = layoutManager.findFirstVisibleItemPosition();
        if (currentPosition == RecyclerView.NO_POSITION) {
            AppMethodBeat.o(48179);
            return;
        }


        View currentView = layoutManager.findViewByPosition(currentPosition);
        int deltaX = currentView.getLeft();
        int width = currentView.getWidth();
        // Fraction of the first visible item scrolled out to the left: left −270 on a 1080 px item
        // gives 0.25.
        float offset = (float) (deltaX * -1) / (float) width;
        // The accelerate-decelerate curve turns 0.25 into about 0.146, so the dot moves slowly at
        // the start and end of a swipe.
        float progress = interpolator.getInterpolation(offset);
        drawIndicator(c, startX, centerY, currentPosition, progress, itemCount);
        AppMethodBeat.o(48179);
    }


    private void drawDots(Canvas canvas, float startX, float centerY, int itemCount) {
        if (PatchDispatcher.dispatch(new Object[]{canvas, new Float(startX), new Float(centerY), new Integer(itemCount)}, this, false, 762, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(48181);
        paint.setColor(normalColor);
        float x = startX;
        // Slot centers are dotSize + dotSpacing apart from startX, and each circle has radius
        // dotRadius.
        for (int i = 0; i < itemCount; i++) {
            canvas.drawCircle(x, centerY, dotRadius, paint);
            x += dotSize + dotSpacing;
        }
        AppMethodBeat.o(48181);

    }

    private void drawIndicator(Canvas canvas, float startX, float centerY, int currentPosition, float offset, int itemCount) {
        if (PatchDispatcher.dispatch(new Object[]{canvas, new Float(startX), new Float(centerY), new Integer(currentPosition), new Float(offset), new Integer(itemCount)}, this, false, 762, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(48182);
        paint.setColor(selectedColor);
        // At density 2 the pitch is 32 px, so position 1 with progress 0.146 puts the selected dot
        // at startX + 36.7 px.
        float offsetX = startX + (dotSize + dotSpacing) * currentPosition;
        float val = dotSize + dotSpacing;
        if (offset == 0) {
            canvas.drawCircle(offsetX, centerY, dotRadius, paint);
        } else {
            float x = startX + currentPosition * val;
            // Mid-scroll, the moving dot shifts by the slot pitch times offset.
            canvas.drawCircle(x + (val * offset), centerY, dotRadius, paint);
        }
        AppMethodBeat.o(48182);
    }

    /**
     * Adds no spacing of its own; item offsets stay as the superclass sets them.
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (PatchDispatcher.dispatch(new Object[]{outRect, view, parent, state}, this, false, 762, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(48183);
        super.getItemOffsets(outRect, view, parent, state);
        AppMethodBeat.o(48183);
    }

}

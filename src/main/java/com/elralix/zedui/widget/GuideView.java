/*
 * Overlay that dims the screen with maskColor, cuts a rounded hole over each target view and
 * places an item view next to each target, with an optional tip view. The constructor sizes the
 * parallel per-item arrays to itemCount but leaves their entries empty, and onGlobalLayout
 * dereferences every targetViews entry, so they must be filled before it runs. onGlobalLayout
 * captures each target's size and window position, layoutItems then re-adds the item views at
 * those positions, and onDraw paints the mask only after layoutReady is set.
 */
package com.elralix.zedui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.widget.utils.DensityUtil;

public class GuideView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    // 遮罩颜色
    public int maskColor;
    public Canvas maskCanvas;
    public Bitmap maskBitmap;
    public Paint maskPaint;

    public PorterDuffXfermode xfermode;

    // 引导目标View
    public View[] targetViews;
    // 需要展示的View
    public View[] itemViews;
    public View tipView;
    // 是否展示提示View
    public boolean showTip;
    public int[][] targetLocations;
    public int[] targetWidths;
    public int[] targetHeights;
    public int[] cornerRadii;
    public int[] itemX;
    public int[] itemY;

    /**
     * Turns true once any target has nonzero width and height, which stops further onGlobalLayout
     * passes and enables drawing.
     */
    public boolean layoutReady;

    @Override
    public void onGlobalLayout() {
        AppMethodBeat.i(19323);
        if (layoutReady) {
            AppMethodBeat.o(19323);
            return;
        }
        for (int ix = 0; ix < targetViews.length; ix++) {
            // A target with zero size keeps its previous width and height, but its window location
            // is still read on this pass.
            if (targetViews[ix].getHeight() > 0 && targetViews[ix].getWidth() > 0) {
                layoutReady = true;
                targetWidths[ix] = targetViews[ix].getWidth();
                targetHeights[ix] = targetViews[ix].getHeight();
            }
            targetLocations[ix] = new int[2];
            targetViews[ix].getLocationInWindow(targetLocations[ix]);
        }
        layoutItems();

        AppMethodBeat.o(19323);
    }

    public interface OnClickCallback {

    }

    public GuideView(Context context, int itemCount) {
        super(context);
        AppMethodBeat.i(19306);

        // A ViewGroup skips onDraw unless told otherwise, and the mask is drawn there.
        this.setWillNotDraw(false);
        this.showTip = false;
        this.itemX = new int[itemCount];
        this.itemY = new int[itemCount];
        this.cornerRadii = new int[itemCount];
        this.targetViews = new View[itemCount];
        this.itemViews = new View[itemCount];
        this.targetWidths = new int[itemCount];
        this.targetHeights = new int[itemCount];
        this.targetLocations = new int[itemCount][itemCount];

        AppMethodBeat.o(19306);
    }

    public final void layoutItems() {
        AppMethodBeat.i(19326);
        if (itemViews != null) {
            // Removing all children first lets repeated calls re-place the items instead of adding
            // duplicates.
            this.removeAllViews();
            for (int ix = 0; ix < itemViews.length; ix++) {
                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins combine the item's offset with the target's window position. Example:
                // itemX 20 and a target at x 100 give a left margin of 120.
                params.setMargins(itemX[ix] + targetLocations[ix][0], itemY[ix] + targetLocations[ix][1], 0, 0);
                this.addView(itemViews[ix], params);
            }

            if (showTip) {
                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The tip is placed 120dp from the left and 279dp below the first target's top, so
                // it needs at least one target and a non-null tipView.
                params.setMargins(DensityUtil.systemDpToPx(120), targetLocations[0][1] + DensityUtil.systemDpToPx(279), 0, 0);
                this.addView(tipView, params);
            }
        }
        AppMethodBeat.o(19326);
    }

    /**
     * 先绘制整块遮罩矩形，再用 SRC_OUT 模式在目标View位置挖出圆角矩形
     */
    public final void drawMask(Canvas canvas) {
        AppMethodBeat.i(19321);
        // A fresh full-size bitmap is made on each draw and recycled at the end, so no mask state
        // carries over between frames.
        maskBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);
        Paint paint = new Paint();
        paint.setColor(maskColor);
        maskCanvas.drawRect(0, 0, maskCanvas.getWidth(), maskCanvas.getHeight(), paint);

        if (maskPaint == null) {
            maskPaint = new Paint();
        }

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        maskPaint.setXfermode(xfermode);
        maskPaint.setAntiAlias(true);

        for (int ix = 0; ix < targetViews.length; ix++) {
            RectF outRect = new RectF();
            outRect.left = targetLocations[ix][0];
            outRect.top = targetLocations[ix][1];
            outRect.right = targetLocations[ix][0] + targetWidths[ix];
            outRect.bottom = targetLocations[ix][1] + targetHeights[ix];

            // Where the mask is fully opaque, SRC_OUT leaves transparent pixels, so each target's
            // rectangle, rounded by its cornerRadii entry, becomes a hole.
            maskCanvas.drawRoundRect(outRect, cornerRadii[ix], cornerRadii[ix], maskPaint);
        }
        canvas.drawBitmap(maskBitmap, 0, 0, paint);
        maskBitmap.recycle();
        AppMethodBeat.o(19321);
    }

    @Override
    public void onDraw(Canvas canvas) {
        AppMethodBeat.i(19318);
        super.onDraw(canvas);
        if (!layoutReady) {
            AppMethodBeat.o(19318);
            return;
        }
        if (targetViews == null) {
            AppMethodBeat.o(19318);
            return;
        }
        // Children are drawn after onDraw, so the item and tip views appear above the mask.
        drawMask(canvas);
        AppMethodBeat.o(19318);
    }
}

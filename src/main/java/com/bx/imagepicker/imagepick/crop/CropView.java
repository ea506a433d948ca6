/*
 * Works in view pixels. imageRect is where the turned image fits, centred, in the area above
 * bottomPadding, and cropRect is the frame, kept inside imageRect. Changes of size, padding,
 * bitmap or turn re-fit imageRect through updateLayout and reset the frame from it, so the fit
 * must come before the frame. Touches only move the frame; the listener hears when a pan starts
 * and ends, and whether the frame sits at its reset place. getResult maps cropRect back into
 * bitmap pixels of the turned image.
 */
package com.bx.imagepicker.imagepick.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop area of PhotoCropView: draws the image fitted above the bottom padding, turned by the
 * orientation, with a frame over it. A drag moves the frame inside the image; getResult cuts the
 * framed part out of the image at the image's own resolution.
 */
public class CropView extends View {

    /**
     * onPanChanged gets true at touch down and false at touch up or cancel.
     */
    public interface CropViewListener {
        void onPanChanged(boolean pan);

        /** True when the frame is back where a reset puts it, false once it was moved or turned. */
        void onCropChanged(boolean initial);
    }

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Empty until both a bitmap and a laid-out size exist; onDraw and getResult check for that.
     */
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private CropViewListener listener;
    private Bitmap bitmap;
    /**
     * Kept in 0 to 359; the turned size treats it as a multiple of 90.
     */
    private int orientation;
    private float aspectRatio;
    private boolean freeform = true;
    private int bottomPadding;
    private float lastX;
    private float lastY;

    public CropView(Context context) {
        super(context);
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setListener(CropViewListener listener) {
        this.listener = listener;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
        updateLayout();
    }

    /** The image and its turn in degrees; the frame goes back to its starting place. */
    public void setBitmap(Bitmap bitmap, int orientation, boolean freeform, boolean showFrame) {
        this.bitmap = bitmap;
        // Normalises any int: -90 gives 270, and 450 gives 90.
        this.orientation = ((orientation % 360) + 360) % 360;
        this.freeform = freeform;
        // Alpha 0 hides the frame's outline, but the frame still dims the image, drags and crops.
        framePaint.setAlpha(showFrame ? 255 : 0);
        resetInitialState();
    }

    /** Height over width of the frame; 0 or less frees it. */
    public void setAspectRatio(float ratio) {
        aspectRatio = ratio;
        resetCrop();
    }

    public void setFreeform(boolean freeform) {
        this.freeform = freeform;
        resetCrop();
    }

    public void rotate() {
        // 270 wraps to 0. The frame resets to the re-fitted image, yet the listener hears false
        // because a turned image isn't the reset state.
        orientation = (orientation + 90) % 360;
        updateLayout();
        resetFrame();
        notifyChanged(false);
    }

    /** Turns the image back upright and the frame to its starting place. */
    public void clearCropState() {
        orientation = 0;
        resetInitialState();
    }

    public void resetInitialState() {
        // The fit comes first, because resetFrame copies imageRect.
        updateLayout();
        resetFrame();
        notifyChanged(true);
    }

    public void resetCrop() {
        resetFrame();
        notifyChanged(true);
    }

    public void updateLayout() {
        imageRect.setEmpty();
        float areaWidth = getWidth();
        float areaHeight = getHeight() - bottomPadding;
        // Before layout, or without a bitmap, imageRect stays empty. A following resetFrame then
        // leaves the frame empty too, and touches are refused.
        if (bitmap == null || areaWidth <= 0 || areaHeight <= 0) {
            invalidate();
            return;
        }
        float width = turnedWidth();
        float height = turnedHeight();
        // Fits the turned size. A 4000 x 3000 image in a 1080 x 1400 area scales by 0.27 to 1080 x
        // 810, at top 295; turned 90 degrees it scales by 0.35 to 1050 x 1400, at left 15.
        float scale = Math.min(areaWidth / width, areaHeight / height);
        float left = (areaWidth - width * scale) / 2;
        float top = (areaHeight - height * scale) / 2;
        imageRect.set(left, top, left + width * scale, top + height * scale);
        // A frame that still lies inside the new fit is kept as it is.
        if (cropRect.isEmpty() || !imageRect.contains(cropRect)) {
            resetFrame();
        }
        invalidate();
    }

    public float getCropLeft() {
        return cropRect.left;
    }

    public float getCropTop() {
        return cropRect.top;
    }

    public float getCropWidth() {
        return cropRect.width();
    }

    public float getCropHeight() {
        return cropRect.height();
    }

    /** The framed part of the turned image, or the whole turned image before the view is laid out. */
    public Bitmap getResult() {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        // For 90 and 270 the rotated bitmap's sides swap, matching the turned size used for the
        // fit.
        Bitmap turned = orientation == 0 ? bitmap
                : Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (imageRect.isEmpty() || cropRect.isEmpty()) {
            // The caller gets a new bitmap, not the view's own, even at orientation 0.
            return turned.copy(Bitmap.Config.ARGB_8888, false);
        }
        // Converts view pixels to bitmap pixels. A 1080-wide fit of a 4000-wide image gives about
        // 3.7, so a frame 100 px right of the image's left edge starts at x 370.
        float scale = turned.getWidth() / imageRect.width();
        int x = clamp(Math.round((cropRect.left - imageRect.left) * scale), 0, turned.getWidth() - 1);
        int y = clamp(Math.round((cropRect.top - imageRect.top) * scale), 0, turned.getHeight() - 1);
        // x and y stay inside the bitmap, and w and h are at least 1 and no larger than what is
        // left past x and y, so createBitmap gets a valid region.
        int w = clamp(Math.round(cropRect.width() * scale), 1, turned.getWidth() - x);
        int h = clamp(Math.round(cropRect.height() * scale), 1, turned.getHeight() - y);
        return Bitmap.createBitmap(turned, x, y, w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.save();
        // Draws the unturned bitmap scaled around the fit's centre, so after the rotation its
        // bounds coincide with imageRect.
        canvas.translate(imageRect.centerX(), imageRect.centerY());
        canvas.rotate(orientation);
        float scale = imageRect.width() / turnedWidth();
        float halfWidth = bitmap.getWidth() * scale / 2;
        float halfHeight = bitmap.getHeight() * scale / 2;
        canvas.drawBitmap(bitmap, null, new RectF(-halfWidth, -halfHeight, halfWidth, halfHeight), bitmapPaint);
        canvas.restore();
        // Four strips, above, below, left and right of the frame, shade the image outside it.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, dimPaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a frame the touch isn't taken, so the gesture can go elsewhere.
        if (cropRect.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                if (listener != null) {
                    listener.onPanChanged(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The move is clamped so the frame stays inside the image: with the frame 10 px
                // right of the image's left edge, dx can't go below -10.
                float dx = clamp(event.getX() - lastX, imageRect.left - cropRect.left, imageRect.right - cropRect.right);
                float dy = clamp(event.getY() - lastY, imageRect.top - cropRect.top, imageRect.bottom - cropRect.bottom);
                lastX = event.getX();
                lastY = event.getY();
                // A move pinned at an edge gives 0 and reports nothing.
                if (dx != 0 || dy != 0) {
                    cropRect.offset(dx, dy);
                    invalidate();
                    notifyChanged(false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onPanChanged(false);
                }
                return true;
            // Other actions, such as a second pointer, are taken but change nothing.
            default:
                return true;
        }
    }

    /** The whole image, or the largest centred frame of the aspect ratio when the frame isn't free. */
    private void resetFrame() {
        cropRect.set(imageRect);
        if (!freeform && aspectRatio > 0 && !imageRect.isEmpty()) {
            // Aspect ratio is height over width. With a 1080 x 810 fit and ratio 1, width is
            // min(1080, 810) = 810, so the frame is the centred 810 square.
            float width = Math.min(imageRect.width(), imageRect.height() / aspectRatio);
            float height = width * aspectRatio;
            cropRect.set(imageRect.centerX() - width / 2, imageRect.centerY() - height / 2,
                    imageRect.centerX() + width / 2, imageRect.centerY() + height / 2);
        }
        invalidate();
    }

    private void notifyChanged(boolean initial) {
        if (listener != null) {
            listener.onCropChanged(initial);
        }
    }

    private float turnedWidth() {
        // At 90 or 270 degrees the turned image's width is the bitmap's height.
        return orientation % 180 == 0 ? bitmap.getWidth() : bitmap.getHeight();
    }

    private float turnedHeight() {
        return orientation % 180 == 0 ? bitmap.getHeight() : bitmap.getWidth();
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}

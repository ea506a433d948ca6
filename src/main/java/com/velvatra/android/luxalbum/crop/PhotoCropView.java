/*
 * Displays a bitmap rotated by its orientation and scaled to fit the view, dims everything outside
 * a framed crop window, and cuts the pixels under that window out of the rotated image.
 * updateCropBounds recomputes the shared imageRect, cropRect and drawing matrix. Setting a bitmap
 * only stores it, so it is placed once onSizeChanged or a direct updateCropBounds call runs.
 * rotate and reset rebuild the bounds and tell the delegate whether the rotation is the loaded
 * one, and dragging moves cropRect inside imageRect. getBitmap maps cropRect back to image pixels
 * by the ratio of the rotated bitmap's width to imageRect's width.
 */
package com.velvatra.android.luxalbum.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.listener.OnSaveImageListener;
import com.velvatra.android.luxalbum.utils.SaveImageHelper;

/**
 * Shows an image fitted to the view with a crop window of the picker's aspect ratio (the largest
 * one that fits, centred; free when the ratio is 0). The image turns by quarter turns, the window
 * can be dragged when the mask may move, and the part under the window is the crop.
 */
public class PhotoCropView extends View {

    /**
     * Called after rotate, reset and every drag step; rotate passes true only when its quarter
     * turns bring the rotation back to the loaded value.
     */
    public interface PhotoCropViewDelegate {
        /** True while the crop is as it was loaded, so there is nothing to reset. */
        void onCropStateChanged(boolean initial);
    }

    private Bitmap source;
    /**
     * Orientation in degrees given at load; reset returns to it and rotate compares with it.
     */
    private int initialRotation;
    /**
     * Current rotation in degrees; only whether it is a multiple of 180 decides if the shown width
     * and height swap.
     */
    private int rotation;
    /**
     * Rotated, fitted image in view pixels; empty until updateCropBounds has run with a bitmap.
     */
    private final RectF imageRect = new RectF();
    /**
     * Crop window in view pixels, kept inside imageRect by updateCropBounds and by the drag clamp
     * in onTouchEvent.
     */
    private final RectF cropRect = new RectF();
    /**
     * Maps source-bitmap pixels to view pixels for onDraw.
     */
    private final Matrix matrix = new Matrix();
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap shadowBitmap;
    private boolean canMoveMask;
    private boolean cropWindowShown;
    private PhotoCropViewDelegate delegate;
    private float lastX;
    private float lastY;

    public PhotoCropView(Context context) {
        this(context, null);
    }

    public PhotoCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Black with alpha 0x99 (153 of 255), drawn over the area outside the crop window.
        maskPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        // A 2 dp frame, converted to pixels with the screen density.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Sets both the loaded and the current rotation, so the delegate's initial state starts true;
     * imageRect, cropRect and matrix stay as they were until updateCropBounds runs.
     */
    public void setCropBitmap(Bitmap bitmap, int orientation, boolean fitCenter, boolean showFrame) {
        source = bitmap;
        initialRotation = orientation;
        rotation = orientation;
        invalidate();
    }

    public void setCanMoveMask(Boolean canMove) {
        // A null Boolean counts as false instead of failing on unboxing.
        canMoveMask = canMove != null && canMove;
    }

    public void setShadowBitmap(Bitmap bitmap) {
        shadowBitmap = bitmap;
        invalidate();
    }

    public void setDelegate(PhotoCropViewDelegate delegate) {
        this.delegate = delegate;
    }

    /** Fits the image into the view and puts the crop window back in its middle. */
    public void updateCropBounds() {
        if (source == null) {
            return;
        }
        // Floored at 1 so an unlaid view still gives a finite scale.
        float width = Math.max(getWidth(), 1);
        float height = Math.max(getHeight(), 1);
        // For example a 4000x3000 bitmap at 90 or 270 degrees is fitted as 3000 wide and 4000
        // tall.
        boolean quarter = rotation % 180 != 0;
        float imageWidth = quarter ? source.getHeight() : source.getWidth();
        float imageHeight = quarter ? source.getWidth() : source.getHeight();
        // Fit-centre: a 1080x1920 view and a 3000x4000 turned image give min(0.36, 0.48) = 0.36,
        // so the image shows 1080x1440 with its top at (1920 - 1440) / 2 = 240.
        float scale = Math.min(width / imageWidth, height / imageHeight);
        float shownWidth = imageWidth * scale;
        float shownHeight = imageHeight * scale;
        imageRect.set((width - shownWidth) / 2, (height - shownHeight) / 2, (width + shownWidth) / 2, (height + shownHeight) / 2);
        // Moves the bitmap's centre to the origin, rotates about it, scales, then moves it to the
        // view centre, which is also imageRect's centre, so the drawn image and imageRect agree.
        matrix.reset();
        matrix.postTranslate(-source.getWidth() / 2f, -source.getHeight() / 2f);
        matrix.postRotate(rotation);
        matrix.postScale(scale, scale);
        matrix.postTranslate(width / 2, height / 2);
        float ratio = SelectionSpec.getInstance().aspectRatio;
        float cropWidth = shownWidth;
        float cropHeight = shownHeight;
        // Ratio is width over height. With the image shown at 1080x1440, ratio 1 gives a 1080x1080
        // window, while ratio 0.5 gives a height of 2160, too tall, so the height becomes 1440 and
        // the width 720.
        if (ratio > 0) {
            cropHeight = cropWidth / ratio;
            if (cropHeight > shownHeight) {
                cropHeight = shownHeight;
                cropWidth = cropHeight * ratio;
            }
        }
        // Always centred on the image, so any earlier drag of the window is lost.
        cropRect.set(imageRect.centerX() - cropWidth / 2, imageRect.centerY() - cropHeight / 2,
                imageRect.centerX() + cropWidth / 2, imageRect.centerY() + cropHeight / 2);
        invalidate();
    }

    public void showCropWindow() {
        cropWindowShown = true;
        invalidate();
    }

    public void rotate() {
        // Adds a quarter turn and rebuilds the bounds, which recentres the crop window.
        rotation = (rotation + 90) % 360;
        updateCropBounds();
        notifyState(rotation == initialRotation);
    }

    public void reset() {
        rotation = initialRotation;
        updateCropBounds();
        notifyState(true);
    }

    /** The part of the image under the crop window, at the image's own resolution. */
    public Bitmap getBitmap() {
        if (source == null) {
            return null;
        }
        // Builds the bounds if they were never computed, so the scale below does not divide by a
        // zero width.
        if (imageRect.isEmpty()) {
            updateCropBounds();
        }
        Matrix rotate = new Matrix();
        rotate.postRotate(rotation);
        // The rotated copy has the swapped size for 90 or 270 degrees, matching the proportions of
        // imageRect.
        Bitmap turned = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), rotate, true);
        // Screen-to-image factor: a 3000-wide turned bitmap shown 1080 wide gives about 2.78 image
        // pixels per view pixel.
        float scale = turned.getWidth() / imageRect.width();
        // Left and top are held to the last pixel index and right and bottom to the size, keeping
        // the region inside the turned bitmap; the width and height below are at least 1.
        int left = clamp((cropRect.left - imageRect.left) * scale, turned.getWidth() - 1);
        int top = clamp((cropRect.top - imageRect.top) * scale, turned.getHeight() - 1);
        int right = clamp((cropRect.right - imageRect.left) * scale, turned.getWidth());
        int bottom = clamp((cropRect.bottom - imageRect.top) * scale, turned.getHeight());
        return Bitmap.createBitmap(turned, left, top, Math.max(right - left, 1), Math.max(bottom - top, 1));
    }

    /** Writes the crop to the path; the scale told is the crop's share of the image's width. */
    public void saveCroppedImage(String path, OnSaveImageListener listener) {
        Bitmap cropped = getBitmap();
        // The crop window's width over the shown image's width, e.g. 720 / 1080 ≈ 0.67, or 1 when
        // no bounds exist yet.
        float scale = imageRect.width() > 0 ? cropRect.width() / imageRect.width() : 1f;
        SaveImageHelper.saveBitmap(cropped, scale, path, listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change refits the image and recentres the crop window.
        updateCropBounds();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source == null) {
            return;
        }
        // Until updateCropBounds has run the matrix is still the identity.
        canvas.drawBitmap(source, matrix, null);
        if (!cropWindowShown) {
            return;
        }
        // With the path's default nonzero winding, the clockwise outer rectangle and the
        // counter-clockwise crop rectangle cancel, leaving a hole over the window.
        Path mask = new Path();
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.addRect(cropRect, Path.Direction.CCW);
        canvas.drawPath(mask, maskPaint);
        if (shadowBitmap != null) {
            canvas.drawBitmap(shadowBitmap, null, cropRect, null);
        }
        canvas.drawRect(cropRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without movable mask or image, touches get View's default handling.
        if (!canMoveMask || source == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Consuming the down event is what keeps the following move events coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamps the finger's movement so the window stays in the image: 10 px from the
                // left edge with a 25 px move left gives dx = -10, and a window as wide as the
                // image gets dx = 0.
                float dx = Math.max(imageRect.left - cropRect.left, Math.min(event.getX() - lastX, imageRect.right - cropRect.right));
                float dy = Math.max(imageRect.top - cropRect.top, Math.min(event.getY() - lastY, imageRect.bottom - cropRect.bottom));
                cropRect.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                // Any move event marks the crop as changed, even when the clamp leaves the window
                // in place.
                notifyState(false);
                return true;
            default:
                return true;
        }
    }

    private void notifyState(boolean initial) {
        if (delegate != null) {
            delegate.onCropStateChanged(initial);
        }
    }

    /**
     * Rounds to the nearest integer and bounds it to 0..max.
     */
    private static int clamp(float value, int max) {
        return Math.max(0, Math.min(Math.round(value), max));
    }
}

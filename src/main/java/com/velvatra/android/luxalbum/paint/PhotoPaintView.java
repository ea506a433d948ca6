/*
 * Draws a bitmap scaled to fit and centred, and turns one-finger drags into strokes stored in
 * bitmap pixels through the inverse of the display matrix. A stroke is a coloured line or a wide
 * line whose shader is a blocky, downscaled-then-upscaled copy of the bitmap. Finished strokes are
 * kept in a list that onDraw replays over the image, undo pops from and exportBitmap paints onto a
 * full-size copy. The delegate hears when a drag starts and ends and when the list changes; a
 * touch without movement goes to the tap listener.
 */
package com.velvatra.android.luxalbum.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an image fitted to the view and lets a finger draw on it: lines in the current colour,
 * or a mosaic of the image itself. Strokes are kept in the image's own coordinates, so the
 * exported bitmap carries them at full size; the last one can be undone. A touch that draws
 * nothing is a tap.
 */
public class PhotoPaintView extends View {

    public interface PhotoPaintViewDelegate {
        void onPaintStart();

        void onPaintEnd();

        void onUndoStateChanged();
    }

    public interface OnTapListener {
        void onTap();
    }

    /**
     * Each stroke keeps its own paint, so later colour or mode changes leave it as drawn.
     */
    private static final class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    private Bitmap bitmap;
    /**
     * Built on the first mosaic stroke and dropped whenever the image changes.
     */
    private Bitmap mosaic;
    private PaintMode mode = PaintMode.NONE;
    private int currentColor = Color.RED;
    private final List<Stroke> strokes = new ArrayList<>();
    /**
     * The stroke in progress; null between gestures.
     */
    private Stroke drawing;
    /**
     * Whether the current gesture has had a move event; a gesture without one is a tap.
     */
    private boolean moved;
    private final Matrix matrix = new Matrix();
    /**
     * Maps touch points back to bitmap pixels.
     */
    private final Matrix inverse = new Matrix();
    private PhotoPaintViewDelegate delegate;
    private OnTapListener tapListener;

    public PhotoPaintView(Context context) {
        this(context, null);
    }

    public PhotoPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(PhotoPaintViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void setOnTapListener(OnTapListener listener) {
        tapListener = listener;
    }

    /**
     * Affects only strokes started afterwards.
     */
    public void setMode(PaintMode mode) {
        this.mode = mode;
    }

    public void setCurrentColor(int color) {
        currentColor = color;
    }

    /**
     * Strokes and mosaic belong to the old image, so both are dropped, and the delegate is told
     * the undo list changed.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        mosaic = null;
        strokes.clear();
        updateMatrix();
        invalidate();
        if (delegate != null) {
            delegate.onUndoStateChanged();
        }
    }

    public boolean canUndo() {
        return !strokes.isEmpty();
    }

    public void undo() {
        if (strokes.isEmpty()) {
            return;
        }
        strokes.remove(strokes.size() - 1);
        invalidate();
        if (delegate != null) {
            delegate.onUndoStateChanged();
        }
    }

    /** The image with every stroke drawn on it, at the image's size. */
    public Bitmap exportBitmap() {
        if (bitmap == null) {
            return null;
        }
        // A mutable ARGB_8888 copy, so the strokes can be drawn without touching the shown bitmap.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        return result;
    }

    private void updateMatrix() {
        matrix.reset();
        // Leaves the identity until the view has a size; onSizeChanged calls this again then.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // A 1080x1920 view and a 4000x3000 bitmap give min(0.27, 0.64) = 0.27: shown 1080x810,
        // shifted down (1920 - 810) / 2 = 555.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        matrix.invert(inverse);
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Widths are in bitmap pixels and scale with its width, so they look the same on screen at
        // any resolution: 4000 px wide gives about 333 for mosaic and 50 for a line.
        float imageWidth = Math.max(bitmap.getWidth(), 1);
        if (mode == PaintMode.MOSAIC) {
            if (mosaic == null) {
                // Shrinking by 16 without filtering and scaling back makes blocks of about 16x16
                // pixels of one colour; 4000x3000 goes to 250x187 and back.
                Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(bitmap.getWidth() / 16, 1), Math.max(bitmap.getHeight() / 16, 1), false);
                mosaic = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), false);
            }
            paint.setShader(new BitmapShader(mosaic, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setStrokeWidth(imageWidth / 12);
        } else {
            paint.setColor(currentColor);
            paint.setStrokeWidth(imageWidth / 80);
        }
        return paint;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, null);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        if (drawing != null) {
            canvas.drawPath(drawing.path, drawing.paint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch is converted to bitmap coordinates before any case uses it.
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                // With no mode or no image no stroke starts, but the gesture is still consumed so
                // a tap can be reported.
                if (mode != PaintMode.NONE && bitmap != null) {
                    drawing = new Stroke(newPaint());
                    drawing.path.moveTo(point[0], point[1]);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drawing != null) {
                    // onPaintStart fires only on the first move of a stroke.
                    if (!moved && delegate != null) {
                        delegate.onPaintStart();
                    }
                    drawing.path.lineTo(point[0], point[1]);
                    invalidate();
                }
                // Set even when nothing is drawn, so a drag in NONE mode is not taken for a tap.
                moved = true;
                return true;
            case MotionEvent.ACTION_UP:
                // Only a stroke that moved is kept; a touch that never moved adds nothing.
                if (drawing != null && moved) {
                    strokes.add(drawing);
                    drawing = null;
                    invalidate();
                    if (delegate != null) {
                        delegate.onPaintEnd();
                        delegate.onUndoStateChanged();
                    }
                } else {
                    drawing = null;
                    if (!moved && tapListener != null) {
                        tapListener.onTap();
                    }
                }
                return true;
            default:
                // Any other action, such as a cancel or a second finger going down, drops the
                // stroke in progress without keeping it, ending the paint if it had started.
                if (drawing != null && moved && delegate != null) {
                    delegate.onPaintEnd();
                }
                drawing = null;
                invalidate();
                return true;
        }
    }
}

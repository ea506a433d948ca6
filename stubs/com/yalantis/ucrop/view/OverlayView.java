/*
 * Lays out a centred frame of the target ratio inside a density-scaled margin, dims the picture
 * outside it, draws the grid and frame over it, and in free style lets a dragged corner reshape
 * the frame, reporting each new frame to the listener.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for uCrop's OverlayView (com.github.yalantis:ucrop, not served by the registry): the crop
 * frame of the target ratio, as large as fits the view less a margin, centred; outside it (or
 * outside its circle) the picture is dimmed, and a frame and a grid are drawn over it. In free
 * style a corner can be dragged. The listener hears each new frame.
 */
public class OverlayView extends View {

    public static final boolean DEFAULT_FREESTYLE_CROP_ENABLED = false;
    public static final boolean DEFAULT_SHOW_CROP_FRAME = true;
    public static final boolean DEFAULT_SHOW_CROP_GRID = true;
    public static final boolean DEFAULT_CIRCLE_DIMMED_LAYER = false;
    public static final int DEFAULT_CROP_GRID_ROW_COUNT = 2;
    public static final int DEFAULT_CROP_GRID_COLUMN_COUNT = 2;

    /** Hears the frame each time it is laid out or dragged. */
    public interface OverlayViewChangeListener {
        void onCropRectUpdated(RectF cropRect);
    }

    private final RectF cropViewRect = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circlePath = new Path();
    private final float margin;
    private final float touchArea;
    private float targetAspectRatio;
    private boolean freestyleCropEnabled = DEFAULT_FREESTYLE_CROP_ENABLED;
    private boolean showCropFrame = DEFAULT_SHOW_CROP_FRAME;
    private boolean showCropGrid = DEFAULT_SHOW_CROP_GRID;
    private boolean circleDimmedLayer = DEFAULT_CIRCLE_DIMMED_LAYER;
    private int cropGridRowCount = DEFAULT_CROP_GRID_ROW_COUNT;
    private int cropGridColumnCount = DEFAULT_CROP_GRID_COLUMN_COUNT;
    private int dimmedColor = 0x8C000000;
    private int draggedCorner = -1;
    private OverlayViewChangeListener listener;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        margin = 16 * density;
        touchArea = 24 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(density);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(0x80FFFFFF);
        gridPaint.setStrokeWidth(density);
    }

    public void setOverlayViewChangeListener(OverlayViewChangeListener listener) {
        this.listener = listener;
    }

    public void setFreestyleCropEnabled(boolean enabled) {
        freestyleCropEnabled = enabled;
    }

    public void setDimmedColor(int color) {
        dimmedColor = color;
        invalidate();
    }

    public void setCircleDimmedLayer(boolean circle) {
        circleDimmedLayer = circle;
        invalidate();
    }

    public void setShowCropFrame(boolean show) {
        showCropFrame = show;
        invalidate();
    }

    public void setCropFrameColor(int color) {
        framePaint.setColor(color);
        invalidate();
    }

    public void setCropFrameStrokeWidth(int width) {
        framePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setShowCropGrid(boolean show) {
        showCropGrid = show;
        invalidate();
    }

    public void setCropGridRowCount(int rows) {
        cropGridRowCount = rows;
        invalidate();
    }

    public void setCropGridColumnCount(int columns) {
        cropGridColumnCount = columns;
        invalidate();
    }

    public void setCropGridColor(int color) {
        gridPaint.setColor(color);
        invalidate();
    }

    public void setCropGridStrokeWidth(int width) {
        gridPaint.setStrokeWidth(width);
        invalidate();
    }

    /** Width over height of the frame; zero or less fills the view less the margin. */
    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
        if (getWidth() > 0) {
            layOutFrame();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed || cropViewRect.isEmpty()) {
            layOutFrame();
        }
    }

    private void layOutFrame() {
        float width = getWidth() - 2 * margin;
        float height = getHeight() - 2 * margin;
        if (width <= 0 || height <= 0) {
            return;
        }
        if (targetAspectRatio > 0) {
            if (width / height > targetAspectRatio) {
                width = height * targetAspectRatio;
            } else {
                height = width / targetAspectRatio;
            }
        }
        float left = (getWidth() - width) / 2f;
        float top = (getHeight() - height) / 2f;
        cropViewRect.set(left, top, left + width, top + height);
        frameChanged();
    }

    private void frameChanged() {
        circlePath.reset();
        circlePath.addCircle(cropViewRect.centerX(), cropViewRect.centerY(), Math.min(cropViewRect.width(), cropViewRect.height()) / 2f, Path.Direction.CW);
        if (listener != null) {
            listener.onCropRectUpdated(new RectF(cropViewRect));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (circleDimmedLayer) {
            canvas.clipPath(circlePath, Region.Op.DIFFERENCE);
        } else {
            canvas.clipRect(cropViewRect, Region.Op.DIFFERENCE);
        }
        canvas.drawColor(dimmedColor);
        canvas.restore();
        if (showCropGrid) {
            for (int row = 1; row <= cropGridRowCount; row++) {
                float y = cropViewRect.top + cropViewRect.height() * row / (cropGridRowCount + 1);
                canvas.drawLine(cropViewRect.left, y, cropViewRect.right, y, gridPaint);
            }
            for (int column = 1; column <= cropGridColumnCount; column++) {
                float x = cropViewRect.left + cropViewRect.width() * column / (cropGridColumnCount + 1);
                canvas.drawLine(x, cropViewRect.top, x, cropViewRect.bottom, gridPaint);
            }
        }
        // In free style uCrop also draws thick marks at the frame's corners; this stub draws only
        // the plain frame rectangle.
        if (showCropFrame) {
            canvas.drawRect(cropViewRect, framePaint);
        }
    }

    /** In free style a corner under the finger follows it; other touches go on to the picture. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!freestyleCropEnabled || cropViewRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a corner within touchArea starts a drag here; uCrop's free style also moves
                // the whole frame when the touch lands inside it, which this stub never does.
                draggedCorner = cornerAt(x, y);
                return draggedCorner >= 0;
            case MotionEvent.ACTION_MOVE:
                if (draggedCorner < 0) {
                    return false;
                }
                float minSize = 2 * touchArea;
                if (draggedCorner == 0 || draggedCorner == 3) {
                    cropViewRect.left = Math.max(margin, Math.min(x, cropViewRect.right - minSize));
                } else {
                    cropViewRect.right = Math.min(getWidth() - margin, Math.max(x, cropViewRect.left + minSize));
                }
                if (draggedCorner < 2) {
                    cropViewRect.top = Math.max(margin, Math.min(y, cropViewRect.bottom - minSize));
                } else {
                    cropViewRect.bottom = Math.min(getHeight() - margin, Math.max(y, cropViewRect.top + minSize));
                }
                frameChanged();
                return true;
            default:
                boolean dragging = draggedCorner >= 0;
                draggedCorner = -1;
                return dragging;
        }
    }

    /** 0 top left, 1 top right, 2 bottom right, 3 bottom left; -1 when no corner is near. */
    private int cornerAt(float x, float y) {
        float[][] corners = {{cropViewRect.left, cropViewRect.top}, {cropViewRect.right, cropViewRect.top},
                {cropViewRect.right, cropViewRect.bottom}, {cropViewRect.left, cropViewRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= touchArea) {
                return i;
            }
        }
        return -1;
    }
}

/*
 * Keeps two offsets and draws everything from them: dimmed masks outside the range, a white handle
 * on each inner edge, and thin white bars joining the handles along the top and bottom. A
 * touch-down takes the nearer handle within twice the handle width. Later moves shift that offset
 * by the finger's change in x, clamped so the range stays at least minInterval pixels wide.
 * setOffsets and reset move the handles from code without telling the listener.
 */
package com.velvatra.android.luxalbum.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop screen's range over the thumbnail strip: two handles, each dragged inward from its
 * edge. Offsets are pixels from the view's left and right edges; the handles never come closer
 * than the minimum interval. A drag tells the listener state 0 when it starts and 1 when it ends,
 * and the new offsets as it moves.
 */
public class RangeSeekBarView extends View {

    public interface OnScrollBorderListener {
        void onStateChanged(int state);

        void onRangeChanged(float startOffset, float endOffset);
    }

    /**
     * Which handle the current gesture holds; it is NONE between gestures, so stray moves are not
     * consumed.
     */
    private static final int NONE = 0;
    private static final int START = 1;
    private static final int END = 2;

    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint();
    private final float handleWidth;
    private float startOffset;
    private float endOffset;
    private int minInterval;
    private int dragging = NONE;
    private float lastX;
    private OnScrollBorderListener listener;

    public RangeSeekBarView(Context context) {
        this(context, null);
    }

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The handle is 10 dp, converted to pixels; at density 3 it is 30 pixels.
        handleWidth = 10 * context.getResources().getDisplayMetrics().density;
        handlePaint.setColor(Color.WHITE);
        // Translucent black mask, with an alpha of 0x99 (153 of 255).
        maskPaint.setColor(0x99000000);
    }

    /**
     * In pixels, like the offsets; while it is 0, the handles can meet.
     */
    public void setMinInterval(int minInterval) {
        this.minInterval = minInterval;
    }

    /**
     * Not clamped against the width or minInterval here; the values are drawn as given until a
     * drag clamps the handle being moved.
     */
    public void setOffsets(float startOffset, float endOffset) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        invalidate();
    }

    public void setOnScrollBorderListener(OnScrollBorderListener listener) {
        this.listener = listener;
    }

    public void reset() {
        setOffsets(0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handle centres: with a width of 300, both offsets at 0 and handleWidth 30, they
                // are at 15 and 285. A touch at 40 is 25 from the start centre, which is within
                // the 60-pixel slop, so START is taken.
                float startHandle = startOffset + handleWidth / 2;
                float endHandle = getWidth() - endOffset - handleWidth / 2;
                float slop = handleWidth * 2;
                // When both handles are in reach the nearer one wins, and the start handle wins a
                // tie.
                if (Math.abs(x - startHandle) <= slop && Math.abs(x - startHandle) <= Math.abs(x - endHandle)) {
                    dragging = START;
                } else if (Math.abs(x - endHandle) <= slop) {
                    dragging = END;
                } else {
                    // Returning false for a down away from both handles passes the touch to views
                    // behind, and this view gets no further events from that gesture.
                    return false;
                }
                lastX = x;
                if (listener != null) {
                    listener.onStateChanged(0);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == NONE) {
                    return false;
                }
                // Moves are relative to lastX, so the handle keeps its distance from the finger
                // instead of jumping under it.
                float dx = x - lastX;
                lastX = x;
                // With a width of 300, minInterval 100 and endOffset 50, startOffset is held
                // within 0..150, leaving at least 100 pixels between the outer edges.
                float room = getWidth() - minInterval;
                if (dragging == START) {
                    startOffset = Math.max(0, Math.min(startOffset + dx, room - endOffset));
                } else {
                    // A rightward drag (dx > 0) moves the end handle right, so its offset from the
                    // right edge shrinks.
                    endOffset = Math.max(0, Math.min(endOffset - dx, room - startOffset));
                }
                invalidate();
                if (listener != null) {
                    listener.onRangeChanged(startOffset, endOffset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging == NONE) {
                    return false;
                }
                dragging = NONE;
                if (listener != null) {
                    listener.onStateChanged(1);
                }
                return true;
            default:
                // Other actions, such as a second pointer, are consumed only while a handle is
                // held.
                return dragging != NONE;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The right edge of the range, measured from the view's left edge.
        float right = width - endOffset;
        canvas.drawRect(0, 0, startOffset, height, maskPaint);
        canvas.drawRect(right, 0, width, height, maskPaint);
        canvas.drawRect(startOffset, 0, startOffset + handleWidth, height, handlePaint);
        canvas.drawRect(right - handleWidth, 0, right, height, handlePaint);
        // The top and bottom bars are a quarter of the handle width thick: 7.5 pixels for a
        // 30-pixel handle.
        float line = handleWidth / 4;
        canvas.drawRect(startOffset, 0, right, line, handlePaint);
        canvas.drawRect(startOffset, height - line, right, height, handlePaint);
    }
}

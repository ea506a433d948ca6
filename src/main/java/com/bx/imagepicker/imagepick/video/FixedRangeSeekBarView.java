/*
 * A drag moves the frame by the finger's change in x from one event to the next, clamped so the
 * frame never leaves the view, and redraws it; onDraw darkens the strip on both sides of the frame
 * and outlines the frame. The listener, when set, gets the state changes and every clamped start
 * during the move. The frame's width comes from setSelectedWidth; setStartOffset places the frame
 * directly, without the clamp.
 */
package com.bx.imagepicker.imagepick.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The cover screen's window over the thumbnail strip: a frame of fixed width dragged along the strip.
 * Its start is in pixels from the view's left edge and stays inside the view. A drag tells the listener
 * state 0 when it starts and 1 when it ends, and the new start as it moves.
 */
public class FixedRangeSeekBarView extends View {

    public interface OnScrollBorderListener {
        void onScrollBorderStateChanged(int newState);

        void onScrollPositionChanged(float newPosition);
    }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint();
    private float startOffset;
    private float selectedWidth;
    /**
     * X of the last touch event; a move applies only the change since it, so the frame doesn't
     * jump to the finger.
     */
    private float lastX;
    private OnScrollBorderListener listener;

    public FixedRangeSeekBarView(Context context) {
        this(context, null);
    }

    public FixedRangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        // A 3 dp outline.
        framePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        // Partly transparent black, drawn over the strip outside the frame.
        maskPaint.setColor(0x99000000);
    }

    public void setStartOffset(float startOffset) {
        this.startOffset = startOffset;
        invalidate();
    }

    public float getStartOffset() {
        return startOffset;
    }

    public void setSelectedWidth(float selectedWidth) {
        this.selectedWidth = selectedWidth;
        invalidate();
    }

    public void setOnScrollBorderListener(OnScrollBorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                if (listener != null) {
                    listener.onScrollBorderStateChanged(0);
                }
                // Claiming the down event is what makes the move and up events arrive.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: a 300 px view and a 100 px frame give max 200, so a move of +80 from
                // 150 ends at 200. A frame wider than the view gives max 0 and pins the frame at
                // the left.
                float max = Math.max(0, getWidth() - selectedWidth);
                startOffset = Math.max(0, Math.min(max, startOffset + event.getX() - lastX));
                lastX = event.getX();
                invalidate();
                if (listener != null) {
                    listener.onScrollPositionChanged(startOffset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            // Cancel ends the drag like up, so a cancelled drag also reports its end.
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onScrollBorderStateChanged(1);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float end = startOffset + selectedWidth;
        canvas.drawRect(0, 0, startOffset, getHeight(), maskPaint);
        canvas.drawRect(end, 0, getWidth(), getHeight(), maskPaint);
        // The outline is drawn last, over the mask edges.
        canvas.drawRect(startOffset, 0, end, getHeight(), framePaint);
    }
}

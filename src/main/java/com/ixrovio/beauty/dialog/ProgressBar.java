/*
 * Draws a horizontal slider with a track, a draggable thumb, a small marker for a default value
 * and a numeric label, and turns horizontal drags into a progress value from 0 to 1. onSizeChanged
 * computes the layout once per size, and every draw method and the drag handler then share it, so
 * drawing and seeking use the same track from leftX to width minus rightOffset. In negative mode
 * the label is centred so the middle of the track reads 0, and the active segment runs from the
 * midpoint to the thumb. Most methods first ask PatchDispatcher and return early when it reports
 * the call as handled. Matching AppMethodBeat i/o pairs with the same id bracket each body.
 */
package com.ixrovio.beauty.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.beauty.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.Locale;

public class ProgressBar extends View {
    /**
     * Assigned in the static block at the end of the class, which runs before any instance exists,
     * so the instance field initializers below can read these values.
     */
    public static final int DEFAULT_ACTIVE_LINE_COLOR;
    public static final int DEFAULT_INACTIVE_LINE_COLOR;
    public static final int DEFAULT_TEXT_COLOR;
    /**
     * Filled in by computeLayout and still 0 until onSizeChanged runs; the usable track spans
     * leftX to width - rightOffset, and the bar is drawn at height lineY.
     */
    private int width;
    private Paint paint;
    private int leftX, rightOffset;
    private int lineY, textY;
    private OnProgressChangedListener listener;
    /**
     * Clamped x of the last seek; a move event with the same x is ignored.
     */
    private int lastPosition = 0;
    /**
     * Redraw that initPaint posts after delayShowText milliseconds; a touch release or cancel
     * removes it if it is still pending.
     */
    private final Runnable invalidateTask = () -> ProgressBar.this.postInvalidateView();
    private int lineHeight = 8;
    private int activeLineColor = DEFAULT_ACTIVE_LINE_COLOR;
    private int inactiveLineColor = DEFAULT_INACTIVE_LINE_COLOR;
    private int circleRadius = 25;
    private int textColor = DEFAULT_TEXT_COLOR;
    private float progress = 0.0F;
    /**
     * When true, the label and active segment are centred on 0.5, so progress 0.5 reads 0.
     */
    private boolean negative = false;
    private float textSize;
    private int delayShowText;
    private int textMargin;
    private int textPadding;
    /**
     * Position of the small marker dot as a track fraction; it starts at 0.1 and is never clamped.
     */
    private float defaultProgress;

    public ProgressBar(Context context) {
        this(context, null);
    }

    public ProgressBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(26961);
        // These defaults are set before initAttributes reads XML; textMargin has no attribute and
        // always stays 50.
        this.delayShowText = 100;
        this.textMargin = 50;
        this.textPadding = 8;
        this.defaultProgress = 0.1F;
        // Attributes must be read before initPaint, because initPaint uses delayShowText for its
        // delayed redraw.
        this.initAttributes(context, attrs);

        this.initPaint();
        AppMethodBeat.o(26961);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (PatchDispatcher.dispatch(new Object[]{context, attrs}, this, false, 6298, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(26962);
        // Missing attributes fall back to the literals given here, for example a text size of 30
        // px.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.beauty_ProgressBar);
        this.activeLineColor = typedArray.getColor(R.styleable.beauty_ProgressBar_beauty_activeLineColor, DEFAULT_ACTIVE_LINE_COLOR);
        this.inactiveLineColor = typedArray.getColor(R.styleable.beauty_ProgressBar_beauty_inactiveLineColor, DEFAULT_INACTIVE_LINE_COLOR);
        this.textColor = typedArray.getColor(R.styleable.beauty_ProgressBar_beauty_textColor, DEFAULT_TEXT_COLOR);
        this.lineHeight = typedArray.getDimensionPixelSize(R.styleable.beauty_ProgressBar_beauty_lineHeight, 8);
        this.circleRadius = typedArray.getDimensionPixelSize(R.styleable.beauty_ProgressBar_beauty_circleRadius, 25);
        this.delayShowText = typedArray.getDimensionPixelSize(R.styleable.beauty_ProgressBar_beauty_delayShowText, 100);
        this.textPadding = typedArray.getDimensionPixelSize(R.styleable.beauty_ProgressBar_beauty_textPadding, 8);
        this.textSize = typedArray.getDimensionPixelSize(R.styleable.beauty_ProgressBar_beauty_textSize, 30);
        float progress = typedArray.getFloat(R.styleable.beauty_ProgressBar_beauty_progress, 0.0F);
        // Clamps the XML progress into [0, 1], so 1.4 becomes 1 and -0.2 becomes 0.
        this.progress = Math.max(0.0F, Math.min(1.0F, progress));
        typedArray.recycle();
        AppMethodBeat.o(26962);
    }

    /**
     * Gives invalidateTask a method to call, so the posted runnable can request a redraw.
     */
    private void postInvalidateView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 6298, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(26985);
        this.postInvalidate();
        AppMethodBeat.o(26985);
    }

    private void initPaint() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 6298, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(26963);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // delayShowText is read as a pixel dimension but used here as a delay in milliseconds; the
        // view redraws once after it.
        this.postDelayed(this.invalidateTask, (long) this.delayShowText);
        AppMethodBeat.o(26963);
    }

    private void computeLayout(int w, int h) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(w), new Integer(h)}, this, false, 6298, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(26964);
        this.width = w;
        this.paint.setTextSize(this.textSize);
        // Half the width of the text "100", the widest label in normal mode, measured with the
        // label's text size.
        int numWidth = (int) this.paint.measureText(String.valueOf(100)) / 2;
        // Insets both track ends by the larger of the half-label width and circleRadius; with
        // radius 25 and a half-label of 20, leftX = paddingStart + 25 and rightOffset = 25 +
        // paddingEnd.
        this.leftX = this.getPaddingStart() + Math.max(numWidth, this.circleRadius);
        this.rightOffset = Math.max(numWidth, this.circleRadius) + this.getPaddingEnd();
        this.textY = (int) ((float) this.textPadding + (1.0F - this.textSize) * (float) (this.circleRadius - this.textPadding));
        // Places the bar circleRadius above the bottom padding; for example, h 120, radius 25 and
        // padding 0 give lineY 95.
        this.lineY = h - this.circleRadius - this.getPaddingBottom();
        AppMethodBeat.o(26964);
    }

    public OnProgressChangedListener getOnProgressChangedListener() {
        return this.listener;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Does not invalidate, so a change only shows on the next redraw.
     */
    public void setNegativeable(boolean negativeable) {
        if (this.negative == negativeable) {
            return;
        }
        this.negative = negativeable;
    }

    public void setProgress(float progress) {
        if (PatchDispatcher.dispatch(new Object[]{new Float(progress)}, this, false, 6298, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(26965);
        // The stored value is clamped to [0, 1], and the listener call passes fromUser false,
        // which separates it from drags.
        this.progress = clampProgress(progress);
        this.invalidate();
        if (this.listener != null) {
            this.listener.onProgressChanged(this, progress, false);
        }
        AppMethodBeat.o(26965);
    }

    public float getProgress() {
        return this.progress;
    }

    public float getDefProcess() {
        return this.defaultProgress;
    }


    public void setDefProcess(float defaultProgress) {
        if (PatchDispatcher.dispatch(new Object[]{new Float(defaultProgress)}, this, false, 6298, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(26967);
        // Not clamped, so a value outside [0, 1] places the marker beyond the track ends.
        this.defaultProgress = defaultProgress;
        this.invalidate();
        AppMethodBeat.o(26967);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 6298, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(26968);
        // The order sets the layering: track, then default marker, then thumb over it, then label
        // on top. Each step sets the colour and stroke it needs on the shared paint.
        this.drawLines(canvas);
        this.drawDefaultIndicator(canvas);
        this.drawIndicator(canvas);
        this.drawProgressText(canvas);
        AppMethodBeat.o(26968);
    }

    private void drawDefaultIndicator(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 6298, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(26970);
        Paint paint = this.paint;
        paint.setColor(Color.parseColor("#ffffff"));
        // Maps the fraction linearly onto the track; with leftX 40, rightOffset 40, width 500 and
        // 0.1, x = 40 + 0.1 * 420 = 82.
        float afterX = (float) this.leftX + (defaultProgress) * (float) (this.width - this.leftX - this.rightOffset);
        // Uses a fixed radius of 5 that does not depend on circleRadius.
        canvas.drawCircle(afterX, (float) this.lineY, 5, paint);
        AppMethodBeat.o(26970);
    }

    private void drawIndicator(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 6298, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(26972);
        Paint paint = this.paint;
        paint.setColor(Color.parseColor("#ffffffff"));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(7.0F);
        float afterX = (float) this.leftX + this.progress * (float) (this.width - this.leftX - this.rightOffset);
        // The thumb radius is a fixed 17; circleRadius only affects the layout insets.
        canvas.drawCircle(afterX, (float) this.lineY, 17, paint);
        AppMethodBeat.o(26972);
    }

    private void drawLines(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 6298, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(26974);
        Paint paint = this.paint;
        int y = this.lineY;
        paint.setStrokeWidth(this.lineHeight);
        float startX;
        float endX;
        // Negative mode first draws the whole track inactive, then draws the active segment
        // between the midpoint and the thumb over it.
        if (this.negative) {
            startX = (float) this.leftX;
            endX = (float) (this.width - this.rightOffset);
            paint.setColor(this.inactiveLineColor);
            canvas.drawLine(startX, (float) y, endX, (float) y, paint);
            paint.setColor(this.activeLineColor);
            // Both branches draw the same segment between the midpoint and the thumb; with a 420
            // px track starting at 40 and progress 0.25, it spans x 145 to 250, and at 0.5 it has
            // zero length.
            if (this.progress < 0.5D) {
                endX = (float) this.leftX + this.progress * (float) (this.width - this.leftX - this.rightOffset);
                startX = (float) this.leftX + 0.5F * (float) (this.width - this.leftX - this.rightOffset);
            } else {
                startX = (float) this.leftX + 0.5F * (float) (this.width - this.leftX - this.rightOffset);
                endX = (float) this.leftX + this.progress * (float) (this.width - this.leftX - this.rightOffset);
            }

            canvas.drawLine(startX, (float) y, endX, (float) y, paint);
        } else {
            // Normal mode draws the active colour from the left end to the thumb and the inactive
            // colour from the thumb to the right end.
            paint.setColor(this.activeLineColor);
            startX = (float) this.leftX + this.progress * (float) (this.width - this.leftX - this.rightOffset);
            canvas.drawLine((float) this.leftX, (float) y, startX, (float) y, paint);
            paint.setColor(this.inactiveLineColor);
            endX = (float) (this.width - this.rightOffset);
            canvas.drawLine(startX, (float) y, endX, (float) y, paint);
        }
        AppMethodBeat.o(26974);
    }

    private void drawProgressText(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 6298, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(26976);
        Paint paint = this.paint;
        paint.setColor(this.textColor);
        paint.setTextSize(this.textSize);
        paint.setStrokeWidth(1.0F);
        float p;
        if (this.negative) {
            // Centres the label on the midpoint, so progress 0.3 shows -20 and 0.8 shows 30.
            p = (this.progress - 0.5F) * 100.0F;
        } else {
            p = this.progress * 100.0F;
        }

        String txt = String.format(Locale.CHINESE, "%.0f", p);
        // Rounding a small negative such as -0.4 with %.0f gives "-0", which is shown as plain 0.
        if ("-0".equals(txt)) {
            txt = "0";
        }

        float afterX = (float) this.leftX + this.progress * (float) (this.width - this.leftX - this.rightOffset);
        // Draws the label textMargin pixels above the bar, with its left edge at the thumb x
        // shifted left by 35 px times progress: no shift at 0 and 35 px at 1.
        canvas.drawText(txt, afterX - (float) (10 + 25) * this.progress, (float) (this.lineY - this.textMargin), paint);
        AppMethodBeat.o(26976);
    }

    private void seekToPosition(int position) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 6298, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(26977);
        // An x equal to the last clamped x does no work and makes no listener call.
        if (this.lastPosition == position) {
            AppMethodBeat.o(26977);
            return;
        }

        // Clamps x to the track ends, which keeps the derived progress in [0, 1].
        if (position < this.leftX) {
            position = this.leftX;
        } else if (position > this.width - this.rightOffset) {
            position = this.width - this.rightOffset;
        }

        // Inverse of the draw mapping; x 250 with leftX 40, rightOffset 40 and width 500 gives 210
        // / 420 = 0.5.
        this.progress = (float) (position - this.leftX) * 1.0F / (float) (this.width - this.leftX - this.rightOffset);
        if (this.listener != null) {
            this.listener.onProgressChanged(this, this.progress, true);
        }

        this.lastPosition = position;
        this.postInvalidate();
        AppMethodBeat.o(26977);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{event}, this, false, 6298, 11);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(26980);
        // Only action code 2 moves the thumb, so a touch that goes down and up without a move
        // event leaves progress unchanged; codes 1 and 3 drop the pending delayed redraw and
        // redraw at once.
        switch (event.getAction()) {
            case 2:
                this.seekToPosition((int) event.getX());
                break;
            case 1:
            case 3:
                this.removeCallbacks(this.invalidateTask);
                this.postInvalidate();
        }

        AppMethodBeat.o(26980);
        // Returns true for every event, which keeps the view receiving the rest of the gesture.
        return true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)},
                this, false, 6298, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(26983);
        // The layout is recomputed before the superclass call, so every size change updates the
        // track bounds that drawing and seeking use.
        this.computeLayout(w, h);
        super.onSizeChanged(w, h, oldw, oldh);
        AppMethodBeat.o(26983);
    }

    /**
     * Out-of-range values snap to the nearer end; NaN passes through unchanged because both
     * comparisons are false.
     */
    private float clampProgress(float progress) {
        if (progress > 1.0F) {
            progress = 1.0F;
        } else if (progress < 0.0F) {
            progress = 0.0F;
        }

        return progress;
    }

    static {
        AppMethodBeat.i(26988);
        DEFAULT_ACTIVE_LINE_COLOR = Color.parseColor("#BBFFFFFF");
        DEFAULT_INACTIVE_LINE_COLOR = Color.parseColor("#30000000");
        DEFAULT_TEXT_COLOR = Color.parseColor("#FFFFFF");
        AppMethodBeat.o(26988);
    }

    /**
     * Receives the new progress; fromUser is true for drags through seekToPosition and false for
     * setProgress.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(ProgressBar progressBar, float progress, boolean fromUser);
    }
}

/*
 * Draws one rounded horizontal stroke whose length tracks a publish progress fraction. Callers
 * pass a value to setProgress, which stores it and invalidates so that onDraw repaints. A negative
 * value switches to a full-width line in a second color, and onDraw sets the paint color again on
 * every draw.
 */
package com.bx.basetimeline.publish.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bx.basetimeline.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;

/**
 * 动态发布器底部进度条
 */
public class TimelinePublishHorizontalProgressView extends View {
    public float progress;
    /**
     * Anti-aliased stroke paint (flag 1 is Paint.ANTI_ALIAS_FLAG) shared by every draw. initPaint
     * sets its style once, but onDraw overwrites its color each time.
     */
    public final Paint paint;

    public TimelinePublishHorizontalProgressView(Context context) {
        super(context);
        AppMethodBeat.i(9666);
        this.paint = new Paint(1);
        initPaint();
        AppMethodBeat.o(9666);
    }

    public TimelinePublishHorizontalProgressView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        AppMethodBeat.i(9668);
        this.paint = new Paint(1);
        initPaint();
        AppMethodBeat.o(9668);
    }

    public TimelinePublishHorizontalProgressView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        AppMethodBeat.i(9670);
        this.paint = new Paint(1);
        initPaint();
        AppMethodBeat.o(9670);
    }

    public final void initPaint() {
        AppMethodBeat.i(9675);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(LuxResourcesKt.getColor(R.color.g));
        this.paint.setStrokeWidth((float) LuxScreenUtil.dp2px(2.0f));
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        AppMethodBeat.o(9675);
    }

    public float getProgress() {
        return this.progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        AppMethodBeat.i(9679);
        super.onDraw(canvas);
        // b is half the 2dp stroke width, so a line centered at y = b covers the top 2dp of the
        // view. Its round caps reach b past each end, so they stay inside the view's edges.
        int b = LuxScreenUtil.dp2px(1.0f);
        // a negative progress marks a failed publish: draw the full line in the failure color
        if (this.progress < 0.0f) {
            this.paint.setColor(LuxResourcesKt.getColor(R.color.f));
            canvas.drawLine((float) b, (float) b, (float) Math.max((((float) getWidth()) - (((float) b) * 1.0f)) * 1.0f, (float) b), (float) b, this.paint);
        } else {
            this.paint.setColor(LuxResourcesKt.getColor(R.color.g));
            // Example: width 300px, b 3px and progress 0.5 give an end x of max(297 * 0.5, 3) =
            // 148.5. Progress 0 collapses the line to the single point x = b.
            canvas.drawLine((float) b, (float) b, (float) Math.max((((float) getWidth()) - (((float) b) * 1.0f)) * this.progress, (float) b), (float) b, this.paint);
        }
        AppMethodBeat.o(9679);
    }

    public void setProgress(float progress) {
        AppMethodBeat.i(9672);
        this.progress = progress;
        invalidate();
        AppMethodBeat.o(9672);
    }
}

/*
 * Shows a whole-second countdown as text over a pie-style ring and hides itself when time runs
 * out. startCountDown records an elapsedRealtime start point and posts tickRunnable, which reposts
 * itself once per second and recomputes the remaining time from that start point, so queue delays
 * do not pile up. startTime, totalMillis, remainingMillis and finished are shared by the tick,
 * onAttachedToWindow and drawRing. cancelCountDown stops the ticks, and onDraw paints the ring
 * before the text.
 */
package com.bx.im.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.LuxScreenUtil;

public class CountDownTextView extends AppCompatTextView {
    /**
     * Draws the full circular outline, set up in initPaints as a white stroke of width
     * strokeWidth.
     */
    public Paint outlinePaint;
    /**
     * Fills the wedge drawn from the top (270 degrees) in drawRing, the part not covered by the
     * seconds-based slice.
     */
    public Paint remainingPaint;
    /**
     * Fills the slice whose angle follows the remaining whole seconds; it differs from
     * remainingPaint only in alpha.
     */
    public Paint elapsedPaint;

    /**
     * Outline width in pixels (2 dp through LuxScreenUtil.dp2px). arcRect is inset by half of it
     * on every side so the stroke stays inside the view bounds.
     */
    public float strokeWidth;
    /**
     * Cached oval bounds for drawRing. It is null until the first draw and is rebuilt whenever its
     * right edge no longer matches the current width.
     */
    public RectF arcRect;

    /**
     * 开始倒计时的绝对时间
     */
    public long startTime;
    /**
     * 倒计时时长
     */
    public long totalMillis;
    /**
     * 剩余毫秒数
     */
    public  long remainingMillis;
    /**
     * 倒计时是否已经结束
     */
    public  boolean finished;

    /**
     * Runs on the view's message queue once per second until time runs out or finished is set.
     * Each run first removes any other queued copy, so at most one tick is pending.
     */
    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // AppMethodBeat.i and AppMethodBeat.o are called in pairs with the same id, and each
            // return path calls o before leaving.
            AppMethodBeat.i(44292);
            removeCallbacks(tickRunnable);

            if (finished) {
                setVisibility(View.GONE);
                AppMethodBeat.o(44292);
                return;
            }

            // 使用绝对时间来计算剩余时间，保证倒计时精确不会有很大的偏差
            remainingMillis = totalMillis - (SystemClock.elapsedRealtime() - startTime);

            // On expiry the view is hidden and marked finished, and nothing is reposted, so
            // onAttachedToWindow and later ticks leave it alone.
            if (remainingMillis <= 0) {
                setVisibility(GONE);
                finished = true;
                AppMethodBeat.o(44292);
                return;
            }
            setVisibility(VISIBLE);
            if (remainingMillis < 0) {
                remainingMillis = 0;
            }
            if (remainingMillis > 0) {
                postDelayed(tickRunnable, 1000);
            }
            // Shows whole seconds by integer division, rounding down: 4999 ms shows 4 and 999 ms
            // shows 0.
            setText(String.valueOf(remainingMillis / 1000));

            AppMethodBeat.o(44292);
        }
    };

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(44293);
        initPaints();
        AppMethodBeat.o(44293);
    }

    public final void initPaints() {
        AppMethodBeat.i(44294);
        remainingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        remainingPaint.setColor(Color.parseColor("#80000000"));

        elapsedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        elapsedPaint.setColor(Color.parseColor("#9A000000"));

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStyle(Paint.Style.STROKE);
        strokeWidth = LuxScreenUtil.dp2px(2.0f);
        outlinePaint.setStrokeWidth(strokeWidth);
        AppMethodBeat.o(44294);
    }

    /**
     * 开始倒计时
     * @param durationMillis
     */
    public void startCountDown(long durationMillis) {
        AppMethodBeat.i(44295);
        // Clears a tick left from an earlier countdown, so restarting never leaves two tick chains
        // running.
        removeCallbacks(tickRunnable);
        finished = false;
        remainingMillis = durationMillis;
        totalMillis = durationMillis;
        // A zero or negative duration shows 0, hides the view and marks it finished without
        // posting any tick.
        if (totalMillis <= 0) {
            setText(String.valueOf(0));
            setVisibility(View.GONE);
            finished = true;
            AppMethodBeat.o(44295);
            return;
        }
        // elapsedRealtime is monotonic and keeps counting in deep sleep, so changing the wall
        // clock does not shift the countdown.
        startTime = SystemClock.elapsedRealtime();
        setText(String.valueOf(remainingMillis / 1000L));
        // 计算到下一秒的延迟,保每一秒的时间倒计是精确的并且能去倒计时的最后一秒
        long delay = totalMillis - (totalMillis / 1000) * 1000;
        // delay is totalMillis modulo 1000, so the first tick lands near a whole-second boundary
        // of the remaining time. Example: for 5300 ms the view shows 5 now and ticks after about
        // 300 ms, when about 5000 ms remain. After that it ticks once a second. For 5000 ms the
        // delay is 0 and the first tick runs immediately.
        postDelayed(tickRunnable, delay);
        AppMethodBeat.o(44295);
    }

    @Override
    public void onAttachedToWindow() {
        AppMethodBeat.i(44296);
        super.onAttachedToWindow();
        // Refreshes the text from the stored start point on reattach but posts no tick. Before any
        // startCountDown, totalMillis and startTime are 0, so the result is negative and the text
        // is left unchanged.
        if (!finished) {
            remainingMillis = totalMillis - (SystemClock.elapsedRealtime() - startTime);
            if (remainingMillis > 0) {
                setText(String.valueOf(remainingMillis / 1000L));
            }
        }
        AppMethodBeat.o(44296);
    }

    @Override
    public void onDraw(Canvas canvas) {
        AppMethodBeat.i(44298);
        // The ring is drawn before super.onDraw so the countdown text paints on top of it.
        drawRing(canvas);
        super.onDraw(canvas);
        AppMethodBeat.o(44298);
    }

    public void drawRing(Canvas canvas) {
        AppMethodBeat.i(44299);
        // Negative remaining time, for example after the reattach path with no countdown, skips
        // the ring; zero still draws it.
        if (remainingMillis < 0) {
            AppMethodBeat.o(44299);
            return;
        }

        // view 宽度变化时重新创建 rect
        if (arcRect == null || !Float.valueOf(arcRect.right).equals(getWidth() - strokeWidth / 2.0f)) {
            // Only the width is compared, through Float.equals on the right edge. The rect spans
            // the whole view, inset by half the stroke on each side.
            arcRect = new RectF(strokeWidth / 2.0f, strokeWidth / 2.0f, getWidth() - strokeWidth / 2.0f, getHeight() - strokeWidth / 2.0f);
        }

        // 根据剩余的时间计算 对应的角度
        int sweepAngle = (int)(remainingMillis / 1000 * 360 / 60);
        // sweepAngle is 6 degrees per whole remaining second (360 over 60). Example: 15500 ms
        // gives 15 s, so sweepAngle is 90 and remainingAngle is 270.
        int remainingAngle = 360 - sweepAngle;
        // Angles run clockwise from 3 o'clock, so 270 is 12 o'clock. In the example the first
        // wedge covers 270 degrees from the top, and the elapsedPaint wedge covers the last 90
        // degrees back to the top.
        canvas.drawArc(arcRect, 270, remainingAngle, true, remainingPaint);
        canvas.drawArc(arcRect,270 + remainingAngle, sweepAngle, true, elapsedPaint);
        canvas.drawArc(arcRect,0, 360, true, outlinePaint);
        AppMethodBeat.o(44299);
    }

    /**
     * 取消倒计时
     */
    public void cancelCountDown() {
        AppMethodBeat.i(44297);
        // Stops further ticks and sets finished; the text and visibility stay as they are, and
        // onAttachedToWindow no longer refreshes the text.
        removeCallbacks(tickRunnable);
        finished =true;
        AppMethodBeat.o(44297);
    }
}

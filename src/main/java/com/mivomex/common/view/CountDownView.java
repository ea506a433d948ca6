/*
 * A circular countdown that draws a ring arc and a bitmap inset inside the ring. setCountdownTime
 * runs an ObjectAnimator on sweepAngle from 0 to 360 over the given seconds. On each frame
 * setSweepAngle stores the angle and invalidates, and onDraw draws the part of the ring that
 * remains. When the animation ends without being cancelled, the listener's onCountDownFinish
 * fires. onLayout computes the arc bounds, so drawing depends on a layout pass having set them.
 */
package com.mivomex.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.mivomex.common.R;

/**
 * 倒计时动画
 */
public class CountDownView extends View {

    public int viewWidth;
    public int viewHeight;
    public int ringColor;

    /**
     * Elapsed progress from 0 to 360; onDraw passes sweepAngle minus 360, from -360 at the start
     * to 0 at the end. In a 10 s countdown, 2.5 s gives 90 and a sweep of -270.
     */
    public float sweepAngle;
    public RectF arcBounds = new RectF();
    public Paint arcPaint;
    public Paint bitmapPaint;
    public int strokeWidth;
    public Bitmap bitmap;
    public Rect srcRect = new Rect();
    public Rect dstRect = new Rect();
    /**
     * Set by onAnimationCancel and read in onAnimationEnd, which also runs after a cancel; it
     * suppresses the finish callback there and is reset for the next run.
     */
    public boolean animationCancelled;
    public OnCountDownFinishListener listener;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        ringColor = array.getColor(R.styleable.CountDownView_ringColor, ContextCompat.getColor(context, R.color.count_down_ring));
        // Falls back to 40px when the attribute is absent.
        strokeWidth = array.getDimensionPixelOffset(R.styleable.CountDownView_strokeWidth, 40);
        array.getInteger(R.styleable.CountDownView_countdownTime, 10);
        array.recycle();
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setAntiAlias(true);
        //处理自定义view 无法展示问题
        setWillNotDraw(false);

        // Decoded once here and redrawn every frame without reloading.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.count_down_center);
        //画笔时候过滤，利于锯齿消除
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        // Filtering smooths the bitmap when it is scaled into dstRect.
        bitmapPaint.setFilterBitmap(true);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        arcPaint.setColor(this.ringColor);
        //设置描边宽度
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        //绘制弧形圆环
        canvas.drawArc(arcBounds, -90, sweepAngle - 360, false, arcPaint);
        //绘制图片
        srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Insets the bitmap by half the stroke from the arc path, which reaches the ring's inner
        // edge. In a 200px view with a 40px stroke, the arc runs from 20 to 180 and the bitmap
        // from 40 to 160.
        dstRect.set((int) arcBounds.left + strokeWidth / 2, (int) arcBounds.top + strokeWidth / 2, (int) arcBounds.right - strokeWidth / 2, (int) arcBounds.bottom - strokeWidth / 2);
        canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds are computed here, so a change of size re-derives them on the next layout pass.
        this.viewWidth = getMeasuredWidth();
        this.viewHeight = getMeasuredHeight();
        //设置弧线绘制区域
        arcBounds.set(0 + strokeWidth / 2, 0 + strokeWidth / 2,
                viewWidth - strokeWidth / 2, viewHeight - strokeWidth / 2);
    }

    /**
     * The countdown animator sets the angle through this on each frame and the ring is redrawn.
     */
    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    /**
     * 设置倒计时时间
     *
     * @param countdownTime 倒计时时间（秒）
     */
    public void setCountdownTime(int countdownTime) {
        // The animator reaches setSweepAngle by the property name "sweepAngle", so that setter's
        // name must stay matched to it; each call starts a new animator.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "sweepAngle", 0, 360);
        //设置动画时间
        animator.setDuration(countdownTime * 1000);
        //匀速执行
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animationCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The finish callback fires only for a run that ended without a cancel.
                if (listener != null && !animationCancelled) {
                    listener.onCountDownFinish();
                }
                //重置标识
                animationCancelled = false;
            }
        });
        //启动属性动画
        animator.start();
    }

    /**
     * Replaces any earlier listener; null means no finish callback.
     */
    public void setAddCountDownListener(OnCountDownFinishListener listener) {
        this.listener = listener;
    }

    public interface OnCountDownFinishListener {
        /**
         * 倒计时结束回调
         */
        void onCountDownFinish();
    }

}

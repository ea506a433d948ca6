/*
 * Turns the touch stream on a hold-to-talk control into recording callbacks on a
 * VoiceActionListener. onTouch feeds every event to a VelocityTracker and sends down, move and up
 * or cancel to handleDown, handleMove and handleUp. Down posts a delayed MSG_START to a
 * main-looper handler; when that message runs, it calls onVoiceStart and stamps recordStartTime.
 * Each move picks a zone by the sign of the horizontal velocity and updates inSendZone or
 * inCancelZone. Up reads those flags, whether the start is still pending and the elapsed time to
 * choose complete, short record, cancel or nothing, then resets the tracker and flags.
 */
package com.bx.baseim.actions.voice;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 语音触控监听
 * 手指移入到不同区域，UI展示及状态反馈
 */
public class VoiceTouchEventListener implements View.OnTouchListener {
    /**
     * Read once when the class loads, this is the system tap timeout in ms, used to push the
     * recording start past a plain tap.
     */
    public final static int tapTimeout;
    /**
     * This is the listener's own copy of the down event; handleDown recycles the previous copy
     * before it obtains a new one.
     */
    public MotionEvent lastDownEvent;//按下事件
    /**
     * Screen-space bounds are computed on first use and then kept for the rest of the listener's
     * life.
     */
    public Rect sendZoneRect, cancelZoneRect;//边界定义
    /**
     * Obtained on the first event of a gesture in onTouch and released in handleUp, so it is null
     * between gestures.
     */
    public VelocityTracker velocityTracker;//速率追踪
    public VoiceActionListener actionListener;
    public int pointerId, maxFlingVelocity;
    public VoiceTouchHandler handler;
    public FrameLayout sendView, cancelView;/*发送和取消区域view*/
    /**
     * Each move updates only one of these flags, so the other keeps its last value; when both are
     * true, handleUp checks inSendZone first.
     */
    public boolean inSendZone, inCancelZone;//手指是否移入发送取消区
    /**
     * The elapsedRealtime stamp is taken when MSG_START runs, and handleUp subtracts it using the
     * same clock.
     */
    public long recordStartTime;//录音开始时间

    static {
        AppMethodBeat.i(27707);
        tapTimeout = ViewConfiguration.getTapTimeout();
        AppMethodBeat.o(27707);
    }

    public VoiceTouchEventListener(Context context, VoiceActionListener listener, FrameLayout sendView, FrameLayout cancelView) {
        AppMethodBeat.i(27693);
        this.actionListener = listener;
        // The main looper makes onVoiceStart and the recordStartTime update run on the main
        // thread, whichever thread builds this.
        this.handler = new VoiceTouchHandler(context.getMainLooper());
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        this.sendView=sendView;
        this.cancelView=cancelView;
        AppMethodBeat.o(27693);
    }

    /**
     * 按下事件
     */
    public final void handleDown(MotionEvent event) {
        AppMethodBeat.i(27704);
        if (lastDownEvent != null) {
            lastDownEvent.recycle();
        }
        lastDownEvent = MotionEvent.obtain(event);
        pointerId = event.getPointerId(0);
        //发延时消息给Handler，触发时间为down event的down time+tap timeout+100ms
        long delay = lastDownEvent.getDownTime() + tapTimeout + 100;
        // getDownTime and sendEmptyMessageAtTime share the uptimeMillis base, so with a 100 ms tap
        // timeout a down at uptime 5000 schedules the start for 5200.
        handler.sendEmptyMessageAtTime(VoiceTouchHandler.MSG_START, delay);
        AppMethodBeat.o(27704);
    }

    /**
     * 移动事件
     */
    public final void handleMove(MotionEvent event) {
        AppMethodBeat.i(27697);
        //计算每50毫秒内移动的距离（像素）
        velocityTracker.computeCurrentVelocity(50, maxFlingVelocity);
        // 判断手指是否在可发送区域或者可取消区域
        dispatchZoneState(event, velocityTracker.getXVelocity(pointerId));
        AppMethodBeat.o(27697);
    }

    /**
     * 抬起事件
     */
    public final void handleUp(MotionEvent event) {
        AppMethodBeat.i(27702);
        // The start message is still queued only when the finger lifts before its time, so its
        // absence means onVoiceStart already ran; removing it stops a quick tap from starting.
        boolean recordStarted = !handler.hasMessages(VoiceTouchHandler.MSG_START);
        handler.removeMessages(VoiceTouchHandler.MSG_START);
        if (inSendZone) {
            // Example: a start at 10000 and an up at 10800 give 800 ms, which is under 1000, so
            // onRecordFinished(800) is reported instead of onRecordComplete.
            long timeCost = SystemClock.elapsedRealtime() - recordStartTime;
            // 录制时间太短，少于1S
            if (timeCost < 1000) {
                actionListener.onRecordFinished(timeCost);
            } else {
                actionListener.onRecordComplete();
            }
        } else if (inCancelZone) {// 停止录音
            actionListener.onRecordCancel2();
        } else if (recordStarted) {
            long timeCost = SystemClock.elapsedRealtime() - recordStartTime;
            actionListener.onRecordFinished(timeCost);
        }
        // ACTION_CANCEL also lands here, so the tracker and flags are reset however the gesture
        // ends.
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
        inSendZone = false;
        inCancelZone = false;
        AppMethodBeat.o(27702);
    }

    public final void dispatchZoneState(MotionEvent event, float horizontalSpeed) {
        float xPosition, yPosition;
        boolean inZone, horizontalScrollToRight = horizontalSpeed > 0;
        AppMethodBeat.i(27699);
        if (horizontalScrollToRight) {// 向右滑
            if (cancelZoneRect==null){
                cancelZoneRect = getScreenRect(cancelView);
            }
            xPosition = event.getRawX();
            yPosition = event.getRawY();
            inZone = isPointInRect(xPosition, yPosition, cancelZoneRect.left, cancelZoneRect.top, cancelZoneRect.right, cancelZoneRect.bottom);
            // The argument is true when the finger is outside the cancel zone.
            actionListener.onSendZoneChanged(!inZone);
            inCancelZone = inZone;
        } else {//向左滑
            if (sendZoneRect == null) {
                sendZoneRect = getScreenRect(sendView);
            }
            xPosition = event.getRawX();
            yPosition = event.getRawY();
            inZone = isPointInRect(xPosition, yPosition, sendZoneRect.left, sendZoneRect.top, sendZoneRect.right, sendZoneRect.bottom);
            // The argument is true when the finger is outside the send zone.
            actionListener.onCancelZoneChanged(!inZone);
            inSendZone = inZone;
        }
        AppMethodBeat.o(27699);
    }

    /**
     * @return 返回点击的点是否在控件的矩行区内
     */
    public final boolean isPointInRect(float x, float y, float left, float top, float right, float bottom) {
        boolean flag = false;
        // The comparisons are strict, so edges are outside: for a rect spanning x 0 to 100, both x
        // = 0 and x = 100 fail.
        if (y > top && y < bottom) {
            if (x > left && x < right) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * @return 获取屏幕中的控件区域
     */
    public final Rect getScreenRect(View view) {
        AppMethodBeat.i(27694);
        int left;
        int top;
        int width;
        int height;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        left = location[0];
        top = location[1];
        width = view.getMeasuredWidth();
        height = view.getMeasuredHeight();
        // Screen location from getLocationOnScreen matches the getRawX/getRawY coordinates; a view
        // that has not been measured yet gives a 0-by-0 rect.
        Rect result = new Rect(left, top, left + width, top + height);
        AppMethodBeat.o(27694);
        return result;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppMethodBeat.i(27695);
        if (velocityTracker == null) {
            // 采集手指点击的速率
            velocityTracker = VelocityTracker.obtain();
        }
        //A VelocityTracker object can be used to track the velocity of
        //touch events, using the {@link #addMovement(MotionEvent)} function
        velocityTracker.addMovement(event);
        // getAction is not masked, so multi-touch pointer down and up actions match no case and
        // only reach the tracker.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                break;
            case MotionEvent.ACTION_UP:
                handleUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                handleUp(event);
                break;
        }
        AppMethodBeat.o(27695);
        // Consuming every event keeps the rest of the gesture, including move and up, coming to
        // this listener.
        return true;
    }

    public class VoiceTouchHandler extends Handler {
        public static final int MSG_START = 1;

        public VoiceTouchHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            AppMethodBeat.i(27691);
            int what = msg.what;
            switch (what) {
                case MSG_START:
                    if (actionListener != null)
                        actionListener.onVoiceStart();
                    recordStartTime = SystemClock.elapsedRealtime();
                    // Clears any further start still queued, leaving nothing pending for the check
                    // in handleUp.
                    handler.removeMessages(VoiceTouchHandler.MSG_START);
                    break;
            }
            AppMethodBeat.o(27691);
        }
    }
}

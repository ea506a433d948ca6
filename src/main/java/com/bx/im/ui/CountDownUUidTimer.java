/*
 * Counts down a duration on a Handler and, when it expires, reports the uuid given to start
 * through OnCountDownListener. start stores uuid and duration, cancels any earlier run, fixes an
 * absolute elapsedRealtime deadline and sends message 1. handleMessage then recomputes the
 * remaining time from that deadline, calls the overridable onTick and re-sends the message until
 * onFinish fires. cancel removes pending messages and sets cancelled, which handleMessage checks
 * while holding the timer's monitor.
 */
package com.bx.im.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.bx.soraka.trace.core.AppMethodBeat;

public class CountDownUUidTimer {
    public String uuid;
    public long duration;
    public boolean cancelled = false;
    public long remainingMillis;
    public long deadline;
    public OnCountDownListener onCountDownListener;
    public interface OnCountDownListener{
        public void onTimerFinish(String uuid);
    }
    public CountDownUUidTimer(OnCountDownListener onCountDownListener) {
        AppMethodBeat.i(44301);
        this.onCountDownListener=onCountDownListener;
        AppMethodBeat.o(44301);
    }
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AppMethodBeat.i(44300);
            synchronized (CountDownUUidTimer.this) {
                //先同步
                if (cancelled) {
                    //如果任务取消,直接返回
                    AppMethodBeat.o(44300);
                    return;
                }
                remainingMillis = deadline - SystemClock.elapsedRealtime();
                if (remainingMillis <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(remainingMillis);

                    // take into account user's onTick taking time to execute
                    long tickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    long delay;
                    // With under one second left, the wait runs exactly to the deadline minus
                    // onTick's own time, and never below 0. Example: 600 ms left with a 10 ms
                    // onTick gives 590 ms.
                    if (remainingMillis < 1000) {
                        delay = remainingMillis - tickDuration;
                        if (delay < 0) delay = 0;
                    } else {
                        // Otherwise the wait aims for the next one-second step, and if onTick
                        // overran, whole seconds are added until the wait is non-negative.
                        // Example: a 2300 ms onTick gives -1300, then -300, then 700.
                        delay = 1000 - tickDuration;
                        while (delay < 0) delay += 1000;
                    }
                    sendMessageDelayed(obtainMessage(1), delay);
                    //用定时器发送这个Message
                }
            }
            AppMethodBeat.o(44300);
        }
    };

    public final void cancel() {
        AppMethodBeat.i(44303);
        cancelled = true;
        // Only message 1 is ever sent, so this drops any pending tick.
        handler.removeMessages(1);
        remainingMillis = 0;
        AppMethodBeat.o(44303);
    }

    public long getRemainingMillis() {
        return remainingMillis;
    }

    /**
     * Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished. millisecond
     */
    public void onTick(long millisUntilFinished) {
    }

    /**
     * Callback fired when the time is up.
     */
    public void onFinish() {
        AppMethodBeat.i(44302);
        // The listener fires only when both it and uuid are non-null; remainingMillis is reset to
        // 0 either way.
        if(onCountDownListener!=null&&uuid!=null){
            onCountDownListener.onTimerFinish(uuid);
        }
        remainingMillis=0;
        AppMethodBeat.o(44302);
    }

    /**
     * @param duration The number of millis in the future from the call to {@link #start(String, long)}
     *   until the countdown is done and {@link #onFinish()} is called.
     *   millisecond
     * @return CountDownUUidTimer
     */
    public final CountDownUUidTimer start(String  uuid,long duration) {
        AppMethodBeat.i(44304);
        this.uuid=uuid;
        this.duration=duration;
        // cancel stops an earlier run after the new uuid and duration are stored; cancelled is
        // cleared again below so the new run proceeds.
        cancel();
        remainingMillis=duration;
        cancelled = false;
        // A zero or negative duration returns without scheduling, so neither onTick nor onFinish
        // is called.
        if (duration <=0) {
            remainingMillis=0;
            AppMethodBeat.o(44304);
            return this;
        }
        deadline = SystemClock.elapsedRealtime() + duration;
        // The first message has no delay, so the first onTick comes on the handler's next pass
        // rather than one second later.
        handler.sendMessage(handler.obtainMessage(1));
        AppMethodBeat.o(44304);
        return this;
    }
}

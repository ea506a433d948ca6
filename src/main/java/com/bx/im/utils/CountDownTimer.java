/*
 * Counts down in one-second steps on the main thread: a message with what 1 on handler runs the
 * callback, which takes 1000 ms off millisRemaining and then either reports the whole seconds left
 * through onTick and reposts itself a second later, or calls onFinish and stops. Setting canceled
 * makes later messages do nothing.
 */
package com.bx.im.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bx.soraka.trace.core.AppMethodBeat;

public class CountDownTimer {

    public OnTimeChangedListener listener;
    public Handler handler;
    public long millisRemaining = 0L;
    public boolean canceled = false;

    /**
     * Starting from 3000 ms, three messages give onTick(2), onTick(1), then onFinish; removing
     * pending messages before reposting keeps a single tick queued.
     */
    public Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            AppMethodBeat.i(45047);

            if (msg.what == 1 && !canceled) {
                millisRemaining -= 1000;
                if (millisRemaining == 0) {
                    listener.onFinish();
                    handler.removeMessages(1);
                } else {
                    if (millisRemaining > 0) {
                        listener.onTick(millisRemaining / 1000L);
                    }

                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 1000L);
                }
            }

            AppMethodBeat.o(45047);
            return true;
        }
    };

    public CountDownTimer(Context context, OnTimeChangedListener listener) {
        AppMethodBeat.i(45048);
        this.listener = listener;
        this.handler = new Handler(context.getMainLooper(), this.callback);
        AppMethodBeat.o(45048);
    }



    public interface OnTimeChangedListener {
        void onTick(long seconds);

        void onFinish();
    }
}

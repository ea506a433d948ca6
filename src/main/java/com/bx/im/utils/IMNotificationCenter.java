/*
 * A process-wide publish/subscribe hub for IM events: callers post an int type and arguments from
 * any thread, and the event is handed to the main thread, where registered delegates' onNotify is
 * called in registration order. Delegates live in a copy-on-write list, so adding or removing one
 * during dispatch does not disturb the pass in progress. The single instance is created by the
 * Inner holder class.
 */
package com.bx.im.utils;

import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IMNotificationCenter {

    /**
     * Static initializers run in textual order, so PROTOCOL_VERSION gets 1, SEND_MESSAGE gets 2
     * and sequence is left at 3; constants added below continue the numbering.
     */
    public static int sequence = 1;
    public final static int PROTOCOL_VERSION = sequence++;
    /** A custom message went to the message API. */
    public final static int SEND_MESSAGE = sequence++;

    public static IMNotificationCenter getInstance() {
        AppMethodBeat.i(45055);
        IMNotificationCenter inner = Inner.getInstance();
        AppMethodBeat.o(45055);
        return inner;
    }

    public final List<IMNotificationDelegate> delegates;

    private IMNotificationCenter() {
        AppMethodBeat.i(45054);
        delegates = new CopyOnWriteArrayList<>();
        AppMethodBeat.o(45054);
    }

    public interface IMNotificationDelegate {
        void onNotify(int imType, Object... args);
    }

    public void addDelegate(IMNotificationDelegate delegate) {
        AppMethodBeat.i(45056);
        delegates.add(delegate);
        AppMethodBeat.o(45056);
    }

    public void removeDelegate(IMNotificationDelegate delegate) {
        AppMethodBeat.i(45057);
        delegates.remove(delegate);
        AppMethodBeat.o(45057);
    }

    public void post(final int imType, final Object... args) {
        AppMethodBeat.i(45058);
        //保证分发消息在主线程
        AndroidSchedulers.mainThread().scheduleDirect(() -> dispatchNotification(imType, args));

        AppMethodBeat.o(45058);
    }

    private void dispatchNotification(int imType, Object[] args) {
        AppMethodBeat.i(45059);
        // The catch sits outside the loop, so an exception from one delegate ends this pass and
        // later delegates miss this notification.
        try {
            for (IMNotificationDelegate delegate : delegates) {
                delegate.onNotify(imType, args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(45059);
    }


    public static class Inner {
        public static final IMNotificationCenter instance;

        static {
            AppMethodBeat.i(45053);
            instance = new IMNotificationCenter();
            AppMethodBeat.o(45053);
        }

        public static IMNotificationCenter getInstance() {
            return instance;
        }
    }
}

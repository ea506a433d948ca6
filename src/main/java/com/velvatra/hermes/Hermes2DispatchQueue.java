/*
 * Runs a dedicated thread with its own Looper and exposes a Handler bound to it; each message sent
 * to that handler goes through handleMessage to dispatchMessage, whose body is empty in this
 * class. Callers must await readyLatch before using handler, because handler is assigned inside
 * run.
 */
package com.velvatra.hermes;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.concurrent.CountDownLatch;

public class Hermes2DispatchQueue extends Thread {

    private boolean handleMessage(Message inputMessage) {
        AppMethodBeat.i(18186);
        dispatchMessage(inputMessage);
        AppMethodBeat.o(18186);
        // Returning true tells the Handler the message was consumed.
        return true;
    }

    public void dispatchMessage(Message message){
        // client init handle message
    }
    
    public static int instanceCount = 0;

    public Hermes2DispatchQueue(final String threadName) {
        this(threadName, true);
    }

    /**
     * When init is false the caller must call start(); until then handler stays null and
     * readyLatch never reaches zero.
     */
    public Hermes2DispatchQueue(final String threadName, boolean init) {
        AppMethodBeat.i(18170);
        instanceCount++;
        setName(threadName);
        if (init) {
            start();
        }
        AppMethodBeat.o(18170);
    }

    public CountDownLatch readyLatch = new CountDownLatch(1);

    /**
     * Handler bound to this thread's Looper; set before readyLatch reaches zero.
     */
    public Handler handler;

    @Override
    public void run() {
        AppMethodBeat.i(18182);
        Looper.prepare();
        handler = new Handler(Looper.myLooper(), message -> handleMessage(message));
        readyLatch.countDown();
        Looper.loop();
        AppMethodBeat.o(18182);
    }
}

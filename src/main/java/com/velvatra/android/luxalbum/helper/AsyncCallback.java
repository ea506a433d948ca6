/*
 * Holds one outcome of an asynchronous job, either a result or a Throwable, and hands it to a
 * single subscriber in whichever order the two arrive. Setting the outcome calls a callback that
 * is already subscribed, and subscribing replays an outcome that is already stored. Each delivery
 * is followed by onFinish.
 */
package com.velvatra.android.luxalbum.helper;

import com.bx.soraka.trace.core.AppMethodBeat;

public class AsyncCallback<R> {
    // Marker meaning that neither a result nor an error has been delivered yet
    public static Object EMPTY;
    public Callback<R> callback;
    /**
     * Starts at EMPTY. A null result is stored as null, not EMPTY, so a later subscribe still
     * reports it through onResult(null).
     */
    public Object value = EMPTY;

    static {
        AppMethodBeat.i(2943);
        EMPTY = new Object();
        AppMethodBeat.o(2943);
    }

    public interface Callback<R> {
        void onError(Throwable error);

        void onFinish();

        void onResult(R result);
    }

    public AsyncCallback() {
        this.callback = null;
    }

    public AsyncCallback(R value) {
        this.callback = null;
        this.value = value;
    }

    /**
     * Replaces any earlier subscriber. A stored value is routed by its type, so a Throwable goes
     * to onError even when it came in through setResult.
     */
    public void subscribe(Callback<R> callback) {
        AppMethodBeat.i(2942);
        this.callback = callback;
        Object storedValue = this.value;
        if (storedValue instanceof Throwable) {
            callback.onError((Throwable) storedValue);
            this.callback.onFinish();
        } else if (storedValue != EMPTY) {
            callback.onResult((R) storedValue);
            this.callback.onFinish();
        }
        AppMethodBeat.o(2942);
    }

    public void setError(Throwable error) {
        AppMethodBeat.i(2939);
        this.value = error;
        Callback<R> callback = this.callback;
        if (callback != null) {
            callback.onError(error);
            this.callback.onFinish();
        }
        AppMethodBeat.o(2939);
    }

    public void setResult(R result) {
        AppMethodBeat.i(2937);
        this.value = result;
        Callback<R> callback = this.callback;
        if (callback != null) {
            callback.onResult(result);
            this.callback.onFinish();
        }
        AppMethodBeat.o(2937);
    }
}

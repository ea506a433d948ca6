/*
 * Holds one outcome of a background operation, either a value or a Throwable, and hands it to a
 * single subscribed Callback. A value set before subscribe is stored and replayed on subscribe,
 * and a value set after it is delivered at once; each delivery calls onResult or onError, then
 * onFinish. Delivery goes through Utils.mainExecutor when async is true and otherwise runs inline
 * on the caller's thread.
 */
package com.velvatra.android.amumu.cache2.album;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.utils.Utils;

public class Result<R> {
    // 标记尚未设置结果
    public static Object NO_VALUE;
    /**
     * Starts as the NO_VALUE sentinel so that a stored null result can be told apart from nothing
     * set; the static block assigns NO_VALUE before any instance exists.
     */
    public Object value = NO_VALUE;
    public Callback<R> callback = null;
    public boolean async = true;

    public Result() {
        this(true);
    }

    /**
     * This constructor leaves async true, so a prefilled value is still delivered through the
     * executor.
     */
    public Result(R value) {
        this.value = value;
    }

    public Result(boolean async) {
        this.async = async;
    }

    private void deliverStoredError() {
        AppMethodBeat.i(7251); //mb.start
        callback.onError((Throwable) value);
        callback.onFinish();
        AppMethodBeat.o(7251); //mb.end
    }

    private void deliverStoredResult() {
        AppMethodBeat.i(7250); //mb.start
        callback.onResult((R) value);
        callback.onFinish();
        AppMethodBeat.o(7250); //mb.end
    }

    private void deliverError(Throwable error) {
        AppMethodBeat.i(7252); //mb.start
        callback.onError(error);
        callback.onFinish();
        AppMethodBeat.o(7252); //mb.end
    }

    private void deliverResult(Object result) {
        AppMethodBeat.i(7253); //mb.start
        callback.onResult((R) result);
        callback.onFinish();
        AppMethodBeat.o(7253); //mb.end
    }

    public void runOnWorker(Runnable runnable) {
        AppMethodBeat.i(7246); //mb.start
        if (async) {
            Utils.mainExecutor.execute(runnable);
        } else {
            runnable.run();
        }
        AppMethodBeat.o(7246); //mb.end
    }

    public void subscribe(Result.Callback<R> callback) {
        AppMethodBeat.i(7249); //mb.start
        this.callback = callback;
        // The Throwable check comes first, so a result value that is itself a Throwable is
        // replayed as an error.
        if (value instanceof Throwable) {
            runOnWorker(this::deliverStoredError);
        } else if (value != NO_VALUE) {
            runOnWorker(this::deliverStoredResult);
        }
        AppMethodBeat.o(7249); //mb.end
    }

    public void setError(Throwable throwable) {
        AppMethodBeat.i(7248); //mb.start
        value = throwable;
        if (callback != null) {
            runOnWorker(() -> deliverError(throwable));
        }
        AppMethodBeat.o(7248); //mb.end
    }

    public void setResult(R result) {
        AppMethodBeat.i(7247); //mb.start
        value = result;
        if (callback != null) {
            runOnWorker(() -> deliverResult(result));
        }
        AppMethodBeat.o(7247); //mb.end
    }

    public interface Callback<R> {
        void onResult(R result);

        void onError(Throwable error);

        void onFinish();
    }

    static {
        AppMethodBeat.i(7254); //mb.start
        NO_VALUE = new Object();
        AppMethodBeat.o(7254); //mb.end
    }
}

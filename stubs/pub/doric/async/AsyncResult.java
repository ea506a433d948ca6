/* Stand-in for Doric (pub.doric): a result that arrives later, once, as a value or an error. */
package pub.doric.async;

public class AsyncResult<R> {
    private static final Object EMPTY = new Object();
    private Object result = EMPTY;
    private Callback<R> callback;

    public AsyncResult() {
    }

    public AsyncResult(R r) {
        this.result = r;
    }

    public synchronized void setResult(R result) {
        this.result = result;
        if (callback != null) {
            callback.onResult(result);
            callback.onFinish();
        }
    }

    public synchronized void setError(Throwable t) {
        this.result = t;
        if (callback != null) {
            callback.onError(t);
            callback.onFinish();
        }
    }

    public synchronized boolean hasResult() {
        return result != EMPTY;
    }

    /** The value, or the error as a Throwable; null while none has arrived. */
    public synchronized Object getResult() {
        return result == EMPTY ? null : result;
    }

    @SuppressWarnings("unchecked")
    public synchronized void setCallback(Callback<R> callback) {
        this.callback = callback;
        if (result instanceof Throwable) {
            callback.onError((Throwable) result);
            callback.onFinish();
        } else if (result != EMPTY) {
            callback.onResult((R) result);
            callback.onFinish();
        }
    }

    /** A future that waits for this result: its get() blocks until the value or error arrives. */
    public SettableFuture<R> synchronous() {
        SettableFuture<R> future = new SettableFuture<>();
        setCallback(new Callback<R>() {
            @Override
            public void onResult(R result) {
                future.set(result);
            }

            @Override
            public void onError(Throwable t) {
                future.setError(t);
            }

            @Override
            public void onFinish() {
            }
        });
        return future;
    }

    public interface Callback<R> {
        void onResult(R result);

        void onError(Throwable t);

        void onFinish();
    }
}

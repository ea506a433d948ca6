/* Stand-in for Doric (pub.doric): runs a task on a handler's thread, at once when already there. */
package pub.doric.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public class AsyncCall {
    public static <T> AsyncResult<T> ensureRunInHandler(Handler handler, final Callable<T> callable) {
        final AsyncResult<T> result = new AsyncResult<>();
        Runnable task = () -> {
            try {
                result.setResult(callable.call());
            } catch (Exception e) {
                result.setError(e);
            }
        };
        if (Looper.myLooper() == handler.getLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
        return result;
    }
}

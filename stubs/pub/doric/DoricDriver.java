/*
 * Stand-in for Doric (pub.doric): the driver that runs a plugin's work on the thread it names,
 * the main thread for ThreadMode.UI and a background thread otherwise.
 */
package pub.doric;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pub.doric.async.AsyncResult;
import pub.doric.utils.ThreadMode;

public class DoricDriver {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    public <T> AsyncResult<T> asyncCall(Callable<T> callable, ThreadMode threadMode) {
        AsyncResult<T> result = new AsyncResult<>();
        Runnable call = () -> {
            try {
                result.setResult(callable.call());
            } catch (Throwable t) {
                result.setError(t);
            }
        };
        if (threadMode == ThreadMode.UI) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                call.run();
            } else {
                new Handler(Looper.getMainLooper()).post(call);
            }
        } else {
            BACKGROUND.execute(call);
        }
        return result;
    }
}

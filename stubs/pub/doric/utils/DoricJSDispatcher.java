/*
 * Stand-in for Doric (pub.doric): runs the tasks that talk to the script, one after another. There
 * is no JS thread: a task runs on the main thread, at once when it is already there.
 */
package pub.doric.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public class DoricJSDispatcher {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void dispatch(Callable<?> task) {
        Runnable run = () -> {
            try {
                task.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            handler.post(run);
        }
    }
}

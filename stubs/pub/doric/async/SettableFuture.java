/* Stand-in for Doric (pub.doric): a value that one thread sets and another waits for. */
package pub.doric.async;

import java.util.concurrent.CountDownLatch;

public class SettableFuture<R> {
    private final CountDownLatch done = new CountDownLatch(1);
    private R value;
    private Throwable error;

    public void set(R value) {
        this.value = value;
        done.countDown();
    }

    public void setError(Throwable error) {
        this.error = error;
        done.countDown();
    }

    /** Waits for the value; an error arrives as a RuntimeException. */
    public R get() {
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
        if (error != null) {
            throw new RuntimeException(error);
        }
        return value;
    }
}

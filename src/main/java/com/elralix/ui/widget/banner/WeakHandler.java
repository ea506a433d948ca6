/*
 * Wraps each runnable posted through it in one WeakRunnable, kept in a map keyed by that runnable
 * with a count of its queued posts, and posts the wrapper to a main-looper Handler, so the tasks
 * run on the main thread. removeCallbacks looks the wrapper up and removes all of its queued
 * posts.
 */
package com.elralix.ui.widget.banner;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * A main-thread handler whose message queue holds posted runnables only weakly: this object keeps
 * them, so a queued task does not keep its owner (a view) alive after the owner drops the handler.
 */
public class WeakHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Runnable, WeakRunnable> runnables = new HashMap<>();

    public final boolean post(Runnable r) {
        return handler.post(wrap(r));
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrap(r), delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        // Dropping the map entry means a later post of the same runnable gets a new wrapper and a
        // new count.
        WeakRunnable weak = runnables.remove(r);
        if (weak != null) {
            handler.removeCallbacks(weak);
        }
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    private WeakRunnable wrap(Runnable r) {
        // Reusing one wrapper per runnable lets removeCallbacks reach every queued post of it with
        // one call.
        WeakRunnable weak = runnables.get(r);
        if (weak == null) {
            weak = new WeakRunnable(r);
            runnables.put(r, weak);
        }
        weak.pending++;
        return weak;
    }

    private final class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> delegate;
        private int pending;

        WeakRunnable(Runnable delegate) {
            this.delegate = new WeakReference<>(delegate);
        }

        @Override
        public void run() {
            Runnable r = delegate.get();
            // The entry is dropped when its last queued post runs, and only if the map still holds
            // this wrapper, so a newer wrapper for the same runnable is left alone.
            if (--pending <= 0 && r != null && runnables.get(r) == this) {
                runnables.remove(r);
            }
            if (r != null) {
                r.run();
            }
        }
    }
}

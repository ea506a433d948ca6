package com.bx.basetimeline.publish;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.bx.soraka.trace.core.AppMethodBeat;

public class TimelinePublishManager$2 implements LifecycleObserver {
    public Runnable onDestroyCallback;
    public LifecycleOwner lifecycleOwner;

    /**
     * Runs the optional callback, then unregisters so the owner no longer holds this observer.
     * lifecycleOwner must be non-null.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        AppMethodBeat.i(9528);
        if (this.onDestroyCallback != null) {
            this.onDestroyCallback.run();
        }

        this.lifecycleOwner.getLifecycle().removeObserver(this);
        AppMethodBeat.o(9528);
    }
}

/*
 * Glide target that turns a finished file download into one RxJava emission: the File is sent and
 * then completion, and a failed load becomes an error. The emitter field must be set before Glide
 * calls back, since both callbacks use it.
 */
package com.velvatra.util.image.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.FlowableEmitter;

import java.io.File;

public final class FileEmitterTarget extends SimpleTarget {
    public FlowableEmitter emitter;

    public void emitFile(final File file, final Transition<? super File> transition) {
        AppMethodBeat.i(20553);
        emitter.onNext(file);
        emitter.onComplete();
        AppMethodBeat.o(20553);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // The error is dropped once the subscriber has cancelled.
        if (!emitter.isCancelled()) {
            emitter.onError(new RuntimeException("Image load failed"));
        }
    }

    @Override
    public void onResourceReady(final Object o, final Transition transition) {
        AppMethodBeat.i(20554);
        // The raw SimpleTarget types the resource as Object; it must be a File or the cast throws.
        this.emitFile((File) o, (Transition<? super File>) transition);
        AppMethodBeat.o(20554);
    }
}

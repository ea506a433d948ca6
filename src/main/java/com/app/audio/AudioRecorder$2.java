/*
 * Error handler for a reactive subscription; it only prints the throwable's stack trace.
 */
package com.app.audio;

import io.reactivex.functions.Consumer;

public class AudioRecorder$2 implements Consumer<Throwable> {
    AudioRecorder$2() {
    }

    @Override
    public void accept(Throwable e) throws Exception {
        e.printStackTrace();
    }
}

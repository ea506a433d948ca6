package com.velvatra.android.amumu.cache2;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.utils.Utils;

public class AsyncFileCache$1 implements Runnable {
    public String key;
    public AsyncCallback callback;
    public AsyncFileCache cache;

    @Override
    public void run() {
        AppMethodBeat.i(6519);
        // Raw bytes under by_ are passed to the callback unconverted, on the main executor.
        byte[] bytes = this.cache.readBytes("by_" + this.key);
        Utils.mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(6516);
                AsyncFileCache$1.this.callback.onResult(bytes);
                AppMethodBeat.o(6516);
            }
        });
        AppMethodBeat.o(6519);
    }
}

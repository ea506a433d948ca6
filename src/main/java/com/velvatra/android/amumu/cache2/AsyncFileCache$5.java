package com.velvatra.android.amumu.cache2;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.utils.CacheUtil;
import com.velvatra.android.amumu.utils.Utils;

public class AsyncFileCache$5 implements Runnable {
    public String key;
    public AsyncFileCache cache;
    public AsyncCallback callback;

    @Override
    public void run() {
        AppMethodBeat.i(6545);
        // JSON objects live under jo_. Conversion happens on the main executor after the worker
        // read.
        final byte[] bytes = this.cache.readBytes("jo_" + this.key);
        Utils.mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(6543);
                AsyncFileCache$5.this.callback.onResult(CacheUtil.bytesToJsonObject(bytes));
                AppMethodBeat.o(6543);
            }
        });
        AppMethodBeat.o(6545);
    }
}

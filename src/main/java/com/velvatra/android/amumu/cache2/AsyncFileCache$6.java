package com.velvatra.android.amumu.cache2;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.utils.CacheUtil;
import com.velvatra.android.amumu.utils.Utils;

public class AsyncFileCache$6 implements Runnable {
    public String key;
    public AsyncFileCache cache;
    public AsyncCallback callback;

    @Override
    public void run() {
        AppMethodBeat.i(6551);
        // JSON arrays live under ja_. Conversion happens on the main executor after the worker
        // read.
        final byte[] bytes = this.cache.readBytes("ja_" + this.key);
        Utils.mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(6548);
                AsyncFileCache$6.this.callback.onResult(CacheUtil.bytesToJsonArray(bytes));
                AppMethodBeat.o(6548);
            }
        });
        AppMethodBeat.o(6551);
    }
}

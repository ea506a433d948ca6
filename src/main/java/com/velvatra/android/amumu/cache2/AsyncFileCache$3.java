package com.velvatra.android.amumu.cache2;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.utils.CacheUtil;
import com.velvatra.android.amumu.utils.Utils;

import java.util.Arrays;

public class AsyncFileCache$3 implements Runnable {
    public String key;
    public AsyncFileCache cache;
    public AsyncArrayCallback callback;

    @Override
    public void run() {
        AppMethodBeat.i(6533);
        this.cache.readBytes("se_" + this.key);
        Utils.mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(6529);
                byte[] bytes = AsyncFileCache$3.this.cache.readBytes("se_" + AsyncFileCache$3.this.key);
                try {
                    // The stored value must be an Object[], and it comes back as a fixed-size list
                    // view. A null value or any exception yields null.
                    Object[] values = (Object[]) CacheUtil.deserialize(bytes);
                    if (values != null) {
                        AsyncFileCache$3.this.callback.onResult(Arrays.asList(values));
                    } else {
                        AsyncFileCache$3.this.callback.onResult(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AsyncFileCache$3.this.callback.onResult(null);
                }
                AppMethodBeat.o(6529);
            }
        });
        AppMethodBeat.o(6533);
    }
}

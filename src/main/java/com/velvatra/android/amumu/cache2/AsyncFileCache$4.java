package com.velvatra.android.amumu.cache2;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.utils.CacheUtil;
import com.velvatra.android.amumu.utils.Utils;

import java.lang.reflect.Type;

public class AsyncFileCache$4 implements Runnable {
    public String key;
    public AsyncFileCache cache;
    public AsyncCallback callback;

    @Override
    public void run() {
        AppMethodBeat.i(6540);
        final byte[] bytes = this.cache.readBytes("se_" + this.key);
        Utils.mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(6537);
                // Exact class match: a subclass of the argument, or a parameterized argument,
                // never matches, so the callback gets null.
                Type typeArgument = AsyncFileCache$4.this.callback.getTypeArgument();
                Object deserialize = CacheUtil.deserialize(bytes);
                // Only deliver the object when its class matches the callback's type argument.
                if (deserialize == null || !deserialize.getClass().equals(typeArgument)) {
                    AsyncFileCache$4.this.callback.onResult(null);
                } else {
                    AsyncFileCache$4.this.callback.onResult(deserialize);
                }
                AppMethodBeat.o(6537);
            }
        });
        AppMethodBeat.o(6540);
    }
}

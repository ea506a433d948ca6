package com.velvatra.android.amumu.cache2;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.utils.CacheUtil;
import com.velvatra.android.amumu.utils.ThreadPoolUtil;
import com.velvatra.android.amumu.utils.Utils;

import java.io.Serializable;

/**
 * Key prefixes keep value kinds apart in one store: st_ strings, se_ serialized objects, by_
 * bytes, jo_ JSON objects, ja_ JSON arrays.
 */
public class AsyncFileCache extends FileCache {
    public AsyncFileCache(int storageType, String businessName, String cacheName, boolean flag) {
        super(storageType, businessName, cacheName, flag);
    }

    private void saveString(String key, String value) {
        AppMethodBeat.i(6573);
        writeBytes("st_" + key, CacheUtil.stringToBytes(value));
        AppMethodBeat.o(6573);
    }

    private void saveSerializable(String key, Object value) {
        AppMethodBeat.i(6572);
        writeBytes("se_" + key, CacheUtil.serialize(value));
        AppMethodBeat.o(6572);
    }

    // Reads on a worker thread and delivers the result through the main executor.
    public void getStringAsync(final String key, final AsyncCallback<String> asyncCallback) {
        AppMethodBeat.i(6559);
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(6526);
                final byte[] bytes = AsyncFileCache.this.readBytes("st_" + key);
                Utils.mainExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(6522);
                        asyncCallback.onResult(CacheUtil.bytesToString(bytes));
                        AppMethodBeat.o(6522);
                    }
                });
                AppMethodBeat.o(6526);
            }
        });
        AppMethodBeat.o(6559);
    }

    public void putStringAsync(final String key, final String value) {
        AppMethodBeat.i(6557);
        // The write runs on the pool, so a read issued right after may not see it yet.
        ThreadPoolUtil.getInstance().execute(() -> saveString(key, value));
        AppMethodBeat.o(6557);
    }

    public <T> void putSerializableAsync(final String key, final T value) {
        AppMethodBeat.i(6561);
        // Values that are not Serializable are dropped and nothing is written.
        if (!(value instanceof Serializable)) {
            AppMethodBeat.o(6561);
        } else {
            ThreadPoolUtil.getInstance().execute(() -> saveSerializable(key, value));
            AppMethodBeat.o(6561);
        }
    }
}

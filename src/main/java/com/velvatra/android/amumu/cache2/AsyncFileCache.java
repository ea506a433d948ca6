/*
 * File-backed cache extending FileCache that runs reads and writes on ThreadPoolUtil's pool and
 * hands results back through Utils.mainExecutor. Each value kind is stored under its own key
 * prefix: st_ for strings, se_ for serialized objects and arrays, by_ for bytes, and jo_ and ja_
 * for JSON objects and arrays. The same caller key can therefore hold one value of each kind
 * without collision. Read tasks are plain Runnables whose public fields must be filled in before
 * they run; each reads bytes, then converts them and delivers them to the callback on the main
 * executor.
 */
package com.velvatra.android.amumu.cache2;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.utils.CacheUtil;
import com.velvatra.android.amumu.utils.ThreadPoolUtil;
import com.velvatra.android.amumu.utils.Utils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Arrays;

public class AsyncFileCache extends FileCache {
    public AsyncFileCache(int storageType, String businessName, String cacheName, boolean flag) {
        super(storageType, businessName, cacheName, flag);
    }

    /**
     * Encoded with CacheUtil.stringToBytes and decoded by bytesToString in getStringAsync. The st_
     * prefix keeps string entries apart from other kinds; for example, key "user" becomes file key
     * "st_user".
     */
    private void saveString(String key, String value) {
        AppMethodBeat.i(6573);
        writeBytes("st_" + key, CacheUtil.stringToBytes(value));
        AppMethodBeat.o(6573);
    }

    /**
     * Reached only for Serializable values, which putSerializableAsync filters; stored under se_,
     * the same prefix that SerializableReadTask and ArrayReadTask read.
     */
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
                // Captured as final so the main-executor runnable sees the bytes read on the
                // worker thread.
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
        // Fire-and-forget: there is no callback, and nothing here waits for the write before
        // returning.
        ThreadPoolUtil.getInstance().execute(() -> saveString(key, value));
        AppMethodBeat.o(6557);
    }

    public <T> void putSerializableAsync(final String key, final T value) {
        AppMethodBeat.i(6561);
        // Values that are not Serializable are dropped without any signal to the caller.
        if (!(value instanceof Serializable)) {
            AppMethodBeat.o(6561);
        } else {
            ThreadPoolUtil.getInstance().execute(() -> saveSerializable(key, value));
            AppMethodBeat.o(6561);
        }
    }

    /**
     * The caller must set key, cache and callback before submitting the task; a null field throws
     * when the task runs.
     */
    public static class BytesReadTask implements Runnable {
        public String key;
        public AsyncCallback callback;
        public AsyncFileCache cache;

        @Override
        public void run() {
            AppMethodBeat.i(6519);
            byte[] bytes = this.cache.readBytes("by_" + this.key);
            Utils.mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(6516);
                    // callback is raw, so the byte array is passed as is with no type check.
                    BytesReadTask.this.callback.onResult(bytes);
                    AppMethodBeat.o(6516);
                }
            });
            AppMethodBeat.o(6519);
        }
    }

    public static class ArrayReadTask implements Runnable {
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
                    byte[] bytes = ArrayReadTask.this.cache.readBytes("se_" + ArrayReadTask.this.key);
                    try {
                        // The stored value must have been serialized as an Object array. Any other
                        // type fails the cast, is caught and yields null, just like a missing
                        // entry.
                        Object[] values = (Object[]) CacheUtil.deserialize(bytes);
                        if (values != null) {
                            // Arrays.asList gives a fixed-size list view over the array, so the
                            // callback cannot add or remove elements.
                            ArrayReadTask.this.callback.onResult(Arrays.asList(values));
                        } else {
                            ArrayReadTask.this.callback.onResult(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ArrayReadTask.this.callback.onResult(null);
                    }
                    AppMethodBeat.o(6529);
                }
            });
            AppMethodBeat.o(6533);
        }
    }

    public static class SerializableReadTask implements Runnable {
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
                    // getTypeArgument works only if callback is a subclass that fixes T, e.g. new
                    // AsyncCallback<User>(){}. A plain AsyncCallback has no ParameterizedType
                    // superclass, so the cast there throws.
                    Type typeArgument = SerializableReadTask.this.callback.getTypeArgument();
                    Object value = CacheUtil.deserialize(bytes);
                    // Only deliver the object when its class matches the callback's type argument.
                    if (value == null || !value.getClass().equals(typeArgument)) {
                        SerializableReadTask.this.callback.onResult(null);
                    } else {
                        SerializableReadTask.this.callback.onResult(value);
                    }
                    AppMethodBeat.o(6537);
                }
            });
            AppMethodBeat.o(6540);
        }
    }

    public static class JsonObjectReadTask implements Runnable {
        public String key;
        public AsyncFileCache cache;
        public AsyncCallback callback;

        @Override
        public void run() {
            AppMethodBeat.i(6545);
            final byte[] bytes = this.cache.readBytes("jo_" + this.key);
            Utils.mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(6543);
                    // Converting the jo_ bytes is left to CacheUtil.bytesToJsonObject, including
                    // what a missing entry produces.
                    JsonObjectReadTask.this.callback.onResult(CacheUtil.bytesToJsonObject(bytes));
                    AppMethodBeat.o(6543);
                }
            });
            AppMethodBeat.o(6545);
        }
    }

    public static class JsonArrayReadTask implements Runnable {
        public String key;
        public AsyncFileCache cache;
        public AsyncCallback callback;

        @Override
        public void run() {
            AppMethodBeat.i(6551);
            final byte[] bytes = this.cache.readBytes("ja_" + this.key);
            Utils.mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(6548);
                    JsonArrayReadTask.this.callback.onResult(CacheUtil.bytesToJsonArray(bytes));
                    AppMethodBeat.o(6548);
                }
            });
            AppMethodBeat.o(6551);
        }
    }
}

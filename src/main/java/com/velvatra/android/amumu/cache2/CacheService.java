/*
 * Facade over two stores for one business and cache name. Simple typed values go to an SPCacheUtil
 * built from the business name alone. Strings written asynchronously, serialized objects, lists,
 * clearing and the directory go to an AsyncFileCache built from all four constructor arguments.
 * The two stores are separate: a value put with putStringPref is read with getString, and one put
 * with putStringAsync can be read only with getStringAsync. CacheManager creates and reuses these
 * services per storage type, business name and cache name.
 */
package com.velvatra.android.amumu.cache2;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.cache2.sp.SPCacheUtil;
import com.velvatra.environment.EnvironmentService;

import java.util.List;

public class CacheService {
    public AsyncFileCache asyncCache;
    public SPCacheUtil spCache;

    /**
     * Leaves both stores null, so any method called on such an instance throws a
     * NullPointerException.
     */
    public CacheService() {
    }

    public CacheService(int storageType, String businessName, String cacheName, boolean flag) {
        AppMethodBeat.i(6588);
        this.asyncCache = new AsyncFileCache(storageType, businessName, cacheName, flag);
        // Only businessName reaches the preference store; storageType and cacheName affect only
        // the file cache.
        this.spCache = new SPCacheUtil(EnvironmentService.getInstance().getContext(), businessName);
        AppMethodBeat.o(6588);
    }

    public void putInt(String key, Integer value) {
        AppMethodBeat.i(6589);
        this.spCache.put(key, value);
        AppMethodBeat.o(6589);
    }

    public Integer getInt(String key, Integer defaultValue) {
        AppMethodBeat.i(6590);
        Integer value = this.spCache.get(key, defaultValue);
        AppMethodBeat.o(6590);
        return value;
    }

    public void putBoolean(String key, Boolean value) {
        AppMethodBeat.i(6591);
        this.spCache.put(key, value);
        AppMethodBeat.o(6591);
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        AppMethodBeat.i(6592);
        Boolean value = this.spCache.get(key, defaultValue);
        AppMethodBeat.o(6592);
        return value;
    }

    public void putStringPref(String key, String value) {
        AppMethodBeat.i(6597);
        this.spCache.put(key, value);
        AppMethodBeat.o(6597);
    }

    public String getString(String key, String defaultValue) {
        AppMethodBeat.i(6599);
        String value = this.spCache.get(key, defaultValue);
        AppMethodBeat.o(6599);
        return value;
    }

    public <T> T get(String key, T defaultValue) {
        return this.spCache.get(key, defaultValue);
    }

    public Long getLong(String key, Long defaultValue) {
        AppMethodBeat.i(6596);
        Long value = this.spCache.get(key, defaultValue);
        AppMethodBeat.o(6596);
        return value;
    }

    public void clear() {
        AppMethodBeat.i(6629);
        // Clears only the file cache; values written through putInt, putBoolean and putStringPref
        // remain.
        this.asyncCache.clear();
        AppMethodBeat.o(6629);
    }

    public String getDirectory() {
        AppMethodBeat.i(6622);
        String directory = this.asyncCache.getDirectory();
        AppMethodBeat.o(6622);
        return directory;
    }

    public void putStringAsync(String key, String value) {
        AppMethodBeat.i(6606);
        this.asyncCache.putStringAsync(key, value);
        AppMethodBeat.o(6606);
    }

    public void getStringAsync(String key, AsyncCallback<String> asyncCallback) {
        AppMethodBeat.i(6608);
        this.asyncCache.getStringAsync(key, asyncCallback);
        AppMethodBeat.o(6608);
    }

    public <T> void putObject(String key, T value) {
        AppMethodBeat.i(6610);
        // Non-Serializable values are silently skipped, and the write happens on a worker thread.
        this.asyncCache.putSerializableAsync(key, value);
        AppMethodBeat.o(6610);
    }

    public <T> T getObject(String key, Class<T> cls) {
        AppMethodBeat.i(6612);
        Object object = this.asyncCache.getObject(key, cls);
        AppMethodBeat.o(6612);
        // Unchecked cast of the file cache's result to T.
        return (T) object;
    }

    public <T> void putList(String key, List<T> list) {
        AppMethodBeat.i(6613);
        this.asyncCache.putList(key, list);
        AppMethodBeat.o(6613);
    }

    public <T> List<T> getList(String key) {
        AppMethodBeat.i(6614);
        List list = this.asyncCache.getList(key);
        AppMethodBeat.o(6614);
        // The raw list is returned as List<T> without checking element types.
        return list;
    }
}

/*
 * Keeps IM settings in two stores: a CacheService that is fetched from CacheManager on first use,
 * and a CommonSPService named "bx_im_sp" that only the deprecated getObject/putObject touch. Only
 * getBoolean, putBoolean, getObject and putObject go through buildUserKey to scope the key to the
 * current user. All other methods use the key exactly as given. A boolean written with putBoolean
 * is therefore a different entry from one read by getGlobalBoolean under the same key. Each getter
 * falls back to defaultValue when the store returns null.
 */
package com.bx.im.utils

import com.bx.repository.UserManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.amumu.cache2.CacheManager
import com.velvatra.android.amumu.cache2.CacheService
import com.velvatra.storage.cache.CommonSPService
import com.velvatra.util.base.MD5Util

object IMSpUtil {

    private val spService = CommonSPService("bx_im_sp")
    /**
     * Built on first access rather than when the object initialises, and reused afterwards by
     * every cache-backed method.
     */
    private val cacheServiceLazy: Lazy<CacheService> = lazy {
        AppMethodBeat.i(50253);
        val manager = CacheManager.getInstance().getCache(0, "BxBase", "im");
        AppMethodBeat.o(50253);
        manager
    }

    private fun getCacheService(): CacheService {
        AppMethodBeat.i(50256);
        val manager = cacheServiceLazy.value;
        AppMethodBeat.o(50256);
        return manager
    }

    // 需要在key后面拼接用户的 uid缓存
    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        AppMethodBeat.i(50260);
        // The key is scoped to the user, so "mute" is stored as "mute_" plus the MD5 of the uid.
        // The elvis operator covers the store returning null.
        val value = getCacheService().getBoolean(
                buildUserKey(
                        key
                ),
                defaultValue
        ) ?: defaultValue
        AppMethodBeat.o(50260);
        return value;
    }

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        AppMethodBeat.i(50262);
        getCacheService().putBoolean(
                buildUserKey(
                        key
                ),
                value
        )
        AppMethodBeat.o(50262);
    }

    @JvmStatic
    fun getString(key: String, defaultValue: String = ""): String {
        AppMethodBeat.i(50263);
        // Not user-scoped. putNullableString writes the same key through putStringPref.
        val value = getCacheService().getString(key, defaultValue) ?: defaultValue
        AppMethodBeat.o(50263);
        return value;
    }

    @JvmStatic
    fun putNullableString(key: String, value: String?) {
        AppMethodBeat.i(50265);
        // A null value is written as the empty string rather than removing the entry.
        getCacheService().putStringPref(key, value ?: "")
        AppMethodBeat.o(50265);
    }

    @JvmStatic
    fun getInt(key: String, defaultValue: Int): Int {
        AppMethodBeat.i(50267);
        // Not user-scoped. A null from the store becomes defaultValue.
        val value = getCacheService().getInt(key, defaultValue) ?: defaultValue
        AppMethodBeat.o(50267);
        return value
    }

    @JvmStatic
    fun putNullableInt(key: String, value: Int?) {
        AppMethodBeat.i(50266);
        // A null value is stored as 0.
        getCacheService().putInt(key, value ?: 0);
        AppMethodBeat.o(50266);
    }

    @JvmStatic
    fun getGlobalBoolean(key: String, defaultValue: Boolean): Boolean {
        AppMethodBeat.i(50269);
        // This is the unscoped counterpart of getBoolean. It matches entries written by
        // putNullableBoolean, not by putBoolean.
        val value = getCacheService().getBoolean(
                key,
                defaultValue
        ) ?: defaultValue
        AppMethodBeat.o(50269);
        return value;
    }

    @JvmStatic
    fun putNullableBoolean(key: String, value: Boolean?) {
        AppMethodBeat.i(50271);
        // A null value is stored as false.
        getCacheService().putBoolean(key, value ?: false);
        AppMethodBeat.o(50271);
    }

    @Deprecated("统一使用新的CacheManager")
    @JvmStatic
    fun <T> getObject(key: String, t: T): T? {
        AppMethodBeat.i(50273);
        // Reads from the SharedPreferences-style service, not the cache, so values are not shared
        // with the other getters.
        val value = spService.getWithDefault(
                buildUserKey(
                        key
                ),
                t
        )
        AppMethodBeat.o(50273);
        return value;
    }

    @Deprecated("统一使用新的CacheManager")
    @JvmStatic
    fun <T> putObject(key: String, t: T) {
        AppMethodBeat.i(50272);
        spService.put(
                buildUserKey(
                        key
                ),
                t
        )
        AppMethodBeat.o(50272);
    }

    private fun buildUserKey(key: String): String {
        AppMethodBeat.i(50274);
        // The hash is computed on every call. After the logged-in uid changes, the same key
        // resolves to the other user's entry.
        val userKey = "${key}_${MD5Util.md5(UserManager.getInstance().getUid())}";
        AppMethodBeat.o(50274);
        return userKey;
    }
}

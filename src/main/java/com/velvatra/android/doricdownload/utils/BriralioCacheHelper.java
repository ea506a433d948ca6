package com.velvatra.android.doricdownload.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvatra.android.amumu.cache2.CacheManager;
import com.velvatra.android.amumu.cache2.CacheService;
import com.velvatra.android.doricdownload.repository.VersionPath;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The components the device holds, by name, kept as JSON in the amumu "Briralio" cache so that
 * they outlive the process: the downloader restores them when it is created and adds each
 * component whose download passed its md5 check.
 */
public final class BriralioCacheHelper {

    private static final String KEY = "components";

    private static final Map<String, ComponentCacheData> CACHE = new LinkedHashMap<>();

    private BriralioCacheHelper() {
    }

    private static CacheService store() {
        return CacheManager.getInstance().getCache(0, "Briralio", "componentIndex");
    }

    /** The stored index, as written by the last putComponentCache ("" when there is none). */
    public static String readCache() {
        return store().getString(KEY, "");
    }

    /** Takes the components of a stored index in, over those already known. */
    public static synchronized void restoreCache(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        Map<String, ComponentCacheData> stored = JSON.parseObject(json, new TypeReference<LinkedHashMap<String, ComponentCacheData>>() {
        });
        if (stored != null) {
            CACHE.putAll(stored);
        }
    }

    public static synchronized void putComponentCache(String name, ComponentCacheData data) {
        CACHE.put(name, data);
        store().putStringPref(KEY, JSON.toJSONString(CACHE));
    }

    public static synchronized ComponentCacheData getComponentCacheData(String name) {
        return CACHE.get(name);
    }

    public static synchronized Map<String, ComponentCacheData> getAllCachedData() {
        return new LinkedHashMap<>(CACHE);
    }

    /** Where the named component's code stands; an empty path and version when the device has none. */
    public static synchronized VersionPath getVersionPath(String name) {
        return toVersionPath(CACHE.get(name));
    }

    /** The same for a component file, of the given cache file type. */
    public static VersionPath getFileVersionPath(String componentKey, String fileType) {
        VersionPath versionPath = getVersionPath(componentKey);
        versionPath.fileType = fileType;
        return versionPath;
    }

    /** Every held component's VersionPath, by name. */
    public static synchronized HashMap<String, VersionPath> getVersionPathMap() {
        HashMap<String, VersionPath> map = new HashMap<>();
        for (Map.Entry<String, ComponentCacheData> entry : CACHE.entrySet()) {
            map.put(entry.getKey(), toVersionPath(entry.getValue()));
        }
        return map;
    }

    private static VersionPath toVersionPath(ComponentCacheData data) {
        VersionPath versionPath = new VersionPath();
        if (data != null) {
            versionPath.path = data.cachePath == null ? "" : data.cachePath;
            versionPath.version = data.version == null ? "" : data.version;
            versionPath.isCacheData = !data.isInternal;
        }
        return versionPath;
    }
}

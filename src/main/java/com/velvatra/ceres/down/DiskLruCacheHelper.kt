/*
 * Wraps DiskLruCache for the preload code: a lazily created singleton opens caches in a given or
 * default directory and reports whether a key is present and which file holds its data. Each entry
 * has a single value, so its data lives in the file named by the key plus the suffix .0 inside the
 * cache directory.
 */
package com.velvatra.ceres.down

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.disklrucache.DiskLruCache
import com.velvatra.environment.EnvironmentService
import java.io.File
import kotlin.LazyThreadSafetyMode

internal class DiskLruCacheHelper private constructor() {

    companion object {
        val instance: DiskLruCacheHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            DiskLruCacheHelper()
        }
    }

    /**
     * Recomputed on each access from the app cache directory; used only when no custom folder is
     * given.
     */
    private val downloadDir: File
        get() {
            AppMethodBeat.i(7227)
            val context = EnvironmentService.getInstance().getContext()
            var folder = File(context.cacheDir, "ceres_download")
            AppMethodBeat.o(7227)
            return folder
        }

    fun openCache(customDir: String?, customCacheSize: Long?): DiskLruCache? {
        AppMethodBeat.i(7229)
        val folder: File? = if (TextUtils.isEmpty(customDir)) null else File(customDir!!)
        var diskCache: DiskLruCache?
        try {
            // App version 1 and one value per entry, with a null size replaced by the built-in
            // default; any exception yields null instead of propagating. Each call opens a new
            // DiskLruCache, nothing here keeps the instance.
            diskCache = DiskLruCache.open(
                folder ?: downloadDir,
                1,
                1,
                customCacheSize
                    ?: 524288000L)
        } catch (e: Exception) {
            diskCache = null
        }
        AppMethodBeat.o(7229)
        return diskCache
    }

    /**
     * 否缓存了文件
     * @param diskLruCache
     * @param url
     * @return
     */
    fun isCached(diskLruCache: DiskLruCache, url: String): Boolean {
        AppMethodBeat.i(7233)
        var isCached: Boolean
        try {
            // get returns a snapshot only for a readable committed entry, and the snapshot is
            // closed at once since only its presence matters.
            val snapshot = diskLruCache.get(url)
            isCached = snapshot != null
            if (snapshot != null) {
                try {
                    snapshot.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } catch (e: Exception) {
            isCached = false
        }

        AppMethodBeat.o(7233)
        return isCached
    }

    /**
     * 获取下载好的的文件
     * @param diskLruCache
     * @param url
     * @return
     */
    fun getCachedFile(diskLruCache: DiskLruCache, url: String): File? {
        AppMethodBeat.i(7236)
        var value: File? = null
        var snapshot: DiskLruCache.Snapshot? = null
        try {
            snapshot = diskLruCache.get(url)
            if (snapshot != null) {
                // The path is built from the key rather than read through the snapshot, which only
                // confirms that the entry exists.
                value = getEntryFile(diskLruCache.directory, url)
            }
        } catch (e: Exception) {
            // lookup failures leave the result null
        } finally {
            try {
                // Runs on every path, including failed lookups that leave value null.
                diskLruCache.flush()
                snapshot?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        AppMethodBeat.o(7236)
        return value
    }

    fun getEntryFile(directory: File, key: String): File {
        AppMethodBeat.i(7238)
        // Index 0 matches the single value per entry set in openCache and DiskLruCache's naming of
        // a value's clean file.
        var result = File(directory, "$key.0")
        AppMethodBeat.o(7238)
        return result
    }
}

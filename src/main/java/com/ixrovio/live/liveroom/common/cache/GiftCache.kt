/*
 * Works out two cache directory paths under the app's cache dir and preloads sticker effect files
 * into one of them. When a sticker list request succeeds, PreloadStickerSubscriber maps each entry
 * to its stickerEffectV2 string and passes the list to download. download queues one PreloadTask
 * per non-empty string on the PreloadService single thread, and each task writes into the special
 * cache path. A cleanup runnable is queued after those tasks on the same thread and removes
 * 32-character lowercase hex files that are not among this round's task file names. Both paths are
 * computed on first request and then reused.
 */
package com.ixrovio.live.liveroom.common.cache

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.bean.StickerInfo
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask
import com.velvatra.util.log.LogUtil
import java.io.File

object GiftCache {
    /**
     * Appended to the resolved cache directory to form specialCachePath.
     */
    private var specialCacheSuffix = "/gift-special-cache"
    private var bannerCacheSuffix = "/gift-banner-cache"
    /**
     * An empty value marks the path as not yet computed; getSpecialCachePath fills it once and
     * later calls return the stored value.
     */
    private var specialCachePath = ""
    private var bannerCachePath = ""

    private fun getContext(): Context {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3024, 0)
        if (result.isSupported) {
            return result.result as Context
        }
        AppMethodBeat.i(20015)
        val context = EnvironmentService.getInstance().context
        AppMethodBeat.o(20015)
        return context
    }

    /**
     * Returns the stored path, building it on the first call. With a cacheDir of
     * /data/user/0/pkg/cache, the result is /data/user/0/pkg/cache/gift-special-cache.
     */
    fun getSpecialCachePath(): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3024, 1)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(20017)
        if (this.specialCachePath.isEmpty()) {
            val directory = this.getContext().cacheDir
            val cacheDirPath = directory?.absolutePath
            // If cacheDir is null or its path is empty, the path is built from the package name
            // under /data/data instead.
            if (TextUtils.isEmpty(cacheDirPath)) {
                val fallbackDirPath = "/data/data/${this.getContext().packageName}/cache"
                LogUtil.e("Can't define system cache directory! '$fallbackDirPath%s' will be used.")
                specialCachePath = "$fallbackDirPath$specialCacheSuffix"
            } else {
                specialCachePath = "$cacheDirPath$specialCacheSuffix"
            }
        }
        val path = specialCachePath
        AppMethodBeat.o(20017)
        return path
    }

    /**
     * Same lazy resolution as getSpecialCachePath, but it appends the banner suffix and stores the
     * result in bannerCachePath.
     */
    fun getBannerCachePath(): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3024, 2)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(20018)
        if (this.bannerCachePath.isEmpty()) {
            val directory = this.getContext().cacheDir
            val cacheDirPath = directory?.absolutePath
            if (TextUtils.isEmpty(cacheDirPath)) {
                val fallbackDirPath = "/data/data/${this.getContext().packageName}/cache"
                LogUtil.e("Can't define system cache directory! '$fallbackDirPath%s' will be used.")
                bannerCachePath = "$fallbackDirPath$bannerCacheSuffix"
            } else {
                bannerCachePath = "$cacheDirPath$bannerCacheSuffix"
            }
        }
        val path = bannerCachePath
        AppMethodBeat.o(20018)
        return path
    }

    private fun download(giftNameList: List<String>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(giftNameList), this, false, 3024, 4).isSupported) {
            return
        }
        AppMethodBeat.i(20020)
        val startTime = System.currentTimeMillis()
        val keyList = arrayListOf<String>()
        for (giftName in giftNameList) {
            // An empty name gets no task and no key, so it neither downloads nor protects any file
            // from the cleanup.
            if (TextUtils.isEmpty(giftName)) continue

            val preloadTask = object : PreloadTask() {
                override fun getCacheDir(): String {
                    val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3021, 0)
                    if (result.isSupported) {
                        return result.result as String
                    }
                    AppMethodBeat.i(19906)
                    val path = getSpecialCachePath()
                    AppMethodBeat.o(19906)
                    return path
                }

                // The sticker string itself serves as the download URL.
                override fun getUrl(): String = giftName
            }

            // The task's file name is recorded so that the cleanup below keeps the files belonging
            // to this round.
            val key = preloadTask.fileName
            keyList.add(key)
            PreloadService.getInstance().executeOnSingleThread(preloadTask)
        }
        // Queued after every preload task on the same single-thread service, so pruning is ordered
        // behind the downloads that were queued before it.
        PreloadService.getInstance().executeOnSingleThread(object : Runnable {
            override fun run() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3020, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(19873)
                val file = File(GiftCache.getSpecialCachePath())
                // File.list returns null when the path is not a directory or cannot be read; that
                // case and an empty folder both end the cleanup early.
                val list = file.list()
                if (list.isNullOrEmpty()) {
                    AppMethodBeat.o(19873)
                    return
                }
                // Delete the preload's own files (bare md5 names) that are not part of the current
                // preload list; the effects' disk cache in this folder keeps its journal and entries.
                for (s in list) {
                    // The match is case-sensitive and needs exactly 32 characters, so uppercase
                    // hex names and names of any other length always stay.
                    if (keyList.contains(s).not() && s.matches(Regex("[0-9a-f]{32}"))) {
                        val delFile = File(file, s)
                        delFile.delete()
                    }
                }
                // The elapsed time counts from the start of download, so it covers queuing, every
                // preload task and the cleanup.
                val time = System.currentTimeMillis() - startTime
                Log.d("GiftCache", "礼物预缓存完成，耗时${time}ms")
                AppMethodBeat.o(19873)
            }
        })
        AppMethodBeat.o(20020)
    }

    /**
     * Receives the sticker list result and starts the preload for the effect strings it contains.
     */
    class PreloadStickerSubscriber : XxqResultSubscriber<ArrayList<StickerInfo>>() {

        override fun onSuccesses(stickerList: ArrayList<StickerInfo>?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(stickerList), this, false, 3023, 0).isSupported) {
                return
            }
            AppMethodBeat.i(20011)
            // A null or empty list starts no downloads and no cleanup, so the files already in the
            // folder stay.
            if (stickerList.isNullOrEmpty()) {
                AppMethodBeat.o(20011)
                return
            }
            // Each sticker contributes its stickerEffectV2 string; empty strings are dropped later
            // inside download.
            GiftCache.download(
                stickerList.map { it.stickerEffectV2 }.toList()
            )
            AppMethodBeat.o(20011)
        }
    }
}

/*
 * Keeps the local emoji search tables in step with a server-side mapping config.
 * syncEmojiSearchConfig fetches the config. When its version is newer than the stored one and both
 * paths are set, downloadConfigFiles queues two downloads tagged "allSearchModel" and
 * "keyWordMapping". The shared listener sends each finished file, by tag, to a handler that parses
 * it, replaces its table and sets a bit in pendingSyncFlags. Only once both bits are set does
 * saveConfigAndFinish store the version and unregister the listener.
 */
package com.bx.im.emoji

import androidx.annotation.WorkerThread

import com.bx.im.data.BxImDataBase
import com.bx.im.data.EmojiKeywordsMap
import com.bx.im.data.EmojiSearch
import com.bx.im.data.EmojiSearchConfig
import com.bx.im.download.IMDownloader
import com.bx.im.repository.IMApi
import com.bx.im.repository.model.EmojiMappingConfig
import com.bx.im.resource.helper.IMCacheDir
import com.bx.im.resource.helper.RetryWithDelay
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.util.log.LogUtil

import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

object EmojiStickerManager {

    // bit 2: emoji search data stored, bit 4: keyword mapping stored
    private var pendingSyncFlags = 0

    /**
     * This is created once on first access, so the same instance is added in downloadConfigFiles
     * and removed in saveConfigAndFinish.
     */
    private val downloadListenerLazy = lazy {
        object : IMDownloader.DownloadListener {
            override fun onDownloadProgress(task: IMDownloader.DownloadTask?, progress: Int) {}

            @WorkerThread
            override fun onDownloadSucceeded(task: IMDownloader.DownloadTask?) {
                if (task != null) {
                    // The tag set in downloadConfigFiles chooses the handler, and the config
                    // travels with the task as extraData. Tasks with any other tag are ignored.
                    if (task.extraInfo == "allSearchModel") {
                        onEmojiConfigDownloaded(
                            task.filePath, task.extraData as? EmojiSearchConfig
                        )
                    } else if (task.extraInfo == "keyWordMapping") {
                        onKeywordsConfigDownloaded(
                            task.filePath, task.extraData as? EmojiSearchConfig
                        )
                    }
                }
            }

            @WorkerThread
            override fun onDownloadFailed(task: IMDownloader.DownloadTask?) {
                // A failed download sets no flag, so the version is not stored and the listener
                // stays registered.
                LogUtil.d("EmojiStickerManager onDownloadFailed task:$task")
            }
        }
    }

    private val downloadListener: IMDownloader.DownloadListener
        get() = downloadListenerLazy.value

    @WorkerThread
    fun saveConfigAndFinish(searchEmojiConfig: EmojiSearchConfig?) {
        // Infix xor binds tighter than ==, so this holds only when the flags are exactly 6. After
        // the search data alone, 2 xor 6 = 4 and nothing happens. After both files, 6 xor 6 = 0.
        if (pendingSyncFlags xor 6 == 0) {
            if (searchEmojiConfig != null) {
                val config: EmojiSearchConfig =
                    EmojiSearchConfig(
                        searchEmojiConfig.version,
                        searchEmojiConfig.allSearchModelPath,
                        searchEmojiConfig.keyWordMappingPath
                    )
                BxImDataBase.getDatabase().emojiSearchConfigDao.insert(config)
            }
            pendingSyncFlags = 0
            IMDownloader.getInstance().removeListener(downloadListener)
        }
    }

    fun downloadConfigFiles(config: EmojiSearchConfig) {
        IMDownloader.getInstance().addListener(downloadListener)
        // The flags are cleared before enqueuing, so bits left from an earlier unfinished sync
        // cannot complete this one early.
        pendingSyncFlags = 0
        val task1 = IMDownloader.DownloadTask()
        task1.url = config.allSearchModelPath
        task1.retryCount = 3
        task1.filePath = IMCacheDir.getCachePath("allSearchModel")
        task1.extraInfo = "allSearchModel"
        task1.extraData = config
        IMDownloader.getInstance().enqueue2(task1)
        val task2 = IMDownloader.DownloadTask()
        task2.url = config.keyWordMappingPath
        task2.retryCount = 3
        task2.filePath = IMCacheDir.getCachePath("keyWordMapping")
        task2.extraInfo = "keyWordMapping"
        task2.extraData = config
        IMDownloader.getInstance().enqueue2(task2)
    }

    fun onEmojiConfigDownloaded(filePath: String?, searchEmojiConfig: EmojiSearchConfig?) {
        parseConfigFile(filePath, object :
            TypeToken<List<EmojiSearch>>() {}) { data ->
            //删除旧的数据
            BxImDataBase.getDatabase().emojiSearchDao.deleteAll()
            // Old rows are deleted even when the new list is empty, so an empty file leaves the
            // table empty but still counts as done.
            if (data.isNotEmpty()) {
                BxImDataBase.getDatabase().emojiSearchDao.insertAll(data)
            }
            pendingSyncFlags = pendingSyncFlags or 2
            saveConfigAndFinish(searchEmojiConfig)
        }
    }


    fun onKeywordsConfigDownloaded(filePath: String?, searchEmojiConfig: EmojiSearchConfig?) {
        parseConfigFile(filePath, object :
            TypeToken<List<EmojiKeywordsMap>>() {}) { data ->
            //删除旧数据
            BxImDataBase.getDatabase().emojiKeywordsDao.deleteAll()
            if (data.isNotEmpty()) {
                BxImDataBase.getDatabase().emojiKeywordsDao.insertAll(data)
            }
            pendingSyncFlags = pendingSyncFlags or 4
            saveConfigAndFinish(searchEmojiConfig)
        }
    }


    private fun <T> parseConfigFile(
        filePath: String?, typeToken: TypeToken<T>, block: (T) -> Unit
    ) {
        // A missing path or file returns quietly and sets no flag.
        if (filePath == null || filePath.isEmpty()) {
            return
        }
        val file = File(filePath)
        if (!file.exists()) return
        var inputStream: FileInputStream? = null
        var reader: InputStreamReader? = null
        try {
            inputStream = FileInputStream(file)
            reader = InputStreamReader(inputStream)
            // The TypeToken gives Gson the full generic type, such as List<EmojiSearch>. A null
            // result skips block and sets no flag.
            val data = Gson().fromJson(reader, typeToken.type) as T?
            if (data != null) {
                block(data)
            }
        } catch (ignored: Exception) {
            // Because block runs inside this try, a database error in a handler is also caught and
            // logged here, and its flag stays unset.
            LogUtil.d("EmojiStickerManager onEmojiConfigDownloaded parse Error:" + ignored.message)
        } finally {
            // Each stream is closed in its own try, so one failing close does not skip the other.
            try {
                inputStream?.close()
            } catch (e: Exception) {
            }
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
    }


    fun syncEmojiSearchConfig() {

        IMApi.getEmojiMappingConfig().retryWhen(RetryWithDelay(3, 3000))
            .subscribeWith(object : ResultSubscriber<EmojiMappingConfig?>() {

                @WorkerThread
                private fun applyMappingConfig(model: EmojiMappingConfig?) {
                    if (model != null) {
                        val config =
                            BxImDataBase.getDatabase().emojiSearchConfigDao.getLatest()
                        // This skips the download when the stored version is at least the
                        // server's. Stored 5 with server 5 means no download, while server 6
                        // starts one.
                        if (config != null && config.version >= model.version) {
                            return
                        }
                        //下载
                        if (model.allSearchModelPath == null || model.allSearchModelPath.isEmpty() || model.keyWordMappingPath == null || model.keyWordMappingPath.isEmpty()) {
                            // Both paths are required, because completion waits for both
                            // downloads.
                            LogUtil.d("EmojiStickerManager invalid config:$model")
                            return
                        }
                        val searchEmojiConfig =
                            EmojiSearchConfig(
                                model.version,
                                model.allSearchModelPath,
                                model.keyWordMappingPath
                            )
                        // The version is recorded only later, by saveConfigAndFinish, once both
                        // files are stored.
                        downloadConfigFiles(searchEmojiConfig)
                    }
                }

                override fun onSuccesses(model: EmojiMappingConfig?) {
                    super.onSuccesses(model)
                    applyMappingConfig(model)
                }
            })

    }

}

/*
 * Manages the chat emoji resources: it fetches and stores the emoji list through IMEmojiApi and
 * IMEmojiStorage, downloads a versioned emoji zip, and turns the unpacked image files into bitmaps
 * held in IMEmojiCache. refreshEmojis can first rebuild the cache from a pack that is already on
 * disk, then asks the API for a newer version; the reply is handled through postToMainThread,
 * where downloadEmojiZip either keeps the pack IMEmojiChecker accepts or downloads a new one,
 * syncs it and records its version. syncEmoji posts updateNewEmojiCache to the main looper, which
 * clears the cache, cancels pending image loads and reloads one bitmap per config entry. Listeners
 * registered with IMEmojiNotify get code 1 for a list update and code 2 once bitmap loading
 * finishes. Recent emojis change in the cache at once and are persisted later through
 * postToMainThread.
 */
package com.bx.im.resource.manager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import com.bx.core.utils.FileUtils
import com.bx.im.emoji.EmojiLoadListener
import com.bx.im.emoji.Entry
import com.bx.im.emoji.IEmojiType
import com.bx.im.files.IMFileManager
import com.bx.im.files.download.IMImageLoader
import com.bx.im.files.download.postToMainThread
import com.bx.im.files.listener.OnFileListener
import com.bx.im.model.ExtEmojiBean
import com.bx.im.model.NewEmojiConfig
import com.bx.im.resource.emoji.IMEmojiApi
import com.bx.im.resource.emoji.IMEmojiCache
import com.bx.im.resource.emoji.IMEmojiChecker
import com.bx.im.resource.emoji.IMEmojiNotify
import com.bx.im.resource.emoji.IMEmojiStorage
import com.bx.im.resource.helper.IMCacheDir
import com.bx.im.utils.IMSpUtil
import com.bx.im.vm.EmoticonChangeListener
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import java.io.File
import java.util.regex.Pattern

object IMEmojiManager {
    private val notifier = IMEmojiNotify()   // 监听器通知
    private val cache = IMEmojiCache()   // 表情缓存
    private val imageLoader = IMImageLoader()  // 图片加载器

    // 文件管理器延迟加载
    private val fileManagerLazy = lazy { IMFileManager() }
    private val mainHandler = Handler(Looper.getMainLooper())

    // 表情文本匹配规则，例如 [微笑]
    val emojiPattern: Pattern = Pattern.compile("\\[[^\\[]{1,10}\\]")

    /**
     * 更新表情列表
     */
    @JvmStatic
    fun updateEmojis() {
        IMEmojiApi.updateEmojis { emojiList ->
            // 通知变更
            notifier.dispatchResult(1, emojiList)
            if (emojiList != null && emojiList.isNotEmpty()) {
                // 保存表情列表
                IMEmojiStorage.saveP2pEmojis(emojiList)
                // The stored flag is then passed to getP2pEmoji by fetchEmojiList.
                IMEmojiStorage.setEmojiEnabled(false)
            }
        }
    }

    /**
     * 获取表情列表
     */
    @JvmStatic
    fun fetchEmojiList(): Flowable<ArrayList<ExtEmojiBean>> {
        return IMEmojiApi.getP2pEmoji(IMEmojiStorage.isEmojiEnabled())
    }

    /**
     * 添加表情加载监听器
     */
    @JvmStatic
    fun addLoadListener(listener: EmojiLoadListener) {
        notifier.addBigEmojiListener(listener)
    }

    /**
     * 添加表情列表变更监听器
     */
    @JvmStatic
    fun addChangeListener(listener: EmoticonChangeListener) {
        notifier.addEmojiListener(listener)
    }

    /**
     * 移除表情加载监听器
     */
    @JvmStatic
    fun removeLoadListener(listener: EmojiLoadListener) {
        notifier.removeBigEmojiListener(listener)
    }

    /**
     * 移除表情列表监听器
     */
    @JvmStatic
    fun removeChangeListener(listener: EmoticonChangeListener) {
        notifier.removeEmojiListener(listener)
    }

    /**
     * 刷新表情列表
     *
     * @param onlyNetRefresh 是否只从网络刷新，为false时先同步本地已下载的表情文件
     */
    @JvmStatic
    fun refreshEmojis(onlyNetRefresh: Boolean) {
        // With false, the cache is first rebuilt from the last stored pack, so emojis show before
        // the network check answers.
        if (!onlyNetRefresh) {
            // 检查本地是否存在表情包
            val config = IMEmojiStorage.getEmojiResult()
            config?.zipPath?.let {
                if (it.isNotEmpty()) {
                    // The stored zipPath is the download key, so the file manager maps it to where
                    // that download was saved locally.
                    val path = fileManager.getLocalPath(config.zipPath)
                    if (!path.isNullOrEmpty()) {
                        // 同步表情包
                        syncEmoji(IMEmojiStorage.getSpEmojiConfigs(), path)
                    }
                }
            }
        }
        // The callback supplies the new version and zip URL; the download starts first and the
        // emoji cache directory is deleted right after.
        IMEmojiApi.checkNewEmojiList { newVersion, zipPath ->
            postToMainThread {
                // 下载表情文件包
                downloadEmojiZip(zipPath, newVersion)
                // 清理缓存
                clearCacheDir()
            }
        }
    }

    /**
     * 在主线程中同步处理表情
     */
    private fun syncEmoji(emojiConfigs: ArrayList<NewEmojiConfig>?, filePath: String) {
        // Posting keeps every cache rebuild on the main looper, whether it comes from the stored
        // pack or a new download.
        mainHandler.post {
            // 更新表情缓存
            updateNewEmojiCache(emojiConfigs, filePath)
        }
    }

    /**
     * 更新新表情缓存
     */
    private fun updateNewEmojiCache(emojiConfigs: ArrayList<NewEmojiConfig>?, filePath: String) {
        // 检查上下文
        val emojiContext = getContext() ?: return
        // isEmptyDir returns true only for a directory with files, so a missing, empty or
        // non-directory pack leaves the current cache untouched.
        if (!isEmptyDir(filePath)) return

        // 清理旧缓存
        cache.clearNewEmojis()
        // 取消图片加载
        imageLoader.cancelLoads(emojiContext)
        // This runs after the cache is cleared, so an empty config list leaves no new emojis at
        // all.
        if (emojiConfigs.isNullOrEmpty()) {
            LogUtil.logWithTag(TAG, "emoji config list is empty")
            return
        }

        for (config in emojiConfigs) {
            var tag = config.tag
            val path = config.file
            // Entries without a tag or file name, or whose file is missing under filePath, are
            // skipped and logged, not treated as errors.
            if (tag.isNullOrEmpty() || path.isNullOrEmpty()) {
                LogUtil.logWithTag(TAG, "emoji config: tag=$tag,filePath=$path")
                continue
            }
            val imageFile = File(filePath, path)
            if (!imageFile.exists()) {
                LogUtil.logWithTag(TAG, "emoji is not exists, path=$path")
                continue
            }
            // The tag is registered before its bitmap arrives, so the cache knows the emoji while
            // loading is still in progress.
            cache.addNewEmoji(tag)
            imageLoader.loadImage(emojiContext, imageFile, object : IMImageLoader.OnLoadListener {
                override fun onImageLoaded(bitmap: Bitmap) {
                    cache.cacheNewBitmap(tag, bitmap)
                }

                override fun onAllLoaded() {
                    // Code 2 carries no data; listeners must read the cache again to see the new
                    // bitmaps.
                    notifier.dispatchResult(2, null)
                }
            })
        }
    }

    /**
     * 检查目录是否存在且包含文件，不是目录时删除该文件
     */
    fun isEmptyDir(fullDirPath: String): Boolean {
        val dir = File(fullDirPath)
        // A path that exists but is not a directory, such as a leftover file, is deleted and
        // reported as false.
        if (!dir.isDirectory) {
            dir.delete()
            return false
        }
        //表情文件中没有解压文件时
        val files = dir.listFiles()
        // listFiles gives null on an I/O error, so that case also counts as no files.
        if (files.isNullOrEmpty()) {
            return false
        }
        return true
    }

    /**
     * 清理缓存目录
     */
    private fun clearCacheDir() {
        // 移除旧表情下载文件
        val path = IMCacheDir.emojiCacheDir
        val cacheDir = File(path)
        if (cacheDir.exists()) {
            FileUtils.deleteFile(path, true)
        }
    }

    /**
     * 获取当前表情类型列表
     */
    fun getEmojiTypes(): ArrayList<IEmojiType> {
        return cache.buildEmojiList()
    }

    /**
     * 根据文本获取位图
     */
    fun getBitmap(text: String?): Bitmap? {
        // Null or empty text returns null without a cache lookup; getDrawableByText below does the
        // same.
        if (text.isNullOrEmpty()) {
            return null
        }
        return cache.getBitmap(text)
    }

    /**
     * 根据文本获取Drawable
     */
    @JvmStatic
    fun getDrawableByText(text: String?): Drawable? {
        if (text.isNullOrEmpty()) {
            return null
        }
        return cache.getDrawable(text)
    }

    /**
     * 获取表情实体的Drawable
     */
    @JvmStatic
    fun getEntryDrawable(emojiEntry: Entry?): Drawable? {
        return getDrawableByText(emojiEntry?.text)
    }

    /**
     * 设置最大最近使用表情数量
     */
    fun setRecentMaxCount(max: Int) {
        // Zero or negative limits are ignored; the cache hands the tags it drops under the new
        // limit to the callback, which deletes them from storage.
        if (max <= 0) return
        cache.updateMaxRecent(max) {
            postToMainThread {
                IMEmojiStorage.deleteEmojiTags(it)
            }
        }
    }

    /**
     * 加载最近使用的表情
     */
    fun loadRecentEmoji() {
        postToMainThread {
            // Storage is read inside the posted block, so the recent list fills in later, not
            // before this method returns.
            cache.loadRecentEmojis(IMEmojiStorage.getRecentEmojis())
        }
    }

    /**
     * 保存最近使用的表情
     */
    fun saveRecentEmoji(entry: Entry) {
        // The cache is updated at once so the recent list shows the entry immediately; the storage
        // write runs later.
        cache.addRecentEmoji(entry)
        postToMainThread {
            IMEmojiStorage.saveRecentEmoji(entry)
        }
    }

    /**
     * 获取上下文
     */
    fun getContext(): Context? {
        return EnvironmentService.getInstance().context
    }

    /**
     * 获取文件管理器
     */
    val fileManager: IMFileManager
        get() = fileManagerLazy.value

    /**
     * 下载表情压缩包
     */
    private fun downloadEmojiZip(zipUrl: String?, zipVersion: Int) {
        if (zipUrl.isNullOrEmpty()) {
            LogUtil.logWithTag(TAG, "Emoji ZipDownloadUrl is Empty")
            return
        }

        // 检查是否已下载
        val localPath = fileManager.getLocalPath(zipUrl)
        // When the checker accepts the local pack for this version, nothing is downloaded and the
        // cache is not rebuilt here.
        if (IMEmojiChecker.checkEmojiPack(zipVersion, localPath)) {
            return
        }

        // 删除旧文件并重新下载
        fileManager.deleteCachedFile(zipUrl)
        fileManager.download(zipUrl, object : OnFileListener {
            override fun onFileDownloaded(url: String, filePath: String) {
                postToMainThread {
                    // 同步处理下载的表情
                    syncEmoji(IMEmojiStorage.readEmojiConfigs(filePath), filePath)
                    // 更新表情版本
                    IMSpUtil.putNullableInt(
                        "bixin_new_emojis_version",
                        zipVersion
                    )
                }
            }

            // On failure the error is only logged and the stored version is left as it was.
            override fun onError(url: String) {
                LogUtil.logWithTag(
                    TAG,
                    "emoji download error,zipVersion=$zipVersion, zipUrl = $zipUrl"
                )
            }
        })
    }

    private const val TAG = "IMEmojiManager"  // 日志标签
}

/*
 * Keeps chat-bubble theme resources and the user's theme config in step across the remote API,
 * local storage, an in-memory cache and downloaded zip files. Bubble lists enter through
 * fetchAllThemeConfig, syncBubbleList or reloadBubbles and pass through checkBubbleFile, which
 * sets each bubble's fileStatus from its local zip path and caches it. tryDownload fetches zips
 * and rechecks every cached bubble sharing that url when it ends. Outcomes reach registered
 * listeners through notifier.handleResult with codes 1, 2 or 3, and currentConfig holds the user
 * config shared by the getters.
 */
package com.bx.im.resource.manager

import com.bx.im.files.IMFileManager
import com.bx.im.files.download.postToMainThread
import com.bx.im.files.listener.OnFileListener
import com.bx.im.repository.model.ThemeBubble
import com.bx.im.repository.model.UserThemeConfig
import com.bx.im.resource.OnThemeChangeListener
import com.bx.im.resource.OnThemeListener
import com.bx.im.resource.entity.IMThemeConfig
import com.bx.im.resource.theme.IMThemeApi
import com.bx.im.resource.theme.IMThemeCache
import com.bx.im.resource.theme.IMThemeChecker
import com.bx.im.resource.theme.IMThemeNotify
import com.bx.im.resource.theme.IMThemeStorage
import com.bx.im.resource.theme.OnFetchAllThemeListener
import com.velvatra.util.log.LogUtil
import java.io.File

object IMThemeManager {
    val cache = IMThemeCache()
    val notifier = IMThemeNotify()

    var currentConfig: UserThemeConfig? = null

    /**
     * The IMFileManager is built only when checkBubbleFile or tryDownload first reads fileManager.
     */
    private val fileManagerLazy = lazy { IMFileManager() }

    private val fileManager by fileManagerLazy

    /**
     * onStart applies the stored bubbles without downloading, so stored bubbles are checked and
     * cached before the network answers; onSuccess ignores an empty list so the stored one is not
     * overwritten, then checks with downloads and saves.
     */
    fun fetchAllThemeConfig() {
        IMThemeApi.fetchAllThemeConfig(object : OnFetchAllThemeListener {
            override fun onStart() {
                updateBubbleList(IMThemeStorage.getChatBubbles(), false)
            }

            override fun onSuccess(themeConfig: IMThemeConfig?) {
                if (themeConfig?.chatBubbles.isNullOrEmpty()) return

                updateBubbleList(themeConfig?.chatBubbles, true)
                IMThemeStorage.saveChatBubbles(themeConfig?.chatBubbles)
            }

            override fun onFinish() {
                LogUtil.logWithTag("IMThemeManager", "load theme config failed")
            }
        })
    }

    /**
     * With onlyNetLoading false and a stored config, this returns early: no API call and no
     * getValidBubble. On the network path a null result is not saved but still replaces
     * currentConfig and is sent with code 3.
     */
    fun fetchUserThemeConfig(onlyNetLoading: Boolean) {
        val config = if (!onlyNetLoading) IMThemeStorage.getUserThemeConfig()
            else null

        if (config != null) {
            currentConfig = config
            // result code 3: user theme config available
            notifier.handleResult(
                3,
                currentConfig
            )
            return
        }

        IMThemeApi.loadUserThemeConfig { config ->
            if (config != null) {
                IMThemeStorage.saveUserThemeConfig(config)
            }

            currentConfig = config

            notifier.handleResult(
                3,
                currentConfig
            )

            // The elvis return ends the callback when the config or its chatBubbleId is null;
            // otherwise the call may start a reload or download for that bubble.
            getValidBubble(config?.chatBubbleId ?: return@loadUserThemeConfig)
        }
    }

    fun updateBubbleList(chatBubbles: ArrayList<ThemeBubble>?, needDownload: Boolean) {
        if (chatBubbles.isNullOrEmpty()) return

        chatBubbles.forEach {
            checkBubbleFile(it, needDownload)
        }
    }

    /**
     * Cached bubbles only get their zipUrl and status replaced in place and are not rechecked;
     * unseen bubbles are checked, then downloaded when their file state is unknown or announced
     * with code 2 when already usable.
     */
    fun syncBubbleList(chatBubbles: ArrayList<ThemeBubble>?) {
        if (chatBubbles.isNullOrEmpty()) return

        chatBubbles.forEach {
            // Bubbles without a themeId are skipped, since the cache is looked up by it.
            if (it.themeId.isNullOrEmpty()) return@forEach

            val themeBubble = cache.getBubble(it.themeId)
            if (themeBubble != null) {
                themeBubble.zipUrl = it.zipUrl
                themeBubble.status = it.status
            } else {
                checkBubbleFile(it, false)

                if (it.isFileUNKNOW()) {
                    tryDownload(it)
                } else if (it.isFileOK()) {
                    notifier.handleResult(
                        2,
                        it.themeId
                    )
                }
            }
        }
    }

    /**
     * A bubble missing from the cache is fetched from the API for this themeId, synced and saved;
     * a cached one is handled only when allowRefresh passes, by rechecking on the main thread and
     * then notifying with code 1 or downloading.
     */
    fun reloadBubbles(themeBubble: ThemeBubble?, themeId: String) {
        if (themeBubble == null) {
            IMThemeApi.reloadThemeConfig(themeId) {
                syncBubbleList(it?.chatBubbles)

                IMThemeStorage.saveChatBubbles(it?.chatBubbles)
            }
        } else if (themeBubble.allowRefresh()) {
            postToMainThread {
                checkBubbleFile(themeBubble, false)

                if (themeBubble.isFileOK()) {
                    notifier.handleResult(
                        1,
                        themeBubble.themeId
                    )
                } else if (themeBubble.allowRefresh()) {
                    tryDownload(themeBubble)
                }
            }
        }
    }

    /**
     * The early return for status 2 or a missing url skips cache.putBubble. Otherwise fileStatus
     * becomes 1 when filterBubblePath accepts the local path and 0 when it does not.
     */
    fun checkBubbleFile(bubble: ThemeBubble, needDownload: Boolean) {
        // status 2 or a missing zip url leaves the bubble without usable files
        if (bubble.status == 2 || bubble.zipUrl.isNullOrEmpty()) {
            bubble.fileStatus = 2
            return
        }

        val zipFile = fileManager.getLocalPath(bubble.zipUrl)
        bubble.fileStatus = with(IMThemeChecker) { bubble.filterBubblePath(zipFile) }
            .let { if (it) 1 else 0 }

        // A download starts only when asked for and the local path is known but the file is
        // absent.
        if (needDownload && !zipFile.isNullOrEmpty() && !File(zipFile).exists()) {
            tryDownload(bubble)
        }

        cache.putBubble(bubble)
    }

    fun tryDownload(bubble: ThemeBubble?) {
        if (bubble == null || bubble.isBubbleInvalid() || bubble.zipUrl.isNullOrEmpty()) return
        // fileStatus is set to 2 before the download starts and stays there until the download
        // ends, when onFileDownloaded or onError rechecks the bubble.
        bubble.fileStatus = 2

        // The cached copy is deleted first so the download writes a fresh file.
        fileManager.deleteCachedFile(bubble.zipUrl!!)
        fileManager.download(bubble.zipUrl!!, object : OnFileListener {
            override fun onFileDownloaded(url: String, filePath: String) {
                postToMainThread {
                    // Every cached bubble with this url is rechecked, because several themes can
                    // point at one zip.
                    cache.findBubblesByZipUrl(url) { bubble ->
                        checkBubbleFile(bubble, false)

                        if (bubble.isFileOK()) {
                            notifier.handleResult(
                                1,
                                bubble.themeId
                            )
                        }
                    }
                }
            }

            override fun onError(url: String) {
                // An error reuses the success path, so the waiting bubbles are rechecked and their
                // fileStatus leaves 2.
                onFileDownloaded(url, "")
            }
        })
    }

    fun getChatBubbleId(): String? {
        return getUserConfig()?.chatBubbleId
    }

    fun getUserConfig(): UserThemeConfig? {
        return currentConfig
    }

    /**
     * The stored config is edited only if one exists; the network fetch runs either way and
     * replaces currentConfig with the server's answer.
     */
    fun setChatBubbleId(themeId: String?) {
        val config = IMThemeStorage.getUserThemeConfig()
        if (config != null) {
            currentConfig = config
            config.chatBubbleId = themeId
            IMThemeStorage.saveUserThemeConfig(config)
        }
        fetchUserThemeConfig(true)
    }

    fun setChatBackground(themeBg: String?) {
        val config = IMThemeStorage.getUserThemeConfig()
        if (config != null) {
            currentConfig = config
            config.chatBackGroundUrl = themeBg
            IMThemeStorage.saveUserThemeConfig(config)
        }
        fetchUserThemeConfig(true)
    }

    @JvmStatic
    fun hasChatBackground(): Boolean {
        return !getUserConfig()?.chatBackGroundUrl.isNullOrEmpty()
    }

    @JvmStatic
    fun getValidBubble(themeId: String?): ThemeBubble? {
        if (themeId.isNullOrEmpty()) return null

        val themeBubble = cache.getBubble(themeId)
        if (themeBubble != null && themeBubble.isFileOK()) {
            return themeBubble
        }

        reloadBubbles(themeBubble, themeId)
        return null
    }

    fun addThemeListener(themeListener: OnThemeListener) {
        notifier.addThemeListener(themeListener)
    }

    fun removeThemeListener(themeListener: OnThemeListener) {
        notifier.removeThemeListener(themeListener)
    }

    fun addThemeChangeListener(changeListener: OnThemeChangeListener) {
        notifier.addChangeListener(changeListener)
    }

    fun removeThemeChangeListener(changeListener: OnThemeChangeListener) {
        notifier.removeChangeListener(changeListener)
    }
}

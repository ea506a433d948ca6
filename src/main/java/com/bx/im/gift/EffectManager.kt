/*
 * Downloads gift animation files and turns chat messages that carry gift data into EffectModel
 * objects for playback. Single, batch and forced downloads all go through one shared IMFileManager
 * and one shared file listener. That listener passes each success or failure to every registered
 * EffectLoadListener, so each listener must check the URL against the one it waits for. Results
 * are not stored, so register a listener before enqueueing or it will miss the outcome.
 */
package com.bx.im.gift

import android.annotation.SuppressLint
import com.bx.baseim.extension.session.P2pMsgBxCoinGiftAttachment
import com.bx.baseim.model.Pattern28Model
import com.bx.baseim.model.UIPattern28Model
import com.bx.baseim.model.gift.BxGiftInfo
import com.bx.baseim.msg.IMMessageBase
import com.bx.baseim.util.IMSorakaLogger
import com.bx.core.im.CommonUtil
import com.bx.im.files.IMFileConfig
import com.bx.im.files.IMFileManager
import com.bx.im.files.listener.OnFileListener
import com.bx.im.utils.IMImageFormat
import com.velvatra.environment.EnvironmentService
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.util.base.NetworkUtils
import com.velvatra.util.log.LogUtil
import java.io.File

object EffectManager {

    /**
     * Callback for download outcomes. Both methods run while EffectManager holds the lock on its
     * listener list.
     */
    interface EffectLoadListener {
        fun onLoadSuccess(url: String, localPath: String)
        fun onLoadFailure(url: String)
    }

    /**
     * Created on first use, so no file manager exists until a download or a path lookup happens.
     */
    private val fileManagerLazy = lazy {
        IMFileManager()
    }

    private val fileManager: IMFileManager
        get() = fileManagerLazy.value

    private val listenerListLazy = lazy {
        mutableListOf<EffectLoadListener>()
    }

    private val listenerList: MutableList<EffectLoadListener>
        get() = listenerListLazy.value


    /**
     * Every fileManager request gets this one callback. It does not know which caller asked for a
     * URL, so each result goes to all listeners.
     */
    private val fileListener = object : OnFileListener {
        override fun onError(url: String) {
            LogUtil.log("EffectManager dispatchFailure:$url")
            // Dispatch holds the list's lock, so addListener or removeListener on another thread
            // waits until every listener has been told.
            synchronized(listenerList) {
                for (listener in listenerList) {
                    listener.onLoadFailure(url)
                }
            }
        }

        override fun onFileDownloaded(url: String, filePath: String) {
            LogUtil.log("EffectManager dispatchSuccess:$url")
            synchronized(listenerList) {
                for (listener in listenerList) {
                    listener.onLoadSuccess(url, filePath)
                }
            }
        }
    }

    fun addListener(listener: EffectLoadListener) {
        synchronized(listenerList) {
            // Duplicates are judged by equals, so registering the same listener twice still gives
            // one callback per result.
            if (!listenerList.contains(listener)) {
                listenerList.add(listener)
            }
        }
    }

    fun removeListener(listener: EffectLoadListener) {
        synchronized(listenerList) {
            // Removes the first equal entry. A listener that was never registered is ignored.
            val index = listenerList.indexOf(listener)
            if (index != -1) {
                listenerList.removeAt(index)
            }
        }
    }

    fun enqueueDownload(effectModel: EffectModel, prior: Boolean) {
        LogUtil.log("EffectManager addDownload:$effectModel , prior:$prior")
        val url = effectModel.url
        // An empty URL is skipped without any failure callback, so a listener waiting on it hears
        // nothing.
        if (url.isNotEmpty()) {
            val config = IMFileConfig(
                url = url,
                prior = prior
            )
            fileManager.downloadWithConfig(config, fileListener)
        }
    }

    /**
     * Queues one batch download for the gift effects that have a known local path but no usable
     * file there. A null or empty list, or a list where nothing needs fetching, starts no
     * download.
     */
    @SuppressLint("CheckResult")
    fun downloadGifts(giftInfoList: List<BxGiftInfo>?) {
        if (giftInfoList == null || giftInfoList.isEmpty()) {
            return
        }

        val downloadFiles = mutableListOf<String>()
        for (giftInfo in giftInfoList) {
            // Null when the gift has no local path for its effect or already has a non-empty file
            // there.
            val url = resolveUncachedUrl(giftInfo)
            if (url != null) {
                downloadFiles.add(url)
            }
        }

        if (downloadFiles.isNotEmpty()) {
            fileManager.downloadBatch(downloadFiles, fileListener)
        }
    }

    fun createEffectModel(
        message: IMMessageBase?,
        playImmediate: Boolean = true,
        extra: HashMap<String, String>? = null
    ): EffectModel? {
        // Unwraps the message's imMessage and delegates. A null message gives null.
        return message?.let {
            buildEffectModel(it.imMessage, playImmediate, extra)
        }
    }

    fun buildEffectModel(
        message: IMessage?,
        playImmediate: Boolean,
        extra: HashMap<String, String>?
    ): EffectModel? {
        // A session id is required because EffectModel's sessionId cannot be null.
        if (message == null || message.sessionId.isNullOrEmpty()) {
            return null
        }

        val attachment = message.attachment ?: return null

        // Only coin gift and pattern-28 attachments produce an effect, and MP4 wins over SVGA. For
        // example, mp4Url "a.mp4" with animationUrl "b.svga" gives TYPE_MP4 with "a.mp4". Other
        // attachment types, or attachments with neither URL, give null.
        if (attachment is P2pMsgBxCoinGiftAttachment) {
            return if (!attachment.mp4Url.isNullOrEmpty()) {
                val url = attachment.mp4Url!!
                EffectModel(
                    message.sessionId,
                    url,
                    EffectModel.TYPE_MP4, playImmediate
                )
            } else if (!attachment.animationUrl.isNullOrEmpty()) {
                val url = attachment.animationUrl!!
                EffectModel(
                    message.sessionId,
                    url,
                    EffectModel.TYPE_SVGA, playImmediate
                )
            } else {
                null
            }
        } else if (attachment is UIPattern28Model) {
            val patternModel = attachment.pattern
            if (patternModel != null) {
                // A non-null patternData of another type makes this cast throw instead of
                // returning null.
                val pattern28Model = patternModel.patternData as Pattern28Model?
                if (pattern28Model != null) {
                    return if (!pattern28Model.mp4Url.isNullOrEmpty()) {
                        val url = pattern28Model.mp4Url!!
                        EffectModel(
                            message.sessionId,
                            url,
                            EffectModel.TYPE_MP4, playImmediate
                        )
                    } else if (!pattern28Model.animationUrl.isNullOrEmpty()) {
                        val url = pattern28Model.animationUrl!!
                        val effectModel =
                            EffectModel(
                                message.sessionId,
                                url,
                                EffectModel.TYPE_SVGA, playImmediate
                            )
                        // Only this pattern-28 SVGA branch attaches an avatar overlay. MP4 effects
                        // and coin gift SVGAs leave svgaExtra null.
                        effectModel.svgaExtra = buildSvgaExtra(extra, message)
                        effectModel
                    } else {
                        null
                    }
                }
            }
        }
        return null
    }

    // The network state decides whether the message's avatar or the one in extra is tried first;
    // the other one is the fallback.
    fun buildSvgaExtra(
        extra: HashMap<String, String>?,
        message: IMessage
    ): SvgaExtra? {
        // With no extra map, no avatar is looked up at all, even when the message itself has one.
        if (extra == null) {
            return null
        }

        val avatar: String? =
            if (!NetworkUtils.isConnected(EnvironmentService.getInstance().context)) {
                // Offline, the message's formatted toAvatar comes first. Extra's KEY_AVATAR is
                // used when that is null or empty.
                val remoteExtension = message.remoteExtension
                val fromUrl = if (remoteExtension != null) {
                    IMImageFormat.formatImageUrl(CommonUtil.getStringFromMap(remoteExtension, "toAvatar"))
                } else {
                    null
                }
                if (fromUrl.isNullOrEmpty()) extra["KEY_AVATAR"] else fromUrl
            } else {
                // Online, extra's KEY_AVATAR comes first. If it is null or empty and the message
                // has no remote extension, that empty value passes through and no SvgaExtra is
                // made.
                val fromExtra = extra["KEY_AVATAR"]
                if (fromExtra.isNullOrEmpty()) {
                    val remoteExtension = message.remoteExtension
                    if (remoteExtension != null) {
                        IMImageFormat.formatImageUrl(CommonUtil.getStringFromMap(remoteExtension, "toAvatar"))
                    } else {
                        fromExtra
                    }
                } else {
                    fromExtra
                }
            }

        // A null or empty avatar gives null rather than an overlay with a blank image.
        return avatar?.takeIf { it.isNotEmpty() }?.let {
            SvgaExtra.createCircleAvatar(it)
        }
    }

    fun resolveUncachedUrl(giftInfo: BxGiftInfo?): String? {
        if (giftInfo == null) {
            return null
        }
        // Works out whether a gift effect still needs downloading. The MP4 URL is preferred over
        // the plain effect URL.
        val effectUrl = if (!giftInfo.giftMp4EffectUrl.isNullOrEmpty()) {
            giftInfo.giftMp4EffectUrl!!
        } else if (!giftInfo.giftEffectUrl.isNullOrEmpty()) {
            giftInfo.giftEffectUrl!!
        } else {
            null
        }
        val localPath = fileManager.getLocalPath(effectUrl)
        // Without a local path there is nowhere to check or store the file, so no download is
        // requested.
        if (localPath.isNullOrEmpty()) {
            return null
        }
        val effectFile = File(localPath)
        // A file that exists but has zero length counts as missing, so its URL is returned for
        // download.
        return if (effectFile.exists() && effectFile.length() > 0) {
            null
        } else {
            effectUrl
        }
    }

    fun getCachedFilePath(url: String): String? {
        return fileManager.getCachedPath(url)
    }

    /**
     * Forces a priority download after deleting the local copy, so the old file is not served
     * again. The result reaches listeners through fileListener.
     */
    fun redownloadFile(url: String, type: Int, filePath: String?) {
        var size = 0L
        if (!filePath.isNullOrEmpty()) {
            val file = File(filePath)
            // The size is read before deletion so the log shows the discarded file's length. A
            // missing file logs 0.
            size = file.length()
            if (file.exists()) {
                file.delete()
            }
        }

        IMSorakaLogger.logEvent(
            IMSorakaLogger.giftEffectLog,
            "URL:" + url + " , type:" + type + " , filePath:" + filePath + " , Size:" + size
        )

        val config = IMFileConfig(
            url = url,
            prior = true
        )
        fileManager.downloadWithConfig(config, fileListener)
    }

}

/*
 * Builds text, image and video messages, either from raw text or from album items, and gives each
 * one an id taken from a shared counter. Text messages are reported as successful at once; image
 * and video messages go to the uploader. Every event from the uploader passes through
 * uploadObserver to whatever observer is set when that event fires. For videos, a JPEG thumbnail
 * is first written to the app cache directory, and its size is used to fill in or fix the album
 * item's dimensions before the message is created.
 */
package com.velvatra.webcs.message

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.environment.EnvironmentService
import com.velvatra.webcs.common.MessageObserver
import com.velvatra.webcs.common.ResultCallback
import com.velvatra.webcs.upload.MessageUploader
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

class MessageHelper {

    val uploader: MessageUploader
    private var observer: MessageObserver? = null
    /**
     * Ids are the decimal strings "0", "1", "2" and so on. They are unique only within one helper
     * instance, and getAndIncrement keeps concurrent builders from getting the same id.
     */
    val idCounter = AtomicInteger(0)
    private val requestMap = mutableMapOf<String, Any>()

    /**
     * The observer is read on each event rather than captured, so an observer set or cleared after
     * construction still applies. While none is set, events are dropped.
     */
    val uploadObserver = object : MessageObserver {
        override fun onEvent(eventType: Int, message: Message) {
            AppMethodBeat.i(28247)
            getObserver()?.onEvent(eventType, message)
            AppMethodBeat.o(28247)
        }
    }

    /**
     * The uploader has to exist and have this forwarder attached before any image or video is
     * sent, or its events would not reach the observer.
     */
    init {
        AppMethodBeat.i(28291)
        uploader = MessageUploader()
        uploader.setObserver(uploadObserver)
        AppMethodBeat.o(28291)
    }

    fun sendText(content: String, callback: ResultCallback<Message>?) {
        AppMethodBeat.i(28273)
        sendMessage(createTextMessage(content), callback)
        AppMethodBeat.o(28273)
    }

    /**
     * For text, onSuccess is called synchronously on the caller's thread. Image and video messages
     * pass to the uploader together with the callback. Any other Message subclass gets no callback
     * at all.
     */
    fun sendMessage(message: Message, callback: ResultCallback<Message>?) {
        AppMethodBeat.i(28276)
        if (message is TextMessage) {
            callback?.onSuccess(message)
        } else if (message is ImageMessage || message is VideoMessage) {
            uploader.upload(message, callback)
        }
        AppMethodBeat.o(28276)
    }


    fun createTextMessage(content: String): Message{
        AppMethodBeat.i(28264)
        val message = TextMessage(idCounter.getAndIncrement().toString(), content)
        AppMethodBeat.o(28264)
        return message
    }

    fun sendAlbumItem(albumItem: AlbumItem, callback: ResultCallback<Message>?){
        AppMethodBeat.i(28270)
        val message = buildMessage(albumItem)
        sendMessage(message, callback)
        AppMethodBeat.o(28270)
    }


    /**
     * The checks run in a fixed order: video first, then capture, image or GIF, then a fallback
     * text message. Because `or` does not short-circuit, all three of those middle checks are
     * evaluated.
     */
    fun buildMessage(albumItem: AlbumItem): Message {
        AppMethodBeat.i(28267)
        val message = if (albumItem.isVideo()) {
            var path = albumItem.path
            // Returns the thumbnail's cache path, width and height, or null when no frame was
            // written.
            val wh = createVideoThumbnailInfo(path)
            if (wh != null) {
                val w = wh.second
                val h = wh.third
                // Missing dimensions are filled in only when the album item lacks a width or a
                // height and the thumbnail has both positive. For example, an album size of 0x0
                // and a thumbnail of 320x240 gives 320x240.
                if ((albumItem.width == 0 || albumItem.height == 0) && (w > 0 && h > 0)){
                    albumItem.width = w
                    albumItem.height = h
                }
                // If the thumbnail's orientation disagrees with the album size, the width and
                // height are swapped. For example, a 320x240 thumbnail with an album size of
                // 1080x1920 becomes 1920x1080. A square thumbnail never triggers the swap.
                if ((w > h && albumItem.width < albumItem.height) || (h > w && albumItem.height < albumItem.width)) {
                    val h = albumItem.height
                    albumItem.height = albumItem.width
                    albumItem.width = h
                }
            }
            // The remote URLs start empty and progress starts at 0. The cover path is the
            // thumbnail file, or "" when there is no thumbnail.
            VideoMessage(idCounter.getAndIncrement().toString(), "", albumItem.path, "", 0, albumItem.size, albumItem.width, albumItem.height, albumItem.duration, wh?.first ?:"", "")
        }else if (albumItem.isCapture() or albumItem.isImage() or albumItem.isGif()) {
            ImageMessage(idCounter.getAndIncrement().toString(), "", albumItem.path, "", 0, albumItem.size, albumItem.width, albumItem.height)
        } else {
            // Unrecognized album items become a fixed placeholder text, which sendMessage then
            // reports as an immediate success.
            TextMessage(idCounter.getAndIncrement().toString(), "[未识别的消息]")
        }
        AppMethodBeat.o(28267)
        return message
    }

    /**
     * The thumbnail is written to a file in the cache directory with a random UUID name, so calls
     * never collide. The file is created before any frame is read.
     */
    fun createVideoThumbnailInfo(videoPath: String):Triple<String,Int,Int>?{
        AppMethodBeat.i(28285)
        val context = EnvironmentService.getInstance().getContext()
        val dir = context.cacheDir
        val name = "webcs${UUID.randomUUID()}"
        val cache = File(dir, name)
        var desFile: File? = cache
        var h = 0
        var w = 0
        var fos: FileOutputStream?=null
        try {
            fos = FileOutputStream(cache)
            // When no frame can be extracted, the empty file is deleted and the method returns null.
            var bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND)
            if (bitmap != null){
                h = bitmap.height
                w = bitmap.width
                // Quality 100 is the highest JPEG setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            }
            fos.close()
            if (bitmap == null) {
                cache.delete()
                desFile = null
            }
        }catch (e: Exception){
            e.printStackTrace()
            try {
                fos?.close()
            }catch (ei: Exception){}
            desFile = null
        }finally {
            try{
                fos?.close()
            }catch (ei: Exception){}
        }
        // The path is empty when desFile is null or its file is missing, and an empty path makes
        // the result null.
        val path = if(desFile?.exists() ?: false) desFile?.absolutePath else ""
        val result = if(path.isNullOrBlank()) null else Triple(desFile!!.getAbsolutePath(),w,h)
        AppMethodBeat.o(28285)
        return result
    }

    /**
     * Passing null stops event forwarding without detaching the uploader.
     */
    fun setObserver(observer: MessageObserver?) {
        this.observer = observer
    }

    fun getObserver(): MessageObserver? {
        return observer
    }

    /**
     * Only the uploader is affected. The id counter and the observer keep their state.
     */
    fun cancelAll(){
        AppMethodBeat.i(28288)
        uploader.cancelAll()
        AppMethodBeat.o(28288)
    }
}

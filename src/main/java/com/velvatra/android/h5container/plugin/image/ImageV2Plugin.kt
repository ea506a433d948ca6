/*
 * Lets a web page pick images from the album into a local cache and later upload one of those
 * cached images. handleEvent routes each registered action. A pick copies every chosen file into
 * H5LocalLoadManager.cacheDir under an MD5-based name and replies with prefixed localIds and size
 * info. An upload maps a localId back to its cache path, checks that the path stays inside the
 * cache dir, uploads it, and replies with the URL. The stored bridge context carries replies from
 * async callbacks, and upload subscriptions are kept so the page-destroy action can dispose them.
 */
package com.velvatra.android.h5container.plugin.image

import android.app.Activity
import android.graphics.Point
import android.net.Uri

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.RxSchedulers
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.manager.H5LocalLoadManager
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.util.FileUtils
import com.velvatra.android.h5container.plugin.audio.NewRecordAudioBiz
import com.velvatra.android.h5container.util.ImageGalleryUtils
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.luxalbum.helper.AsyncCallback
import com.velvatra.android.luxalbum.helper.LuxAlbumConfig
import com.velvatra.android.luxalbum.helper.LuxAlbumManager
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.android.luxalbum.utils.PhotoMetadataUtils
import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.MD5Util
import com.velvatra.util.log.LogUtil

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.io.File
import java.io.IOException

import kotlin.math.min

class ImageV2Plugin : H5SimplePlugin() {

    /**
     * Holds only the most recent upload subscription; each upload overwrites it after also adding
     * it to uploadJobs.
     */
    private var uploadJob: Disposable? = null

    /**
     * Collects every upload subscription so that page_destory can dispose them all at once and
     * stop late callbacks.
     */
    private val uploadJobs = CompositeDisposable()

    companion object {
        private const val UPLOAD_IMAGE_EVENT = "uploadImageEvent"

        // picker image
        private const val ACTION_PICK_IMAGE = "image_pickImage"

        // upload image
        private const val ACTION_UPLOAD_PICKED_IMAGE = "image_uploadPickedImage"
    }

    /**
     * Replaced on every handleEvent call, so an async callback replies through the context of the
     * latest event, which may not be the one that started it.
     */
    private var h5BridgeContext: H5BridgeContext? = null
    private fun handleUploadPickedImage(event: H5Event) {
        val localId = event.params?.getString("localId") ?: ""
        val needProgress = event.params?.getBoolean("needProgress") ?: false
        // A missing businessType becomes 0 before being mapped to a bucket name.
        val businessType = NewRecordAudioBiz.getBucketName(event.params?.getIntValue("businessType") ?: 0)

        val manager = H5LocalLoadManager
        val prefix = manager.resourcePrefix

        // An id without the resource prefix is dropped silently, and the page gets no reply.
        if (localId.indexOf(prefix) == -1) {
            return
        }

        // The prefix is stripped and the rest is treated as a file name in the cache dir, so a
        // prefix followed by "abc" maps to cacheDir + "abc".
        val localPath = manager.cacheDir + localId.substring(prefix.length)
        // Rejects ids whose remainder, such as one containing "..", resolves outside the cache
        // dir.
        if (!isInsideDir(manager.cacheDir, localPath)) {
            return
        }
        uploadJob =
            YppUploadManager.uploadFileByBusinessDefault(businessType, localPath)
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(object : UploadResultSubscriber() {

                    // On success the URL goes back to the page and the cached copy is deleted, so
                    // a second upload of the same localId has no file to send.
                    override fun onSingleFileUploadSuccess(result: UploadResult?) {
                        result ?: return
                        dispatchResult(localId, result, event)
                        // 移除本地的图片缓存
                        ImageGalleryUtils.deleteFile(localPath)
                    }

                    // Failure only shows a toast; no bridge result is sent back to the page.
                    override fun onSingleFileUploadFailure(result: UploadResult?) {
                        LuxToast.show("上传失败")
                    }

                    override fun onProgress(result: UploadResult?) {
                        super.onProgress(result)
                        // Progress events reach the page only if the request asked for them.
                        if (needProgress) {
                            dispatchProgress(localId, result)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        LuxToast.show("上传失败")
                    }
                })
        uploadJob?.let { uploadJobs.add(it) }
    }

    /**
     * Canonical paths resolve ".." and symlinks before comparing. The trailing separator stops a
     * sibling such as "/cache2" from matching base "/cache". Any IOException counts as outside.
     */
    private fun isInsideDir(baseDir: String?, path: String): Boolean {
        return try {
            val basePath = File(baseDir ?: "").canonicalPath
            val prefixPath = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
            File(path).canonicalPath.startsWith(prefixPath)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Sent as a broadcast-style event rather than a reply, so the page tells uploads apart by
     * localId; percent is null when result is null.
     */
    private fun dispatchProgress(localId: String, result: UploadResult?) {
        val data = JSONObject()
        data["localId"] = localId
        data["progress"] = result?.percent

        h5BridgeContext?.onEvent(UPLOAD_IMAGE_EVENT, data.toJSONString())
    }

    /**
     * Replies to the original upload event with code 0 and an empty message.
     */
    private fun dispatchResult(localId: String, result: UploadResult, event: H5Event) {
        val data = JSONObject()
        data["localId"] = localId
        data["url"] = result.url
        val sendData = ResponseData(0, "", data)
        h5BridgeContext?.sendBridgeResult(event, sendData)
    }


    private fun handlePickImage(event: H5Event) {
        // A single pick unless multiple is true; with multiple true and no maxPickCount, up to 9
        // images may be picked.
        var maxPickCount =
            if (event.params?.getBoolean("multiple") != true) 1 else event.params?.getInteger("maxPickCount") ?: 9
        val aspectRatio = event.params?.getFloatValue("aspectRatio") ?: 0f
        val hideCamera = event.params?.getBoolean("hideCamera") ?: false

        val luxAlbumConfigBuilder = LuxAlbumConfig.Builder()
        luxAlbumConfigBuilder.setUseCropUI(true)
        luxAlbumConfigBuilder.setShowUseCamera(!hideCamera)
        luxAlbumConfigBuilder.setCanRotate(true)
        luxAlbumConfigBuilder.setCropRatio(aspectRatio)
        val luxAlbumConfig = luxAlbumConfigBuilder.build()

        LuxAlbumManager.pickImages(
            h5Context.activity as Activity,
            maxPickCount,
            luxAlbumConfig
        ).subscribe(object : AsyncCallback.Callback<List<AlbumItem>> {

            // A null or empty selection sends no reply to the page.
            override fun onResult(result: List<AlbumItem>?) {
                result ?: return
                if (result.isEmpty()) return
                handleSelectAlbumItem(result, event)
            }

            override fun onError(t: Throwable?) {

            }

            override fun onFinish() {

            }
        })
    }

    private fun handleSelectAlbumItem(result: List<AlbumItem>, event: H5Event) {
        val localIds = ArrayList<String>()
        val resultJson = JSONObject()
        // The list is stored before it is filled; the map holds the same list, so later additions
        // appear in the reply.
        resultJson["localIds"] = localIds

        val infos = JSONArray()
        result.forEach { albumItem ->
            val fileName = MD5Util.getMD5(albumItem.filePath)
            val manager = H5LocalLoadManager
            val targetFile = File(manager.cacheDir + fileName)
            FileUtils.createFile(targetFile)
            ImageGalleryUtils.copyFile(albumItem.filePath, targetFile.absolutePath)

            localIds.add(manager.resourcePrefix + fileName)

            // orgSize comes from the original image, while fuzzySize comes from the picked file,
            // which may be cropped.
            val orgSize: Point = PhotoMetadataUtils.getSizeFromUri(
                h5Context.activity.contentResolver,
                Uri.parse(albumItem.orgImagePath ?: "")
            )
            val fuzzySize: Point = PhotoMetadataUtils.getSizeFromPath(null, albumItem.filePath)

            // Scales at or below 1 become 1, so dividing by cropScale never enlarges the size.
            var cropScale = if (albumItem.imageCropScale > 1) albumItem.imageCropScale else 1f

            val item = JSONObject()
            // Each dimension is capped by the original size; with a width of 1000, a scale of 2
            // and an original width of 800, fuzzW is min(800, 500) = 500.
            item["fuzzW"] = min(orgSize.x, (fuzzySize.x / cropScale).toInt())
            item["fuzzH"] = min(orgSize.y, (fuzzySize.y / cropScale).toInt())
            infos.add(item)
        }
        resultJson["infos"] = infos
        LogUtil.i("H5Bridge:${ACTION_PICK_IMAGE} resultJson:${resultJson.toJSONString()}")
        val data = ResponseData(0, "", resultJson)
        h5BridgeContext?.sendBridgeResult(event, data)
    }

    override fun handleEvent(h5BridgeContext: H5BridgeContext?, event: H5Event?) {
        // Stored before the null check, so even a null event replaces the context.
        this.h5BridgeContext = h5BridgeContext
        event ?: return
        when (event.action) {
            ACTION_UPLOAD_PICKED_IMAGE -> handleUploadPickedImage(event)
            ACTION_PICK_IMAGE -> handlePickImage(event)
            "page_destory" -> {
                // clear disposes and empties the set without closing it, so uploads started later
                // still work.
                uploadJobs.clear()
                uploadJob = null
            }
        }
    }

    override fun onPrepare(filter: H5EventFilter?) {
        // These names must match the branches in handleEvent, or those actions never arrive.
        filter?.addEvent(ACTION_PICK_IMAGE)
        filter?.addEvent(ACTION_UPLOAD_PICKED_IMAGE)
        filter?.addEvent("page_destory")
    }

}

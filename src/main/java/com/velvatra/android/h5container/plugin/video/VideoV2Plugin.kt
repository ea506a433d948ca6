/*
 * Lets an H5 page pick a video from the album or camera and later upload it, over two bridge
 * actions. Picking copies the chosen file into the local-load cache under an MD5-derived name and
 * returns a localId made of the resource prefix plus that name. Uploading maps such a localId back
 * to the cached file, uploads it on an IO thread and replies on the main thread, optionally
 * sending progress events on the way. Every reply goes through the bridge context saved by the
 * latest handleEvent call. A "page_destory" event disposes any upload still running.
 */
package com.velvatra.android.h5container.plugin.video

import android.app.Activity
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
import com.velvatra.android.luxalbum.helper.LuxAlbumManager
import com.velvatra.android.luxalbum.helper.LuxAlbumVideoConfig
import com.velvatra.android.luxalbum.video.VideoItem
import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.MD5Util
import io.reactivex.disposables.Disposable
import java.io.File

class VideoV2Plugin : H5SimplePlugin() {
    companion object {
        private const val UPLOAD_VIDEO_EVENT = "uploadVideoEvent"
        private const val ACTION_PICK_VIDEO = "video_pickVideo"
        private const val ACTION_UPLOAD_PICKED_VIDEO = "video_uploadPickedVideo"
    }

    /**
     * Replaced on every handleEvent call, so replies and progress events go to whichever bridge
     * context delivered the most recent event.
     */
    private var h5BridgeContext: H5BridgeContext? = null
    private var uploadJob: Disposable? = null

    /**
     * Progress goes out as a named event rather than a bridge result, so it can fire many times
     * per upload; "progress" is null when result is null.
     */
    private fun dispatchProgress(localId: String, result: UploadResult?) {
        AppMethodBeat.i(7703);
        val jsonObject = JSONObject()
        jsonObject["localId"] = localId
        jsonObject["progress"] = result?.percent

        h5BridgeContext?.onEvent(UPLOAD_VIDEO_EVENT, jsonObject.toJSONString())
        AppMethodBeat.o(7703);
    }

    /**
     * Answers the original upload event with code 0; "url" is null if the upload result carries
     * none.
     */
    private fun dispatchResult(localId: String, result: UploadResult?, h5Event: H5Event) {

        AppMethodBeat.i(7701);
        val responseData = ResponseData(
            0, "", JSONObject().apply {
                this["localId"] = localId
                this["url"] = result?.url
            }
        )

        h5BridgeContext?.sendBridgeResult(h5Event, responseData)
        AppMethodBeat.o(7701);
    }


    /**
     * Each AppMethodBeat.i here is matched by an AppMethodBeat.o on every return path, including
     * the early returns.
     */
    private fun handleUploadPickedVideo(h5Event: H5Event) {

        AppMethodBeat.i(7699);
        val localId = h5Event.params?.getString("localId").orEmpty()
        // fastjson's getBooleanValue and getIntValue give false and 0 for a missing key, so
        // businessType 0 is used when the page sends none.
        val needProgress = h5Event.params?.getBooleanValue("needProgress") ?: false
        val businessType =
            NewRecordAudioBiz.getBucketName(h5Event.params?.getIntValue("businessType") ?: 0)


        val instance = H5LocalLoadManager
        val resourcePrefix = instance.resourcePrefix
        var index = localId.indexOf(resourcePrefix)
        // A localId without the prefix gets no bridge reply at all.
        if (index == -1) {
            AppMethodBeat.o(7699);
            return
        }
        // Drops the prefix's length from the front, so prefix + md5 from selectVideoResult maps
        // back to cacheDir + md5.
        val filePath = instance.cacheDir + localId.substring(resourcePrefix.length);
        // A localId whose remainder climbs out of the cache with ".." is dropped here without a
        // reply.
        if (!isInsideDir(instance.cacheDir, filePath)) {
            AppMethodBeat.o(7699);
            return
        }


        uploadJob = YppUploadManager.uploadFileDefault(businessType,
            filePath)
            .compose(RxSchedulers.ioToMain())
            .subscribeWith(object : UploadResultSubscriber() {
                // Failure and error only show a toast; the page receives no bridge result for
                // them.
                override fun onSingleFileUploadFailure(result: UploadResult?) {
                    AppMethodBeat.i(7677);
                    LuxToast.showLongWithIcon("上传失败")
                    AppMethodBeat.o(7677);
                }

                override fun onSingleFileUploadSuccess(result: UploadResult?) {
                    AppMethodBeat.i(7672);
                    LuxToast.showLongWithIcon("上传成功");
                    dispatchResult(localId, result, h5Event)
                    // Runs after the reply, so the cached copy is gone once the page has the URL
                    // and the same localId cannot be uploaded again.
                    ImageGalleryUtils.deleteFile(filePath);
                    AppMethodBeat.o(7672);
                }

                override fun onError(t: Throwable?) {
                    AppMethodBeat.i(7676);
                    LuxToast.showLongWithIcon("上传失败")
                    AppMethodBeat.o(7676);
                }

                override fun onProgress(result: UploadResult?) {
                    AppMethodBeat.i(7675);
                    super.onProgress(result);
                    if (needProgress) {
                        dispatchProgress(localId, result);
                    }
                    AppMethodBeat.o(7675);
                }
            })
        AppMethodBeat.o(7699);
    }

    private fun isInsideDir(baseDir: String, path: String): Boolean {
        return try {
            // Trimming and then adding one separator makes sure base ends in exactly one, so
            // "/data/cache2/x" does not count as inside "/data/cache".
            val base = File(baseDir).canonicalFile.path.trimEnd(File.separatorChar) + File.separator
            File(path).canonicalFile.path.startsWith(base)
        } catch (e: Exception) {
            // Canonicalisation can throw IOException; any such failure counts as outside.
            false
        }
    }

    private fun handlePickVideo(h5Event: H5Event) {

        AppMethodBeat.i(7693);
        // The 10 and 600 defaults apply only when params is null; with params present, a missing
        // key reads as 0.
        val minSeconds = h5Event.params?.getIntValue("minSeconds") ?: 10
        val maxSeconds = h5Event.params?.getIntValue("maxSeconds") ?: 600
        val hideCamera = h5Event.params?.getBooleanValue("hideCamera") ?: false
        // The same bounds limit both which videos can be selected and how long a crop may be.
        val config = LuxAlbumVideoConfig.Builder().apply {
            setUseCamera(!hideCamera)
            setSelectMinDuration(minSeconds)
            setSelectMaxDuration(maxSeconds)
            setCropMinDuration(minSeconds)
            setCropMaxDuration(maxSeconds)
        }.build()
        // The activity is null if h5Context.activity is not an Activity.
        LuxAlbumManager.pickVideo(h5Context.activity as? Activity, config)
            .subscribe(object : AsyncCallback.Callback<VideoItem?> {
                override fun onResult(video: VideoItem?) {
                    AppMethodBeat.i(7661);
                    // A cancelled pick produces null and no reply, and errors are ignored, so the
                    // page may never hear back.
                    if (video != null) {
                        selectVideoResult(video, h5Event);
                    }
                    AppMethodBeat.o(7661);
                }

                override fun onError(th: Throwable?) {

                }


                override fun onFinish() {

                }

            })
        AppMethodBeat.o(7693);
    }

    private fun selectVideoResult(result: VideoItem, h5Event: H5Event) {
        AppMethodBeat.i(7697);
        val url = result.path
        // Hashing the source path means picking the same file twice reuses the same cache name and
        // localId.
        val md5 = MD5Util.getMD5(url)
        val instance = H5LocalLoadManager
        val descFile = File(instance.cacheDir + md5)
        FileUtils.createFile(descFile)
        ImageGalleryUtils.copyFile(url, descFile
            .absolutePath);
        // Same prefix + md5 shape that handleUploadPickedVideo strips to rebuild the cache path.
        val localId = instance.resourcePrefix + md5
        val responseData =
            ResponseData(0, "", JSONObject().apply {
                this["localId"] = localId
            })
        h5BridgeContext?.sendBridgeResult(h5Event, responseData)
        AppMethodBeat.o(7697);
    }

    /**
     * handleEvent only receives the three actions registered here.
     */
    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        AppMethodBeat.i(7687);
        h5EventFilter?.addEvent(ACTION_PICK_VIDEO)
        h5EventFilter?.addEvent(ACTION_UPLOAD_PICKED_VIDEO)
        h5EventFilter?.addEvent("page_destory")
        AppMethodBeat.o(7687);
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        AppMethodBeat.i(7690);
        // Stored before the null check, so even a null event replaces the saved context.
        this.h5BridgeContext = bridgeContext
        if (h5Event == null) {
            AppMethodBeat.o(7690);
            return
        }
        when (h5Event.action) {
            ACTION_UPLOAD_PICKED_VIDEO -> handleUploadPickedVideo(h5Event)
            ACTION_PICK_VIDEO -> handlePickVideo(h5Event);
            "page_destory" -> {
                uploadJob?.dispose()
                uploadJob = null
            }
        }
        AppMethodBeat.o(7690);
    }
}

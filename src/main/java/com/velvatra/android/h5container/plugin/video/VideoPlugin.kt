/*
 * Lets a web page pick a video and upload it through a single bridge action. handleEvent reads the
 * limits from the event, stores them with the bridge context and event in fields, then opens one
 * of two pickers. The album picker answers through a callback, and the image picker answers
 * through the result listener that onInitialize registers. Both paths apply the same
 * maximum-length check and then call upload. upload sends the file and replies to the stored event
 * with the file's URL and keys.
 */
package com.velvatra.android.h5container.plugin.video

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import com.alibaba.fastjson.JSONObject
import com.elralix.net.lift.RxSchedulers
import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.core.H5ResultListener
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.plugin.audio.NewRecordAudioBiz
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.luxalbum.helper.AsyncCallback
import com.velvatra.android.luxalbum.helper.ImagePicker
import com.velvatra.android.luxalbum.helper.LuxAlbumManager
import com.velvatra.android.luxalbum.helper.LuxAlbumVideoConfig
import com.velvatra.android.luxalbum.helper.MimeType
import com.velvatra.android.luxalbum.video.VideoItem
import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission

class VideoPlugin : H5SimplePlugin() {

    companion object {
        /**
         * The one action this plugin answers; onPrepare registers it and handleEvent matches it.
         */
        const val ACTION_PICK_AND_UPLOAD_VIDEO = "video_pickAndUploadVideo"
        /**
         * Passed to launchPicker and compared in the activity-result listener, so only this
         * plugin's picker result starts an upload.
         */
        const val REQUEST_CODE_VIDEO_PLUGIN = 3032
    }

    /**
     * Saved by handleEvent because upload runs later, from picker and upload callbacks, and must
     * reply to the same page; a newer event replaces it.
     */
    private var h5BridgeContext: H5BridgeContext? = null
    private var h5Event: H5Event? = null
    /**
     * Kept in a field so whichever upload callback fires can dismiss it.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Overwritten on every event and read later by upload to choose the bucket.
     */
    private var businessType = 0
    private var maxSeconds = 600
    private var minSeconds = 10
    private var capture = true

    /**
     * Every call saves the context and event and resets the limits from the new params, so the
     * fields always describe the most recent request.
     */
    override fun handleEvent(bridgeContext: H5BridgeContext, h5Event: H5Event?) {
        h5BridgeContext = bridgeContext
        this.h5Event = h5Event
        when (h5Event?.action) {
            ACTION_PICK_AND_UPLOAD_VIDEO -> {
                val params = h5Event.params
                businessType = params?.getIntValue("businessType") ?: 0
                maxSeconds = params?.getIntValue("maxSeconds") ?: 600
                minSeconds = params?.getIntValue("minSeconds") ?: 10
                capture = params?.getBooleanValue("capture") ?: true
                val fromBriralio = params?.getBoolean("fromBriralio") ?: false
                // fastjson's getIntValue returns 0 for a missing key, so the elvis defaults only
                // apply when params is null; these lines turn 0 or negative values into 600 and
                // 10.
                maxSeconds = if (maxSeconds <= 0) 600 else maxSeconds
                minSeconds = if (minSeconds <= 0) 10 else minSeconds
                // The fromBriralio path uses the album video picker behind a storage permission. The
                // other path launches the image picker, whose result comes back through
                // onActivityResult with REQUEST_CODE_VIDEO_PLUGIN.
                if (fromBriralio) {
                    // The block runs only when the result is exactly true; a denial or null result
                    // leaves the page without any reply.
                    YppPermission.requestStorageDefault(h5Context.activity, "h5") {
                        if (it == true) {
                            selectSingleVideo(capture)
                        }
                    }
                } else {
                    val creator = ImagePicker.ofActivity(bridgeContext.context)
                            .chooseWithOptions(MimeType.ofVideo(), true)
                    creator.setFilterEnabled(true)
                    creator.setEnableOriginal(true)
                    creator.setSpanCount(4)
                    creator.setCaptureEnabled(capture)
                    creator.setPageSize(minSeconds)
                    creator.setMaxFileSize(maxSeconds)
                    creator.setThumbnailPadding(10)
                    creator.launchPicker(REQUEST_CODE_VIDEO_PLUGIN)
                }
            }
        }
    }

    /**
     * Builds a config that uses the same min/max seconds for both selection and cropping, then
     * subscribes to the album picker; only onResult acts, and finish or error are silent.
     */
    private fun selectSingleVideo(isCapture: Boolean) {
        val builder = LuxAlbumVideoConfig.Builder()
        builder.setUseCamera(isCapture)
        builder.setSelectMinDuration(minSeconds)
        builder.setSelectMaxDuration(maxSeconds)
        builder.setCropMinDuration(minSeconds)
        builder.setCropMaxDuration(maxSeconds)
        val config = builder.build()
        LuxAlbumManager.pickVideo(h5Context.activity, config)
                .subscribe(object : AsyncCallback.Callback<VideoItem> {
                    override fun onFinish() {}

                    override fun onError(e: Throwable?) {}

                    override fun onResult(item: VideoItem?) {
                        // A null item, as on a cancelled pick, ends the flow without an upload.
                        if (item == null) return
                        // If the path is missing, upload receives an empty string.
                        val videoPath = item?.path ?: ""
                        val start = item?.start ?: 0
                        val end = item?.end ?: 0
                        // start/end are in milliseconds, the limit is in seconds
                        if ((maxSeconds * 1000) < (end - start) && maxSeconds * 1000 > 10000) {
                            LuxToast.showLongWithIcon("请上传10～${maxSeconds}s的视频")
                            return
                        }
                        if ((maxSeconds * 1000) < (end - start) && maxSeconds * 1000 <= 10000) {
                            LuxToast.showLongWithIcon("请上传1～${maxSeconds}s的视频")
                            return
                        }
                        upload(videoPath)
                    }
                })

    }

    /**
     * The listener is registered once for the plugin's lifetime and reads maxSeconds at the time
     * the result arrives, which comes from the last handled event.
     */
    override fun onInitialize(context: H5Context?) {
        super.onInitialize(context)
        context?.addResultListener(object : H5ResultListener {
            override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
                if (requestCode == REQUEST_CODE_VIDEO_PLUGIN) {
                    // Only result code 122 with a non-null intent leads to an upload; any other
                    // result is ignored without replying to the page.
                    if (resultCode == 122) {
                        if (result != null) {
                            // The path, start and end come from intent extras; missing start/end
                            // default to 0, so their length is 0 and passes the check.
                            val videoPath = result.getStringExtra("videoUrl") ?: ""
                            val start = result.getIntExtra("start", 0)
                            val end = result.getIntExtra("end", 0)
                            // start/end are in milliseconds, the limit is in seconds
                            if ((maxSeconds * 1000) < (end - start) && maxSeconds * 1000 > 10000) {
                                LuxToast.showLongWithIcon("请上传10～${maxSeconds}s的视频")
                                return
                            }
                            if ((maxSeconds * 1000) < (end - start) && maxSeconds * 1000 <= 10000) {
                                LuxToast.showLongWithIcon("请上传1～${maxSeconds}s的视频")
                                return
                            }
                            upload(videoPath)
                            return
                        }
                    }
                }
            }
        })
    }

    override fun onPrepare(filter: H5EventFilter) {
        filter.addEvent(ACTION_PICK_AND_UPLOAD_VIDEO)
    }

    @SuppressLint("CheckResult")
    fun upload(filePath: String) {
        loadingDialog = h5BridgeContext?.context?.let {
            LuxToast.showLoadingWithMessage(it)
        }

        YppUploadManager.uploadFileDefault(NewRecordAudioBiz.getBucketName(businessType), filePath)
                .compose(RxSchedulers.ioToMain())
                .subscribe(object : UploadResultSubscriber() {
                    // Replies with code 0 and a JSON object holding url, fileKey and extJson; any
                    // of these is null when result is null.
                    override fun onSingleFileUploadSuccess(result: UploadResult?) {
                        loadingDialog?.dismiss()
                        LuxToast.showLongWithIcon("上传成功")
                        val data = JSONObject()
                        data["url"] = result?.url
                        data["fileKey"] = result?.fileKey
                        data["extJson"] = result?.extJson
                        val response = ResponseData(0, "", data)
                        h5BridgeContext?.sendBridgeResult(h5Event, response)

                    }

                    // Both failure callbacks only dismiss the dialog and show a toast; no bridge
                    // result is sent, so the page gets no reply.
                    override fun onError(e: Throwable?) {
                        loadingDialog?.dismiss()
                        LuxToast.showLongWithIcon("上传失败")
                    }

                    override fun onSingleFileUploadFailure(result: UploadResult?) {
                        loadingDialog?.dismiss()
                        LuxToast.showLongWithIcon("上传失败")
                    }
                })


    }


}

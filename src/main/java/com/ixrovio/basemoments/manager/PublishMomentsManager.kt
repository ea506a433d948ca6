/*
 * Keeps one publisher that uploads a moment's media (a set of images, one video, or one voice
 * file) and then calls createFun to publish the moment, while mirroring each stage in a floating
 * view. Each upload method records the entity and sets the publishing state. It uploads on the io
 * scheduler and handles callbacks on the main thread, then builds request parameters and hands
 * them to sendCreateFun. Success or failure updates the shared state, which bindView replays onto
 * a newly bound view. After success, a 2 s timer returns the view to idle.
 */
package com.ixrovio.basemoments.manager

import android.content.Context
import android.net.Uri
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.Soraka
import com.ixrovio.basemoments.data.MomentEvent
import com.ixrovio.basemoments.data.api.BaseMomentsApi
import com.ixrovio.basemoments.data.request.ImageParam
import com.ixrovio.basemoments.data.request.VideoParams
import com.ixrovio.basemoments.data.request.VoiceInfoRequest
import com.ixrovio.basemoments.data.response.AlbumVideoParams
import com.ixrovio.basemoments.data.response.FunInfo
import com.ixrovio.basemoments.data.response.MediaItem
import com.ixrovio.basemoments.data.response.MomentsUploadEntity
import com.ixrovio.basemoments.service.PublishDynamicManager
import com.ixrovio.lego.widget.XxqPublishMomentsFloatView
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.database.DatabaseHelper
import com.velvatra.accountservice.AccountService
import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.apache.commons.lang3.exception.ExceptionUtils
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * The constructor is private, so callers reach the object only through instance.
 */
class PublishMomentsManager private constructor() {

    companion object {
        /**
         * SYNCHRONIZED lazy creates exactly one manager even if several threads read instance
         * first.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PublishMomentsManager() }
        /**
         * State codes handed to floatView.setState; state always holds one of these four.
         */
        private val STATE_IDLE = 0
        private var STATE_PUBLISHING = 1
        private var STATE_SUCCESS = 2
        private var STATE_FAIL = 3

        /**
         * Compared with entity.mediaType when retrying. Voice is sent to createFun as type 4, not
         * TYPE_VOICE.
         */
        private var TYPE_IMAGE = 1
        private var TYPE_VIDEO = 2
        private var TYPE_VOICE = 3

        val stateIdle: Int
            get() = STATE_IDLE
        val statePublishing: Int
            get() = STATE_PUBLISHING
        val stateSuccess: Int
            get() = STATE_SUCCESS
        val stateFail: Int
            get() = STATE_FAIL

        val typeImage: Int
            get() = TYPE_IMAGE
        val typeVideo: Int
            get() = TYPE_VIDEO
        val typeVoice: Int
            get() = TYPE_VOICE

        val instance: PublishMomentsManager
            get() {
                return lazyInstance.value
            }
    }

    /**
     * Current stage of the publish. It outlives unbindView, so a view bound later by bindView
     * shows where the upload stands.
     */
    private var state = STATE_IDLE
    /**
     * Tag passed to every upload call.
     */
    private val tag = "content"

    private var floatView: XxqPublishMomentsFloatView? = null
    /**
     * The entity from the most recent upload call, kept so the retry listener can run the same
     * upload again.
     */
    private var entity: MomentsUploadEntity? = null
    /**
     * Result of the last successful createFun, sent with the event when the success entry is
     * clicked.
     */
    private var funInfo: FunInfo? = null

    /**
     * Runs 2000 ms with 1000 ms ticks; only onFinish does work.
     */
    private val timer = object : CountDownTimer(2000, 1000) {
        override fun onFinish() {
            //显示 2 s
            if (state == stateSuccess) {
                state = stateIdle
                floatView?.setState(state)
            }
        }

        override fun onTick(millisUntilFinished: Long) {

        }
    }

    fun bindView(view: XxqPublishMomentsFloatView) {
        floatView = view
        //A.回到首页并收起，B.发布成功入口
        floatView?.setSuccessClickListener(onClickListener = View.OnClickListener {
            state = stateIdle
            view.setState(state)
            ARouter.getInstance()
                .build("/main/entry")
                .withInt("bottomIndex", 1)
                .withInt("tabIndex", 1)
                .navigation()

            EventBus.getDefault().post(MomentEvent(9000, funInfo))
        })
        //关闭
        floatView?.setCloseClickListener(View.OnClickListener {
            state = stateIdle
            view.setState(state)
        })
        //重试
        floatView?.setOnRetryListener(View.OnClickListener {
            // Shows publishing, then reruns the upload chosen by the stored entity's mediaType;
            // any other mediaType starts no upload.
            state = statePublishing
            view.setState(state)
            val tmpEntity = entity
            if (tmpEntity != null) {
                val mediaType = tmpEntity.mediaType

                if (mediaType == typeImage) {
                    uploadImages(tmpEntity)
                } else if (mediaType == typeVideo) {
                    uploadVideo(tmpEntity)
                } else if (mediaType == typeVoice) {
                    uploadVoice(tmpEntity)
                }
            }
        })
        // Restores the stored image so a view bound mid-publish shows the moment already under
        // way.
        if (entity != null && entity!!.imageEntity != null) {
            floatView?.setImage(entity!!.imageEntity!!)
        }
        // Replays the current state onto the new view.
        floatView?.setState(state)
    }

    /** Opens the page that writes a new moment. */
    fun startPublish(context: Context) {
        ARouter.getInstance().build("/moments/publishImage").navigation(context)
    }

    /**
     * Uploads keep running after this; their floatView?. calls simply do nothing until a view is
     * bound again.
     */
    fun unbindView() {
        floatView = null
    }

    fun uploadVideo(entity: MomentsUploadEntity) {
        state = statePublishing
        this.entity = entity
        val url = entity.videoParams?.url
        // A null or empty local URL fails at once, before any upload is started.
        if (url.isNullOrEmpty()) {
            markFailed()
            return
        }
        YppUploadManager.uploadFileDefault(tag, url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : UploadResultSubscriber() {
                override fun onError(t: Throwable?) {
                    markFailed()
                }

                override fun onSingleFileUploadSuccess(result: UploadResult?) {
                    val url = result?.url
                    if (url.isNullOrEmpty()) {
                        markFailed()
                    } else {
                        // The `!!` relies on videoParams having been non-null when url was read at
                        // the start of this method.
                        createVideoFun(
                            url = url,
                            videoParams = entity.videoParams!!,
                            entity = entity
                        )
                    }
                }

                override fun onSingleFileUploadFailure(result: UploadResult?) {
                    markFailed()
                }

                override fun onProgress(result: UploadResult?) {
                    super.onProgress(result)
                    if (result != null) {
                        val percent = result.percent.toFloat()
                        // A finished file shows 0.99 rather than 1, so the bar does not look
                        // complete before createFun has answered.
                        if (percent == 1f) {
                            floatView?.setPublishingProgress(0.99f)
                        } else {
                            floatView?.setPublishingProgress(percent)
                        }
                    }
                }
            })


    }

    fun uploadImages(entity: MomentsUploadEntity) {
        state = statePublishing
        this.entity = entity
        val imageUrls = entity.imageUrls
        val mediaItems = entity.mediaItems
        // Both lists are required; buildImageParams reads mediaItems to size and place the
        // uploaded URLs.
        if (imageUrls == null || mediaItems == null) {
            markFailed()
            return
        }

        val count = imageUrls.size
        // Local paths become file URIs, in the same order as imageUrls.
        YppUploadManager.uploadUrisByBusiness(tag, imageUrls.map { Uri.fromFile(File(it)) })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : UploadResultSubscriber() {
                override fun onError(e: Throwable) {
                    Soraka.error("MOMENT", "MOMENT_PUBLISH_FAILED", "XXQ:动态发布失败", ExceptionUtils.getStackTrace(e))
                    markFailed()
                }

                override fun onSingleFileUploadFailure(result: UploadResult?) {
                    Soraka.error("MOMENT", "MOMENT_PUBLISH_FAILED", "XXQ:动态发布失败", result?.failureMessage)
                    markFailed()
                }

                // Single-file results are ignored; the full list arrives in onSuccess.
                override fun onSingleFileUploadSuccess(result: UploadResult?) {

                }

                // Each file owns a 1/count slice of the bar: index/count plus percent/count. With
                // count 4, index 2 and percent 0.5 the bar shows 0.5 + 0.125 = 0.625. A finished
                // last file shows 0.75 + 0.2475 = 0.9975.
                override fun onProgress(result: UploadResult?, index: Int) {
                    super.onProgress(result, index)

                    if (result != null) {
                        val percent = result.percent.toFloat()
                        if (percent == 1f) {
                            floatView?.setPublishingProgress(
                                1.0f / count * index + 0.99f / count
                            )
                        } else {
                            floatView?.setPublishingProgress(
                                1.0f / count * index + percent / count
                            )
                        }
                    }
                }

                override fun onSuccess(list2: List<UploadResult>?) {
                    super.onSuccess(list2)
                    // A missing URL becomes an empty string rather than being dropped, so
                    // positions still line up with mediaItems. Only a null or empty result list
                    // fails.
                    val picUrls = list2?.map { it.url ?: "" }
                    if (picUrls.isNullOrEmpty()) {
                        Soraka.error("MOMENT", "MOMENT_PUBLISH_FAILED", "XXQ:动态发布失败", "picUrl is null")
                        markFailed()
                    } else {
                        createImageFun(
                            picsUrls = picUrls,
                            mediaItems = mediaItems,
                            entity = entity
                        )
                    }
                }

            })
    }

    fun uploadVoice(entity: MomentsUploadEntity) {
        state = statePublishing
        this.entity = entity
        // Fails immediately when there is no voice entity or its path is null or empty.
        val voiceFilePath = entity.voiceEntity?.voiceFilePath
        if (voiceFilePath.isNullOrEmpty()) {
            markFailed()
            return
        }
        YppUploadManager.uploadFileDefault(tag, voiceFilePath)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : UploadResultSubscriber() {
                override fun onError(t: Throwable?) {
                    markFailed()
                }

                override fun onSingleFileUploadSuccess(result: UploadResult?) {
                    val url = result?.url
                    if (url.isNullOrEmpty()) {
                        markFailed()
                    } else {
                        val audioVideoDuration = result?.audioVideoDuration
                        // Duration falls back to 1 when the result has none or it is not numeric:
                        // "12" gives 12, "abc" gives 1.
                        var duration: Long = 1
                        if (audioVideoDuration != null) {
                            duration = audioVideoDuration.toLongOrNull() ?: 1L
                        }
                        val voiceInfoRequest = VoiceInfoRequest(url, duration)
                        createVoiceFun(voiceInfoRequest, entity)

                    }
                }

                override fun onSingleFileUploadFailure(result: UploadResult?) {
                    markFailed()
                }

                override fun onProgress(result: UploadResult?) {
                    super.onProgress(result)
                    if (result != null) {
                        val percent = result.percent.toFloat()
                        if (percent == 1f) {
                            floatView?.setPublishingProgress(0.99f)
                        } else {
                            floatView?.setPublishingProgress(percent)
                        }
                    }
                }
            })
    }

    /**
     * The stored entity is left in place, so the retry listener can resend it.
     */
    private fun markFailed() {
        state = stateFail
        floatView?.setState(state)
    }

    /**
     * Voice moments have no pictures or video and use type 4.
     */
    private fun createVoiceFun(voice: VoiceInfoRequest, entity: MomentsUploadEntity) {
        sendCreateFun(
            entity.uploadId,
            entity.coverUrl,
            entity.content,
            null,
            null,
            voice,
            4,
            entity.latitude,
            entity.longitude
        )
    }


    private fun createImageFun(
        picsUrls: List<String>,
        mediaItems: ArrayList<MediaItem>,
        entity: MomentsUploadEntity
    ) {
        // URLs are paired with mediaItems by position inside buildImageParams.
        val pics = buildImageParams(picsUrls, mediaItems)
        sendCreateFun(
            entity.uploadId,
            entity.coverUrl,
            entity.content,
            pics,
            null,
            null,
            TYPE_IMAGE,
            entity.latitude,
            entity.longitude
        )
    }

    private fun createVideoFun(
        url: String, videoParams: AlbumVideoParams,
        entity: MomentsUploadEntity
    ) {
        // The uploaded URL replaces any local one; the size and duration come from the album
        // parameters.
        val video = buildVideoParams(url, videoParams)
        sendCreateFun(
            entity.uploadId, entity.coverUrl,
            entity.content, null, video, null, TYPE_VIDEO,
            entity.latitude, entity.longitude
        )
    }

    /**
     * Shared final step for all three media types. Null cover and content are sent as empty
     * strings, and pics is copied into the nullable-element list that createFun takes.
     */
    private fun sendCreateFun(
        uploadId: Long?, coverUrl: String?,
        content: String?, pics: ArrayList<ImageParam>?,
        video: VideoParams?, voice: VoiceInfoRequest?,
        type: Int, latitude: Double, longitude: Double
    ) {
        // The moment's text is createFun's description.
        BaseMomentsApi.createFun(
            uploadId, content ?: "",
            coverUrl ?: "", pics?.let { ArrayList<ImageParam?>(it) }, video, voice,
            type, latitude, longitude
        )
            .subscribeWith(object : XxqResultSubscriber<FunInfo>(null, true) {
                override fun onSuccesses(funInfo: FunInfo?) {
                    super.onSuccesses(funInfo)
                    // instance is this same singleton, so this fills the funInfo field read by the
                    // success click listener.
                    instance.funInfo = funInfo
                    state = stateSuccess
                    floatView?.setState(state)
                    // Starts the 2 s countdown whose onFinish returns the view from success to
                    // idle.
                    timer.start()  //倒计时隐藏自己
                    PublishDynamicManager.notifyPublishSuccess()

                    if (funInfo != null) {
                        // The subtitle starts as the image label, so a type matching no branch is
                        // saved as an image. It is stored for the current uid only when funInfo is
                        // non-null.
                        var subtitle = "funTypeImage"
                        when(type){
                            TYPE_IMAGE -> subtitle = "funTypeImage"
                            TYPE_VIDEO -> subtitle = "funTypeVideo"
                            4 -> subtitle = "funTypeVoice"
                        }

                        DatabaseHelper().savePublishType(AccountService.getInstance().uid, subtitle);
                    }

                }

                // A failed createFun is logged and moves the view to the failed state. The entity
                // stays stored, so retry runs the whole upload again.
                override fun reportError(reason: String) {
                    super.reportError(reason)
                    Soraka.error("MOMENT", "MOMENT_PUBLISH_FAILED", "XXQ:动态发布失败", reason)
                    state = stateFail
                    floatView?.setState(state)
                }
            })

    }

    /**
     * index counts every entry in mediaItems, including skipped ones. Entries whose filePath is
     * "add_img" yield no ImageParam, and each other entry takes the URL at its own position in
     * picsUrls along with its own width and height.
     */
    private fun buildImageParams(picsUrls: List<String>, mediaItems: ArrayList<MediaItem>): ArrayList<ImageParam> {
        val images = ArrayList<ImageParam>()
        for ((index, item) in mediaItems.withIndex()) {
            if (TextUtils.equals(item.filePath, "add_img")) {
                continue
            }
            val image = ImageParam()
            image.img = picsUrls[index]
            image.height = item.height
            image.width = item.width
            images.add(image)
        }
        return images
    }

    /**
     * The URL is always set; duration, height and width are copied only when videoParams is
     * non-null, and otherwise keep VideoParams' defaults.
     */
    private fun buildVideoParams(url: String, videoParams: AlbumVideoParams?): VideoParams {
        val params = VideoParams()
        if (videoParams != null) {
            params.duration = videoParams.duration
            params.height = videoParams.height
            params.width = videoParams.width
        }
        params.url = url
        return params
    }
}

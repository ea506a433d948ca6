/*
 * Loads the playlist for the video detail screen, toggles praise on a video and checks a video id,
 * publishing results through two SingleLiveData fields and a callback. loadPackage picks the API
 * by sourceType and posts a bare VideoPackageBean on failure or error, so the observer hears back
 * even when nothing loaded. togglePraise flips hasPraised only after the server call succeeds and
 * then reports the item through the callback set with setCallBack. Each request is registered with
 * addDisposable.
 */
package com.ixrovio.usercenter.videoplayer

import android.app.Application

import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.data.api.UserCenterUserApi
import com.ixrovio.usercenter.data.response.HighLightData
import com.ixrovio.usercenter.data.response.UcTimeLine
import com.ixrovio.usercenter.data.response.VideoPackageBean
import com.ixrovio.usercenter.data.response.VideoPlayerItem
import com.ixrovio.usercenter.util.UcConvertUtils
import com.mivomex.common.SingleLiveData
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.ConvertUtils
import com.bx.repository.viewmodel.RxViewModel

class VideoPlayDetailViewModel(application: Application) : RxViewModel(application) {
    private val videoIdLiveData = SingleLiveData<String>()
    private val packageLiveData = SingleLiveData<VideoPackageBean>()

    /**
     * Receives items after a successful praise toggle. While it is null, the item flag still
     * changes, but no one is notified.
     */
    private var callBack: VideoPlayerItemCallBack? = null

    /**
     * Public read-only access to the private field; this class also posts through these getters.
     */
    val videoIdLiveData1: SingleLiveData<String>
        get() = videoIdLiveData

    val packageLiveData1: SingleLiveData<VideoPackageBean>
        get() = packageLiveData

    /**
     * 获取播放列表
     */
    fun loadPackage(sourceType: Int, bizId: String) {
        // Value 0 reads the timeline and 1 reads the highlight list; any other sourceType starts
        // no request and posts nothing.
        if (sourceType == 0) {
            addDisposable(UserCenterUserApi.getTimeLine(bizId)
                    .subscribeWith(object : XxqResultSubscriber<UcTimeLine>() {
                        override fun onSuccesses(ucTimeLine: UcTimeLine?) {
                            super.onSuccesses(ucTimeLine)
                            // A successful but null body posts nothing, unlike failure and error,
                            // which both post a bean.
                            if (ucTimeLine != null) {
                                val packageBean = VideoPackageBean()
                                packageBean.videoList = UcConvertUtils.convertTimeLineToPlayerItems(ucTimeLine)
                                packageLiveData1.setValue(packageBean)
                            }
                        }

                        override fun onFailure(resultCode: String?, resultMsg: String?) {
                            super.onFailure(resultCode, resultMsg)
                            // Posts a freshly constructed bean with nothing set, so observers get
                            // a value instead of waiting forever.
                            packageLiveData1.setValue(VideoPackageBean())
                            // Only business failures show the server message; errors reaching
                            // onError post the bean without a toast.
                            ToastUtil.showToast(resultMsg)
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            packageLiveData1.setValue(VideoPackageBean())
                        }
                    }))
        } else if (sourceType == 1) {
            addDisposable(UserCenterUserApi.getHighLightData(bizId)
                    .subscribeWith(object : XxqResultSubscriber<HighLightData>() {
                        override fun onSuccesses(highLightData: HighLightData?) {
                            super.onSuccesses(highLightData)
                            if (highLightData != null) {
                                val packageBean = VideoPackageBean()
                                packageBean.videoList = UcConvertUtils.convertHighLightToPlayerItems(highLightData)
                                // The highlight response carries an index, copied to position. The
                                // timeline branch leaves position at its default.
                                packageBean.position = highLightData.index
                                packageLiveData1.setValue(packageBean)
                            }
                        }

                        override fun onFailure(resultCode: String?, resultMsg: String?) {
                            super.onFailure(resultCode, resultMsg)
                            packageLiveData1.setValue(VideoPackageBean())
                            ToastUtil.showToast(resultMsg)
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            packageLiveData1.setValue(VideoPackageBean())
                        }
                    }))
        }
    }

    fun togglePraise(videoPlayerItem: VideoPlayerItem, sourceType: Int) {
        // The comparison with true makes a null hasPraised count as not praised, so that case
        // submits a praise.
        if (videoPlayerItem.hasPraised == true) {
            // The bus type follows sourceType: 0 gives PLAYBACK and 1 gives FUN. For example,
            // sourceType 1 sends busId with FUN.
            addDisposable(UserCenterUserApi.removeUgcBiz(videoPlayerItem.busId, VideoPlayDetailViewModel.getBusTypeName(sourceType))
                    .subscribeWith(object : XxqResultSubscriber<Any>() {
                        override fun onSuccesses(t: Any?) {
                            super.onSuccesses(t)
                            // The flag flips only on success. No failure handler is overridden
                            // here, so a failed call leaves the item as it was and sends no
                            // callback.
                            videoPlayerItem.hasPraised = false
                            if (callBack != null) {
                                callBack!!.onItemUpdated(videoPlayerItem)
                            }
                        }
                    }))
        } else {
            addDisposable(UserCenterUserApi.submitUgcBiz(videoPlayerItem.busId, VideoPlayDetailViewModel.getBusTypeName(sourceType))
                    .subscribeWith(object : XxqResultSubscriber<Any>() {
                        override fun onSuccesses(t: Any?) {
                            super.onSuccesses(t)
                            videoPlayerItem.hasPraised = true
                            if (callBack != null) {
                                callBack!!.onItemUpdated(videoPlayerItem)
                            }
                        }
                    }))
        }
    }

    fun loadVideoStatus(videoId: String) {
        // videoId is converted to a Long for the check; ConvertUtils decides what a non-numeric id
        // becomes.
        addDisposable(UserCenterUserApi.checkLiveVideo(ConvertUtils.toLong(videoId))
                .subscribeWith(object : XxqResultSubscriber<Boolean>() {
                    override fun onSuccesses(aBoolean: Boolean?) {
                        // Posts the same id on any success, whatever the returned Boolean is,
                        // including null. Observers learn only that the check returned
                        // successfully.
                        videoIdLiveData1.setValue(videoId)
                    }
                }))
    }

    fun setCallBack(videoPlayerItemCallBack: VideoPlayerItemCallBack) {
        this.callBack = videoPlayerItemCallBack
    }

    /**
     * Called only from the togglePraise success handlers, with the same item object that was
     * passed in, now carrying its updated flag.
     */
    interface VideoPlayerItemCallBack {
        fun onItemUpdated(videoPlayerItem: VideoPlayerItem)
    }

    companion object {
        fun getBusTypeName(sourceType: Int): String {
            // Any sourceType other than 0 or 1 maps to an empty bus type.
            return if (sourceType == 0) "PLAYBACK" else if (sourceType == 1) "FUN" else ""
        }

        /**
         * The business a video's comments belong to: the same as its praise's.
         */
        fun commentBizType(sourceType: Int): String = getBusTypeName(sourceType)
    }
}

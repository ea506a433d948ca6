/*
 * Holds the state for publishing a voice recording, each piece exposed as LiveData: the uploaded
 * cover image, the timbre list, the chosen timbre and the publish result. uploadImage must succeed
 * before publish does anything, because publish returns early until the upload result has a
 * fileKey. publish sends the recording's timing, sentences, audio file key and image size, and
 * records a tracking event on success or failure. Every request's subscriber is passed to
 * addDisposable.
 */
package com.cyralio.publish.preview

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.bx.core.utils.RxSchedulersHelper
import com.bx.repository.net.RxSchedulers
import com.cyralio.publish.model.FlashResult
import com.cyralio.publish.model.PublishImg
import com.cyralio.publish.model.PublishReq
import com.cyralio.publish.model.PublishResult
import com.cyralio.publish.model.TimbreType
import com.cyralio.publish.model.TimbreTypeResult
import com.cyralio.publish.respository.PublishApi
import com.google.gson.Gson
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.bx.repository.viewmodel.RxViewModel
import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import java.util.concurrent.TimeUnit

class PublishPreviewViewModel(application: Application) : RxViewModel(application) {
	val uploadResultLiveData = MutableLiveData<UploadResult?>()
	val publishResultLiveData = MutableLiveData<PublishResult?>()
	val timbreTypeResultLiveData = MutableLiveData<TimbreTypeResult?>()
	/**
	 * Written by PublishTimbreTypeDialog when the user confirms a choice.
	 */
	val timbreTypeLiveData = MutableLiveData<TimbreType>()
	var uploadPath: String? = null

	fun loadTimbreTypes() {
		// A cached list is re-emitted with setValue, so observers fire again without a second
		// request; setValue must run on the main thread.
		if (timbreTypeResultLiveData.value != null) {
			timbreTypeResultLiveData.setValue(timbreTypeResultLiveData.value)
			return
		}
		val subscriber = object : ResultSubscriber<TimbreTypeResult?>() {
			override fun onSuccesses(model: TimbreTypeResult?) {
				super.onSuccesses(model)
				// postValue may be called from any thread.
				timbreTypeResultLiveData.postValue(model)
			}

			override fun onError(e: Throwable) {
				super.onError(e)
			}

			override fun onFailure(code: String?, msg: String?) {
				super.onFailure(code, msg)
				// Only server-side failures show the message; onError just delegates.
				LuxToast.show(msg)
			}
		}
		PublishApi.getInstance().timbreTypeList
			.subscribe(subscriber)
		addDisposable(subscriber)
	}

	fun publish(
		freeMode: Boolean?,
		timbre: TimbreType,
		data: FlashResult,
		title: String,
		context: FragmentActivity,
	) {
		val upload = uploadResultLiveData.value
		// 判断是否上传了图片
		if (upload?.fileKey.isNullOrEmpty()) return
		val subscriber = object : ResultSubscriber<PublishResult?>() {
			override fun onSuccesses(model: PublishResult?) {
				super.onSuccesses(model)
				// The timbre name is reported as releaseType, and the state string differs between
				// success and both failure paths.
				trackPublish(title,
					data.duration.toLong(),
					freeMode,
					timbre.name,
					"成功")
				publishResultLiveData.setValue(model)
			}

			override fun onError(e: Throwable) {
				super.onError(e)
				trackPublish(title,
					data.duration.toLong(),
					freeMode,
					timbre.name,
					"失败")
			}

			override fun onFailure(code: String?, msg: String?) {
				super.onFailure(code, msg)
				trackPublish(title,
					data.duration.toLong(),
					freeMode,
					timbre.name,
					"失败")
				LuxToast.show(msg)
			}
		}
		// If audio info is absent, the key is sent empty and the size 0; missing image dimensions
		// become 0. Sentences are sent as one JSON string.
		PublishApi.getInstance().publishVoice(
			PublishReq(
				timbre.code,
				data.duration,
				Gson().toJson(data.sentences),
				data.audioInfo?.fileKey.orEmpty(),
				title,
				data.audioInfo?.remoteFileSize ?: 0L,
				PublishImg(
					upload?.fileKey.orEmpty(),
					upload?.width ?: 0,
					upload?.height ?: 0
				),
			)
		).compose(RxSchedulersHelper.getLoadingTransformer<ResponseResult<PublishResult?>?>(context,
			false))
			.subscribe(subscriber)
		addDisposable(subscriber)
	}

	fun trackPublish(
		title: String,
		duration: Long,
		freeMode: Boolean?,
		releaseType: String,
		state: String,
	) {
		// A null freeMode counts the same as false.
		val recordMode = if (freeMode == true) "自由发挥" else "跟读录制"
		val params = mutableMapOf<String, String>()
		params["title"] = title
		// Milliseconds are truncated to whole seconds, e.g. 65900 becomes "65".
		params["duration"] = TimeUnit.MILLISECONDS.toSeconds(duration).toString()
		params["recordMode"] = recordMode
		params["releaseType"] = releaseType
		params["state"] = state
		YppTracker.trackClickWithParams("ElementId-AH5C95G5",
			"PageId-G4575FE2",
			params)
	}

	fun uploadImage(path: String) {
		val subscriber = object : UploadResultSubscriber() {
			override fun onSingleFileUploadSuccess(result: UploadResult?) {
				// A null result is handled as a failure. uploadPath is set only on success, so it
				// names the last image that uploaded.
				if (result == null) {
					LuxToast.show("图片上传失败")
					return
				}
				uploadPath = path
				uploadResultLiveData.postValue(result)
			}

			override fun onSingleFileUploadFailure(result: UploadResult) {
				LuxToast.show("图片上传失败")
			}

			override fun onError(t: Throwable) {
				LuxToast.show("图片上传失败")
			}
		}
		YppUploadManager.uploadFileByBusinessNoChannel("bxUser", path)
			.compose<UploadResult?>(RxSchedulers.getFlowableTransformer<UploadResult?>())
			.subscribe(subscriber)
		addDisposable(subscriber)
	}
}

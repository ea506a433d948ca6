/*
 * Drives a record-and-publish screen: it loads example texts and a reward guide, turns a picked
 * video or audio file into a local audio path in the cache directory, uploads that file, and sends
 * its URL to speech recognition. Results reach the screen only through the LiveData fields, not
 * through return values. uploadAudioFile uploads a local path and calls fetchTokenThenParse, which
 * calls parseAudio to fill audioParseData. The speech token is shared state in NuiUtil.token: it
 * is fetched only when empty and cleared when recognition reports status 40000001, so the next
 * attempt fetches a fresh one. Every subscription is registered through addDisposable.
 */
package com.cyralio.publish.record

import android.app.Application
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.bx.core.utils.RxSchedulersHelper
import com.cyralio.publish.model.AudioParseResult
import com.cyralio.publish.model.FlashResult
import com.cyralio.publish.model.IntelligentSpeechToken
import com.cyralio.publish.model.VoiceRewardGuideInfo
import com.cyralio.publish.model.WordInfo
import com.cyralio.publish.model.WordInfoResult
import com.cyralio.publish.respository.PublishApi
import com.cyralio.publish.util.NuiUtil
import com.cyralio.publish.util.SplitMediaFile
import com.elralix.net.lift.ResultSubscriber
import com.bx.repository.viewmodel.RxViewModel
import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

class PublishViewModel(application: Application) : RxViewModel(application) {
    //当前文案索引标记
    private var wordIndex = 0

    //文案列表LiveData
    val wordData = MutableLiveData<List<WordInfo>>()

    //奖励引导信息
    val rewardGuideData = MutableLiveData<VoiceRewardGuideInfo>()

    //音频上传结果
    val uploadResultData = MutableLiveData<UploadResult>()
    /**
     * Latest recognition result. It is set to null while a new parse is pending, and on success
     * its flash_result.audioInfo holds the upload it came from.
     */
    val audioParseData = MutableLiveData<AudioParseResult>()
    /**
     * Local audio file path produced by transVideo2Audio or copyAudioThenUpload, posted from their
     * subscribers.
     */
    val audioPathData = MutableLiveData<String>()

    /**
     * 获取当前文案
     */
    fun getCurrentWord(): WordInfo? {
        val pool = wordData.value ?: return null
        if (pool.isEmpty()) return null
        // nextWord only increments, so the range check here does the wrapping. With three words,
        // index 3 becomes 0. Any index past the end also becomes 0 rather than wrapping by modulo,
        // so index 4 gives the first word, not the second.
        if (wordIndex >= pool.size || wordIndex < 0) {
            wordIndex = 0
        }
        return pool.getOrNull(wordIndex)
    }

    fun fetchWordsAndRewardGuide() {
        addDisposable(
            PublishApi.getExampleCopyList()
                .subscribeWith(object : ResultSubscriber<WordInfoResult>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }

                    override fun onSuccesses(result: WordInfoResult?) {
                        super.onSuccesses(result)
                        result?.let {
                            // The list is replaced without resetting wordIndex, so a shorter new
                            // list is handled by the range check in getCurrentWord.
                            wordData.value = it.exampleCopyList
                        }
                    }

                    override fun onFailure(code: String?, msg: String?) {
                        super.onFailure(code, msg)
                        LuxToast.showShortWithIcon(msg)
                    }
                }))
        addDisposable(
            PublishApi.getVoiceRewardGuide()
                .subscribeWith(object : ResultSubscriber<VoiceRewardGuideInfo>() {

                    override fun onSuccesses(result: VoiceRewardGuideInfo?) {
                        super.onSuccesses(result)
                        // A null result is stored as it is, which clears any earlier guide.
                        rewardGuideData.value = result
                    }
                }))
    }

    fun nextWord() {
        wordIndex += 1
    }

    fun fetchTokenThenParse(audioInfo: UploadResult, context: FragmentActivity) {
        // A cached token skips the network call and goes straight to recognition.
        if (!NuiUtil.token.isNullOrEmpty()) {
            parseAudio(audioInfo, context)
        } else {
            PublishApi.getSpeechToken().compose(
                RxSchedulersHelper.getLoadingTransformer(
                    context,
                    false
                )
            ).subscribeWith(
                object : ResultSubscriber<IntelligentSpeechToken>() {
                    override fun onSuccesses(result: IntelligentSpeechToken?) {
                        super.onSuccesses(result)
                        // A missing or empty token counts as a failure, and parsing is not
                        // started.
                        if (result?.token?.isNotEmpty() == true) {
                            NuiUtil.token = result.token!!
                            parseAudio(audioInfo, context)
                        } else {
                            LuxToast.showShortWithIcon("获取TOKEN失败")
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        LuxToast.showShortWithIcon("获取TOKEN失败")
                    }

                    override fun onFailure(code: String?, msg: String?) {
                        super.onFailure(code, msg)
                        LuxToast.showShortWithIcon(msg)
                    }
                }
            )?.let { addDisposable(it) }
        }
    }

    fun uploadAudioFile(path: String, context: FragmentActivity) {
        val audioInfo = uploadResultData.value
        val parseDataResult = audioParseData.value
        // The earlier upload is reused only for the same path and only if it succeeded. A failed
        // upload is stored with isSuccess false, so the next call uploads again.
        if (audioInfo != null && audioInfo.localPath == path && audioInfo.isSuccess) {
            // 判断audioInfo是否变化
            if (parseDataResult?.flash_result?.audioInfo?.fileKey == audioInfo.fileKey) {
                // Reassigning the same result notifies observers again without another recognition
                // call.
                audioParseData.value = parseDataResult
            } else {
                // The stale result is cleared before reparsing, so observers never see a result
                // that belongs to another file.
                audioParseData.value = null
                fetchTokenThenParse(audioInfo, context)
            }
            return
        }
        // Observers see null while the upload runs.
        uploadResultData.value = null
        YppUploadManager.uploadFileByBusinessDefault("bxUser", path)
            .compose(RxSchedulersHelper.getLoadingTransformer(context, false))
            .subscribeWith(object : UploadResultSubscriber() {
                override fun onSingleFileUploadSuccess(result: UploadResult?) {
                    // The result is stored even when it failed, so the cache check at the top sees
                    // its isSuccess flag.
                    uploadResultData.value = result
                    if (result?.isSuccess == true) {
                        if (!result.url.isNullOrEmpty()) {
                            fetchTokenThenParse(result, context)
                        } else {
                            LuxToast.showShortWithIcon("文件上传失败")
                        }
                    } else {
                        LuxToast.showShortWithIcon("文件上传失败")
                    }
                }

                override fun onSingleFileUploadFailure(result: UploadResult?) {
                    // A fresh UploadResult with isSuccess false replaces the earlier one. It has
                    // no localPath from this call, so the next call cannot match it and uploads
                    // again.
                    uploadResultData.value = UploadResult().apply {
                        isSuccess = false
                    }
                    LuxToast.showShortWithIcon("文件上传失败")
                }

                override fun onError(t: Throwable?) {
                    uploadResultData.value = UploadResult().apply {
                        isSuccess = false
                    }
                    LuxToast.showShortWithIcon("文件上传失败")
                }
            })?.let {
                addDisposable(it)
            }
    }

    fun parseAudio(audioInfo: UploadResult, context: FragmentActivity) {
        addDisposable(
            Flowable.create<AudioParseResult>({ e ->
                try {
                    // recognize runs on the io scheduler. A null response is turned into an error,
                    // so the success handler only receives real responses.
                    val response = NuiUtil.recognize(audioInfo.url!!)
                    if (response != null) {
                        e.onNext(response)
                        e.onComplete()
                    } else {
                        e.onError(Throwable("empty response"))
                    }
                } catch (ex: Exception) {
                    e.onError(ex)
                }
            }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulersHelper.getLoadingTransformer(context, false))
                .subscribe({ data ->
                    if (data.status == 20000000L && data.flash_result != null) {
                        // Attaching the upload lets uploadAudioFile later compare fileKey and skip
                        // recognition for the same file.
                        data.flash_result?.audioInfo = audioInfo
                        audioParseData.value = data
                    } else if (data.status == 40270002L) {
                        // For status 40270002 a placeholder result is built with no words,
                        // showShowWebView true and decrResult -1. Its duration goes through Float
                        // and then Long, which truncates it, so 12.7 becomes 12.
                        data.flash_result = FlashResult(
                            duration = audioInfo.audioVideoDuration.toFloat().toLong(),
                            showShowWebView = true,
                            words = listOf(),
                            decrResult = -1L,
                            audioInfo = audioInfo
                        )
                        audioParseData.value = data
                    } else if (data.status == 40000001L) {
                        // Clearing the token makes the next fetchTokenThenParse request a new one.
                        // audioParseData is left unchanged, so observers keep whatever they had.
                        NuiUtil.token = ""
                        LuxToast.showShortWithIcon("TOKEN失效，请重试")
                    } else {
                        LuxToast.showShortWithIcon("音频解析失败")
                    }
                }, {
                    LuxToast.showShortWithIcon("音频解析失败")
                })
        )
    }

    fun transVideo2Audio(video: String, context: FragmentActivity) {
        addDisposable(
            Flowable.create<String>({ e ->
                val targetFi = File(context.cacheDir, "audio_${System.currentTimeMillis()}")
                val splitMediaFile = SplitMediaFile()
                splitMediaFile.extractAudio(video,null,targetFi.absolutePath)
                // The result is read from splitMediaFile.audioFile rather than from targetFi.
                val audioFile = splitMediaFile.audioFile
                if (audioFile.exists()){
                    // The limit is 100 * 1024 * 1024 = 104,857,600 bytes. A larger file is deleted
                    // before the error so it does not stay in the cache.
                    if (audioFile.length() > 100 * 1024 * 1024){
                        audioFile.delete()
                        e.onError(Exception("导入文件过大"))
                    }else {
                        e.onNext(splitMediaFile.audioFile.absolutePath)
                        e.onComplete()
                    }
                } else{
                    e.onError(Throwable("视频导入失败"))
                }
            }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulersHelper.getLoadingTransformer(context, false))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    audioPathData.postValue(it)
                }, {
                    LogUtil.e("publish", "choose file", it)
                    // The exception's own message is shown, such as the size error above. The
                    // generic text is used only when the message is null.
                    LuxToast.showShortWithIcon(it.message ?: "视频导入失败")
                })
        )
    }

    fun copyAudioThenUpload(selectedFileUri: Uri?, context: FragmentActivity) {
        addDisposable(
            Flowable.create<String>({ e ->
                try {
                    // The content resolver opens the URI, so both provider URIs and file URIs can
                    // be read.
                    val inputStream = context.contentResolver.openInputStream(selectedFileUri!!)
                    val tempFile =
                        File(context.cacheDir, "audio_${System.currentTimeMillis()}.wav")
                    inputStream.use {
                        tempFile.outputStream().use { outputStream ->
                            val buffer = ByteArray(1024)
                            var length: Int
                            // The file is copied in 1024-byte chunks. read returns -1 at end of
                            // stream, which ends the loop.
                            while (inputStream!!.read(buffer).also { length = it } > 0) {
                                outputStream.write(buffer, 0, length)
                            }
                        }
                    }
                    // The size is checked only after the full copy, and the same 104,857,600-byte
                    // limit applies.
                    if (tempFile.length() > 100 * 1024 * 1024){
                        tempFile.delete()
                        e.onError(Exception("导入文件过大"))
                    }else {
                        e.onNext(tempFile.absolutePath)
                        e.onComplete()
                    }
                } catch (ex: Exception) {
                    // Any exception during the copy is replaced by one generic message. The size
                    // error is passed through onError rather than thrown, so it keeps its own
                    // message.
                    e.onError(Exception("文件导入失败"))
                }
            }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulersHelper.getLoadingTransformer(context, false))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only the local path is emitted. Uploading it is left to a later
                    // uploadAudioFile call.
                    audioPathData.postValue(it)
                }, {
                    LogUtil.e("publish", "choose file", it)
                    LuxToast.showShortWithIcon(it.message ?: "文件导入失败")
                })
        )
    }
}

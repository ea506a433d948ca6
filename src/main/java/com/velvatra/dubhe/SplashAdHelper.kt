/*
 * Shows a splash ad from an on-disk cache and refills that cache for the next launch. loadSplashAd
 * runs checkCacheAsync on an IO thread, which copies the first cache folder matching the place key
 * into a NOW folder, parses ad.json from it into fileModel and checks expiry and file presence. On
 * success the view is inflated and bound; on failure the error callback fires and the source
 * folder is deleted. Either way preloadAdResource then fetches the next ad, writes its JSON and
 * downloads its files into a TEMP folder, moving that folder into the cache once every download
 * reports ready.
 */
package com.velvatra.dubhe

import android.annotation.SuppressLint
import android.slkmedia.mediaplayer.MediaPlayer
import android.slkmedia.mediaplayer.VideoViewListener
import android.slkmedia.mediaplayer.YPPVideoView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.util.JsonUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.util.base.MD5Util
import com.velvatra.environment.EnvironmentService
import com.velvatra.preload.PreloadService

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.apache.commons.io.FileUtils

import java.io.File
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

/**
 * 启动页广告处理助手
 */
internal class SplashAdHelper {

    /**
     * Receives the bound view, and its interactionListener gets the show, skip, click and close
     * events raised below.
     */
    private val splashAd = YppSplashAd()
    /**
     * May be null, in which case findCacheDir finds nothing and File(null, name) resolves the
     * folder name relative to the working directory.
     */
    private var cacheRoot: File? = getAdDir()
    /**
     * Set in bindView and cleared on skip; the lifecycle observer reads it later, so after a skip
     * its start, pause and release calls find no player.
     */
    private var videoView: YPPVideoView? = null

    /**
     * Written by checkCacheAsync on an IO thread and read by showSplashAd on the main thread after
     * the check emits.
     */
    private var fileModel: SplashAdFileModel? = null

    /**
     * 准备展示的广告的临时缓存目录，检查缓存时会把已有缓存拷贝到这里
     */
    private var cacheDir: File? = null

    /**
     * 广告曝光时长的倒计时
     */
    private var countDownFlowable: Flowable<Long>? = null
    /**
     * Created in the first global layout callback and disposed by the skip button or ON_DESTROY.
     */
    private var countDownDisposable: Disposable? = null

    /**
     * Entry point: result and errors arrive on the main thread because checkCacheAsync observes
     * there.
     */
    @SuppressLint("CheckResult")
    fun loadSplashAd(adSlot: AdSlot, callback: SplashAdCallback) {
        val placeKey = adSlot.placeKey
        checkCacheAsync(placeKey).subscribe({ checkResult ->
            if (checkResult) {
                showSplashAd(adSlot, callback)
            } else {
                // 本次缓存无效因此需要被删除
                callback.onError(AdErrorCode.SplashNoCache.code, AdErrorCode.SplashNoCache.message)
                // Deletes the matched source folder, not the NOW copy; the preload that follows
                // then stores a fresh ad.
                removeUsedCache(placeKey)
            }
            // 预加载下一次需要展示的广告
            preloadAdResource(adSlot)
        }, { e ->
            callback.onError(AdErrorCode.RuntimeError.code, AdErrorCode.RuntimeError.message, e)
        })
    }

    private fun showSplashAd(adSlot: AdSlot, listener: SplashAdCallback) {
        val splashView = createSplashView(adSlot)
        // Safe to force only because a true check result requires isModelValid to have seen a
        // non-null fileModel.
        val fileModel = fileModel!!
        bindView(splashView, fileModel, listener)
        splashAd.attachView(splashView)
        listener.onSplashLoaded(splashAd)
    }

    private fun createSplashView(adSlot: AdSlot): View {
        val env = EnvironmentService.getInstance()
        // Inflated without a parent, so layout params are set explicitly from the slot's width and
        // height.
        val splashView = LayoutInflater.from(env.context).inflate(R.layout.splash_ad_view, null)
        splashView.layoutParams = ViewGroup.LayoutParams(adSlot.viewWidth, adSlot.viewHeight)
        return splashView
    }

    /**
     * 下载广告资源
     */
    fun preloadAdResource(adSlot: AdSlot) {
        logInfo("downloadAdResource $adSlot")
        // The callback runs on the main thread and receives null both on request failure and when
        // the response has no splash model.
        loadAdModelFromServer(adSlot) { adModel ->
            if (adModel != null) {
                downloadAdResource(adSlot.placeKey, adModel)
            } else {
                logInfo("downloadAdResource SplashAdModel is null")
            }
        }
    }

    private fun loadAdModelFromServer(adSlot: AdSlot, callback: (SplashAdModel?) -> Unit) {
        ApiServiceManager.getInstance().obtainService(ADService::class.java)
            .requestAd(adSlot)
            .compose(RxSchedulers.ioToMain())
            .subscribeWith(object : ResultSubscriber<AdModel>() {

                override fun onSuccesses(model: AdModel?) {
                    super.onSuccesses(model)
                    callback(model?.splashModel)
                }

                override fun onFailure(responseResult: ResponseResult<AdModel>?) {
                    super.onFailure(responseResult)
                    callback(null)
                }
            })
    }

    /**
     * An empty place key or ad id would produce folder names that findCacheDir cannot match, so
     * nothing is stored.
     */
    private fun downloadAdResource(placeKey: String, adModel: SplashAdModel) {
        if (placeKey.isEmpty()) {
            logWarning("downloadAdResource placeKey is empty")
            return
        }
        val adId = adModel.adId
        if (adId.isNullOrEmpty()) {
            logWarning("downloadAdResource adId is null")
            return
        }
        // Any existing TEMP entry for this ad is deleted; a missing one is created with mkdirs.
        val tempDir = createCacheDir(placeKey, adId, true)
        val json = JsonUtil.toJson(adModel)
        logInfo("downloadAdResource save adModel by json")
        FileUtils.writeStringToFile(getAdFile(tempDir), json, Charset.defaultCharset())

        // 准备下载的资源队列
        val countList = arrayListOf<String>()   // 待下载的素材
        // Each queued URL is removed when its download reports ready; with both URLs present the
        // folder moves on the second callback. If both are null no task starts and the TEMP folder
        // is never moved.
        adModel.btImgUrl?.also { countList.add(it) }
        adModel.materialUrl?.also { countList.add(it) }

        adModel.btImgUrl?.also { btImgUrl ->
            logInfo("downloadAdResource btImgUrl: $btImgUrl")
            // Runs on the preload pool; onFileReady fires from that task once its file is
            // available in tempDir.
            PreloadService.getInstance().executeOnPool(object : SplashAdDownloadTask(tempDir, btImgUrl) {
                override fun onFileReady(targetUrl: String, path: String?) {
                    countList.remove(targetUrl)
                    if (countList.isEmpty()) {
                        moveToCacheDir(tempDir, placeKey, adId)
                    }
                }
            })
        }
        adModel.materialUrl?.also { materialUrl ->
            logInfo("downloadAdResource materialUrl: $materialUrl")
            PreloadService.getInstance().executeOnPool(object : SplashAdDownloadTask(tempDir, materialUrl) {
                override fun onFileReady(targetUrl: String, path: String?) {
                    countList.remove(targetUrl)
                    if (countList.isEmpty()) {
                        moveToCacheDir(tempDir, placeKey, adId)
                    }
                }
            })
        }
    }

    /**
     * 创建广告位的缓存目录
     */
    private fun createCacheDir(placeKey: String, adId: String, temp: Boolean): File {
        // For place key "home" and ad id "42" this gives "TEMP-home-42" or "home-42"; only the
        // latter starts with "home-", so findCacheDir never picks TEMP or NOW folders.
        val placeDirName = if (temp) "TEMP-$placeKey-$adId" else "$placeKey-$adId"
        return File(cacheRoot, placeDirName).also {
            when {
                it.exists() && it.isFile -> FileUtils.forceDelete(it)
                it.exists() && it.isDirectory -> FileUtils.deleteDirectory(it)
                !it.exists() -> it.mkdirs()
            }
        }
    }

    /**
     * Deleting any previous NOW folder keeps files from an earlier copy from mixing with the new
     * one.
     */
    private fun createNowDir(placeKey: String): File {
        return File(cacheRoot, "NOW-$placeKey").also {
            when {
                it.exists() && it.isFile -> FileUtils.forceDelete(it)
                it.exists() && it.isDirectory -> FileUtils.deleteDirectory(it)
                !it.exists() -> it.mkdirs()
            }
        }
    }

    @SuppressLint("CheckResult")
    fun checkCacheAsync(placeKey: String): Observable<Boolean> {
        // The finally block emits exactly one result, so any exception during copy or parsing is
        // reported as false rather than as an error.
        return Observable.create<Boolean> { emitter ->
            var checkResult = false
            try {
                // 有缓存则先把缓存拷贝到 NOW 目录内
                val cache = findCacheDir(placeKey)
                // copyDirectory creates the destination as needed, so the NOW folder exists after
                // the copy even if createNowDir only deleted it.
                cacheDir = createNowDir(placeKey)
                if (cache != null) {
                    FileUtils.copyDirectory(cache, cacheDir)
                }
                // Stored in the field so showSplashAd and bindView can use the same paths later.
                fileModel = findFileModel()
                checkResult = isModelValid(fileModel)
                logError("checkResult: $checkResult")
            } catch (e: Exception) {
                (e as java.lang.Throwable).printStackTrace()
            } finally {
                emitter.onNext(checkResult)
            }
            emitter.onComplete()
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    private fun findFileModel(): SplashAdFileModel? {
        // Only a top-level file named exactly ad.json counts; subfolders are not searched.
        val adFile = cacheDir?.listFiles()?.find { it.isFile && it.name == "ad.json" }
        val adModel = parseModelFile(adFile)
        if (adModel != null && adFile != null) {
            // The material and button image are expected under the MD5 of their URLs inside the
            // NOW folder.
            val videoFile = File(cacheDir, MD5Util.md5(adModel.materialUrl))
            val pictureFile = File(cacheDir, MD5Util.md5(adModel.btImgUrl))
            return SplashAdFileModel(adModel, adFile, pictureFile, videoFile)
        }
        return null
    }

    /**
     * 查找 [placeKey] 的广告缓存目录，如果没有则返回 null
     */
    private fun findCacheDir(placeKey: String?): File? {
        if (placeKey.isNullOrEmpty()) {
            return null
        }
        return cacheRoot?.listFiles()?.let { listFiles ->
            val cacheList = arrayListOf<File>()
            for (cacheFile in listFiles) {
                // The trailing dash in the prefix keeps "TEMP-" and "NOW-" folders out of the
                // match.
                if (cacheFile.isDirectory && cacheFile.name.startsWith("$placeKey-")) {
                    cacheList.add(cacheFile)
                }
            }
            // firstOrNull returns whichever match listFiles lists first; File.listFiles guarantees
            // no order.
            cacheList
        }?.firstOrNull()
    }

    private fun parseModelFile(adFile: File?): SplashAdModel? {
        if (adFile == null) {
            return null
        }
        // A read failure throws here and is caught by checkCacheAsync, which then emits false.
        val adJson = FileUtils.readFileToString(adFile, Charset.defaultCharset())
        return JsonUtil.fromJson(adJson, SplashAdModel::class.java)
    }

    private fun isModelValid(fileModel: SplashAdFileModel?): Boolean {
        if (fileModel == null) {
            return false
        }
        // expireTime is compared with epoch milliseconds; an ad expiring at 1000 is invalid once
        // the clock passes 1000.
        if (fileModel.adModel.expireTime < System.currentTimeMillis()) {
            return false
        }
        // Both files must exist, so an image ad also needs a file at the material path.
        if (!fileModel.materialFile.exists()) {
            return false
        }
        if (!fileModel.pictureFile.exists()) {
            return false
        }
        return true
    }

    @Suppress("unused")
    fun clearUsedCache(placeKey: String) {
        removeUsedCache(placeKey)
    }

    /**
     * Removes only the first matching folder; failures are logged and swallowed.
     */
    private fun removeUsedCache(placeKey: String) {
        try {
            findCacheDir(placeKey)?.also {
                FileUtils.deleteDirectory(it)
            }
        } catch (e: Exception) {
            (e as Any as java.lang.Throwable).printStackTrace()
            logError("removeUsedAdCache ${e.localizedMessage}")
        }
    }

    /**
     * Runs on the thread that completed the last download; exceptions are logged and the TEMP
     * folder stays where it was.
     */
    private fun moveToCacheDir(tempDir: File, placeKey: String, adId: String) {
        logInfo("handleCacheWhenDownloadSuccess 资源下载完成，move")
        try {
            val cacheDir = createCacheDir(placeKey, adId, false)
            clearAdCache(placeKey)
            FileUtils.moveDirectory(tempDir, cacheDir)
        } catch (e: Exception) {
            (e as Any as java.lang.Throwable).printStackTrace()

            logError("handleCacheWhenDownloadSuccess ${e.localizedMessage}")
        }
    }

    private fun bindView(view: View, fileModel: SplashAdFileModel, listener: SplashAdCallback) {
        logInfo("bindView $fileModel")
        val skipButton: Button = view.findViewById<Button>(R.id.c)!!
        val materialView: YppImageView? = view.findViewById(R.id.e)
        videoView = view.findViewById(R.id.d)
        val pictureView: YppImageView = view.findViewById<YppImageView>(R.id.b)!!

        pictureView.loadFile(fileModel.pictureFile)
        // Image ads show the material in the image view and hide the player; video ads do the
        // reverse. Other types show neither.
        if (fileModel.adModel.materialType == IMAGE_TYPE) {
            materialView?.visibility = View.VISIBLE
            videoView?.visibility = View.GONE
            materialView?.loadFile(fileModel.materialFile)
        } else if (fileModel.adModel.materialType == VIDEO_TYPE) {
            materialView?.visibility = View.GONE
            videoView?.visibility = View.VISIBLE
            // Only the video branch initializes the player, so prepareVideo later finds a player
            // only for video ads.
            videoView?.initialize(MediaPlayer.MediaPlayerOptions().apply {
                isUseNewPrivateMediaPlayerCore = true
            })
            videoView?.setLooping(false)
            videoView?.setDataSource(fileModel.materialFile.path, 3)
            videoView?.setVideoScalingMode(2)
            videoView?.setScreenOn(true)
            videoView?.setListener(object : VideoViewListener {
                override fun onPrepared() {
                    logInfo("onPrepared")
                }

                // Completion of the video raises onAdClick on the interaction listener.
                override fun onCompletion() {
                    splashAd.interactionListener?.onAdClick()
                }

                override fun onVideoSizeChanged(width: Int, height: Int) {
                }

                // The error text appends the model so the failing ad can be identified in logs.
                override fun onError(what: Int, extra: Int) {
                    listener.onError(
                        AdErrorCode.VideoPlayError.code,
                        "${AdErrorCode.VideoPlayError.message}: ${fileModel.adModel}"
                    )
                }

                override fun onInfo(what: Int, extra: Int) {
                }

                override fun onBufferingUpdate(percent: Int) {
                }

                override fun OnSeekComplete() {
                }
            })
        }

        skipButton.text = "跳过"
        // Stops the countdown before releasing the player so no completion event fires after
        // skipping.
        skipButton.setOnClickListener {
            cancelCountDownDisposable()
            releasePlayer(videoView)
            videoView = null
            splashAd.interactionListener?.onAdSkip()
        }
        // Records the click, raises onAdClose with the clicked view, then routes to the ad's
        // scheme with ARouter.
        pictureView.setOnClickListener {
            val adModel = fileModel.adModel
            AdManager.trackAdClick(adModel.ubt)
            splashAd.interactionListener?.onAdClose(it)
            ARouter.getInstance().build(adModel.scheme).greenChannel().navigation()
        }
        // Removes itself first so preparation, exposure tracking and the countdown start only
        // once, after the view is first laid out.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                prepareVideo(videoView)
                AdManager.trackAdExposure(fileModel.adModel.ubt)
                splashAd.interactionListener?.onAdShow(view)
                // countDownFlowable is assigned at the end of bindView, which returns before any
                // layout pass, so it is set by the time this runs.
                countDownDisposable = countDownFlowable?.subscribe()

                // Called here because the view now has a parent whose context can supply a
                // lifecycle.
                bindLifecycle()
            }
        })
        // 视频类型的广告，showTime 为 0 时默认为 3
        val showTime = if (fileModel.adModel.materialType == VIDEO_TYPE && fileModel.adModel.showTime == 0L) {
            3L
        } else {
            fileModel.adModel.showTime
        }
        // Emits 0 up to showTime minus one, one per second after a one-second delay; with showTime
        // 5 it ticks 0 to 4 and completes after about five seconds, then raises onAdClick. Video
        // ads with showTime 0 use 3 instead.
        countDownFlowable = Flowable.intervalRange(0, showTime, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // The remaining time is only logged: with showTime 5 the first tick logs 5,
                    // the last 1.
                    val countTime = fileModel.adModel.showTime - it
                    logInfo("跳过 $countTime")
                }
                .doOnComplete {
                    skipButton.text = "跳过"
                    splashAd.interactionListener?.onAdClick()
                }
    }

    /**
     * The is-check makes a null or non-player view a no-op, and player exceptions are printed and
     * swallowed.
     */
    private fun pausePlayer(view: View?) {
        try {
            if (view is YPPVideoView) {
                view.pause()
            }
        } catch (e: Exception) {
            (e as java.lang.Throwable).printStackTrace()
        }
    }

    /**
     * Called on ON_RESUME; does nothing after a skip has cleared videoView.
     */
    private fun startPlayer(view: View?) {
        try {
            if (view is YPPVideoView) {
                view.start()
            }
        } catch (e: Exception) {
            (e as java.lang.Throwable).printStackTrace()
        }
    }

    /**
     * Starts asynchronous preparation from the first layout callback.
     */
    private fun prepareVideo(view: View?) {
        try {
            if (view is YPPVideoView) {
                view.prepareAsyncToPlay()
                logInfo("prepareAsyncToPlay")
            }
        } catch (e: Exception) {
            (e as java.lang.Throwable).printStackTrace()
        }
    }

    /**
     * Used by skip and ON_DESTROY.
     */
    private fun releasePlayer(view: View?) {
        try {
            if (view is YPPVideoView) {
                view.release()
            }
        } catch (e: Exception) {
            (e as java.lang.Throwable).printStackTrace()
        }
    }

    /**
     * Registers only when the parent view's context is a ComponentActivity; otherwise the player
     * is not paused or released with the host.
     */
    fun bindLifecycle() {
        val parent = splashAd.getView()?.parent as? View
        val ownerContext = parent?.context
        if (ownerContext is ComponentActivity) {
            ownerContext.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                logInfo("onStateChanged: $event")
                // Disposing the countdown on destroy stops a later completion from raising
                // onAdClick on a finished screen.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    cancelCountDownDisposable()
                }
                when (event) {
                    Lifecycle.Event.ON_RESUME -> startPlayer(videoView)
                    Lifecycle.Event.ON_PAUSE -> pausePlayer(videoView)
                    Lifecycle.Event.ON_DESTROY -> releasePlayer(videoView)
                    else -> {
                    }
                }
            })
        }
    }

    /**
     * Safe to call repeatedly: a null or already disposed subscription is left alone.
     */
    private fun cancelCountDownDisposable() {
        logInfo("cancelCountDownDisposable")
        countDownDisposable?.also { disposable ->
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }
    }
}

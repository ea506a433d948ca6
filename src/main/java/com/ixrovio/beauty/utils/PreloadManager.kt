/*
 * Runs a staged preparation of downloaded assets and native libraries from one shared object. A
 * check finds the first stage that is missing, the matching step runs, and the check repeats until
 * it passes or a step has failed too often. startLoadAsync starts the cycle once, and startAsync
 * moves the work off the main thread. startLoadAsyncImpl picks the config pair and the state and
 * acts on it, and finishLoad reports the result on the main thread and resets the shared fields.
 * IsPreloadedSubscriber runs the same check once for an Observable and stores the parsed remote
 * config in loadFile for later passes. Every method first calls PatchDispatcher and, when that
 * reports supported, skips its own body.
 */
package com.ixrovio.beauty.utils

import android.os.Looper
import android.util.ArrayMap
import android.util.Log
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean

object PreloadManager {
    /**
     * Set by startLoadAsync and cleared only in finishLoad, so further start calls are ignored
     * while a cycle is running.
     */
    private var loadStarted: Boolean = false
    /**
     * Remote config parsed by IsPreloadedSubscriber; when it is null, getPreloadConfig falls back
     * to the values in AssetsUtil.loadFile, and finishLoad clears it.
     */
    private var loadFile: LoadFile? = null
    /**
     * First is the expected MD5 of the zip and second is the download URL, both chosen by
     * getPreloadConfig.
     */
    private var configPair: Pair<String, String>? = null
    private var disposable: Disposable? = null

    /**
     * Reset at each start and handed to PreloadUtil.download.
     */
    private var startTime: Long = System.currentTimeMillis()

    /**
     * Holds the failure counters for each stage; the download counter also steers which pair
     * getPreloadConfig picks.
     */
    private val statistics: Statistics = Statistics()

    // 0 成功，1 需下载，2 需解压，3 需拷贝，4 初始化失败，5 尚未检查
    private var preloadedState: Int = 5
    /**
     * Remembers a successful initSoFiles for the process; nothing here sets it back after a
     * success, so clearAssets does not force the init to run again.
     */
    private val initialized: AtomicBoolean = AtomicBoolean(false)

    /**
     * Both callbacks run on the main thread and are set to null by finishLoad, so they must be
     * assigned again before each startLoadAsync.
     */
    var progressCallback: ((Float) -> Unit)? = null
    var finishCallback: ((Boolean) -> Unit)? = null

    fun startLoadAsync() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6441, 1).isSupported) {
            return
        }
        // A second call during a running cycle returns here, because loadStarted is cleared only
        // when finishLoad runs on the main thread.
        if (loadStarted) {
            return
        }
        loadStarted = true
        startTime = System.currentTimeMillis()
        statistics.reset()
        LogUtil.info("PreloadManager", "startLoadAsync() ${getThreadName()} startTime:$startTime")

        startAsync()
    }

    /**
     * 在主线程调用时切到 IO 线程执行
     */
    private fun startAsync() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6441, 2).isSupported) {
            return
        }
        // The check does file and native work, so on the main thread it is moved to an IO thread;
        // on any other thread it runs in place.
        if (isMainThread()) {
            val scheduler = Schedulers.io()
            scheduler.scheduleDirect {
                startLoadAsyncImpl()
            }
        } else {
            startLoadAsyncImpl()
        }
    }

    private fun startLoadAsyncImpl() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6441, 3).isSupported) {
            return
        }
        LogUtil.info("PreloadManager", "startLoadAsyncImpl ${getThreadName()}")

        // The config is chosen before the state is refreshed, so it sees the state of the previous
        // pass; after a state 4 pass this picks the OSAll pair.
        configPair = getPreloadConfig(loadFile)
        preloadedState = checkPreloadState(configPair?.first ?: "", loadFile)
        LogUtil.info(
            "PreloadManager", " PreloadManager," +
                " startLoadAsyncImpl, " +
                " ThreadId: ${getThreadName()}, " +
                "mPreloadedState：$preloadedState，\n" +
                "download:${statistics.download}, \n" +
                "pair: " + configPair
        )

        // Each repair branch ends by running the check again, so one pass repairs one stage and
        // the next pass finds the next missing one.
        when (preloadedState) {
            4 -> { // 初始化失败后重下
                dispatchProcessCallback(0.99F)
                // The post-increment compares the count before adding one: with init at 4 the test
                // is false and a retry runs, and with 5 the cycle finishes as failed.
                if (statistics.init++ > 4) {
                    finishLoad(false)
                } else {
                    clearAssets()
                    startAsync()
                }
            }
            3 -> {  // 拷贝失败
                dispatchProcessCallback(0.98F)
                // On success no counter changes and the check runs again; on failure the unzipped
                // dirs are deleted and the copy counter decides between a retry and giving up.
                AssetsUtil.preCopyWithFallback(successCallback = {
                    startAsync()
                }, failedCallback = {
                    AssetsUtil.deleteUnzipDirs()
                    if (statistics.copy++ > 4) {
                        finishLoad(false)
                    } else {
                        startAsync()
                    }
                })
            }
            2 -> {  // 解压失败
                dispatchProcessCallback(0.97F)
                // The callback counts an attempt each time it runs and then checks again, so the
                // state check, not the callback, decides whether the unzip worked.
                AssetsUtil.unzipThen {
                    if (statistics.unzip++ > 4) {
                        finishLoad(false)
                    } else {
                        startAsync()
                    }
                }
            }
            1 -> {  // 需要下载
                dispatchProcessCallback(0.01F)
                clearAssets()
                // The URL comes from configPair and is empty when no config was found;
                // progressCallback is handed straight to the download.
                PreloadUtil.download(
                    configPair?.second ?: "",
                    startTime,
                    progressCallback,
                    successCallback = {
                        statistics.download = 0
                        startLoadAsyncImpl()
                    }, failedCallback = {
                        if (statistics.download++ > 4) {
                            finishLoad(false)
                        } else {
                            startAsync()
                        }
                    }
                )
            }
            0 -> {  // 加载成功的情况
                statistics.reset()
                finishLoad(true)
            }
        }
    }

    /**
     * Deletes the extracted dirs and .so files but not the initialized flag, so a later
     * initPreload still returns true if it once succeeded.
     */
    fun clearAssets() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6441, 4).isSupported) {
            return
        }
        AssetsUtil.deleteUnzipDirs()
        AssetsUtil.deleteSoFiles()
    }

    private fun dispatchProcessCallback(progress: Float) {
        if (PatchDispatcher.dispatch(arrayOf(progress), this, false, 6441, 5).isSupported) {
            return
        }
        // Posted to the main thread, so progressCallback is read when the task runs; a finishLoad
        // posted earlier will already have cleared it.
        val scheduler = AndroidSchedulers.mainThread()
        scheduler.scheduleDirect {
            LogUtil.info("PreloadManager", "PreloadManager," + "dispatchProcessCallback " + "${getThreadName()} $progress")
            progressCallback?.invoke(progress)
        }
    }

    private fun finishLoad(success: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(success), this, false, 6441, 6).isSupported) {
            return
        }

        // The callback is invoked before the reset, so it still sees its own reference; the reset
        // then lets a new startLoadAsync begin and drops the remote loadFile.
        val scheduler = AndroidSchedulers.mainThread()
        scheduler.scheduleDirect {
            LogUtil.info("PreloadManager", "PreloadManager," + "finishLoad " + "${getThreadName()} $success")
            finishCallback?.invoke(success)

            statistics.reset()

            loadStarted = false
            loadFile = null
            progressCallback = null
            finishCallback = null
        }
    }

    /**
     * Stages are tested in order and the first failing one decides the result: zip MD5 gives 1,
     * unzip gives 2, target file gives 3, native init gives 4, and all passing gives 0.
     */
    private fun checkPreloadState(md5: String, loadFile: LoadFile?): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(md5, loadFile), this, false, 6441, 7)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        val hasMd5 = AssetsUtil.matchMd5(AssetsUtil.zipFilePath, md5, loadFile)
        if (!hasMd5) {
            return 1
        }
        val result = AssetsUtil.matchUnzip(AssetsUtil.assetsSdCardDirAbsPath)
        LogUtil.info("PreloadManager", "matchUnzip, result:$result")
        if (!result) {
            return 2
        }
        if (!AssetsUtil.isTargetFileSuccess()) {
            return 3
        }
        if (!initPreload()) {
            return 4
        }
        return 0
    }

    private fun initPreload(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 6441, 8)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        // Once the flag is true the init is not repeated; any Throwable from initSoFiles, errors
        // included, leaves the flag false and leads to state 4.
        if (initialized.get()) {
            return true
        }
        var result: Boolean
        try {
            AssetsUtil.initSoFiles()
            initialized.set(true)
            result = true
        } catch (t: Throwable) {
            initialized.set(false)
            result = false
        }

        LogUtil.info("PreloadManager", "preLoadInit, init:$result")
        return result
    }

    /**
     * 区分 OS 与 32/64 位的配置（MD5/URL 不一样）
     * 初始化失败或下载失败超过 2 次时，取 OS 配置
     */
    private fun getPreloadConfig(loadFile: LoadFile?): Pair<String, String> {
        val patchResult = PatchDispatcher.dispatch(arrayOf(loadFile), this, false, 6441, 9)
        if (patchResult.isSupported) {
            return patchResult.result as Pair<String, String>
        }
        val context = EnvironmentService.getInstance().context
        // Process and device bitness appear only in the CPU_APP report entry; the choice below
        // uses AssetsUtil.isArm64V8a.
        val isAPP64 = OSUtil.is64BitProcess(context)
        val isCPU64 = OSUtil.is64BitDevice()
        val isFlavor64 = AssetsUtil.isArm64V8a()
        val map = ArrayMap<String, String>()
        map["CPU_APP"] = "isCPU64 = $isCPU64, isAPP64 = $isAPP64, isFlavor64 = $isFlavor64"

        try {
            val pair: Pair<String, String>
            val versionControl: String
            // Uses the state and download counter from earlier passes: after an init failure, or
            // once the download counter exceeds 2 (for example 3), the OS-wide pair replaces the
            // 64-bit or 32-bit one.
            if (preloadedState == 4 || statistics.download > 2) {
                versionControl = "OSAll"
                // When the remote config leaves a field empty, both MD5 and URL come from
                // AssetsUtil.loadFile.
                pair = if (loadFile?.md5FromOS.isNullOrEmpty()) {
                    Pair(AssetsUtil.loadFile.md5FromOS ?: "", AssetsUtil.loadFile.urlFromOS ?: "")
                } else {
                    Pair(loadFile?.md5FromOS ?: "", loadFile?.urlFromOS ?: "")
                }
            } else if (AssetsUtil.isArm64V8a()) {
                versionControl = "OS64"
                // Only the MD5 field decides the source; the URL is taken from that same source
                // even if it is empty there.
                pair = if (loadFile?.md5From64.isNullOrEmpty()) {
                    Pair(AssetsUtil.loadFile.md5From64 ?: "",  AssetsUtil.loadFile.urlFrom64 ?: "")
                } else {
                    Pair(loadFile?.md5From64 ?: "", loadFile?.urlFrom64 ?: "")
                }
            } else {
                versionControl = "OS32"
                pair = if (loadFile?.md5From32.isNullOrEmpty()) {
                    Pair(AssetsUtil.loadFile.md5From32 ?: "", AssetsUtil.loadFile.urlFrom32 ?: "")
                } else {
                    Pair(loadFile?.md5From32 ?: "", loadFile?.urlFrom32 ?: "")
                }
            }
            LogUtil.info(
                "PreloadManager", "PreloadManager, " +
                    "getPreloadConfig, mPreloadedState:$preloadedState, " +
                    "download:${statistics.download}, pair:${pair}"
            )
            map["os"] = versionControl
            map["md5"] = pair.first
            map["url"] = pair.second
            // Every successful pick is reported with the variant name, the bitness entry and the
            // chosen MD5 and URL.
            SorakaUtil.reportDownload(versionControl, map)
            return pair
        } catch (e: Exception) {
            map["os"] = ""
            map["md5"] = ""
            map["url"] = ""
            map["fail_exception"] = Log.getStackTraceString(e)
            SorakaUtil.reportDownload("OSAll", map)
            e.printStackTrace()
        }
        return Pair("", "")
    }

    private fun getThreadName(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 6441, 10)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        var threadName = "main"
        // Any thread whose Looper is not the main one, including a thread with no Looper, is named
        // sub plus its thread id.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            val thread = Thread.currentThread()
            threadName = "sub ${thread.id}"
        }
        return threadName
    }

    private fun isMainThread(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 6441, 11)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        // Depends on the exact string main built by getThreadName.
        return getThreadName() == "main"
    }

    /**
     * Observable source that runs the full state check on whatever thread subscribes, writing
     * loadFile, configPair and preloadedState of the enclosing object.
     */
    object IsPreloadedSubscriber : ObservableOnSubscribe<Boolean> {
        override fun subscribe(emitter: ObservableEmitter<Boolean>) {
            if (PatchDispatcher.dispatch(arrayOf(emitter), this, false, 6432, 0).isSupported) {
                return
            }
            // When the key is missing or empty, loadFile keeps what an earlier run left, and if
            // that is null the defaults in AssetsUtil.loadFile apply.
            var json = ConfigService.getInstance().getString("beautyPreloadAndroid_211111", "")
            if (json != null && json.isNotEmpty()) {
                loadFile = JsonUtil.fromJson(json, LoadFile::class.java)
            }
            // Runs the same config pick and check as a load pass and stores both in the shared
            // fields; only state 0 counts as preloaded.
            configPair = getPreloadConfig(loadFile)
            val md5 = configPair?.first ?: ""
            preloadedState = checkPreloadState(md5, loadFile)
            val isPreloaded = preloadedState == 0
            LogUtil.info(
                "PreloadManager", "PreloadManager," +
                    " isPreloadedAsync, " +
                    "isPreloaded:$isPreloaded," +
                    "  ThreadId: ${getThreadName()}," +
                    "  mPreloadedState:$preloadedState, " +
                    "\njson:$json, \npair:$configPair"
            )

            // One result is emitted and the stream then completes, which ends the subscription.
            emitter.onNext(isPreloaded)
            emitter.onComplete()
        }
    }

    /**
     * 预加载检查结果回调，回调后释放订阅
     */
    class IsPreloadedCallback(private val callback: ((Boolean) -> Unit)?) : Consumer<Boolean> {
        override fun accept(t: Boolean) {
            onPreloadChecked(t)
        }

        fun onPreloadChecked(isPreloaded: Boolean) {
            if (PatchDispatcher.dispatch(arrayOf(isPreloaded), this, false, 6433, 0).isSupported) {
                return
            }
            LogUtil.info(
                "PreloadManager", "PreloadManager," +
                    " isPreloadedAsync, " +
                    " subscribe, ThreadId:${getThreadName()}  isPreloaded:$isPreloaded"
            )
            // The caller's callback runs first, then the shared disposable is released and
            // cleared.
            callback?.invoke(isPreloaded)
            disposable?.dispose()
            disposable = null
        }
    }

    class IsPreloadedErrorCallback(private val callback: ((Boolean) -> Unit)?) : Consumer<Throwable> {

        override fun accept(t: Throwable) {
            onPreloadError(t)
        }

        fun onPreloadError(e: Throwable) {
            if (PatchDispatcher.dispatch(arrayOf(e), this, false, 6434, 0).isSupported) {
                return
            }
            // Any error reaches the caller as not preloaded, then the shared disposable is
            // released the same way as on success.
            callback?.invoke(false)
            disposable?.dispose()
            disposable = null
        }
    }
}

/*
 * Drives an update download from one activity. update checks that the system download service is
 * enabled, looks up the id stored for the file name and, by that download's status, shows
 * progress, hands a finished file to UpdaterManager.downloadApk, or starts a new download.
 * Starting goes through FileDownloadManager.startDownload and then registers a DownloadReceiver on
 * the activity for completion and notification-click broadcasts. Only one receiver is held at a
 * time; unregisterDownloadReceiver releases it and is the counterpart callers need when the
 * activity goes away.
 */
package com.ixrovio.update

import android.app.Activity
import android.app.DownloadManager
import android.content.IntentFilter
import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.toastview.SnackBarUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

class Updater(
        /**
         * 上下文
         */
        private val activity: Activity?) {

    companion object {

        /**
         * Same as calling the constructor, unless the dispatcher returns another Updater.
         */
        fun create(activity: Activity): Updater {
            val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any>(activity), this, false, 586, 0)
            if (patchRedirect.isSupported) {
                return patchRedirect.result as Updater
            }
            AppMethodBeat.i(39050)
            val updater = Updater(activity)
            AppMethodBeat.o(39050)
            return updater
        }
    }


    /**
     * Receiver currently registered on activity; null before the first download starts and after
     * unregistering.
     */
    private var downloadReceiver: DownloadReceiver? = null

    /**
     * 更新入口
     */
    fun update(config: UpdaterConfig) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(config), this, false, 587, 0).isSupported) {
            return
        }
        AppMethodBeat.i(39058)
        // When the service is disabled the user is sent to its settings and nothing else runs.
        if (!UpdaterManager.getInstance().isDownloadManagerEnabled(config.context)) {
            SnackBarUtil.showNormal("下载服务不可用,请你启用")
            UpdaterManager.getInstance().openDownloadSettings(config.context)
            AppMethodBeat.o(39058)
            return
        }
        // A null preference throws NullPointerException here, while -1 is handled as no earlier
        // download under this file name.
        val downloadId = UpdaterManager.getInstance().getLongPreference(config.fileName)
                ?: throw NullPointerException()
        if (downloadId != -1L) {
            val status = FileDownloadManager.getInstance().getDownloadStatus(config.context, downloadId)
            // Example: a stored id whose row is RUNNING only shows the progress message, while a
            // row removed from the system list gives -1 and a fresh download; any other status
            // value does nothing.
            when (status) {
                //正在下载，不做任何事情
                DownloadManager.STATUS_PAUSED, DownloadManager.STATUS_PENDING, DownloadManager.STATUS_RUNNING -> SnackBarUtil.showNormal("正在下载...")
                //下载完成安装apk
                DownloadManager.STATUS_SUCCESSFUL -> UpdaterManager.getInstance().downloadApk(config.context, downloadId, config.fileName)
                //下载失败或者已经取消，重新下载
                DownloadManager.STATUS_FAILED -> downloadApk(config)
                -1 -> downloadApk(config)
            }
        } else {
            //首次下载
            downloadApk(config)
        }
        AppMethodBeat.o(39058)
    }

    private fun downloadApk(config: UpdaterConfig) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(config), this, false, 587, 1).isSupported) {
            return
        }
        AppMethodBeat.i(39060)
        // An invalid url is only logged, so no download starts and no receiver is registered.
        if (!UpdaterManager.isValidUrl(config.url)) {
            LogUtil.e("请检查url地址是否正确")
            AppMethodBeat.o(39060)
            return
        }
        val downloadId = FileDownloadManager.getInstance().startDownload(config)
        LogUtil.info("apk download start, downloadId is $downloadId")
        listenForDownload(config, downloadId)
        AppMethodBeat.o(39060)
    }

    private fun listenForDownload(config: UpdaterConfig, downloadId: Long) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(config, java.lang.Long.valueOf(downloadId)), this, false, 587, 2).isSupported) {
            return
        }
        AppMethodBeat.i(39062)
        registerDownloadReceiver(config.fileName)
        AppMethodBeat.o(39062)
    }


    /**
     * 注册下载器广播监听
     *
     * @param apkName
     */
    private fun registerDownloadReceiver(apkName: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(apkName), this, false, 587, 3).isSupported) {
            return
        }
        AppMethodBeat.i(39063)
        // Without a live activity or a file name nothing is registered, so this Updater does not
        // observe completion of the download.
        if (activity == null || activity.isFinishing || TextUtils.isEmpty(apkName)) {
            LogUtil.e("mActivity == null")
            AppMethodBeat.o(39063)
            return
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED)
        // Any earlier receiver is unregistered first, so repeated downloads never leave two
        // receivers on the activity.
        downloadReceiver?.let { activity.unregisterReceiver(it) }
        // The !! cannot fail because the empty check above already returned for null.
        val receiver = DownloadReceiver(apkName!!)
        downloadReceiver = receiver
        activity.registerReceiver(receiver, intentFilter)
        AppMethodBeat.o(39063)
    }

    fun unregisterDownloadReceiver() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 587, 4).isSupported) {
            return
        }
        AppMethodBeat.i(39066)
        // Calling this again after unregistering does nothing, because the field has been cleared.
        if (activity != null && downloadReceiver != null) {
            activity.unregisterReceiver(downloadReceiver)
            downloadReceiver = null
        }
        AppMethodBeat.o(39066)
    }
}

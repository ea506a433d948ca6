/*
 * Drives an in-app APK update: a dialog listener either finishes every tracked activity or builds
 * an UpdaterConfig from an UpdateModel and hands it to a new Updater kept in the shared manager.
 * When a download completes, downloadApk unregisters that updater's receiver, gets the file's Uri
 * from FileDownloadManager and opens the system package installer with it. Helpers check whether
 * the platform download provider is enabled, open its settings page, and read or write long values
 * in GeneralPreference. Most methods first offer the call to PatchDispatcher.dispatch and return
 * its result when isSupported is true; otherwise AppMethodBeat.i and AppMethodBeat.o bracket the
 * body, with o called before every return.
 */
package com.ixrovio.update

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.webkit.URLUtil
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.dialog.AppUpdateDialog
import com.ixrovio.main.MainActivity
import com.ixrovio.update.api.UpdateModel
import com.ixrovio.userinfo.preference.GeneralPreference
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.app.AppLifecycleManager

/**
 * Reached through getInstance. Because of the updater field, downloadApk relies on an earlier
 * startUpdate on the same instance.
 */
class UpdaterManager {

    /**
     * Set by startUpdate and read by downloadApk. While it is still null, downloadApk has no
     * receiver to unregister.
     */
    private var updater: Updater? = null

    /**
     * Links AppUpdateDialog button callbacks to the owning manager and keeps the activity and
     * model needed to start a download.
     */
    private class UpgradeListener constructor(private val outer: UpdaterManager,
                                              private val activity: MainActivity,
                                              private val model: UpdateModel) : AppUpdateDialog.OnClickUpgradeListener {


        override fun onExit() {
            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 592, 0).isSupported) {
                return
            }
            AppMethodBeat.i(39353)
            val allActivities = AppLifecycleManager.getInstance().activities
            // Finishes every activity that AppLifecycleManager tracks, not only the host activity.
            for (runningActivity in allActivities) {
                runningActivity.finish()
            }
            AppMethodBeat.o(39353)
        }

        override fun onLater() {
            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 592, 1).isSupported) {
                return
            }
            AppMethodBeat.i(39354)
            // This callback starts the download through the owning manager, using the activity and
            // model captured at construction.
            outer.startUpdate(activity, model)
            AppMethodBeat.o(39354)
        }
    }

    private fun startUpdate(activity: Activity, model: UpdateModel) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(activity, model), this, false, 593, 1).isSupported) {
            return
        }
        AppMethodBeat.i(39387)
        // A null or empty URL returns here without creating an Updater, so updater keeps its old
        // value. This check also guards the !! below.
        if (TextUtils.isEmpty(model.downloadUrl)) {
            AppMethodBeat.o(39387)
            return
        }
        // Metered networks are allowed only when the model needs a forced update. The file name is
        // derived from the URL, so the same URL gives the same file name.
        val config = UpdaterConfig.Builder()
                .setTitle(activity.getString(R.string.app_name))
                .setDescription(model.getUpdateDescription())
                .setUrl(model.downloadUrl!!)
                .setFileName(model.getFileName())
                .setAllowedOverMetered(model.needMustUpdate())
                .setAllowScanningByMediaScanner(true)
                .build()
        // Each call replaces any earlier Updater, so only the latest one's receiver is
        // unregistered later.
        updater = Updater.create(activity)
        updater?.update(config)
        AppMethodBeat.o(39387)
    }

    /**
     * 安装下载完成的文件
     */
    fun downloadApk(context: Context, downloadId: Long, fileName: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context, downloadId, fileName), this, false, 593, 2).isSupported) {
            return
        }
        AppMethodBeat.i(39388)
        // A null or empty name returns before the receiver is touched or any Uri is resolved. This
        // check also guards the !! below.
        if (TextUtils.isEmpty(fileName)) {
            AppMethodBeat.o(39388)
            return
        }
        // Unregisters the receiver of the most recently created Updater, if there is one, before
        // the install starts.
        updater?.unregisterDownloadReceiver()
        // FileDownloadManager finds the finished file from the download id and file name, using
        // the application context. The Uri may be null and is passed on unchanged.
        val apkFileUri = FileDownloadManager.getInstance().getDownloadedFileUri(context.applicationContext, downloadId, fileName!!)
        installApk(context, apkFileUri)
        AppMethodBeat.o(39388)
    }

    private fun installApk(context: Context, apkFileUri: Uri?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context, apkFileUri),
                        this, false, 593, 3).isSupported) {
            return
        }
        AppMethodBeat.i(39389)
        val intent = Intent(Intent.ACTION_VIEW)
        // NEW_TASK is required because startActivity may be called here with a non-activity
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // From Android N on, the installer must be granted access to the Uri to read it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        // The package-archive MIME type sends the intent to the system installer.
        intent.setDataAndType(apkFileUri, "application/vnd.android.package-archive")
        context.startActivity(intent)
        AppMethodBeat.o(39389)
    }

    /**
     * Returns true when at least one activity matches with MATCH_DEFAULT_ONLY.
     * openDownloadSettings relies on this so it never starts an intent that no activity handles,
     * which would throw ActivityNotFoundException.
     */
    private fun canHandleIntent(context: Context, intent: Intent): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(context, intent),
                this, false, 593, 4)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(39391)
        val packageManager = context.packageManager
        val activityList = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY)
        val isIntentSafe = activityList.size > 0
        AppMethodBeat.o(39391)
        return isIntentSafe
    }

    /**
     * Check whether the DownloadManager is enabled
     */
    fun isDownloadManagerEnabled(context: Context): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(context), this, false, 593, 5)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(39392)
        // Any of the three disabled states gives false, while default or enabled states give true.
        // Any exception from the lookup, such as the package being absent, also gives false.
        try {
            val pm = context.packageManager
            val enabled = pm.getApplicationEnabledSetting(DOWNLOAD_MANAGER_PKG)
            if (enabled == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || enabled == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || enabled == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                AppMethodBeat.o(39392)
                return false
            }

        } catch (e: Exception) {
            e.printStackTrace()
            AppMethodBeat.o(39392)
            return false
        }
        AppMethodBeat.o(39392)
        return true
    }

    /**
     * Open the app details settings page of the DownloadManager.
     */
    fun openDownloadSettings(context: Context) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(context), this, false, 593, 6).isSupported) {
            return
        }
        AppMethodBeat.i(39394)
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package: scheme selects the download provider's own app-details page.
        intent.data = Uri.parse("package:$DOWNLOAD_MANAGER_PKG")
        if (canHandleIntent(context, intent)) {
            context.startActivity(intent)
        }
        AppMethodBeat.o(39394)
    }

    /**
     * Returns -1 both for a null or empty key and for a key that has no stored value.
     */
    fun getLongPreference(key: String?): Long? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(key), this, false, 593, 7)
        if (result.isSupported) {
            return result.result as Long?
        }
        AppMethodBeat.i(39395)
        if (TextUtils.isEmpty(key)) {
            AppMethodBeat.o(39395)
            return -1L
        }
        val pref = GeneralPreference.getInstance()
        val longData = pref.getLong(key!!, -1L)
        AppMethodBeat.o(39395)
        return longData
    }

    /**
     * A null or empty key is ignored, so nothing is written.
     */
    fun putLongPreference(key: String?, value: Long) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(key, value), this, false, 593, 8).isSupported) {
            return
        }
        AppMethodBeat.i(39396)
        if (TextUtils.isEmpty(key)) {
            AppMethodBeat.o(39396)
            return
        }
        val pref = GeneralPreference.getInstance()
        pref.putLong(key!!, value)
        AppMethodBeat.o(39396)
    }

    companion object {
        /**
         * Package name of the system download provider, used both for the enabled-state check and
         * for the settings page.
         */
        const val DOWNLOAD_MANAGER_PKG = "com.android.providers.downloads"

        /**
         * Created on the first getInstance call. The default lazy mode is synchronized, so
         * concurrent first calls share one instance.
         */
        private val sharedInstance: UpdaterManager by lazy { UpdaterManager() }

        fun getInstance(): UpdaterManager {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 591, 0)
            if (result.isSupported) {
                return result.result as UpdaterManager
            }
            AppMethodBeat.i(39187)
            val manager = sharedInstance
            AppMethodBeat.o(39187)
            return manager
        }

        /** Whether the APK's address is an http or https one that the download manager can fetch. */
        fun isValidUrl(url: String?): Boolean = URLUtil.isNetworkUrl(url)

        /**
         * Only a case-sensitive ".apk" suffix counts: "a.apk" gives true, while "a.APK",
         * "a.apk?x=1", null and empty give false.
         */
        fun isApkFile(fileUrl: String?): Boolean {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(fileUrl), this, false, 591, 1)
            if (result.isSupported) {
                return result.result as Boolean
            }
            AppMethodBeat.i(39189)
            val isApkFile = !TextUtils.isEmpty(fileUrl) && fileUrl!!.endsWith(".apk")
            AppMethodBeat.o(39189)
            return isApkFile
        }
    }
}

/*
 * Tracks, checks and installs an update package downloaded through FileDownloadManager. A download
 * id is stored in SPCacheService under a caller key, and -1 means none. isDownloadReady reads that
 * id, checks that the file is a newer build of this app, and clears the id once the download has
 * ended or its status is unknown. installDownloaded opens the system installer on the download's
 * Uri, and the provider helpers report the download provider's enabled state or open its settings.
 * Every method first consults PatchDispatcher and returns its value instead when the result
 * reports isSupported.
 */
package com.velvatra.android.gray

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.provider.Settings

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.gray.component.UpdaterConfig
import com.velvatra.android.gray.service.FileDownloadManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.environment.EnvironmentService
import com.velvatra.storage.cache.SPCacheService

import java.io.File

public class UpdaterUtils {
    public companion object {
        fun isDownloadReady(context: Context, key: String?): Boolean {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(context, key), this, false, 9582, 0);
            if (!result.isSupported) {
                AppMethodBeat.i(39320);
                val downloadId = getDownloadId(key);
                var ready = false;
                // A stored -1 means no download was recorded for this key, so there is nothing to
                // check and nothing to clean up.
                if (downloadId == -1L) {
                    AppMethodBeat.o(39320);
                    return false;
                }
                val apkFile: File? = FileDownloadManager.getDownloadedFile(context, downloadId, key);
                // The download is ready only if the file exists and isArchiveNewer accepts it. For
                // example, an archive whose version code equals the installed one stays not ready.
                if (apkFile != null && apkFile.exists() && isArchiveNewer(apkFile.path)) {
                    ready = true;
                }
                if (!ready) {
                    val status = FileDownloadManager.getDownloadStatus(context, downloadId);
                    // unknown, successful or failed download: drop the stale id
                    if (status == -1 || status == 8 || status == 16) {
                        // Removing the entry from the download manager and resetting the key to -1
                        // lets the next check start fresh. Any other status keeps the id so the
                        // download can still finish.
                        FileDownloadManager.obtainDownloadManager(context).remove(downloadId);
                        saveDownloadId(key, -1L);
                    }
                }
                AppMethodBeat.o(39320);
                return ready;
            }
            return result.result as Boolean;
        }

        fun installDownloaded(context: Context, downloadId: Long, name: String?) {
            if (!PatchDispatcher.dispatch(arrayOf<Any?>(context, downloadId, name), this, false, 9582, 1).isSupported) {
                AppMethodBeat.i(39322);
                val uri: Uri? = FileDownloadManager.getDownloadUri(context, downloadId, name);
                // A null Uri from FileDownloadManager ends the call without opening anything and
                // without telling the caller.
                if (uri != null) {
                    openInstaller(context, uri);
                    AppMethodBeat.o(39322);
                    return;
                }
                AppMethodBeat.o(39322);
            }
        }

        private fun openInstaller(context: Context, uri: Uri) {
            if (!PatchDispatcher.dispatch(arrayOf<Any?>(context, uri), this, false, 9582, 2).isSupported) {
                AppMethodBeat.i(39324);
                try {
                    // Exceptions from building or starting the intent, such as no activity being
                    // able to handle it, are printed and swallowed, so the caller gets no failure
                    // signal.
                    val intent = Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.addFlags(268435456);
                    // The two extra flags are added only on API level 24 and above; the
                    // package-archive MIME type is set together with the Uri afterwards.
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.addFlags(1);
                        intent.addFlags(2);
                    }
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    context.startActivity(intent);
                } catch (e: Exception) {
                    e.printStackTrace();
                }
                AppMethodBeat.o(39324);
            }
        }

        private fun canHandleIntent(context: Context, intent: Intent): Boolean {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(context, intent), this, false, 9582, 3);
            if (result.isSupported) {
                return result.result as Boolean;
            }
            AppMethodBeat.i(39327);
            // The query uses flag 65536 and counts any resolved activity. An empty list makes
            // openDownloadSettings skip startActivity.
            val queryIntentActivities: List<ResolveInfo> = context.getPackageManager().queryIntentActivities(intent, 65536);
            val canHandle = !queryIntentActivities.isEmpty();
            AppMethodBeat.o(39327);
            return canHandle;
        }

        fun isDownloadManagerEnabled(context: Context): Boolean {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 9582, 4);
            if (result.isSupported) {
                return result.result as Boolean;
            }
            AppMethodBeat.i(39329);
            var enabled = false;
            try {
                // Any setting other than 2, 3 or 4 counts as enabled, including the default. Any
                // exception during the lookup is printed and reported as disabled.
                val applicationEnabledSetting = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
                if (!(applicationEnabledSetting == 2 || applicationEnabledSetting == 3 || applicationEnabledSetting == 4)) {
                    enabled = true;
                }
                AppMethodBeat.o(39329);
                return enabled;
            } catch (e: Exception) {
                e.printStackTrace();
                AppMethodBeat.o(39329);
                return false;
            }
        }

        fun openDownloadSettings(context: Context) {
            if (!PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 9582, 5).isSupported) {
                AppMethodBeat.i(39330);
                // Targets the application details screen of the download provider package. It
                // starts only when canHandleIntent finds an activity for it, so an unresolvable
                // intent is silently ignored.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:com.android.providers.downloads"));
                if (canHandleIntent(context, intent)) {
                    context.startActivity(intent);
                }
                AppMethodBeat.o(39330);
            }
        }

        fun getDownloadId(key: String?): Long {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(key), this, false, 9582, 6);
            if (result.isSupported) {
                return result.result as Long;
            }
            AppMethodBeat.i(39332);
            // The default -1 is a Long. The value is read through Number, so whatever numeric type
            // the cache returns becomes a Long.
            val cached: Any = SPCacheService.getInstance().getWithDefault(key, -1L);
            val longValue = (cached as Number).toLong();
            AppMethodBeat.o(39332);
            return longValue;
        }

        fun saveDownloadId(key: String?, downloadId: Long) {
            if (!PatchDispatcher.dispatch(arrayOf<Any?>(key, downloadId), this, false, 9582, 7).isSupported) {
                AppMethodBeat.i(39333);
                // Writing -1 marks the key as having no download, and getDownloadId then returns
                // it just like an absent entry.
                SPCacheService.getInstance().put(key, downloadId);
                AppMethodBeat.o(39333);
            }
        }

        fun enqueueDownload(updaterConfig: UpdaterConfig?): Long {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(updaterConfig), this, false, 9582, 8);
            if (result.isSupported) {
                return result.result as Long;
            }
            AppMethodBeat.i(39335);
            // The id is not stored here; isDownloadReady only finds ids written through
            // saveDownloadId.
            val downloadId = FileDownloadManager.enqueueDownload(updaterConfig);
            AppMethodBeat.o(39335);
            return downloadId;
        }

        // true when the archive belongs to this app and has a higher version code
        private fun isArchiveNewer(apkPath: String): Boolean {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(apkPath), this, false, 9582, 9);
            if (result.isSupported) {
                return result.result as Boolean;
            }
            AppMethodBeat.i(39336);
            val packageManager: PackageManager = EnvironmentService.getInstance().context.getPackageManager();
            // A null result means the file could not be parsed as a package archive, and the
            // method then falls through to false.
            val packageArchiveInfo: PackageInfo? = packageManager.getPackageArchiveInfo(apkPath, 1);
            if (packageArchiveInfo != null) {
                val packageName = EnvironmentService.getInstance().context.getPackageName();
                // An archive with another package name is rejected before the installed version is
                // looked up.
                if (packageName != packageArchiveInfo.packageName) {
                    AppMethodBeat.o(39336);
                    return false;
                }
                try {
                    val pInfo = packageManager.getPackageInfo(packageName, 0);
                    // The comparison is strict: installed 120 against archive 121 gives true,
                    // while 120 against 120 gives false.
                    if (packageArchiveInfo.versionCode > pInfo.versionCode) {
                        AppMethodBeat.o(39336);
                        return true;
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(39336);
            return false;
        }

        fun getAppLabel(context: Context): String? {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 9582, 11);
            if (result.isSupported) {
                return result.result as String?;
            }
            AppMethodBeat.i(39339);
            try {
                val packageManager = context.getPackageManager();
                // The label is read from the installed package's applicationInfo. Only
                // NameNotFoundException is caught and turned into a null label.
                val label = packageManager.getApplicationLabel(packageManager.getPackageInfo(context.getPackageName(), 0).applicationInfo!!).toString();
                AppMethodBeat.o(39339);
                return label;
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace();
                AppMethodBeat.o(39339);
                return null;
            }
        }
    }
}

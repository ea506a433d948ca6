/*
 * Checks for an app update and, when the server offers a newer APK, starts a quiet background
 * download on Wi-Fi or does nothing visible. requestUpdate fetches a VersionModel and wraps it in
 * a CommonPopupUpdateBO. It then passes that through dispatchShowUpdate to showUpdateDialog, which
 * calls createUpdateDialog and then buildDownloadDialog. Download ids are kept in SPGeneralUtil
 * under the APK filename, with -1 meaning none. getDownloadId, saveDownloadId and
 * isDownloadedApkReady share that state, and isDownloadedApkReady also clears finished or failed
 * entries. installApk hands a downloaded file to the system installer.
 */
package com.bx.container.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bx.basecontainer.dialog.CommonPopupUpdateBO;
import com.bx.bxui.common.CommonBaseDialog;
import com.bx.container.ContainerApi;
import com.bx.container.R;
import com.bx.repository.cache.sp.SPGeneralUtil;
import com.elralix.net.lift.ResultSubscriber;
import com.elralix.ui.util.ActivityUtils;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.base.LuxBaseDialogFragment;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.app.AppLifecycleManager;
import com.velvatra.util.base.AppUtil;
import com.velvatra.util.base.ConvertUtils;
import com.velvatra.util.base.NetworkUtils;
import com.velvatra.util.base.ResourceUtils;

import java.io.File;

/**
 * @explain 升级
 */
public class UpdaterUtils {
    /**
     * Volatile so that a thread seeing a non-null value in the unlocked first check also sees the
     * fully built object.
     */
    public volatile static UpdaterUtils instance;

    /**
     * Double-checked locking: the unlocked test skips synchronization once the instance exists,
     * and the second test inside the lock stops two racing threads from each creating one.
     */
    public static UpdaterUtils getInstance() {
        if (instance == null) {
            synchronized (UpdaterUtils.class) {
                if (instance == null) {
                    instance = new UpdaterUtils();
                }
            }
        }
        return instance;
    }

    public static boolean isApkUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("http") && url.endsWith(".apk");
    }

    /**
     * True when the URL is non-empty and differs from the URL stored under "INSTALL_DIALOG_KEY";
     * with nothing stored, the default "" never equals a non-empty URL, so the result is true.
     */
    public static boolean shouldShowInstallDialog(String downloadUrl) {
        return !TextUtils.isEmpty(downloadUrl) && !(((String) SPGeneralUtil.getInstance().get("INSTALL_DIALOG_KEY", "")).equals(downloadUrl));
    }

    /**
     * Reports whether the system downloads provider is usable: the DEFAULT and ENABLED states
     * count as enabled, and the three DISABLED states do not.
     */
    public boolean isDownloadProviderEnabled(final Context context) {
        int state;
        // getApplicationEnabledSetting throws IllegalArgumentException when the package is not
        // installed; that and any other exception yield false.
        try {
            state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED &&
                state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER &&
                state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
            return true;
        }

        return false;
    }

    /**
     * An automatic check passes false, so no "no update" toast appears and the non-manual download
     * path in buildDownloadDialog applies.
     */
    public void checkUpdate(@NonNull FragmentActivity activity) {
        requestUpdate(activity, false);
    }

    /**
     * Fetches the latest version asynchronously; showToastManual marks a user-started check and is
     * also handed to ResultSubscriber.
     */
    public void requestUpdate(final FragmentActivity activity, final boolean showToastManual) {
        ContainerApi.fetchLatestVersion()
                .subscribeWith(new ResultSubscriber<VersionModel>(showToastManual) {
                    @Override
                    public void onSuccesses(VersionModel result) {
                        handleVersion(result);
                    }

                    private void handleVersion(VersionModel versionModel) {
                        // The response can arrive after the activity has finished, and in that
                        // case nothing is shown.
                        if (activity == null || activity.isFinishing()) return;
                        // Stays null when the server returns no version, which showUpdateDialog
                        // treats as no update available.
                        CommonPopupUpdateBO popupUpdateDialogBO = null;
                        if (versionModel != null) {
                            // The first argument is an empty popup content id.
                            popupUpdateDialogBO = new CommonPopupUpdateBO("",
                                    versionModel.versionName,
                                    versionModel.versionCode,
                                    versionModel.forceUpdate,
                                    versionModel.downloadUrl,
                                    versionModel.appName,
                                    versionModel.description);
                        }
                        dispatchShowUpdate(UpdaterUtils.this, activity, popupUpdateDialogBO, showToastManual);
                    }
                });
    }

    public static void dispatchShowUpdate(UpdaterUtils updaterHelper, FragmentActivity activity, CommonPopupUpdateBO popupUpdateDialogBO, boolean showToastManual) {
        updaterHelper.showUpdateDialog(activity, popupUpdateDialogBO, showToastManual);
    }

    /**
     * Returns true only if the APK at the path belongs to this app's package and has a higher
     * versionCode than the installed build, e.g. 120 against 110; unparseable files, other
     * packages and equal or lower codes give false.
     */
    public final boolean isApkNewerThanInstalled(String apkFilePath) {
        PackageManager pm = EnvironmentService.getInstance().getContext().getPackageManager();
        PackageInfo apkInfo = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
        if (apkInfo == null) {
            return false;
        }
        String installedPkgName = EnvironmentService.getInstance().getContext().getPackageName();
        String apkPkgName = apkInfo.packageName;
        if (!installedPkgName.equals(apkPkgName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(installedPkgName, 0);
            if (apkInfo.versionCode > installedInfo.versionCode) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    public final CommonBaseDialog buildDownloadDialog(FragmentActivity activity, @NonNull CommonPopupUpdateBO popupUpdateDialogBO, boolean showToastManual) {
        // Only the exact string "1" means a forced update.
        boolean isForceUpdate = "1".equals(popupUpdateDialogBO.getForceUpdate());
        // A completion notification appears only for an optional update the user checked by hand;
        // forced updates and automatic checks download hidden. For example, forceUpdate "0" with
        // manual true gives VISIBILITY_VISIBLE_NOTIFY_COMPLETED.
        int notificationVisibility = (!isForceUpdate && showToastManual) ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED : DownloadManager.Request.VISIBILITY_HIDDEN;
        UpdaterConfig.Builder builder = new UpdaterConfig.Builder()
                .setTitle(activity.getString(R.string.update_download_title))
                .setDescription(popupUpdateDialogBO.getText())
                .setFileUrl(popupUpdateDialogBO.getDownloadUrl())
                .setFilename(popupUpdateDialogBO.getAppName())
                .setForceUpdate(isForceUpdate)
                .setVisibleInDownloadsUi(true)
                .setVersion(popupUpdateDialogBO.getVersion())
                .setNotificationVisibility(notificationVisibility)
                .setManualCheck(showToastManual);

        UpdaterConfig updaterModel = builder.build();
        // popupContentId is set on the built config directly, outside the builder.
        updaterModel.popupContentId = popupUpdateDialogBO.getPopupContentId();
        // Forced or manual checks only test whether the activity is destroyed; every branch of
        // this method ends by returning null.
        if (isForceUpdate || showToastManual) {
            if (ActivityUtils.isDestroyed(activity)) return null;
        } else {
            // isDownloadedApkReady runs first and may reset the stored id to -1, so the
            // getDownloadId check in the else branch can then allow a fresh enqueue.
            if (isDownloadedApkReady(activity, popupUpdateDialogBO.getAppName()) && shouldShowInstallDialog(popupUpdateDialogBO.getDownloadUrl())) {
                if (ActivityUtils.isDestroyed(activity)) return null;
            } else {
                // Background downloads start only on Wi-Fi with the downloads provider enabled,
                // and are then restricted to Wi-Fi and hidden from the notification bar.
                if (NetworkUtils.isWifiConnected(activity) && isDownloadProviderEnabled(updaterModel.getContext())) {
                    updaterModel.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                    updaterModel.setIsNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                    //判断此包是否已经下载、已下载则跳过下载代码。
                    if (getDownloadId(updaterModel.getFilename()) == -1) {
                        enqueueDownload(updaterModel);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads the id stored under the APK filename; -1L is both the default and the value
     * saveDownloadId writes to forget an id.
     */
    public long getDownloadId(String filename) {
        return (long) SPGeneralUtil.getInstance().get(filename, -1L);
    }

    /**
     * A null popup and a null dialog from createUpdateDialog both end in the "no update available"
     * toast, but only for manual checks.
     */
    public final void showUpdateDialog(FragmentActivity activity, CommonPopupUpdateBO popupUpdateDialogBO, boolean showToastManual) {
        if (popupUpdateDialogBO == null) {
            if (showToastManual) {
                LuxToast.show(ResourceUtils.getString(R.string.no_update_available));
            }
            return;
        }
        LuxBaseDialogFragment dialog = createUpdateDialog(activity, popupUpdateDialogBO, showToastManual);
        if (dialog != null) {
            dialog.showSafely(activity.getSupportFragmentManager());
        } else {
            if (showToastManual) {
                LuxToast.show(ResourceUtils.getString(R.string.no_update_available));
            }
        }
    }

    /**
     * Goes on only when the URL is an APK URL and the server versionCode, converted with
     * ConvertUtils.toInt, is above the installed one; an installed code of -1 or 0 stops it.
     */
    public final CommonBaseDialog createUpdateDialog(FragmentActivity activity, CommonPopupUpdateBO popupUpdateDialogBO, boolean showToastManual) {
        if (popupUpdateDialogBO == null) {
            return null;
        }
        int currentVersionCode = AppUtil.getVersionCode();
        if (isApkUrl(popupUpdateDialogBO.getDownloadUrl()) && ConvertUtils.toInt(popupUpdateDialogBO.getVersionCode()) > currentVersionCode) {
            if (currentVersionCode == -1 || currentVersionCode == 0) return null;
            return buildDownloadDialog(activity, popupUpdateDialogBO, showToastManual);
        } else {
            return null;
        }
    }

    /**
     * Opens the system installer for the URI, then finishes each activity tracked by
     * AppLifecycleManager; any exception is printed and swallowed.
     */
    public final void installApk(final Context context, final Uri filePath) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N the installer reads the file through the URI, so read permission
                // is granted through the intent.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.setDataAndType(filePath, "application/vnd.android.package-archive");
            context.startActivity(intent);

            for (Activity activity : AppLifecycleManager.getInstance().getActivities()) {
                activity.finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the downloaded file's URI from the download id and filename, then hands it to
     * installApk.
     */
    public void installDownloadedApk(final Context context, long downloadId, String filename) {
        Uri apkFileUri = FileDownloadManager.getInstance().getDownloadedFileUri(context, downloadId, filename);
        installApk(context, apkFileUri);
    }

    /**
     * Returns true only when an id is stored, the file exists and isApkNewerThanInstalled accepts
     * it.
     */
    public boolean isDownloadedApkReady(Context context, String filename) {
        final long downloadId = getDownloadId(filename);
        if (downloadId == -1) {
            return false;
        }

        File apkFile = FileDownloadManager.getInstance().getDownloadedFile(context, downloadId, filename);
        boolean ret = apkFile != null && apkFile.exists() && isApkNewerThanInstalled(apkFile.getPath());
        if (!ret) {
            // the download is missing, finished or failed: drop it and forget its id
            int status = FileDownloadManager.getInstance().getDownloadStatus(context, downloadId);
            // A pending, running or paused download keeps its id, so it is not enqueued a second
            // time.
            if (status == -1 || status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                DownloadManager downloadManager = FileDownloadManager.getInstance().getDownloadManager(context);
                //noinspection ResultOfMethodCallIgnored
                downloadManager.remove(downloadId);

                // The int -1 widens to long -1L, which matches the default that getDownloadId
                // reads.
                saveDownloadId(filename, -1);
            }
        }
        return ret;
    }

    /**
     * Keys are APK filenames, so each app name has at most one remembered download id.
     */
    public void saveDownloadId(String filename, long downloadId) {
        SPGeneralUtil.getInstance().put(filename, downloadId);
    }

    /**
     * Returns the id from FileDownloadManager; buildDownloadDialog does not use the returned
     * value.
     */
    public long enqueueDownload(UpdaterConfig config) {
        return FileDownloadManager.getInstance().enqueueDownload(config);
    }
}

/*
 * Runs Updater.update on a FragmentActivity and checks the request that Robolectric's
 * DownloadManager records and what the receiver does on completion broadcasts. The download id is
 * read back from GeneralPreference under the model's file name, which ties the stored id to the
 * request. A broadcast with another id must start nothing, and one with the stored id must start
 * an install view. The DOWNLOAD_MANAGER_PKG package is installed first, and AppLifecycleManager is
 * registered with the app.
 */
package com.ixrovio.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import androidx.fragment.app.FragmentActivity;

import com.ixrovio.update.api.UpdateModel;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.util.app.AppLifecycleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * The update's download: the updater hands the APK to the download manager under the model's file
 * name, and the receiver it registers opens the installer once that download (and no other)
 * completes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdaterDownloadTest {

    @Test
    public void theCompletedDownloadOpensTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        AppLifecycleManager.getInstance().register(app);
        // A package named by UpdaterManager.DOWNLOAD_MANAGER_PKG is installed, so the package
        // manager knows it before the updater runs.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = UpdaterManager.DOWNLOAD_MANAGER_PKG;
        downloads.applicationInfo = new ApplicationInfo();
        downloads.applicationInfo.packageName = UpdaterManager.DOWNLOAD_MANAGER_PKG;
        shadowOf(app.getPackageManager()).installPackage(downloads);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        UpdateModel model = new UpdateModel("https://downloads.example/universe-2.3.0.apk", false,
                "Faster rooms", "2.3.0", "New version");
        UpdaterConfig config = new UpdaterConfig.Builder()
                .setTitle("Universe")
                .setDescription(model.getUpdateDescription())
                .setUrl(model.getDownloadUrl())
                .setFileName(model.getFileName())
                .setAllowScanningByMediaScanner(true)
                .build();
        Updater.Companion.create(activity).update(config);

        ShadowDownloadManager downloadManager = shadowOf(app.getSystemService(DownloadManager.class));
        assertEquals(1, downloadManager.getRequestCount());
        // -1 is the default if nothing was stored. The request lookups below use whatever id the
        // updater saved.
        long downloadId = GeneralPreference.getInstance().getLong(model.getFileName(), -1L);
        assertEquals(model.getDownloadUrl(),
                shadowOf(downloadManager.getRequest(downloadId)).getUri().toString());
        assertEquals("Faster rooms", shadowOf(downloadManager.getRequest(downloadId)).getDescription());

        // downloadId + 1 is an id the updater never started, so no activity may be started.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId + 1));
        // The main looper is idled after each broadcast, so the registered receiver has run before
        // the started activities are checked.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
        ShadowLooper.idleMainLooper();
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }
}

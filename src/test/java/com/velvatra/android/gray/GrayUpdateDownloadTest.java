/*
 * Exercises UpdaterUtils.enqueueDownload and ApkInstallReceiver directly, without a dialog. Each
 * test builds an UpdaterConfig for a file name, queues it, and then hands the receiver a broadcast
 * intent shaped like the ones the system download manager sends. The receiver is built with the
 * file name, and a completion whose id is not the one queued for that name starts nothing. setUp
 * mounts external storage, and one test removes it to show that queueing then returns -1 and
 * stores no id.
 */
package com.velvatra.android.gray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;

import com.velvatra.android.gray.component.UpdaterConfig;
import com.velvatra.android.gray.service.ApkInstallReceiver;
import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The gray update's download: the archive is queued with the system download manager, and when the
 * manager reports that download complete the receiver opens the installer on the stored file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GrayUpdateDownloadTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        // Queueing needs mounted external storage. noStorageMeansNoDownload shows the -1 result
        // when storage is removed instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Builds an update config for the given file name. The download manager is shadowed, so the
     * loopback address is only recorded in the queued request.
     */
    private static UpdaterConfig config(String fileName) {
        return new UpdaterConfig.Builder().setAppName("BX").setDescription("fixes")
                .setDownloadUrl("http://127.0.0.1:1/files/" + fileName).setFileName(fileName)
                .setVersionName("2.0").setForceUpdate(false).setAutoInstall(true).setMode(1).build();
    }

    /**
     * Builds the broadcast sent when a download finishes, carrying the finished download's id.
     */
    private static Intent completed(long downloadId) {
        return new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId);
    }

    @Test
    public void completedDownloadOpensTheInstallerOnTheArchive() {
        long downloadId = UpdaterUtils.Companion.enqueueDownload(config("bx-2.0.apk"));
        // -1 is the failure value, so any other id means the request was queued. The same id must
        // then be retrievable by file name.
        assertNotEquals(-1L, downloadId);
        assertEquals(downloadId, UpdaterUtils.Companion.getDownloadId("bx-2.0.apk"));

        // onReceive is called directly rather than through a registered broadcast, so the intent
        // is handled before the next line runs.
        new ApkInstallReceiver("bx-2.0.apk").onReceive(app, completed(downloadId));

        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer's data URI comes from the app's file provider. Its authority is the
        // package name plus .fileprovider, and its last segment is the stored file name.
        assertEquals(app.getPackageName() + ".fileprovider", installer.getData().getAuthority());
        assertEquals("bx-2.0.apk", installer.getData().getLastPathSegment());
    }

    @Test
    public void anotherDownloadsCompletionOpensNothing() {
        long downloadId = UpdaterUtils.Companion.enqueueDownload(config("bx-2.1.apk"));

        // An id 100 above the queued one belongs to another download, so the receiver must start
        // nothing.
        new ApkInstallReceiver("bx-2.1.apk").onReceive(app, completed(downloadId + 100));

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noStorageMeansNoDownload() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);

        // With storage removed nothing is queued, so the queue call and the lookup by file name
        // both answer -1.
        assertEquals(-1L, UpdaterUtils.Companion.enqueueDownload(config("bx-2.2.apk")));
        assertEquals(-1L, UpdaterUtils.Companion.getDownloadId("bx-2.2.apk"));
    }

    @Test
    public void clickOnTheNotificationOpensTheDownloadsList() {
        // A notification click carries no download id, yet it still starts the downloads list.
        // NEW_TASK is needed because the activity is started from the application context.
        new ApkInstallReceiver("bx-2.0.apk").onReceive(app, new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));

        Intent downloads = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, downloads.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, downloads.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}

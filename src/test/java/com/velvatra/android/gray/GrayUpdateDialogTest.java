/*
 * Runs the gray-release update flow against a local stub server. Each test stores a release offer
 * in the server state, subscribes GrayPopupRequestSubscriber to the grayPopup request, and then
 * inspects the UpdateDialog that the subscriber adds to the activity's fragment manager. The API
 * host is pointed at the stub in setUp before any request is made, and tearDown stops the stub and
 * resets the host. The three tests cover an offer above the running version, an offer equal to it,
 * and a tap on install that queues a system download.
 */
package com.velvatra.android.gray;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.velvatra.android.gary.R;
import com.velvatra.android.gray.component.UpdateDialog;
import com.velvatra.android.gray.net.UpdateApi;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;
import com.velvatra.util.base.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/**
 * The gray update check: the backend answers the gray release offered to this version, and the
 * update dialog shows it and reports that it was shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GrayUpdateDialogTest {

    /**
     * Started fresh for each test. Its state holds the offer that the next grayPopup request
     * answers with, and it records the reports the client sends back.
     */
    private StubServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.setApplication(app);
        server = StubServer.start();
        // API calls made after this line go to the stub. tearDown sets the host back to null.
        ApiHosts.set(server.baseUrl());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    /**
     * Builds the release that the stub answers with. Only versionCode varies between tests. The
     * download URL points back at the stub so the queued download request can be compared with it.
     */
    private void offer(int versionCode) {
        JsonObject release = new JsonObject();
        release.addProperty("versionCode", versionCode);
        release.addProperty("versionName", "9.1.0");
        release.addProperty("desc", "Voice rooms load faster");
        release.addProperty("downloadUrl", server.baseUrl() + "/files/bx-9.1.0.apk");
        release.addProperty("fileName", "bx-9.1.0.apk");
        server.state.grayRelease = release;
    }

    /**
     * Looks the dialog up by a tag equal to UpdateDialog's canonical class name, the tag under
     * which the subscriber adds it. Null means no dialog was added.
     */
    private UpdateDialog shownDialog() {
        return (UpdateDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(UpdateDialog.class.getCanonicalName());
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theDialogShowsTheReleaseTheServerOffers() {
        int current = AppUtil.getVersionCode();
        // An offer one version above the running code is newer than what is installed, so a dialog
        // is expected.
        offer(current + 1);
        UpdateApi.INSTANCE.grayPopup().subscribe(new GrayPopupRequestSubscriber(activity));

        // waitFor polls until the fragment exists and has created its view, because only then can
        // its texts be read.
        waitFor(() -> shownDialog() != null && shownDialog().getView() != null);
        View root = shownDialog().getView();
        // The title puts fixed text before the offer's versionName, while tvVersion shows the
        // versionName alone and updateItems shows the desc field.
        assertEquals("发现新版本 9.1.0", text(root, R.id.tvContentTitle));
        assertEquals("9.1.0", text(root, R.id.tvVersion));
        assertEquals("Voice rooms load faster", text(root, R.id.updateItems));
        assertEquals("立即更新", text(root, R.id.tvInstall));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ivCancel).getVisibility());
        // the dialog tells the backend it was shown to this version
        waitFor(() -> server.state.grayPopupReports.contains(String.valueOf(current)));
    }

    @Test
    public void aVersionAlreadyAtTheReleaseGetsNoDialog() throws Exception {
        // An offer equal to the running version is not newer, so no dialog should appear.
        offer(AppUtil.getVersionCode());
        UpdateApi.INSTANCE.grayPopup().subscribe(new GrayPopupRequestSubscriber(activity));

        // Waiting for the request to reach the stub shows the check ran. A null dialog right after
        // this would prove nothing, because the answer is still on its way back.
        waitFor(() -> server.requests().contains("POST /content/v1/common/popup/gray"));
        // the answer's way back to the main thread
        for (int i = 0; i < 50; i++) {
            // Fifty rounds of idling with 10 ms sleeps give the response about half a second to be
            // posted and handled on the main looper before the null check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(shownDialog());
    }

    @Test
    public void updatingDownloadsTheReleaseAndShowsItsProgress() {
        // the device's download service, and storage to download into
        PackageInfo downloads = new PackageInfo();
        // Installing a package under the download provider's name and mounting external storage
        // lets the download be queued. GrayUpdateDownloadTest shows that queueing returns -1 when
        // storage is removed.
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(activity.getPackageManager()).installPackage(downloads);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        offer(AppUtil.getVersionCode() + 1);
        UpdateApi.INSTANCE.grayPopup().subscribe(new GrayPopupRequestSubscriber(activity));
        waitFor(() -> shownDialog() != null && shownDialog().getView() != null);
        View root = shownDialog().getView();

        // The tap switches the dialog from its description layout to its progress layout and
        // queues the archive with DownloadManager.
        root.findViewById(R.id.tvInstall).performClick();

        assertEquals(View.VISIBLE, root.findViewById(R.id.layoutUpdating).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.layoutDesc).getVisibility());
        // getDownloadId returns the id stored for that file name when the download was queued. The
        // shadow request under that id must carry the offer's download URL.
        long downloadId = UpdaterUtils.Companion.getDownloadId("bx-9.1.0.apk");
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(server.baseUrl() + "/files/bx-9.1.0.apk",
                ((ShadowDownloadManager.ShadowRequest) Shadow.extract(shadowOf(manager).getRequest(downloadId))).getUri().toString());
    }
}

/*
 * Runs the update service's check against a stub release list and checks that a download request
 * is queued. setUp registers the main route group, runs pre-init, and points the API client at the
 * stub. It also makes the device report a connected Wi-Fi network, an installed downloads provider
 * package and mounted external storage. The test adds release 2.0.0 to the stub, and the check
 * then runs from a plain FragmentActivity. It passes once the shadow DownloadManager has recorded
 * a request under the id UpdaterUtils stored. tearDown overwrites that stored id for bx-2.0.0.apk
 * with -1.
 */
package com.bx.container.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$main;
import com.bx.basecontainer.service.IUpdateService;
import com.bx.repository.cache.sp.SPGeneralUtil;
import com.google.gson.JsonObject;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.bx.container.application.init.BXPreInitManager;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.TestApiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/** The main screen's update check: a newer release is downloaded quietly over Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$main());
        // the app's own start (lux, the common utilities), then the tests' account over its network settings
        BXPreInitManager.INSTANCE.preInit(RuntimeEnvironment.getApplication());
        ApiServiceManager.getInstance().init(new TestApiConfig());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is a connected Wi-Fi network, the case in which the release is
        // downloaded without asking.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Installs a package named com.android.providers.downloads, so the package manager reports
        // the platform's download provider as present.
        PackageInfo downloadProvider = new PackageInfo();
        downloadProvider.packageName = "com.android.providers.downloads";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloadProvider);
        // External storage is reported mounted before the check runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        SPGeneralUtil.getInstance().put("bx-2.0.0.apk", -1L);
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aNewerReleaseIsDownloadedOverWifi() {
        JsonObject release = new JsonObject();
        release.addProperty("versionName", "2.0.0");
        release.addProperty("versionCode", 2);
        release.addProperty("forceUpdate", "0");
        // The download URL points at the stub itself. appName bx-2.0.0.apk is the key the download
        // id is later read under.
        release.addProperty("downloadUrl", server.baseUrl() + "/files/bx-2.0.0.apk");
        release.addProperty("appName", "bx-2.0.0.apk");
        release.addProperty("description", "New voices");
        server.bxapp.releases.add(release);

        // A bare FragmentActivity hosts the check, so none of MainActivity's own startup runs. The
        // service is looked up by its route path, which needs the main group registered in setUp.
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ((IUpdateService) ARouter.getInstance().build("/main/updateService").navigation()).checkUpdate(main, false);
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(downloads);
        // Polls until exactly one request is queued, because the check and the download run
        // asynchronously.
        TestEnvironment.waitFor(() -> shadow.getRequestCount() == 1);
        // The id is read back by appName, and the request recorded under it must target the
        // release's download URL.
        long id = UpdaterUtils.getInstance().getDownloadId("bx-2.0.0.apk");
        assertEquals(server.baseUrl() + "/files/bx-2.0.0.apk", shadowOf(shadow.getRequest(id)).getUri().toString());
    }
}

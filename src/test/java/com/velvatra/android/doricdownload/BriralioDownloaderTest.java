/*
 * Exercises BriralioDownloader against the StubServer, which serves a component's metadata and the
 * bytes of its bundle file. publish seeds both for a key and version, and load asks the downloader
 * for a key and records each callback as a string in answers. fileFetches counts bundle downloads
 * in the server's request log. The tests cover a page loading its bundle and the script viewer
 * showing it, a corrupted download being refused, a kept bundle answered without a second
 * download, and an unknown key failing.
 */
package com.velvatra.android.doricdownload;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velvatra.android.doricdownload.utils.BriralioCacheHelper;
import com.velvatra.android.doricdownload.utils.ComponentCacheData;
import com.velvatra.android.doricdownload.view.jsbrowse.BriralioJsEditActivity;
import com.velvatra.briralio.common.YPPBriralioActivity;
import com.velvatra.briralio.common.YPPBriralioBundleLoader;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pub.doric.DoricContext;
import pub.doric.loader.DoricJSLoaderManager;
import stubserver.StubServer;

/**
 * The Doric downloader: a script page's bundle ("bundle://KEY") is fetched from the component
 * server, kept on the device once its md5 matches, and shown line by line by the script screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioDownloaderTest {
    /**
     * The test thread polls this list while callbacks add to it, and a copy-on-write list keeps
     * those reads consistent.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();
    private StubServer server;

    /**
     * Runs once per class, since the loader manager is a singleton and adding per test would
     * register the loader again each time.
     */
    @BeforeClass
    public static void addBundleLoader() {
        // as YPPCommonLibrary adds it when the app's Doric init registers the library
        DoricJSLoaderManager.getInstance().addJSLoader(new YPPBriralioBundleLoader());
    }

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    /**
     * Seeds the component's metadata under the key, and its code as UTF-8 bytes at
     * briralio/KEY/VERSION in the server's files, the path that fileFetches counts.
     */
    private void publish(String key, String version, String code) {
        JsonObject component = new JsonObject();
        component.addProperty("version", version);
        component.addProperty("projectName", "proj-" + key);
        component.addProperty("projectVersion", "1");
        server.state.briralioComponents.put(key, component);
        server.state.files.put("briralio/" + key + "/" + version, code.getBytes(StandardCharsets.UTF_8));
    }

    private void load(String key) {
        // Each callback adds one entry to answers, so its size counts finished loads.
        BriralioDownloader.getInstance(RuntimeEnvironment.getApplication()).loadComponent(key, true, true,
                new BriralioDownloader.BriralioDownloaderCallBack() {
                    @Override
                    public void success(String code) {
                        answers.add(code);
                    }

                    @Override
                    public void failed(Exception exception) {
                        answers.add("failed: " + exception.getMessage());
                    }
                });
    }

    private long fileFetches() {
        // Only GET requests under the files path count, not the component metadata calls.
        return server.requests().stream().filter(r -> r.startsWith("GET /files/briralio/")).count();
    }

    @Test
    public void scriptPageLoadsItsBundleFromTheServerAndTheScriptScreenShowsIt() {
        publish("home", "2", "const a = 1;\nrender(a);");

        Intent page = new Intent(RuntimeEnvironment.getApplication(), YPPBriralioActivity.class)
                .putExtra("source", "bundle://home").putExtra("alias", "home");
        YPPBriralioActivity pageActivity = Robolectric.buildActivity(YPPBriralioActivity.class, page).setup().get();
        // The panel's context appears only after the bundle has arrived and loaded, so this wait
        // covers both.
        waitFor(() -> pageActivity.mBriralioFragment.getBriralioPanel().getBriralioContext() != null);

        DoricContext context = pageActivity.mBriralioFragment.getBriralioPanel().getBriralioContext();
        // The script must equal the published code exactly, newline included.
        assertEquals("const a = 1;\nrender(a);", context.getScript());
        ComponentCacheData held = BriralioCacheHelper.getComponentCacheData("home");
        // The bundle is held on the device under the published version.
        assertEquals("2", held.version);
        waitFor(() -> server.state.briralioReports.size() == 1);
        // One report with result 0 for the successful load; the md5 test expects 1 for a failure.
        assertEquals("0", server.state.briralioReports.get(0).get("result").getAsString());

        // The viewer is opened for the held bundle: its cache path, and a file name of name dot
        // version.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BriralioJsEditActivity.class)
                .putExtra("filepath", held.cachePath)
                .putExtra("filename", held.jsName + "." + held.version);
        BriralioJsEditActivity activity = Robolectric.buildActivity(BriralioJsEditActivity.class, intent).setup().get();
        // The viewer reads the file in the background, and the hidden progress view marks the end
        // of that read.
        waitFor(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
        RecyclerView lines = activity.findViewById(R.id.recyclerView);
        // The RecyclerView creates rows only on layout, so it is measured and laid out at a fixed
        // 1080 by 1920.
        lines.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lines.layout(0, 0, 1080, 1920);
        // The two-line script gives two rows, split at the newline.
        assertEquals(2, lines.getChildCount());
        assertEquals("const a = 1;", ((TextView) lines.getChildAt(0).findViewById(R.id.lineText)).getText().toString());
        assertEquals("render(a);", ((TextView) lines.getChildAt(1).findViewById(R.id.lineText)).getText().toString());
        // The title is the filename extra, here home.2.
        assertEquals("home.2", activity.getTitle().toString());
    }

    @Test
    public void bundleWhoseMd5DiffersIsRefusedAndNotKept() {
        publish("mine", "5", "render(me);");
        // the transfer is corrupted: the file route answers other bytes than the md5 was made of
        server.route("/files/", request -> "render(other);".getBytes(StandardCharsets.UTF_8));

        load("mine");
        waitFor(() -> answers.size() == 1);

        // The md5 mismatch ends in failed with this message, and nothing is kept for the key.
        assertEquals("failed: read file error", answers.get(0));
        assertNull(BriralioCacheHelper.getComponentCacheData("mine"));
        waitFor(() -> server.state.briralioReports.size() == 1);
        // The failed load reports result 1.
        assertEquals("1", server.state.briralioReports.get(0).get("result").getAsString());
    }

    @Test
    public void heldBundleIsAnsweredFromTheDeviceAndNotFetchedAgainAtTheSameVersion() throws Exception {
        publish("feed", "3", "feed();");
        load("feed");
        waitFor(() -> answers.size() == 1);
        // The first load downloads the file exactly once.
        assertEquals(1, fileFetches());
        File held = new File(BriralioCacheHelper.getComponentCacheData("feed").cachePath);

        load("feed");
        waitFor(() -> answers.size() == 2);
        // The second load still asks the server for the component's metadata, so the test waits
        // for that second call; the sleep gives any download it might start time to show.
        waitFor(() -> server.requests().stream().filter(r -> r.endsWith("/briralio/component/load")).count() == 2);
        Thread.sleep(200);

        assertEquals("feed();", answers.get(1));
        // Still one download, because at the same version the kept file answers.
        assertEquals(1, fileFetches());
        // The kept file is still on the device after the second load.
        assertEquals(true, held.isFile());
    }

    @Test
    public void unknownComponentIsRefused() {
        // This key was never published, so the server has no component for it.
        load("nothing");
        waitFor(() -> answers.size() == 1);

        // The metadata call fails and is reported with this message, and no cache entry is made
        // for the key.
        assertEquals("failed: api network error", answers.get(0));
        assertFalse(BriralioCacheHelper.getAllCachedData().containsKey("nothing"));
    }
}

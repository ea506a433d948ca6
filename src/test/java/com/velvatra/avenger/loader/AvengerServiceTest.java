/*
 * Drives AvengerService.loadPatch against a StubServer whose patch list the test fills through
 * publish, then waits for the report the loader posts back and checks what it left on disk and in
 * the dispatcher. setUp points ApiHosts at the stub and fixes the CPU ABI before any test calls
 * the loader. tearDown removes the CHAT_CLASS entry and clears the host, so a redirect or endpoint
 * from one test cannot leak into the next. installedPatch seeds both the on-disk record and a live
 * redirect, so the withdrawal case has something to remove.
 */
package com.velvatra.avenger.loader;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.velvatra.avenger.base.HotfixQuickRedirect;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.loader.operation.LocalPatchOperation;
import com.velvatra.avenger.loader.tools.FileUtils;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** The patch loader: the patch server's list is applied on start and each result is reported to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AvengerServiceTest {

    /**
     * Class index shared by the seeded record's classIndexSet, the dispatcher entry, the dispatch
     * check and tearDown, so all four must name the same value.
     */
    private static final int CHAT_CLASS = 7;

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        // Set before any loadPatch call so every test runs with the same ABI.
        AvengerService.cpuAbi = AvengerService.ABI.ARM64;
    }

    @After
    public void tearDown() {
        // Removed even when a test never added it; PatchDispatcher is reached statically, so an
        // entry left here would still be live in the next test.
        PatchDispatcher.removePatch(Collections.singleton(CHAT_CLASS));
        server.stop();
        // Resets the host override made in setUp, after the stub has stopped.
        ApiHosts.set(null);
    }

    @Test
    public void aPatchTheServerWithdrawsIsUninstalledAndReported() {
        installedPatch("chat-64", "1");
        // An empty version with no URL or MD5 is how this test publishes a withdrawal of chat-64.
        publish("chat-64", "", null, null);

        AvengerService.getInstance().loadPatch(app, AvengerService.AppType.XXQ);
        JsonObject report = waitForReport("chat-64");

        // The withdrawal is expected to report status 1, while the rejected download in the next
        // test reports 0.
        assertEquals(1, report.get("status").getAsInt());
        // Dispatch for CHAT_CLASS, method 0, must no longer be supported, so the redirect added by
        // installedPatch has been removed.
        assertFalse(PatchDispatcher.dispatch(new Object[0], this, false, CHAT_CLASS, 0).isSupported);
        // Polled, like the report, instead of checked once; the record must end up without any
        // mention of the component.
        waitFor(() -> !FileUtils.readFile2String(recordFile()).contains("chat-64"));
    }

    @Test
    public void aDownloadWhoseMd5DiffersIsNotInstalled() {
        // The stub serves these three bytes under the URL published on the next line.
        server.state.files.put("chat-64.jar", new byte[]{1, 2, 3});
        publish("chat-64", "2", server.baseUrl() + "/files/chat-64.jar", "00000000000000000000000000000000");

        AvengerService.getInstance().loadPatch(app, AvengerService.AppType.XXQ);
        JsonObject report = waitForReport("chat-64");

        assertEquals(0, report.get("status").getAsInt());
        assertTrue(report.get("error_msg").getAsString().contains("MD5"));
        // A rejected download must leave no jar in the patch directory under the component's name.
        assertFalse(new File(LocalPatchOperation.getPatchFilesDir(app), "chat-64.jar").exists());
    }

    /** A patch as a former start left it: its record, and its class loaded. */
    private void installedPatch(String component, String version) {
        // The record is JSON keyed by component name, with isUninstall false and classIndexSet
        // holding CHAT_CLASS, the index the loader is expected to clear.
        FileUtils.writeFileFromString(recordFile(), "{\"" + component + "\":{\"name\":\"" + component
                + "\",\"version\":\"" + version + "\",\"isUninstall\":false,\"classIndexSet\":[" + CHAT_CLASS + "]}}", false);
        // The redirect answers true for every method index and does nothing, which is enough for
        // dispatch to report isSupported until it is removed.
        PatchDispatcher.addPatch(Collections.singletonMap(CHAT_CLASS, new HotfixQuickRedirect() {
            @Override
            public boolean isSupport(int methodIndex, Object[] args) {
                return true;
            }

            @Override
            public Object accessDispatch(int methodIndex, Object[] args, Object receiver) {
                return null;
            }
        }));
    }

    /**
     * Replaces the whole list under "xxq/" plus the current app version with this single entry; a
     * null url or md5 is put into the map as it is.
     */
    private void publish(String component, String version, String url, String md5) {
        Map<String, String> meta = new HashMap<>();
        meta.put("component", component);
        meta.put("patchVer", version);
        meta.put("patchUrl", url);
        meta.put("patchMd5", md5);
        server.state.patches.put("xxq/" + EnvironmentService.getInstance().getVersion(), Collections.singletonList(meta));
    }

    private File recordFile() {
        return new File(LocalPatchOperation.getPatchFilesDir(app), "patchRecord");
    }

    /**
     * Scans every report the stub has received and keeps the last match; the one-element array
     * lets the lambda hand its find back, and the method returns once one is seen.
     */
    private JsonObject waitForReport(String component) {
        JsonObject[] found = new JsonObject[1];
        waitFor(() -> {
            for (JsonObject report : server.state.patchReports) {
                if (component.equals(report.get("component").getAsString())) {
                    found[0] = report;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}

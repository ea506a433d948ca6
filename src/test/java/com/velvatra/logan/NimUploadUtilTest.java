/*
 * Writes a file into the cache's nim/log folder, builds an upload request as a JSON object, and
 * checks that NimUploadUtil zips the folder, stores the zip on the stub server and reports it. The
 * request's traceId, monitorTime and businessId come back as the report's traceId, logDate and
 * businessId. The stored zip is then opened to check its first entry.
 */
package com.velvatra.logan;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import stubserver.StubServer;

/** A log upload: the IM log folder is zipped, stored, and reported to the log server with its trace. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimUploadUtilTest {

    private StubServer server;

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

    @Test
    public void theImLogIsZippedUploadedAndReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The folder the uploader reads lies under the app's cache directory as nim/log.
        File logDir = new File(app.getCacheDir(), "nim" + File.separator + "log");
        logDir.mkdirs();
        Files.write(new File(logDir, "nim_sdk.log").toPath(), "im log line".getBytes(StandardCharsets.UTF_8));
        JSONObject ask = new JSONObject();
        ask.put("traceId", "trace-1");
        // monitorTime is a JSON array held as a string; its one date becomes the report's logDate.
        ask.put("monitorTime", "[\"2026-12-14\"]");
        ask.put("remark", "user report");
        ask.put("businessId", "im");

        // The report can arrive after upload returns, so the test waits for it.
        new NimUploadUtil(ask).upload();

        waitFor(() -> server.state.logReports.size() == 1);
        JsonObject report = server.state.logReports.get(0);
        assertEquals("trace-1", report.get("traceId").getAsString());
        assertEquals("2026-12-14", report.get("logDate").getAsString());
        assertEquals("im", report.get("businessId").getAsString());
        byte[] zip = server.state.files.get(report.get("filePath").getAsString());
        // fileSize is the length of the stored zip, not of the log file inside it.
        assertEquals(zip.length, report.get("fileSize").getAsLong());
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            ZipEntry entry = in.getNextEntry();
            // The entry is named by the file name alone, without the nim/log folder path.
            assertEquals("nim_sdk.log", entry.getName());
            assertEquals("im log line", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}

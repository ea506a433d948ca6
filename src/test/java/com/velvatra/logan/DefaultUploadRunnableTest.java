/*
 * Runs the log sender against a stub server and checks what it stores, reports and counts. A send
 * action carries the fields the report is built from, and setSendAction pairs it with the files to
 * send; run then handles the files in order and adds one result per file. Results can arrive after
 * run returns, so each test waits on the result count before asserting. The monitor singleton also
 * collects records from other code, so its count is compared with a reading taken before the run.
 */
package com.velvatra.logan;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dianping.logan.SendLogRunnable;
import com.dianping.logan.UploadCallBackEntity;
import com.google.gson.JsonObject;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.monitor.MyMonitorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** Logan's log sender: each log file is stored, reported with its trace, monitored, and counted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultUploadRunnableTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        // Uploads and reports go to the stub; tearDown sets the host back to null.
        ApiHosts.set(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    /**
     * The first test expects c, f and g back in the report as logDate, traceId and remark.
     */
    private static SendLogRunnable.SendAction action() {
        SendLogRunnable.SendAction action = new SendLogRunnable.SendAction();
        action.c = "2026-12-14";
        action.f = "trace-7";
        action.g = "feedback";
        action.h = true;
        return action;
    }

    /** The monitor's records of log uploads (other SDKs report to the same monitor). */
    private static List<MyMonitorService.Record> logUploads() {
        List<MyMonitorService.Record> records = new ArrayList<>();
        for (MyMonitorService.Record record : MyMonitorService.getInstance().getRecords()) {
            if ("bop.hibixin".equals(record.name)) {
                records.add(record);
            }
        }
        return records;
    }

    @Test
    public void aLogFileIsStoredReportedAndItsCopyDeleted() throws Exception {
        // A file ending in .copy; after a successful report the sender deletes it.
        File log = new File(RuntimeEnvironment.getApplication().getCacheDir(), "2026-12-14.copy");
        byte[] bytes = "logan line".getBytes(StandardCharsets.UTF_8);
        Files.write(log.toPath(), bytes);
        // Read before the run so the check below counts only records added by this upload.
        int monitored = logUploads().size();
        DefaultUploadRunnable runnable = new DefaultUploadRunnable();
        int[] progress = new int[3];
        // Keeps only the last progress heard: success count, total and done.
        runnable.progressListeners.add((success, total, done, message) -> {
            progress[0] = success;
            progress[1] = total;
            progress[2] = done;
        });
        runnable.setSendAction(action(), Collections.singletonList(log));

        runnable.run();

        // One result per file; waiting on the size also covers sends that finish after run
        // returns.
        waitFor(() -> runnable.results().size() == 1);
        assertTrue(runnable.results().get(0).success);
        // c() counts files sent successfully: one here, zero for a lone missing file, one when one
        // of two files is missing.
        assertEquals(1, runnable.c());
        assertFalse(log.exists());
        JsonObject report = server.state.logReports.get(0);
        assertEquals("trace-7", report.get("traceId").getAsString());
        assertEquals("2026-12-14", report.get("logDate").getAsString());
        assertEquals("feedback", report.get("remark").getAsString());
        assertEquals("client_log", report.get("businessId").getAsString());
        assertEquals("true", report.get("resolveFile").getAsString());
        // The bytes stored under the reported filePath must equal the file's bytes, and fileSize
        // must be their length.
        assertArrayEquals(bytes, server.state.files.get(report.get("filePath").getAsString()));
        assertEquals(bytes.length, report.get("fileSize").getAsLong());
        // The listener heard of the stored file before the report, with nothing counted yet.
        assertArrayEquals(new int[]{0, 1, 8000}, progress);
        List<MyMonitorService.Record> records = logUploads();
        assertEquals(monitored + 1, records.size());
        // The newest log-upload record carries the code 200.
        assertEquals(200, records.get(records.size() - 1).code);
        // The progress listeners are gone once the run ends.
        assertTrue(runnable.progressListeners.isEmpty());
    }

    @Test
    public void aMissingFileIsReportedWithoutAKeyAndFails() {
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.copy");
        DefaultUploadRunnable runnable = new DefaultUploadRunnable();
        runnable.setSendAction(action(), Collections.singletonList(missing));

        runnable.run();

        waitFor(() -> runnable.results().size() == 1);
        UploadCallBackEntity result = runnable.results().get(0);
        assertFalse(result.success);
        assertEquals(missing.getAbsolutePath(), result.path);
        // A missing file still gets a result, failed and naming its path, and sends no report.
        assertEquals(0, runnable.c());
        assertTrue(server.state.logReports.isEmpty());
    }

    @Test
    public void aMissingFileDoesNotStopTheFilesAfterIt() throws Exception {
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.copy");
        File log = new File(RuntimeEnvironment.getApplication().getCacheDir(), "2026-12-15.copy");
        Files.write(log.toPath(), "logan line".getBytes(StandardCharsets.UTF_8));
        DefaultUploadRunnable runnable = new DefaultUploadRunnable();
        // The missing file comes first, so its failure must not stop the loop before the real
        // file.
        runnable.setSendAction(action(), Arrays.asList(missing, log));

        runnable.run();

        waitFor(() -> runnable.results().size() == 2);
        assertEquals(1, runnable.c());
        assertFalse(log.exists());
        // Only the existing file produced a report.
        assertEquals(1, server.state.logReports.size());
    }
}

package com.elralix.volcengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.analytic.volcengine.IVolcEngineTrackReporter;
import com.velvatra.analytic.volcengine.VolcEngineTrackReporter;
import com.velvatra.environment.TestEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The VolcEngine tracker, found through its route, keeps the account's uid in its report header: set at start, cleared at logout, set again at login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VolcEngineTrackHelperTest {

    @Test
    public void theReportHeaderFollowsTheAccount() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        AccountService.getInstance().login("1001", LoginType.Login);
        // The debug tools are on in the tests' environment; the tracker starts there only when allowed.
        VolcEngineTrackHelper.debugAllowed = true;
        VolcEngineTrackHelper.init(RuntimeEnvironment.getApplication(), "20001");
        shadowOf(Looper.getMainLooper()).idle();
        IVolcEngineTrackReporter reporter = VolcEngineTrackReporter.getInstance();

        JSONObject header = reporter.getReportData();
        assertEquals("20001", header.getString("app_id"));
        assertEquals("1001", header.getString("uid"));
        assertEquals("1001", header.getString("user_unique_id"));

        AccountService.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(reporter.getReportData().has("uid"));

        AccountService.getInstance().login("1002", LoginType.Login);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1002", reporter.getReportData().getString("uid"));
    }
}

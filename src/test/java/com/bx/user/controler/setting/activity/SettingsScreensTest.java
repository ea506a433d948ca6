/*
 * Checks the settings activities against a StubServer with account 8101 logged in: signing out,
 * the version line, setting and changing the password, the about list, bound accounts and the
 * network diagnose. Each test builds its activity with Robolectric, drives it by clicks and
 * entered text, then polls with TestEnvironment.waitFor until the server or the screen reaches the
 * expected state. Passwords are compared as MD5Util digests, because that is what the server's
 * passwords map holds. The diagnose test points the activity's shared host array at the server for
 * its run and restores it in a finally block.
 */
package com.bx.user.controler.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bx.container.application.init.BXPreInitManager;
import com.bx.repository.BxAppInfoHelper;
import com.bx.user.R;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.TestApiConfig;
import com.bx.user.net.model.AboutBxConfigItem;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.util.base.MD5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** The settings screens: signing out, setting and changing the password, the about page, third-party accounts, the network diagnose. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsScreensTest {

    /**
     * A new server for each test, stopped in tearDown before the hosts are cleared.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // the app's own start (lux, the common utilities), then the tests' account over its network settings
        BXPreInitManager.INSTANCE.preInit(RuntimeEnvironment.getApplication());
        ApiServiceManager.getInstance().init(new TestApiConfig());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("8101", LoginType.Login);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void signingOutTellsTheServerAndEndsTheSession() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.L3).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Signing out completes asynchronously, so the test polls until the account service
        // reports no login.
        TestEnvironment.waitFor(() -> !AccountService.getInstance().isLogin());
    }

    @Test
    public void tappingTheTitleShowsTheVersionLine() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A click on the toolbar makes the version line visible.
        activity.getToolbar().performClick();
        TextView version = activity.findViewById(R.id.d0);
        assertEquals(android.view.View.VISIBLE, version.getVisibility());
        // The regex requires an underscore, digits and then an at sign somewhere in the text; for
        // example "a_12@b" matches.
        assertTrue(version.getText().toString().matches(".*_\\d+@.*"));
    }

    @Test
    public void aSetPasswordIsKeptAsItsDigest() {
        SetLoginPasswrodActivity activity = Robolectric.buildActivity(SetLoginPasswrodActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_password)).setText("secret123");
        ((EditText) activity.findViewById(R.id.et_confirm_password)).setText("secret123");
        // Both fields hold the same nine characters, so the request is sent and the page finishes.
        activity.findViewById(R.id.btn_set_password).performClick();
        TestEnvironment.waitFor(activity::isFinishing);
        // The server stores the MD5 digest of the password, not the plain text.
        assertEquals(MD5Util.md5("secret123"), server.bxuser.passwords.get("8101"));
    }

    @Test
    public void aShortOrUnmatchedPasswordIsNotSent() {
        SetLoginPasswrodActivity activity = Robolectric.buildActivity(SetLoginPasswrodActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_password)).setText("short");
        ((EditText) activity.findViewById(R.id.et_confirm_password)).setText("short");
        // "short" has five characters; this attempt must not send anything.
        activity.findViewById(R.id.btn_set_password).performClick();
        ((EditText) activity.findViewById(R.id.et_password)).setText("secret123");
        ((EditText) activity.findViewById(R.id.et_confirm_password)).setText("secret124");
        // On the second attempt the length is fine, but the confirmation differs in its last
        // character.
        activity.findViewById(R.id.btn_set_password).performClick();
        // Neither attempt finished the page or stored a password for 8101.
        assertFalse(activity.isFinishing());
        assertNull(server.bxuser.passwords.get("8101"));
    }

    @Test
    public void changingThePasswordNeedsTheOldOne() {
        // The stored old password is a digest, matching the form the set-password test shows the
        // server keeps.
        server.bxuser.passwords.put("8101", MD5Util.md5("oldsecret1"));
        ResetPasswrodActivity activity = Robolectric.buildActivity(ResetPasswrodActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_old_password)).setText("wrongsecret");
        ((EditText) activity.findViewById(R.id.et_new_password)).setText("newsecret1");
        ((EditText) activity.findViewById(R.id.et_confirm_new_password)).setText("newsecret1");
        activity.findViewById(R.id.btn_reset_password).performClick();
        // Waiting for the edit request to reach the server means the unchanged digest below shows
        // a rejection, not a request still in flight.
        TestEnvironment.waitFor(() -> server.requests().contains("POST /passport/account/v2/edit"));
        // The wrong old password leaves the stored digest as it was.
        assertEquals(MD5Util.md5("oldsecret1"), server.bxuser.passwords.get("8101"));

        ((EditText) activity.findViewById(R.id.et_old_password)).setText("oldsecret1");
        // Only the old password field is corrected; the new and confirm fields still hold
        // newsecret1.
        activity.findViewById(R.id.btn_reset_password).performClick();
        TestEnvironment.waitFor(() -> MD5Util.md5("newsecret1").equals(server.bxuser.passwords.get("8101")));
    }

    @Test
    public void theAboutPageShowsTheVersionAndListsTheServersRows() {
        Map<String, Object> update = new LinkedHashMap<>();
        update.put("title", "检查更新");
        update.put("type", "checkUpdate");
        Map<String, Object> terms = new LinkedHashMap<>();
        terms.put("title", "用户协议");
        terms.put("url", "/webpage/terms");
        // Two server rows: a check-update row by type and a terms row by url; customerTel is set
        // as well.
        server.bxuser.aboutConfig.put("itemList", Arrays.asList(update, terms));
        server.bxuser.aboutConfig.put("customerTel", "400-123-4567");
        AboutBxActivity activity = Robolectric.buildActivity(AboutBxActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listViewBxConfig);
        // The list has a header, so its adapter is wrapped; the count of 2 is read from the
        // wrapped adapter.
        TestEnvironment.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
        // Headers come first in list positions, so header count plus one is the second server row,
        // the terms row.
        assertEquals("用户协议", ((AboutBxConfigItem) list.getItemAtPosition(list.getHeaderViewsCount() + 1)).getTitle());
        // Adapter position 0 is the header view; its second child holds the version text.
        TextView version = (TextView) ((android.widget.LinearLayout) list.getAdapter().getView(0, null, list)).getChildAt(1);
        // The text must equal about_version_format filled with the app's version name.
        assertEquals(activity.getString(R.string.about_version_format, BxAppInfoHelper.getInstance().getAppVersionName()), version.getText().toString());
    }

    @Test
    public void theAccountPageShowsWhatIsBound() {
        Map<String, String> bound = new LinkedHashMap<>();
        // Account 8101 has one binding, under key "2", holding a QQ token.
        bound.put("2", "qq-token");
        server.bxuser.boundAccounts.put("8101", bound);
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The account page adds its fragment later, so the wait needs a fragment, its view and at
        // least one bound row.
        TestEnvironment.waitFor(() -> activity.getFragment() != null && activity.getFragment().getView() != null
                && activity.getFragment().getView().findViewById(R.id.tv_user_name) != null);
        androidx.recyclerview.widget.RecyclerView rows = findRecycler(activity.getFragment().getView());
        // Two rows: the second shows the bound QQ account, and the first shows text containing 未.
        assertEquals(2, rows.getAdapter().getItemCount());
        TextView qq = rows.getChildAt(1).findViewById(R.id.tv_user_name);
        assertEquals("已绑定", qq.getText().toString());
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tv_user_name)).getText().toString().contains("未"));
    }

    @Test
    public void theNetworkDiagnoseOpensFromTheSettingsAndShowsItsRun() {
        // The run goes to this machine, where the stand-in backend listens, not to the hosts the page names.
        String[] hosts = NetDiagnoseActivity.Companion.getDiagnoseHosts();
        // A copy of the host names, so the finally block can write them back into the shared
        // array.
        String[] named = hosts.clone();
        Arrays.fill(hosts, okhttp3.HttpUrl.parse(server.baseUrl()).host());
        try {
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            // the row's title comes from the layout, as the code gives it none
            assertEquals("网络诊断", ((TextView) settings.findViewById(R.id.N3).findViewById(R.id.lux_cell_title)).getText().toString());
            // The row click starts the diagnose activity through the application, recorded as the
            // next started intent.
            settings.findViewById(R.id.N3).performClick();
            android.content.Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(NetDiagnoseActivity.class.getName(), started.getComponent().getClassName());
            NetDiagnoseActivity page = Robolectric.buildActivity(NetDiagnoseActivity.class, started).setup().get();

            page.findViewById(R.id.btnStartDiagnose).performClick();
            // The start button stays disabled while a run is in progress, so when it is enabled
            // again the run has ended.
            assertFalse(page.findViewById(R.id.btnStartDiagnose).isEnabled());
            TestEnvironment.waitFor(() -> page.findViewById(R.id.btnStartDiagnose).isEnabled());
            String result = ((TextView) page.findViewById(R.id.tvDiagnoseResult)).getText().toString();
            // The result begins with the first host's URL line followed by the PING header.
            assertTrue(result, result.startsWith("URL: " + hosts[0] + "\nPING:\n"));
            // split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
            // number of TCP Ping headers, one per host; three hosts give four pieces.
            assertEquals(hosts.length, result.split("TCP Ping:\n", -1).length - 1);
            assertTrue(result, result.contains("ICMP Traceroute"));

            page.findViewById(R.id.btnCopyResult).performClick();
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                    RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
            // The copy button puts the exact result text on the clipboard as the first item of the
            // primary clip.
            assertEquals(result, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        } finally {
            // Restores the names in place even when an assertion fails, since the array is shared
            // with later tests.
            System.arraycopy(named, 0, hosts, 0, named.length);
        }
    }

    /**
     * A depth-first search that returns the first RecyclerView found, or null if there is none.
     */
    private static androidx.recyclerview.widget.RecyclerView findRecycler(android.view.View view) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            return (androidx.recyclerview.widget.RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

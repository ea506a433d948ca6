/*
 * Opens PublishNoticeActivity through ARouter with a NoticeInfo under the extra "noticeInfo". A
 * signed-in account 3601 talks to a stub backend. One test publishes a title and content and
 * expects the backend to store both under 3601 and the editor to close. Another gives content with
 * no title and expects a toast, nothing saved, and the editor still open. The third leaves an
 * unedited notice that has no title and expects the editor to finish at once.
 */
package com.ixrovio.live.liveroom.headercontainer.secondarytoppanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.app.R;
import com.ixrovio.live.liveroom.common.data.bean.NoticeInfo;
import com.ixrovio.router.UniverseRoutesFixture;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The room notice's editor as the notice popup's edit opens it (/live/publishNotice with the notice):
 * publishing saves the anchor's notice and closes it; a content without a title is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PublishNoticeActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The stub backend must be running, with the UI library initialised and account 3601
        // signed in and holding a session, before any editor opens.
        server = UniverseRoutesFixture.startWithBackend(app);
        com.velvatra.lux.Lux.init(app, null);
        server.unibase.signIn("3601", "Ann");
        server.unibase.sessions.put("token-3601", "3601");
        AccountService.getInstance().login("3601", LoginType.Login);
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        server.stop();
        // Clearing ApiHosts after stopping the server keeps the next test from calling the stopped
        // server.
        ApiHosts.set(null);
    }

    @Test
    public void publishingSavesTheAnchorsNoticeAndCloses() {
        PublishNoticeActivity editor = open();
        ((EditText) editor.findViewById(R.id.etNoticeTitle)).setText("开播时间");
        ((EditText) editor.findViewById(R.id.etNoticeContent)).setText("每晚八点");
        editor.findViewById(R.id.tvNoticePublish).performClick();

        // waitFor polls until the notice is stored under the signed-in UID and the editor is
        // closing.
        TestEnvironment.waitFor(() -> server.liveroom1.notices.containsKey("3601") && editor.isFinishing());
        assertEquals("开播时间", server.liveroom1.notices.get("3601").get("title").getAsString());
        assertEquals("每晚八点", server.liveroom1.notices.get("3601").get("notice").getAsString());
    }

    @Test
    public void aContentWithoutATitleIsRefused() {
        PublishNoticeActivity editor = open();
        ((EditText) editor.findViewById(R.id.etNoticeContent)).setText("每晚八点");
        editor.findViewById(R.id.tvNoticePublish).performClick();

        // The refusal shows up only as this toast text.
        TestEnvironment.waitFor(() -> "请输入标题后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The refused publish must leave the backend empty and the editor open.
        assertFalse(server.liveroom1.notices.containsKey("3601"));
        assertFalse(editor.isFinishing());
    }

    @Test
    public void leavingAnUneditedNoticeWithoutTitleClosesAtOnce() {
        // The notice has content but a null title. With no edits, finish() must close the editor
        // without asking anything first.
        PublishNoticeActivity editor = open(new NoticeInfo("每晚八点", 0, null));
        editor.finish();
        assertTrue(editor.isFinishing());
    }

    private PublishNoticeActivity open() {
        // Opens the editor with an empty notice.
        return open(new NoticeInfo("", 0, ""));
    }

    private PublishNoticeActivity open(NoticeInfo notice) {
        Bundle args = new Bundle();
        args.putParcelable("noticeInfo", notice);
        // ARouter starts the activity through the application. Robolectric records that start
        // instead of running it.
        ARouter.getInstance().build("/live/publishNotice").with(args).navigation(app);
        // The recorded intent builds the activity, so the editor receives the same extras that
        // ARouter packed.
        return Robolectric.buildActivity(PublishNoticeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }
}

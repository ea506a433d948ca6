/*
 * Two tests open the announcement editor for group g7 with the text "Old news", one with an
 * announcement word limit of 500 and one with no limit. Both replace the text and publish, then
 * check what the stub stored. editing() starts the environment and the server and logs in, so it
 * must run before publishesTheEditedAnnouncement, and tearDown depends on it having run.
 */
package com.bx.im.group.announcement;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.bx.im.R;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The group's announcement, edited on its page as its route hands it over, is published to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupAnnouncementEditActivityTest {

    /**
     * Set by editing(); tearDown stops it, so every test must call editing() first.
     */
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theEditedAnnouncementIsPublished() throws Exception {
        // The limit extra is added to the intent that editing() returns, after the server is
        // already up.
        publishesTheEditedAnnouncement(editing().putExtra("maxAnnouncementWord", 500));
    }

    @Test
    public void anAnnouncementIsEditedWhenTheRouteGivesNoLimit() throws Exception {
        publishesTheEditedAnnouncement(editing());
    }

    private Intent editing() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("7403", LoginType.Login);
        return new Intent(RuntimeEnvironment.getApplication(), GroupAnnouncementEditActivity.class)
                .putExtra("groupId", "g7").putExtra("announcementContent", "Old news");
    }

    private void publishesTheEditedAnnouncement(Intent intent) throws Exception {
        GroupAnnouncementEditActivity activity = Robolectric.buildActivity(GroupAnnouncementEditActivity.class, intent).setup().get();
        EditText edit = activity.findViewById(R.id.announcementEdit);
        // The page pre-fills the editor from the announcementContent extra.
        assertEquals("Old news", edit.getText().toString());

        edit.setText("Meet at eight");
        // Publishing is triggered by clicking the view of the activity's publish item.
        activity.getPublishItem().getView().performClick();
        // The stub stores group fields per group id; the edited text is expected under key "1" for
        // g7.
        TestEnvironment.waitFor(() -> server.bxchat.groupInfo.containsKey("g7"));
        assertEquals("Meet at eight", server.bxchat.groupInfo.get("g7").get("1"));
    }
}

/*
 * renaming() starts the environment and stub server, logs user 7801 in, and builds an intent for
 * group team7801 whose current name is "Old name". renamed() opens the page, types "New name", and
 * checks the characters-left counter. It then finds the confirm button by its text, clicks it,
 * waits for the page to finish, and checks that the stub holds the name under key "2". The first
 * test also checks the result handed back to the caller.
 */
package com.bx.im.group.chatsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvilio.gudu.R;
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

/** A member renames the group: the server keeps the new name and the screen hands it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupNameModifyActivityTest {

    /**
     * Started in renaming(), which every test calls before tearDown stops it.
     */
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theNewNameIsSentAndHandedBack() throws Exception {
        // With a limit of 15, the eight characters of "New name" leave 15 minus 8, so the counter
        // reads "7".
        GroupNameModifyActivity activity = renamed(renaming().putExtra("maxGroupNameWord", 15), "7");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("New name", shadowOf(activity).getResultIntent().getStringExtra("groupName"));
    }

    @Test
    public void theNameIsEditedWhenTheRouteGivesNoLimit() throws Exception {
        // Without the limit extra, the counter is expected to read "2".
        renamed(renaming(), "2");
    }

    private Intent renaming() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("7801", LoginType.Login);
        return new Intent(RuntimeEnvironment.getApplication(), GroupNameModifyActivity.class)
                .putExtra("groupId", "team7801").putExtra("groupNickName", "Old name");
    }

    /** Types the new name, checks the characters left and confirms; the server then holds the name. */
    private GroupNameModifyActivity renamed(Intent intent, String left) throws Exception {
        GroupNameModifyActivity activity = Robolectric.buildActivity(GroupNameModifyActivity.class, intent).setup().get();
        EditText nameEdit = activity.findViewById(R.id.nameEdit);
        assertEquals("Old name", nameEdit.getText().toString());

        nameEdit.setText("New name");
        assertEquals(left, ((TextView) activity.findViewById(R.id.surplusLengthTv)).getText().toString());
        // The confirm button has no id in use here, so it is found by its text anywhere under the
        // decor view.
        View confirm = withText(activity.getWindow().getDecorView(), activity.getString(R.string.confirm));
        confirm.performClick();
        // The page finishes only after the rename has been handled, so the server check follows
        // the wait.
        TestEnvironment.waitFor(activity::isFinishing);
        assertEquals("New name", server.bxchat.groupInfo.get("team7801").get("2"));
        return activity;
    }

    /**
     * Searches depth first in child order and returns the first TextView whose text equals the
     * given string, or null if none does. contentEquals compares the characters of any
     * CharSequence, including styled text.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

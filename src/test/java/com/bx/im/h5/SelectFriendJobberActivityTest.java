/*
 * A single test logs user 9100 in and routes to the friend-invite page with gameId g1 in the query
 * and a ContactInfo for 9101 as the "data" extra. The page opens a dialog that names the friend.
 * The test clicks confirm in that dialog, waits for the page to finish, and checks both the invite
 * stored on the stub and the page's RESULT_OK.
 */
package com.bx.im.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.im.R;
import com.bx.im.share.viewmodel.ContactInfo;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.StubServer;

/**
 * A game invite to a picked friend: the page its route opens asks to confirm, and the confirmed
 * invite reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectFriendJobberActivityTest {

    /**
     * Assigned inside the test; tearDown stops it and clears the API host.
     */
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theConfirmedInviteReachesTheServer() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("9100", LoginType.Login);
        // The friend's uid 9101 must come back as toUid in the invite, and the name 小明 must appear
        // in the confirm text.
        ContactInfo friend = new ContactInfo(0, "9101", "acc9101", "小明", "");

        ARouter.getInstance().build(Uri.parse("/message/selectFriendJobberPage?gameId=g1")).withSerializable("data", friend)
                .navigation(RuntimeEnvironment.getApplication());
        // Navigation only records the started intent, so the page is built from it and receives
        // both the query parameter and the extra.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(SelectFriendJobberActivity.class, started).setup().get();
        // The latest dialog is the one the page showed during setup, and both texts are searched
        // inside its window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // The confirm prompt is the format string filled with the friend's name.
        assertNotNull(withText(root, page.getString(R.string.bxim_invite_confirm, "小明")));

        withText(root, page.getString(R.string.confirm)).performClick();
        TestEnvironment.waitFor(page::isFinishing);
        // Reads the first stored invite; the test sends only one.
        Map<String, String> invite = server.bxchat.gameInvites.values().iterator().next();
        assertEquals("9101", invite.get("toUid"));
        assertEquals("g1", invite.get("gameId"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /**
     * Searches depth first and returns the first TextView whose text equals the given string, or
     * null if none does.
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

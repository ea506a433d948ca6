/*
 * Exercises three contact pickers against one stub server setup. The setup has 7401 logged in and
 * following 7402, who has an IM account and a nickname. Each test opens a picker through its
 * ARouter route and builds the activity from the recorded intent. It waits for the list to fill,
 * lays it out by hand and clicks a row. The latest-contact picker starts
 * SelectFriendJobberActivity with a ContactInfo under "data". The friend picker and the search
 * picker, both opened with is_mention_friend, return a MentionFriendItemVO under
 * "mentionfrienddata" in their result intent.
 */
package com.bx.im.share.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.basetimeline.repository.model.MentionFriendItemVO;
import com.bx.core.base.SmartRecycleView;
import com.bx.im.R;
import com.bx.im.h5.SelectFriendJobberActivity;
import com.bx.im.share.viewmodel.ContactInfo;
import com.google.gson.JsonObject;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The contact pickers list the user's follows from the server and hand the picked one on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactPickersTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("7401", LoginType.Login);
        server.state.follows.add("7401>7402");
        // Gives 7402 an IM account in the stub's state in addition to the follow.
        server.state.imAccounts.put("7402", "acc7402");
        JsonObject profile = new JsonObject();
        profile.addProperty("nickname", "小张");
        server.bxapp.profiles.put("7402", profile);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aLatestContactGoesToTheCallbackPage() {
        // The callback route's query carries gameId=g1; clicking a contact later starts the page
        // that this route names, which is asserted as SelectFriendJobberActivity.
        ARouter.getInstance().build("/message/selectlatest").withBoolean("not_close_get_friend_info", true)
                .withString("call_back_page_route", "/message/selectFriendJobberPage?gameId=g1")
                .navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(SelectLatestContactActivity.class, started).setup().get();
        RecyclerView list = ((SmartRecycleView) page.findViewById(R.id.K6)).getRecyclerView();
        // the header cells, the group title, the contact
        TestEnvironment.waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Index 2 is the contact row, after the two rows that precede it.
        assertEquals("小张", ((TextView) list.getChildAt(2).findViewById(R.id.Q7)).getText().toString());

        list.getChildAt(2).performClick();
        // The click's follow-up happens asynchronously, so peekNextStartedActivity, which does not
        // consume the intent, is polled before getNextStartedActivity takes it.
        TestEnvironment.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent invite = shadowOf(page).getNextStartedActivity();
        assertEquals(SelectFriendJobberActivity.class.getName(), invite.getComponent().getClassName());
        // The picked contact travels as a serialized ContactInfo, and its uid must be the followed
        // user's.
        assertEquals("7402", ((ContactInfo) invite.getSerializableExtra("data")).getUid());
    }

    @Test
    public void aFollowIsPickedForAMention() {
        // With is_mention_friend set, picking a row finishes with a result instead of opening
        // another page.
        ARouter.getInstance().build("/message/selectuser").withBoolean("is_mention_friend", true)
                .navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(SelectFriendActivity.class, started).setup().get();
        RecyclerView list = ((SmartRecycleView) page.findViewById(R.id.F6)).getRecyclerView();
        // One follow is seeded, so the list settles at exactly one row.
        TestEnvironment.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        list.getChildAt(0).performClick();
        // The shadow records what the activity passed to setResult, so both the code and the
        // intent can be read after the click.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        MentionFriendItemVO mention = (MentionFriendItemVO) shadowOf(page).getResultIntent().getSerializableExtra("mentionfrienddata");
        assertEquals("7402", mention.getUid());
        assertEquals("小张", mention.getNickName());
    }
    @Test
    public void aFollowIsFoundByNickname() {
        // The search picker is also opened in mention mode, so its pick comes back the same way as
        // the friend picker's.
        ARouter.getInstance().build("/message/usersearch").withBoolean("is_mention_friend", true)
                .navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(SelectSearchActivity.class, started).setup().get();
        EditText field = firstEditText(page.findViewById(R.id.E6));
        // "张" is a substring of the seeded nickname 小张, so the search should return that one
        // follow.
        field.setText("张");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = ((SmartRecycleView) page.findViewById(R.id.F6)).getRecyclerView();
        TestEnvironment.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Rows in this screen show the nickname in tvNickname rather than the id used by the
        // latest-contact list.
        assertEquals("小张", ((TextView) list.getChildAt(0).findViewById(R.id.tvNickname)).getText().toString());

        list.getChildAt(0).performClick();
        // Only the returned data is checked here, not the result code.
        MentionFriendItemVO mention = (MentionFriendItemVO) shadowOf(page).getResultIntent().getSerializableExtra("mentionfrienddata");
        assertEquals("7402", mention.getUid());
    }

    /**
     * Same depth-first walk as in the search screen test: the first EditText at or below the view,
     * or null.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

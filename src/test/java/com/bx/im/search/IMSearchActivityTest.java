/*
 * Drives the IM search screen end to end against the stub server. The test seeds a follow from
 * 7501 to 7502 and a profile nickname, then opens the screen through its ARouter route. It types a
 * keyword and fires the IME search action. It then checks three things: the pager moved to its
 * results page, the result list has a single contacts group holding the nickname, and the keyword
 * was added to the history. All setup happens inside the test; tearDown stops the server and
 * clears the host override.
 */
package com.bx.im.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.core.base.SmartRecycleView;
import com.bx.im.R;
import com.google.gson.JsonObject;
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

import java.util.Collections;

import stubserver.StubServer;

/** A keyword typed into the IM search finds the user's contact by nickname and is kept in the history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMSearchActivityTest {

    /**
     * Assigned inside the test rather than in a setup method, and stopped in tearDown.
     */
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aKeywordFindsTheContactAndIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.init(app, null);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("7501", LoginType.Login);
        // A follow is seeded as "follower>followed", so 7501 follows 7502.
        server.state.follows.add("7501>7502");
        JsonObject profile = new JsonObject();
        profile.addProperty("nickname", "小李");
        server.bxapp.profiles.put("7502", profile);

        // Navigating by route only records the start intent. Robolectric's application shadow
        // hands it back, and buildActivity with setup() runs the screen through create, start and
        // resume.
        ARouter.getInstance().build("/message/search").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        IMSearchActivity page = Robolectric.buildActivity(IMSearchActivity.class, started).setup().get();
        // Waits until the view model has posted a history list before any keyword is entered.
        TestEnvironment.waitFor(() -> page.getViewModel().getHistoryList().getValue() != null);
        // The search field sits somewhere inside the E6 view, so it is found by walking that view
        // tree.
        EditText field = firstEditText(page.findViewById(R.id.E6));
        field.setText("李");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // Item 1 of the pager is the results page that the search switches to.
        assertEquals(1, ((ViewPager) page.findViewById(R.id.Za)).getCurrentItem());
        RecyclerView groups = ((SmartRecycleView) page.findViewById(R.id.F6)).getRecyclerView();
        TestEnvironment.waitFor(() -> groups.getAdapter().getItemCount() == 1);
        // Robolectric does not lay out views by itself; without measure and layout getChildAt
        // returns no rows. The 1080 by 1920 box is large enough to hold the rows that are read.
        groups.measure(0, 0);
        groups.layout(0, 0, 1080, 1920);
        View group = groups.getChildAt(0);
        // The only group is the contacts group, and its title view is checked by text.
        assertEquals("联系人", ((TextView) group.findViewById(R.id.Da)).getText().toString());
        RecyclerView results = group.findViewById(R.id.C6);
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        assertEquals("小李", ((TextView) results.getChildAt(0).findViewById(R.id.aa)).getText().toString());
        // After one search the history holds exactly that keyword.
        assertEquals(Collections.singletonList("李"), page.getViewModel().getHistoryList().getValue());
    }

    /**
     * Depth-first, pre-order search that returns the first EditText found, the view itself if it
     * is one, or null if none exists below it.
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

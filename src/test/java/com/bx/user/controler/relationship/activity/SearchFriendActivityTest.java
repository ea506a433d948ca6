package com.bx.user.controler.relationship.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bx.bxui.customtaglayout.CustomTagFlowLayout;
import com.bx.repository.UserManager;
import com.bx.user.R;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.commonlib.utils.CommonModule;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;
import com.velvatra.lux.widget.LuxSearchBar;
import com.velvatra.lux.widget.LuxViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The follow search, opened from the relations page: a searched keyword turns to the result page and stays in the history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchFriendActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        CommonModule.init(RuntimeEnvironment.getApplication(), false);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("8101", LoginType.Login);
        UserManager.getInstance().getLoginResponse().uid = "8101";
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
        UserManager.getInstance().getLoginResponse().uid = null;
    }

    @Test
    public void aSearchedKeywordShowsTheResultPageAndStaysInTheHistory() {
        UserListActivity relations = Robolectric.buildActivity(UserListActivity.class).setup().get();
        relations.getSearchItem().getView().performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchFriendActivity.class.getName(), started.getComponent().getClassName());
        SearchFriendActivity search = Robolectric.buildActivity(SearchFriendActivity.class, started).setup().get();

        LuxSearchBar bar = search.findViewById(R.id.C3);
        bar.setText("小红");
        bar.performSearch();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ((LuxViewPager) search.findViewById(R.id.r6)).getCurrentItem());
        CustomTagFlowLayout history = search.findViewById(R.id.d1);
        TestEnvironment.waitFor(() -> history.getChildCount() == 1);
        assertEquals("小红", ((TextView) history.getChildAt(0).findViewById(R.id.N)).getText().toString());
    }
}

/*
 * Robolectric checks of the moments tab on a personal page. The fragment is hosted in a bare
 * FragmentActivity for uid 4001 (Bo), while the session belongs to 3701 (Ann). Moments are added
 * to the stub backend's list before opening, and texts() flattens every visible TextView in layout
 * order, so the order of the strings stands for the order on screen. One test also follows Bo
 * through the header's button, and the other shows the empty line for a user with no moments.
 */
package com.ixrovio.usercenter.personal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.ixrovio.router.UniverseRoutesFixture;
import com.ixrovio.usercenter.R;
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

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The personal page's moments tab: another user's moments, newest first, each naming its author, under that user's header,
 * whose follow button follows them on the backend; a user with no moments gets the empty line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserMomentsListFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = UniverseRoutesFixture.startWithBackend(RuntimeEnvironment.getApplication());
        server.unibase.signIn("3701", "Ann");
        server.unibase.signIn("4001", "Bo");
        server.unibase.sessions.put("token-3701", "3701");
        AccountService.getInstance().login("3701", LoginType.Login);
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void anotherUsersMomentsShowNewestFirstAndTheHeaderFollowsThem() {
        // The moments are added oldest first, so "second walk" is the newer one and must be shown
        // above "first walk".
        addMoment("4001", "first walk");
        addMoment("4001", "second walk");
        addMoment("3701", "not Bo's");

        View list = open("4001");
        TestEnvironment.waitFor(() -> texts(list).contains("second walk"));
        List<String> texts = texts(list);
        // The header's "Bo" must come before both moments, and the newer moment before the older.
        assertTrue(texts.toString(), texts.indexOf("Bo") < texts.indexOf("second walk")
                && texts.indexOf("second walk") < texts.indexOf("first walk"));
        // Ann's own moment has uid 3701, so it must be filtered out of Bo's list.
        assertTrue(texts.toString(), !texts.contains("not Bo's"));
        // the header and each moment's row name Bo
        assertEquals(texts.toString(), 3, java.util.Collections.frequency(texts, "Bo"));

        // The follow button is looked up from the root view rather than from the list.
        TextView follow = list.getRootView().findViewById(R.id.ivBtnFollow);
        follow.performClick();
        TestEnvironment.waitFor(() -> server.state.follows.contains("3701>4001"));
        // Once the follow is stored, the button is hidden.
        TestEnvironment.waitFor(() -> follow.getVisibility() == View.GONE);
    }

    @Test
    public void aUserWithoutMomentsGetsTheEmptyLine() {
        View list = open("4001");
        TestEnvironment.waitFor(() -> texts(list).contains("ta暂未发布动态"));
    }

    private View open(String uid) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserMomentsListFragment fragment = UserMomentsListFragment.newInstance(uid, "user_moments_type");
        // commitNow attaches the fragment synchronously, so requireView works right away.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.requireView().findViewById(R.id.rlvPathList);
    }

    private void addMoment(String uid, String description) {
        JsonObject moment = new JsonObject();
        // The id comes from the description's hash, so two moments with the same description would
        // share an id.
        moment.addProperty("funId", "fun-" + description.hashCode());
        moment.addProperty("uid", uid);
        moment.addProperty("type", 1);
        moment.addProperty("description", description);
        server.uniapp.moments.add(moment);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown is false for a hidden view or one under a hidden parent, so only text that is
        // actually visible is collected.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth-first in child order, so the list's indices follow the
            // layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}

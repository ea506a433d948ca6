/*
 * Starts MainActivity against StubServer and checks the home tab's pager and indicator titles. The
 * server gets an extra top category before the activity starts. home finds the home tab among the
 * child fragments of the activity's fragments. withText searches the indicator's view tree for a
 * TextView with the given text. tearDown takes the user agreement dialog out of DialogQueueManager
 * and stops the server.
 */
package com.ixrovio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.ixrovio.app.R;
import com.ixrovio.lego.dialog.DialogQueueManager;
import com.ixrovio.router.UniverseRoutesFixture;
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

import stubserver.StubServer;

/**
 * The main screen's home tab: its follow and recommend pages, the recommend page shown first, and a
 * tap on the follow title turning to the follow page; categories of other kinds make no page here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeMainFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = UniverseRoutesFixture.startWithBackend(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // the main screen's user agreement leaves the process-wide queue, as its view model takes it off when the screen goes
        DialogQueueManager.getInstance().removeDialog("userAgreementDialog");
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theHomeTabOpensOnRecommendAndTurnsToFollow() {
        JsonObject games = new JsonObject();
        games.addProperty("name", "游戏");
        games.addProperty("categoryId", "7");
        // This category must make no page: the pager still counts 2 items, and the indicator has
        // no title for it.
        server.uniapp.topCategories.add(games);
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestEnvironment.waitFor(() -> home(main) != null);
        View page = home(main).requireView();
        ViewPager2 pager = page.findViewById(R.id.viewPager);
        // The pages load asynchronously. The wait needs both a count of 2 and current item 1, the
        // recommend page, before the indicator is read.
        TestEnvironment.waitFor(() -> pager.getAdapter().getItemCount() == 2 && pager.getCurrentItem() == 1);

        View indicator = page.findViewById(R.id.magicIndicator);
        TestEnvironment.waitFor(() -> withText(indicator, "关注") != null);
        assertTrue(withText(indicator, "推荐") != null && withText(indicator, "游戏") == null);
        withText(indicator, "关注").performClick();
        TestEnvironment.waitFor(() -> pager.getCurrentItem() == 0);
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Searches one level down: each fragment of the activity's manager, then each fragment in that
     * fragment's child manager. A tab counts only once its view exists.
     */
    private static Fragment home(FragmentActivity main) {
        for (Fragment host : main.getSupportFragmentManager().getFragments()) {
            for (Fragment tab : host.getChildFragmentManager().getFragments()) {
                if (tab instanceof HomeMainFragment && tab.getView() != null) {
                    return tab;
                }
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        // contentEquals compares against any CharSequence, so a styled title still matches. The
        // search is depth-first, returns the first match in child order, and returns null if
        // nothing matches.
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

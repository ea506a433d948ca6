/*
 * Drives the search screen end to end under Robolectric against a local StubServer. setUp starts
 * the test environment, the common module and both route fixtures, then starts the server and
 * points ApiHosts at it before CoreModule.initModule runs. tearDown stops the server and clears
 * the host. The single test seeds a user on the server and opens the screen through its Companion
 * start from a host activity. It types into the search bar's EditText, fires the search action and
 * polls with TestEnvironment.waitFor, using three recursive view-tree helpers to find the field,
 * find a text and click a text.
 */
package com.selmebex.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixrovio.config.CoreModule;
import com.ixrovio.router.UniverseRoutesFixture;
import com.ixrovio.userinfo.UnibaseRoutesFixture;
import com.velvatra.commonlib.utils.CommonModule;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.widget.LuxSearchBar;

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
 * The search page: a typed name is searched and the matching user is listed, a word that matches nothing
 * shows the empty result, and both words show in the history next time, which clears.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        CommonModule.init(app, false);
        UnibaseRoutesFixture.load();
        UniverseRoutesFixture.load();
        server = StubServer.start();
        // ApiHosts needs the started server's baseUrl, so this must follow StubServer.start, and
        // it comes before CoreModule.initModule in the sequence.
        ApiHosts.set(server.baseUrl());
        CoreModule.initModule();
    }

    @After
    public void tearDown() {
        server.stop();
        // ApiHosts.set is a static setting, so it is put back to null once this test's server is
        // stopped.
        ApiHosts.set(null);
    }

    @Test
    public void aSearchListsTheMatchingUserOrNothingAndTheHistoryKeepsAndClearsTheWords() {
        JsonObject user = new JsonObject();
        user.addProperty("username", "小鹿");
        // The user is stored under id 7301 in the server's unibase user map, and the search below
        // types the same name.
        server.unibase.users.put("7301", user);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // start only asks the host activity to launch; Robolectric records the intent instead of
        // creating the activity, so the next two lines take the intent and build the screen by
        // hand.
        SearchActivity.Companion.start(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The same intent is reused later to open the screen a second time.
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // The search bar id names a container; findEditText descends it to the first EditText, and
        // a null result would fail on the next use.
        EditText field = findEditText(screen.findViewById(R.id.searchBar));

        field.setText("小鹿");
        // IME_ACTION_SEARCH runs the field's editor-action handling as the keyboard's search key
        // would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // Results arrive asynchronously, so the wait polls until the list exists and has at least
        // one laid-out row.
        TestEnvironment.waitFor(() -> screen.findViewById(R.id.rlvSearchList) != null
                && ((RecyclerView) screen.findViewById(R.id.rlvSearchList)).getChildCount() > 0);
        RecyclerView list = screen.findViewById(R.id.rlvSearchList);
        // Row 0 must show the seeded user's name, the same text that was searched.
        assertEquals("小鹿", ((TextView) list.getChildAt(0).findViewById(R.id.tvUsername)).getText().toString());

        // a word that matches nothing shows the empty result
        field.setText("足球");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // findText walks the whole container, so the empty-result text may sit in any descendant.
        TestEnvironment.waitFor(() -> findText(screen.findViewById(R.id.flSearchContainer), "没有找到相关内容"));

        // the history keeps both words, and clears
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // A fresh instance built from the same intent must list both searched words, which holds
        // only if the history outlived the first screen.
        TestEnvironment.waitFor(() -> findText(again.findViewById(R.id.rlvSearchHotLive), "小鹿")
                && findText(again.findViewById(R.id.rlvSearchHotLive), "足球"));
        // Taps the view holding the clear label inside the history list.
        clickText(again.findViewById(R.id.rlvSearchHotLive), "清空");
        // The wait ends once that heading text is gone from the list's tree.
        TestEnvironment.waitFor(() -> !findText(again.findViewById(R.id.rlvSearchHotLive), "历史记录"));
    }

    /** Taps the shown view whose text is the given one (or its clickable parent). */
    private static void clickText(android.view.View view, String text) {
        // contentEquals compares the exact characters of any CharSequence the TextView holds,
        // styled text included.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            android.view.View clickable = view;
            // Climbs until a clickable ancestor or the top View of the tree; if none is clickable,
            // performClick goes to the topmost View reached.
            while (!clickable.isClickable() && clickable.getParent() instanceof android.view.View) {
                clickable = (android.view.View) clickable.getParent();
            }
            clickable.performClick();
        } else if (view instanceof android.view.ViewGroup) {
            // There is no early return, so every matching TextView in the subtree is clicked.
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /**
     * Depth-first search that returns true at the first TextView whose text equals the given one,
     * and false for a leaf that is not one.
     */
    private static boolean findText(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first EditText in depth-first order, checking the view itself first, or null
     * when the subtree has none.
     */
    private static EditText findEditText(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

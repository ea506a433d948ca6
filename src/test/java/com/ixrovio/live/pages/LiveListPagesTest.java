/*
 * Drives the home tab's list pages against a StubServer. setUp starts the test environment and
 * loads route fixtures, then starts the stub, points ApiHosts at it and initialises CoreModule.
 * tearDown logs out, stops the stub and clears the host. Each test seeds rooms, categories or
 * follows in the stub, shows a fragment or a routed activity, and polls the flattened list texts.
 * It then taps rows by their text and checks the started intent. texts() forces a tall layout and
 * gathers visible non-empty texts, collect() walks each row, clickText() taps the nearest
 * clickable ancestor of a matching text, and names() filters texts while keeping their order.
 */
package com.ixrovio.live.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.config.CoreModule;
import com.ixrovio.live.R;
import com.ixrovio.usercenter.personal.ui.FollowUserListActivity;
import com.ixrovio.userinfo.UnibaseRoutesFixture;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.refresh.layout.SmartRefreshLayout;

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
 * The home tab's pages: the follow page (the living rooms of the anchors the user follows, under
 * the count of the people followed, which opens their list, then the rooms everyone else is watching) and the recommend
 * page (the living rooms, hottest first; an ended room is not among them; a card opens its room), and a second category's
 * page (/live/secondCategoryLiveList: its labels over its rooms; a label reloads its own rooms), and
 * all categories (/live/AllCategory).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveListPagesTest {

    /**
     * A new stub is started for each test, so rooms and follows never carry over.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        UnibaseRoutesFixture.load();
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        CoreModule.initModule();
    }

    @After
    public void tearDown() {
        // Logging out clears the account the follow test logs in, so later tests start logged out.
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theFollowPageShowsTheFollowedAnchorsLivingRoomsFirst() throws Exception {
        // The stub learns user 3001 and its session token, and the local account service logs in
        // as 3001, so follow requests run as that user.
        server.unibase.signIn("3001", "Ann");
        server.unibase.sessions.put("token-3001", "3001");
        AccountService.getInstance().login("3001", LoginType.Login);
        server.liveroom1.addRoom("20001", "Bo's night", "Bo", 50, "LIVING").addProperty("anchorUid", "4001");
        server.liveroom1.addRoom("20002", "Cy's songs", "Cy", 70, "LIVING").addProperty("anchorUid", "4002");
        // Only the anchor 4001, Bo, is followed. Cy is living but not followed.
        server.state.follows.add("3001>4001");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveFollowListFragment fragment = new LiveFollowListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.rlvFollowLiveList);

        // The "everyone is watching" header comes after the followed section, so once it shows,
        // the whole page has loaded.
        TestEnvironment.waitFor(() -> texts(list).contains("大家都在看"));
        List<String> texts = texts(list);
        int living = texts.indexOf("正在直播");
        int watching = texts.indexOf("大家都在看");
        // The text after the living header is the count. With one followed anchor living, it reads
        // "(1)".
        assertEquals(texts.toString(), "(1)", texts.get(living + 1));
        assertEquals(texts.toString(), List.of("Bo"), texts.subList(living, texts.indexOf("我关注的人")).stream()
                .filter(text -> text.equals("Bo") || text.equals("Cy")).collect(java.util.stream.Collectors.toList()));
        // Cy appears only below the "everyone is watching" header, and Bo is not repeated there.
        assertTrue(texts.toString(), texts.indexOf("Cy") > watching && !texts.subList(watching, texts.size()).contains("Bo"));

        com.ixrovio.h5container.XxqH5ActivityTest.loadUniverseTables();
        // The tap has to start FollowUserListActivity for the logged-in uid 3001.
        clickText(list, "我关注的人");
        Intent follows = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FollowUserListActivity.class.getName(), follows.getComponent().getClassName());
        assertEquals("3001", follows.getStringExtra("uid"));
    }

    @Test
    public void theRecommendPageShowsTheLivingRoomsHottestFirstAndACardOpensItsRoom() throws Exception {
        server.liveroom1.addRoom("20001", "Bo's night", "Bo", 50, "LIVING");
        server.liveroom1.addRoom("20002", "Cy's songs", "Cy", 70, "LIVING");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecommendLiveListFragment fragment = RecommendLiveListFragment.computeAutoPlay();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.rlvLiveList);
        // a pull reloads the page: the app's first screen is kept from an earlier home page in the process
        ((SmartRefreshLayout) fragment.requireView().findViewById(R.id.sRefreshLayout)).autoRefresh();

        TestEnvironment.waitFor(() -> texts(list).contains("Bo"));
        // 小鹿, 阿杰 and 晴天 are not added in this test. 晴天 is in the filter so that its absence from
        // the expected list is checked. Cy, with 70, comes before Bo, with 50, because hotter
        // rooms come first.
        List<String> names = texts(list).stream().filter(text -> List.of("小鹿", "阿杰", "晴天", "Cy", "Bo").contains(text))
                .collect(java.util.stream.Collectors.toList());
        assertEquals(List.of("小鹿", "阿杰", "Cy", "Bo"), names);

        // a card opens its room by the scheme it carries
        com.ixrovio.router.UniverseRoutesFixture.load();
        clickText(list, "Cy");
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.ixrovio.live.liveroom.LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        // The card opens the room through the scheme it carries, so the raw URI must name Cy's
        // room 20002.
        assertTrue(room.getStringExtra(ARouter.RAW_URI).contains("liveRoomId=20002"));
    }

    @Test
    public void aSecondCategoryShowsItsLivingRoomsAndATappedLabelShowsItsOwn() throws Exception {
        // Bo and Cy are in category 7 and Di is in 71. The labels for category 7 are All, with id
        // 7, and Piano, with id 71.
        server.liveroom1.addRoom("20001", "Bo's night", "Bo", 30, "LIVING").addProperty("categoryId", "7");
        server.liveroom1.addRoom("20002", "Cy's songs", "Cy", 90, "LIVING").addProperty("categoryId", "7");
        server.liveroom1.addRoom("20003", "Di's piano", "Di", 10, "LIVING").addProperty("categoryId", "71");
        server.liveroom1.categoryLabels.put("7", com.google.gson.JsonParser.parseString(
                "[{\"id\":\"7\",\"name\":\"All\"},{\"id\":\"71\",\"name\":\"Piano\"}]").getAsJsonArray());
        com.ixrovio.h5container.XxqH5ActivityTest.loadUniverseTables();

        ARouter.getInstance().build("/live/secondCategoryLiveList").withString("liveCategoryId", "7")
                .withString("liveCategoryName", "Music").withBoolean("displayCategory", true).navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CategoryLiveListActivity screen = Robolectric.buildActivity(CategoryLiveListActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.rlvCategoryLiveList);

        TestEnvironment.waitFor(() -> texts(list).contains("Bo"));
        // The labels come first, then Cy, with 90, before Bo, with 30. Di is missing because it
        // belongs only to label 71.
        assertEquals(List.of("All", "Piano", "Cy", "Bo"), names(texts(list), "All", "Piano", "Cy", "Bo", "Di"));
        clickText(list, "Piano");
        TestEnvironment.waitFor(() -> texts(list).contains("Di"));
        // After Piano is tapped, the list reloads for category 71, so only Di is left under the
        // labels.
        assertEquals(List.of("All", "Piano", "Di"), names(texts(list), "All", "Piano", "Cy", "Bo", "Di"));
    }

    @Test
    public void allCategoriesShowEachCategoryWithItsSecondOnesAndOneOpensItsPage() throws Exception {
        // One top category, Voice, holds one second category, Music, whose scheme is the second
        // category list route.
        server.liveroom1.allCategories.addAll(com.google.gson.JsonParser.parseString("[{\"id\":\"1\",\"name\":\"Voice\","
                + "\"list\":[{\"id\":\"7\",\"name\":\"Music\",\"scheme\":\"/live/secondCategoryLiveList\"}]}]").getAsJsonArray());
        com.ixrovio.h5container.XxqH5ActivityTest.loadUniverseTables();
        Application app = RuntimeEnvironment.getApplication();
        // as the app's router init sets the common module up
        com.velvatra.commonlib.utils.CommonModule.init(app, false);

        ARouter.getInstance().build("/live/AllCategory").navigation();
        // The router only records the started intent, so the screen is built from that intent.
        CategoryAllActivity screen = Robolectric.buildActivity(CategoryAllActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView seconds = screen.findViewById(R.id.rvCategoryList);
        TestEnvironment.waitFor(() -> texts(seconds).contains("Music"));
        assertTrue(texts(screen.findViewById(R.id.rvCategory)).contains("Voice"));

        clickText(seconds, "Music");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CategoryLiveListActivity.class.getName(), started.getComponent().getClassName());
        // The intent's referPage must be 2. The -1 default would mean the extra was never set.
        assertEquals(2, started.getIntExtra("referPage", -1));
    }

    private static List<String> names(List<String> texts, String... names) {
        // Keeps the texts' order and any duplicates, dropping every text not in the given names.
        return texts.stream().filter(List.of(names)::contains).collect(java.util.stream.Collectors.toList());
    }

    /** Taps the shown view whose text is the given one. */
    private static void clickText(View view, String text) {
        // Searches depth first. On a matching TextView it climbs to the first clickable ancestor,
        // because row click listeners often sit on a container, and stops at the top of the tree
        // if none is clickable. Every matching text in the tree gets its own click.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            clickable.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** The shown texts of the list's rows, top to bottom, after a layout pass. */
    private static List<String> texts(RecyclerView list) {
        // A 20000-pixel height lets the RecyclerView lay out every row rather than only the first
        // screen's worth, so texts can see the whole list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> texts = new ArrayList<>();
        // The children are read in layout order, so the returned texts run top to bottom.
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Subtrees that are invisible or gone are skipped, so hidden headers and badges never
        // reach the list.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped, and a TextView is never descended into, since it is not a
        // ViewGroup.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

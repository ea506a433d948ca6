/*
 * Checks KaelTab's fragment against a scene configuration cached from a stub server, and checks
 * the selected and normal colours of the tab item styles. setUp registers a "kaeltest" fragment
 * route and seeds scene "follows" with three tabs. It then clears the tab cache, waiting for the
 * cache folder to empty, and calls updateAllTabData, waiting until a file appears, so each test
 * starts with a freshly cached "follows". The first test stops the server before building the tab,
 * so what the screen shows can only come from that cache.
 */
package com.velvatra.android.kael.tab;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.google.gson.JsonParser;
import com.velvatra.android.kael.KaelTab;
import com.velvatra.android.kael.R;
import com.velvatra.android.kael.manager.KaelCacheManager;
import com.velvatra.android.kael.model.TabDTO;
import com.velvatra.android.kael.model.TabItemDTO;
import com.velvatra.android.kael.style.CommonTabItemStyle;
import com.velvatra.android.kael.style.HorizontalScrollStyle;
import com.velvatra.android.kael.style.TabItemStyle1;
import com.velvatra.android.kael.style.TabItemStyle2;
import com.velvatra.android.kael.view.NoScrollViewPager;
import com.velvatra.android.kael.work.IKaelWorkFragment;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import stubserver.StubServer;

/** The tab screen of a scene: the tabs of its cached configuration, a tap selects one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KaelTabFragmentTest {
    private StubServer server;

    /** A work page, where the tabs' schemes route. */
    public static class WorkPage extends Fragment implements IKaelWorkFragment {
        /**
         * The methods do nothing: the tests only need a fragment class that the route can build.
         */
        @Override
        public void showMessage(String msg) {
        }

        @Override
        public Fragment getFragment() {
            return this;
        }

        @Override
        public void setItemData(TabItemDTO itemData) {
        }
    }

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        // This registers "/kaeltest/work" as a FRAGMENT route to WorkPage in group "kaeltest", so
        // the first and third tabs' scheme resolves. Nothing is registered for "/nowhere/page".
        LogisticsCenter.addRouteGroupDynamic("kaeltest", atlas -> atlas.put("/kaeltest/work",
                RouteMeta.build(RouteType.FRAGMENT, WorkPage.class, "/kaeltest/work", "kaeltest", null, -1, Integer.MIN_VALUE)));
        // type 2: tabs sharing the width; the scheme "/nowhere" routes to no work page
        server.state.tabVersion = "5";
        server.state.tabScenes.put("follows", JsonParser.parseString("{\"sceneId\":\"follows\",\"version\":\"5\",\"config\":{\"type\":2},"
                + "\"tabList\":[{\"title\":\"关注\",\"scheme\":\"/kaeltest/work\",\"businessId\":\"1\"},"
                + "{\"title\":\"附近\",\"scheme\":\"/nowhere/page\",\"businessId\":\"3\"},"
                + "{\"title\":\"粉丝\",\"scheme\":\"/kaeltest/work\",\"businessId\":\"2\"}]}").getAsJsonObject());
        // The marker ensures the folder is not empty beforehand. Waiting for it to empty then
        // shows that clearCache has really run, not that the folder was empty to begin with.
        File dir = new File(KaelCacheManager.INSTANCE.getCacheService().getDirectory());
        dir.mkdirs();
        new File(dir, "marker").createNewFile();
        KaelTab.clearCache();
        waitFor(() -> dir.list().length == 0);
        // Waiting for a file means the pulled configuration is on disk before any test builds a
        // tab from it.
        KaelTab.updateAllTabData();
        waitFor(() -> dir.list().length > 0);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    /**
     * A depth-first search through the view tree. It returns the first TextView whose text equals
     * the string, or null. contentEquals compares the CharSequence, so styled text still matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theCachedTabsAreShownAndATapSelectsOne() {
        // With the server gone, the fragment can only use the cache filled in setUp.
        server.stop();
        List<String> selected = new CopyOnWriteArrayList<>();
        KaelTab tab = new KaelTab.Builder("follows").setOnTabSelectedListener((position, item) -> {
            selected.add(position + ":" + item.getTitle());
            return Unit.INSTANCE;
        }).build();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab.generateFragment()).commitNow();
        View root = activity.findViewById(android.R.id.content);
        // The tabs appear asynchronously, so the test waits for the last one before checking.
        waitFor(() -> findText(root, "粉丝") != null);

        // the tab whose page can't be had is left out
        assertEquals(null, findText(root, "附近"));
        // With the middle tab dropped, the third tab sits at position 1 of two. So the listener
        // records "1:" with its title, the pager moves to item 1, and the adapter holds 2 pages.
        findText(root, "粉丝").performClick();
        waitFor(() -> selected.contains("1:粉丝"));
        NoScrollViewPager pager = root.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void theChosenTabIsDrawnSelectedAndTheOtherNormal() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The same checks run for both item styles. The style's simple name is the assert message,
        // so a failure shows which one broke.
        for (Class<? extends CommonTabItemStyle> type : Arrays.<Class<? extends CommonTabItemStyle>>asList(TabItemStyle1.class, TabItemStyle2.class)) {
            TabItemDTO first = TabItemDTO.createNullObject();
            first.setTitle("关注");
            TabItemDTO second = TabItemDTO.createNullObject();
            second.setTitle("粉丝");
            HorizontalScrollStyle style = new HorizontalScrollStyle(type, null, null);
            // The TabDTO carries only the tab list. onPageSelected(1) selects the second item, and
            // the first is expected to be drawn as normal.
            style.createTabView(activity, new TabDTO(null, null, null, null, new ArrayList<>(Arrays.asList(first, second)), null, null), null);
            style.onPageSelected(1);

            CommonTabItemStyle left = (CommonTabItemStyle) first.getView();
            CommonTabItemStyle chosen = (CommonTabItemStyle) second.getView();
            assertEquals(type.getSimpleName(), left.normalColor, left.getTextView().getCurrentTextColor());
            assertEquals(type.getSimpleName(), chosen.selectedColor, chosen.getTextView().getCurrentTextColor());
        }
    }
}

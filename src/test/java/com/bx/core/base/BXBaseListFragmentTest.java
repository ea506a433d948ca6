/*
 * Drives a paged list fragment through its loading, using a subclass whose request serves canned
 * pages from memory. Each test opens the fragment inside a plain host activity, asks it to refresh
 * and drains the main looper so the single-item Flowable's result reaches the adapter; loadMore
 * then asks for the next index. The subclass records every index it is asked for. That lets the
 * tests check that paging stops once a page is flagged as the end, and that an empty first page
 * switches the list's state layout to the registered empty state.
 */
package com.bx.core.base;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.bx.repository.model.base.PageModel;
import com.elralix.net.bean.ResponseResult;
import com.bx.bxui.state.BxEmptyState;
import com.velvatra.android.statemanager.loader.StateRepository;
import com.velvatra.lux.Lux;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.bx.core.base.list.adapter.BXBaseAdapter;
import com.bx.core.base.list.adapter.BaseItemDelegate;
import io.reactivex.Flowable;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BXBaseListFragmentTest {

    /** A paged list whose request answers the page its index asks for, from the pages it holds. */
    public static class PagedList extends BXBaseListFragment<String> {
        /**
         * Canned pages, indexed by the fragment's page index; open() fills this before the
         * fragment is attached.
         */
        final List<List<String>> pages = new ArrayList<>();
        /**
         * Every page index createRequest was called with, in order, so a test can see which loads
         * actually reached the request.
         */
        final List<Integer> asked = new ArrayList<>();

        @Override
        public boolean isPagingEnabled() {
            return true;
        }

        @Override
        public boolean isLoadMoreEnabled() {
            return true;
        }

        @Override
        public int getPreloadCount() {
            return 1;
        }

        @Override
        public void initDefaultAdapter(BXBaseAdapter adapter) {
            adapter.registerDelegateType(new BaseItemDelegate<String>(android.R.layout.simple_list_item_1));
        }

        @Override
        public Flowable<?> createRequest() {
            // The index comes from the fragment, and pages.get throws once it runs past the canned
            // pages, so the end flag below must stop paging before that.
            int index = getPageIndex();
            asked.add(index);
            PageModel<String> page = new PageModel<>();
            page.list = new ArrayList<>(pages.get(index));
            // The last canned page is marked as the end; with two pages, index 1 sets end and gets
            // the anchor "2".
            page.end = index == pages.size() - 1;
            page.anchor = String.valueOf(index + 1);
            return Flowable.just(ResponseResult.create(ResponseResult.SUCCESS_CODE, null, "", page, null));
        }
    }

    @Before
    public void initLux() {
        Lux.init(RuntimeEnvironment.getApplication(), null);
        // Registers the empty state under the name that the empty-first-page test expects to read
        // back from the state layout.
        StateRepository.register("LuxEmptyState", BxEmptyState.class);
    }

    private PagedList open(List<String>... pages) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PagedList list = new PagedList();
        list.pages.addAll(Arrays.asList(pages));
        // commitNow attaches the fragment synchronously, so its views exist before the test calls
        // refreshData.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        return list;
    }

    @Test
    public void pagesThroughTheListUntilTheLastPage() {
        PagedList list = open(Arrays.asList("a", "b"), Collections.singletonList("c"));

        list.refreshData();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.<Object>asList("a", "b"), list.bxBaseAdapter.getData());
        list.loadMore();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.<Object>asList("a", "b", "c"), list.bxBaseAdapter.getData());

        // A third load after the end page must not reach createRequest, so asked stays at indices
        // 0 and 1.
        list.loadMore();
        assertEquals(Arrays.asList(0, 1), list.asked);
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyState() {
        PagedList list = open(Collections.<String>emptyList());

        list.refreshData();
        ShadowLooper.idleMainLooper();
        assertEquals("LuxEmptyState", list.getListStateLayout().getCurrentState());
    }
}

/*
 * Hosts a paged list fragment in a Robolectric activity and checks three things as refreshData,
 * setDataList and loadMore run: the page index, when a data request goes out, and which state the
 * list layout shows. PagedList counts each requestData call and keeps what showData was given, so
 * the tests read the fragment's decisions from those two fields.
 */
package com.velvatra.lux.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.velvatra.lux.R;
import com.velvatra.lux.base.state.BaseEmptyState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseListFragmentTest {

    public static class PagedList extends BaseListFragment<String> {
        int requests;
        final List<String> shown = new ArrayList<>();

        @Override
        public boolean isLoadMoreEnabled() {
            return true;
        }

        @Override
        public void requestData() {
            requests++;
        }

        @Override
        public void showData(List<? extends String> dataList, boolean firstPage) {
            // A first page replaces the shown rows and later pages append. The last block of the
            // first test relies on this clear to see d alone after a refresh.
            if (firstPage) {
                shown.clear();
            }
            shown.addAll(dataList);
        }
    }

    public static class ListEmptyState extends BaseEmptyState {
        @Override
        public int getLayoutId() {
            return R.layout.lux_action_sheet_item;
        }
    }

    private PagedList open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PagedList list = new PagedList();
        // commitNow attaches the fragment at once, so its recycler and refresh views exist when
        // this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        return list;
    }

    @Test
    public void pagesCountUpAndALoadInFlightOrPastTheLastPageAsksNoMore() {
        PagedList list = open();
        assertTrue(list.getRecyclerView() != null && list.getSmartRefreshLayout() != null);

        list.refreshData();
        list.setDataList(Arrays.asList("a", "b"), false);
        assertEquals(1, list.getPageIndex());
        // The second loadMore finds the first still in flight and sends nothing, so the refresh
        // plus one load give 2 requests.
        list.loadMore();
        list.loadMore();
        assertEquals(2, list.requests);

        // Passing true marks the last page: c is appended, the index stays at 2, and the loadMore
        // after it sends no request.
        list.setDataList(Collections.singletonList("c"), true);
        assertEquals(Arrays.asList("a", "b", "c"), list.shown);
        assertEquals(2, list.getPageIndex());
        list.loadMore();
        assertEquals(2, list.requests);

        list.refreshData();
        list.setDataList(Collections.singletonList("d"), false);
        assertEquals(Collections.singletonList("d"), list.shown);
        assertEquals(1, list.getPageIndex());
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyStateAndAnEmptyLaterPageKeepsTheList() {
        PagedList list = open();
        list.getListStateLayout().addState(new ListEmptyState());

        list.refreshData();
        // An empty first page shows the empty state added above instead of the list.
        list.setDataList(Collections.<String>emptyList(), false);
        assertEquals("LuxEmptyState", list.getListStateLayout().getCurrentState());
        assertTrue(list.getFirstPage());

        list.setDataList(Collections.singletonList("a"), false);
        list.loadMore();
        // An empty later page keeps the core list state and its one row, and ends the load-more.
        list.setDataList(Collections.<String>emptyList(), false);
        assertEquals("CoreState", list.getListStateLayout().getCurrentState());
        assertEquals(Collections.singletonList("a"), list.shown);
        assertEquals(false, list.isLoadingMore());
    }
}

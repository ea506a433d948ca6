/*
 * Checks two parts of PageHelper: asyncDiff, run from Java inside runBlocking, swaps an adapter's
 * list for a new page and emits only the row events the diff finds; and RefreshListener, which
 * forwards refresh and load-more to a callback only while the helper is not loading. Row identity
 * in the diff is the wrapped data object, so equal strings that are different objects count as
 * different rows.
 */
package com.bx.deal.business.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.recyclerview.widget.RecyclerView;

import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * Deal's paged lists: a new page is handed to the adapter through a diff that keeps the rows whose
 * data is the same object, and the refresh listener pages only while no request runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageHelperTest {

    @Test
    public void aNewPageReachesTheAdapterAndOnlyReplacedRowsChange() throws Exception {
        // The same string object goes into both lists, so the first row is the same item in the
        // old and new page.
        String kept = "kept";
        // new String gives an equal value but a distinct object for the second row.
        List<BaseMultiItemEntity<?>> shown = new ArrayList<>(Arrays.asList(
                new BaseMultiItemEntity<>(kept, 1), new BaseMultiItemEntity<>(new String("b"), 1)));
        // An anonymous subclass with an empty convert is enough, since no views are bound; the
        // rows start as the shown list.
        BaseMultiItemAdapter<Object, Object> adapter = new BaseMultiItemAdapter<Object, Object>(null, shown) {
            @Override
            protected void convert(BaseViewHolder helper, BaseMultiItemEntity<?> item) {
            }
        };
        // Collects adapter notifications in order so the diff's result can be compared exactly.
        List<String> events = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                events.add("changed " + positionStart);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                events.add("inserted " + positionStart);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                events.add("removed " + positionStart);
            }
        });
        // The second row's data is equal but another object: it counts as another item.
        List<BaseMultiItemEntity<?>> page = new ArrayList<>(Arrays.asList(
                new BaseMultiItemEntity<>(kept, 1), new BaseMultiItemEntity<>(new String("b"), 1)));

        PageHelper helper = new PageHelper();
        // asyncDiff is a suspend function, so Java calls it inside runBlocking and passes the
        // given continuation through.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> helper.asyncDiff(page, adapter, continuation));

        assertSame(page, adapter.getData());
        // Row 0 is kept with no event; row 1 holds another object, so it is removed and a new one
        // inserted at position 1, with no change event.
        assertEquals(Arrays.asList("removed 1", "inserted 1"), events);
    }

    @Test
    public void theListenerPagesOnlyWhileNoRequestRuns() {
        PageHelper helper = new PageHelper();
        List<Boolean> requests = new ArrayList<>();
        // Kotlin lambdas called from Java must return Unit.INSTANCE; the callback records whether
        // each request was a refresh.
        PageHelper.RefreshListener listener = new PageHelper.RefreshListener(helper, isRefresh -> {
            requests.add(isRefresh);
            return Unit.INSTANCE;
        });

        SmartRefreshLayout layout = new SmartRefreshLayout(RuntimeEnvironment.getApplication());
        // Only the first refresh reaches the callback: the load-more and refresh after it add
        // nothing while the helper counts as loading.
        listener.onRefresh(layout);
        listener.onLoadMore(layout);
        listener.onRefresh(layout);
        assertEquals(Arrays.asList(true), requests);

        // Clearing the loading flag lets the next load-more through, recorded as false.
        helper.setLoading(false);
        listener.onLoadMore(layout);
        assertEquals(Arrays.asList(true, false), requests);
    }
}

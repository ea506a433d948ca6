/*
 * Checks a list screen built on BaseListDataContainerFragment through NameList. Its refresh and
 * load-more miners both wrap one deferred Flowable that answers a copy of items, or throws while
 * down. open() adds the fragment to a fresh activity and drains the main looper so the first load
 * lands. recycler() reaches the RecyclerView by casting the fragment's root view to
 * LegoPTRRecyclerDataView. The tests check the adapter's data, the error view's reload button and
 * the empty state, each found by id and by its grandparent's visibility.
 */
package com.velvatra.paradigm.dataview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.lego.R;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.Flowable;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseListDataContainerFragmentTest {

    /** A list screen whose miner asks a source that answers the items, or fails while down. */
    public static class NameList extends BaseListDataContainerFragment<String> {
        /**
         * Empty by default, so a NameList opened as is answers an empty list, as the empty-state
         * test needs.
         */
        List<String> items = new ArrayList<>();
        boolean down;

        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        public BaseQuickAdapter<String, ?> createAdapter() {
            return new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
                @Override
                protected void convert(@NonNull BaseViewHolder helper, String item) {
                    helper.setText(android.R.id.text1, item);
                }
            };
        }

        @Override
        public DataMiner<?> createRefreshMiner(DataMinerObserver observer) {
            // fromCallable runs its body at each subscription, not when the miner is made. So
            // changing down and items after opening changes what the next load answers.
            Flowable<ArrayList<String>> page = Flowable.fromCallable(() -> {
                if (down) {
                    throw new IOException("offline");
                }
                // Copied into an ArrayList to match the Flowable's element type, since the tests
                // assign fixed-size lists from Arrays.asList and Collections.singletonList.
                return new ArrayList<>(items);
            });
            return new DataMiner<>(page, observer);
        }

        @Override
        public DataMiner<?> createLoadMoreMiner(DataMinerObserver observer) {
            // Load-more asks the same source, so it would answer the whole list again.
            return createRefreshMiner(observer);
        }
    }

    private NameList open(NameList list) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // Drains the main looper so the first load's result is shown before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static RecyclerView recycler(NameList list) {
        return ((LegoPTRRecyclerDataView<?>) list.requireView()).getRecyclerView();
    }

    @Test
    public void theScreenLoadsItsListThroughItsMinerAndShowsIt() {
        NameList list = new NameList();
        list.items = Arrays.asList("Ann", "Bo");
        open(list);

        RecyclerView recyclerView = recycler(list);
        // The data is checked on the adapter first; item views exist only after the measure and
        // layout below.
        assertEquals(Arrays.asList("Ann", "Bo"), ((BaseQuickAdapter<?, ?>) recyclerView.getAdapter()).getData());
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
        // Without the layout above, this lookup would return null.
        RecyclerView.ViewHolder first = recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Ann", ((android.widget.TextView) first.itemView.findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void aFailedLoadShowsTheErrorAndReloadLoadsAgain() {
        NameList list = new NameList();
        list.down = true;
        open(list);
        View reload = list.requireView().findViewById(R.id.tvReload);
        assertNotNull(reload);
        // The view two levels above the reload button is the one whose visibility the screen
        // switches for the error state.
        assertEquals(View.VISIBLE, ((View) reload.getParent().getParent()).getVisibility());
        // The failed load put no items in the adapter.
        assertEquals(0, recycler(list).getAdapter().getItemCount());

        list.down = false;
        list.items = Collections.singletonList("Cy");
        // The click starts a new load, and idling the looper lets it finish.
        reload.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("Cy"), ((BaseQuickAdapter<?, ?>) recycler(list).getAdapter()).getData());
        // The successful load hides the error view again.
        assertEquals(View.GONE, ((View) reload.getParent().getParent()).getVisibility());
    }

    @Test
    public void anEmptyAnswerShowsTheEmptyState() {
        NameList list = open(new NameList());
        View empty = list.requireView().findViewById(R.id.tv_empty_text);
        assertNotNull(empty);
        // With no items, the empty text's container is shown.
        assertEquals(View.VISIBLE, ((View) empty.getParent().getParent()).getVisibility());
    }
}

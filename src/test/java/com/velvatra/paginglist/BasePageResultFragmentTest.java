/*
 * Exercises the paged list screen through NamesFragment and NamesViewModel. open() adds the
 * fragment to a fresh activity and drains the main looper, and the fragment's initData calls
 * refresh. NamesViewModel.loadPage answers with pages of two names cut from its list and records
 * each anchor it is given. The fragment copies its failing flag and name list into the view model
 * when createViewModel runs, so both must be set before the fragment is added. rows() then lays
 * the RecyclerView out and reads every text1 child, which is how the tests see both the names and
 * the empty view.
 */
package com.velvatra.paginglist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.paginglist.entity.PageResult;
import com.velvatra.paginglist.fragment.BasePageResultFragment;
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Flowable;

/**
 * The paged list screen: a refresh shows the first page, its load-more row brings the next pages
 * until the last, an empty list shows the screen's empty view, and a failed load shows the status
 * view, whose retry loads again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasePageResultFragmentTest {
    /**
     * Five names in pages of two make three pages: Alice and Bob, then Carol and Dave, then Erin
     * alone.
     */
    static final List<String> NAMES = Arrays.asList("Alice", "Bob", "Carol", "Dave", "Erin");

    @Test
    public void pagesLoadUntilTheLast() {
        NamesFragment fragment = open(false);

        // The first page showed the load-more row, which brought the next pages up to the last.
        assertEquals(NAMES, rows(fragment));
        // There is one load per page. The refresh got a null anchor (recorded as "null") and the
        // next loads got "2" and "4". The page from anchor 4 was marked end, so no fourth load
        // came.
        assertEquals(Arrays.asList("null", "2", "4"), fragment.viewModel.anchors);
        // Once the last page has arrived, the adapter no longer offers load-more.
        assertEquals(false, fragment.getAdapter().isLoadMoreEnable());
    }

    @Test
    public void aFailedLoadShowsTheStatusViewAndRetries() {
        // With failing set, loadPage returns an error before recording any anchor.
        NamesFragment fragment = open(true);
        assertEquals(View.VISIBLE, fragment.getStatusView().getVisibility());
        assertEquals(View.GONE, fragment.rootView.findViewById(R.id.contentRv).getVisibility());

        // The view model's own flag is switched off, because the fragment's field is read only
        // when createViewModel runs.
        fragment.viewModel.failing = false;
        fragment.getStatusView().findViewById(R.id.paginglist_retry).performClick();
        assertEquals(NAMES, rows(fragment));
        assertEquals(View.GONE, fragment.getStatusView().getVisibility());
        assertEquals(View.VISIBLE, fragment.rootView.findViewById(R.id.contentRv).getVisibility());
    }

    @Test
    public void anEmptyListShowsTheEmptyView() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NamesFragment fragment = new NamesFragment();
        // An empty list gives one page from anchor 0 with no rows, and since 0 + 2 >= 0 that page
        // is marked end.
        fragment.names = new ArrayList<>();
        TextView nobody = new TextView(activity);
        // The empty view uses id text1 so that rows() reads it the same way as a name row.
        nobody.setId(android.R.id.text1);
        nobody.setText("Nobody");
        fragment.setEmptyView2(nobody);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        // Runs work posted to the main looper so the first load has finished before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("Nobody"), rows(fragment));
    }

    private static NamesFragment open(boolean failing) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NamesFragment fragment = new NamesFragment();
        // Set before commitNow, since createViewModel copies it into the view model when the
        // fragment is created.
        fragment.failing = failing;
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** Lays the list out (which shows the rows and the load-more row) and reads the names shown. */
    private static List<String> rows(NamesFragment fragment) {
        RecyclerView list = fragment.rootView.findViewById(R.id.contentRv);
        // A RecyclerView has no child views until it is measured and laid out. The 2000-pixel
        // height leaves room for all five rows and the load-more row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Drains work posted during layout, such as the next page loads, before the children are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(android.R.id.text1);
            // Any child without a text1 view is left out, so only shown names count.
            if (text != null) {
                names.add(text.getText().toString());
            }
        }
        return names;
    }

    public static class NamesFragment extends BasePageResultFragment<PageResult<String>, String> {
        boolean failing;
        /**
         * Shares the NAMES list unless a test replaces it before the fragment is added.
         */
        List<String> names = NAMES;
        /**
         * Kept so tests can read the recorded anchors and switch failing off before a retry.
         */
        NamesViewModel viewModel;

        @Override
        public BasePageResultViewModel createViewModel() {
            viewModel = new NamesViewModel(RuntimeEnvironment.getApplication());
            viewModel.failing = failing;
            viewModel.names = names;
            return viewModel;
        }

        @Override
        public BaseQuickAdapter createAdapter() {
            // The adapter is built over getList(), the base fragment's list, so rows appear as
            // that list is filled.
            return new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, getList()) {
                @Override
                protected void convert(@NonNull BaseViewHolder helper, String item) {
                    helper.setText(android.R.id.text1, item);
                }
            };
        }

        @Override
        public void initData() {
            // The first load is a refresh, which is why the first recorded anchor is "null".
            refresh();
        }
    }

    /** Pages of two names; the anchor is the index of the next name. */
    public static class NamesViewModel extends BasePageResultViewModel<PageResult<String>, String> {
        boolean failing;
        List<String> names;
        /**
         * Every anchor loadPage received, as strings, in call order.
         */
        final List<String> anchors = new ArrayList<>();

        public NamesViewModel(@NonNull Application application) {
            super(application);
        }

        @Override
        public Flowable<PageResult<String>> loadPage(boolean isRefresh) {
            if (failing) {
                return Flowable.error(new IOException("offline"));
            }
            // As the recorded anchors show, getPageParam gives null for the refresh and the
            // previous page's anchor afterwards.
            String anchor = getPageParam(isRefresh);
            anchors.add(String.valueOf(anchor));
            int from = anchor == null ? 0 : Integer.parseInt(anchor);
            PageResult<String> page = new PageResult<>();
            // Takes a copy of at most two names. Math.min keeps the last page short, so from 4
            // with five names takes index 4 only.
            page.list = new ArrayList<>(names.subList(from, Math.min(from + 2, names.size())));
            // end becomes true once this page reaches the last name: from 2 gives 4 >= 5, which is
            // false; from 4 gives 6 >= 5, which is true.
            page.end = from + 2 >= names.size();
            // The next anchor is always from + 2, even on the last page.
            page.anchor = String.valueOf(from + 2);
            return Flowable.just(page);
        }
    }
}

/*
 * Builds small BaseActivity subclasses with Robolectric and checks the page frame BaseActivity
 * sets up around them: a toolbar when shouldShowToolbar returns true, and a state layout holding
 * the page content below it. The first test checks the title set in initView, the state layout's
 * top margin, and the back item finishing the page. The second registers a loading state under a
 * name, then switches between it and the content by showing loading and then the state named
 * CoreState.
 */
package com.velvatra.lux.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.velvatra.android.statemanager.StateLayout;
import com.velvatra.android.statemanager.loader.StateRepository;
import com.velvatra.lux.R;
import com.velvatra.lux.base.state.BaseLoadingState;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseActivityTest {

    public static class TitledActivity extends BaseActivity {
        @Override
        public int getLayoutId() {
            // Any existing layout serves as the content, since only the frame around it is
            // checked.
            return R.layout.ypplib_dialog_progress;
        }

        @Override
        public boolean shouldShowToolbar() {
            return true;
        }

        @Override
        public void initView() {
            // initView can call getToolbar, so the toolbar already exists by then; the left item
            // at index 0 calls onBackPressed.
            getToolbar().setTitle("设置")
                    .addLeftItem(new ToolbarItem(0, "返回").setOnClickListener(v -> onBackPressed()));
        }
    }

    /**
     * A loading state that only supplies a layout; registered as LuxLoadingState, it is what
     * showLoading displays.
     */
    public static class PageLoadingState extends BaseLoadingState<BaseLoadingState.BaseLoadingMo> {
        @Override
        public int getLayoutId() {
            return R.layout.lux_action_sheet_item;
        }
    }

    @Test
    public void theContentSitsBelowTheToolbarAndTheBackItemClosesThePage() {
        TitledActivity activity = Robolectric.buildActivity(TitledActivity.class).setup().get();
        LuxToolbar toolbar = activity.findViewById(R.id.luxToolbar);
        StateLayout stateLayout = activity.findViewById(R.id.luxStateLayout);

        assertSame(toolbar, activity.getToolbar());
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals("设置", toolbar.getTitleView().getText().toString());
        // The state layout's top margin equals the toolbar height, so the content starts below the
        // toolbar.
        assertEquals(toolbar.getToolbarHeight(), ((ViewGroup.MarginLayoutParams) stateLayout.getLayoutParams()).topMargin);
        // Before any state is shown, the layout holds a single visible child, the page content.
        assertEquals(1, stateLayout.getChildCount());
        assertEquals(View.VISIBLE, stateLayout.getChildAt(0).getVisibility());

        // Clicking the back item must finish the activity through onBackPressed.
        toolbar.getLeftItem(0).getView().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRegisteredLoadingStateTakesThePlaceOfTheContentUntilItIsShownAgain() {
        // Registered under the same name that getState reads back below.
        StateRepository.register("LuxLoadingState", PageLoadingState.class);
        TitledActivity activity = Robolectric.buildActivity(TitledActivity.class).setup().get();
        StateLayout stateLayout = activity.getStateLayout();
        // Child 0 is the page content, as the first test shows.
        View content = stateLayout.getChildAt(0);

        activity.showLoading();
        View loading = stateLayout.getState("LuxLoadingState").contentView;
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());

        // Showing CoreState brings the content back and hides the loading view, so CoreState names
        // the content itself.
        activity.showStateByName("CoreState");
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
    }
}

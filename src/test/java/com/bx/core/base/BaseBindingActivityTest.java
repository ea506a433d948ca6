/*
 * Shows that the binding activity base inflates its layout through data binding and hands the
 * binding to the subclass. A hand-written mapper is registered that answers a ScreenBinding for
 * the layout id the screen returns. The screen sets a title in onBindingCreated, and the test
 * checks that the binding's root is the content view's first child and that the bound text is
 * shown once setup has finished.
 */
package com.bx.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.TestDataBinderMappers;
import androidx.databinding.ViewDataBinding;

import com.bx.bxui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A screen on the bx core binding base: its layout's binding is made and shows its values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseBindingActivityTest {

    /** The binding that the data binding build step makes for the screen's layout. */
    public static class ScreenBinding extends ViewDataBinding {
        public final TextView title;
        /**
         * Pending value, written to the view only when executeBindings runs.
         */
        private String mTitle;

        ScreenBinding(View root) {
            // No binding component and no observable local fields, hence the null and the 0.
            super(null, root, 0);
            title = root.findViewById(R.id.i);
        }

        public void setTitle(String title) {
            mTitle = title;
            // requestRebind schedules executeBindings instead of setting the text at once; the
            // assertion after setup relies on that pass having run.
            requestRebind();
        }

        @Override
        protected void executeBindings() {
            title.setText(mTitle);
        }
    }

    /** The mapper entry that the build adds for the screen's layout. */
    public static class ScreenMapper extends DataBinderMapper {
        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
            // Any other layout id gets null, so this mapper answers for the screen's layout alone.
            return layoutId == R.layout.b ? new ScreenBinding(view) : null;
        }

        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
            // Layouts with several root views get no binding from this mapper.
            return null;
        }
    }

    public static class Screen extends BaseBindingActivity<ScreenBinding> {
        @Override
        public int getLayoutId() {
            return R.layout.b;
        }

        @Override
        public void onBindingCreated(ScreenBinding binding) {
            binding.setTitle("Wallet");
        }
    }

    @Test
    public void theScreenOpensOnItsBindingWhichShowsItsValues() {
        // Must come before buildActivity, because the binding is looked up while the activity is
        // being created.
        TestDataBinderMappers.add(new ScreenMapper());
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        ViewGroup content = screen.findViewById(android.R.id.content);
        assertSame(content.getChildAt(0), screen.binding.getRoot());
        assertEquals("Wallet", screen.binding.title.getText().toString());
    }
}

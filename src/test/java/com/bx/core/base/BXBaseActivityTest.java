/*
 * Builds a minimal BXBaseActivity subclass, Screen, and checks its toolbar back item and its empty
 * state. Screen only supplies a layout, turns the toolbar on and enables the left back item in
 * initView. initLux runs before each test because the toolbar and icon font are Lux widgets. The
 * second test registers BxEmptyState under the LuxEmptyState key before building the screen, so
 * showEmpty uses the BX state.
 */
package com.bx.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bx.bxui.R;
import com.bx.bxui.state.BxEmptyState;
import com.velvatra.android.statemanager.loader.StateRepository;
import com.velvatra.lux.Lux;
import com.velvatra.lux.widget.LuxIconFont;
import com.velvatra.lux.widget.toolbar.LuxToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The BX base screen: its toolbar's back item in the BX icon font, and the BX empty state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BXBaseActivityTest {

    /**
     * A public static nested class with a no-argument constructor, so Robolectric can create it
     * with buildActivity.
     */
    public static class Screen extends BXBaseActivity {
        @Override
        public int getLayoutId() {
            return R.layout.b;
        }

        @Override
        public boolean shouldShowToolbar() {
            return true;
        }

        @Override
        public void initView() {
            // Adds the left back item that the first test expects to finish this activity when
            // clicked.
            LuxExtendsKt.enableLeftBackForActivity(getToolbar(), this);
        }
    }

    /** The app's start hands lux its application (BXPreInitManager). */
    @Before
    public void initLux() {
        Lux.init(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void theBackItemIsDrawnInTheBxFontAndClosesTheScreen() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        LuxToolbar toolbar = screen.getToolbar();
        // The back item is the toolbar's first left item, and its view is a TextView.
        TextView back = (TextView) toolbar.getLeftItem(0).getView();

        assertNotNull(back.getTypeface());
        // assertSame requires the exact Typeface instance cached for fonts/iconfont.ttf, so a
        // separately loaded copy of the same file would fail.
        assertSame(LuxIconFont.getAssetTypeface("fonts/iconfont.ttf"), back.getTypeface());
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theEmptyStateShowsItsMessageOrTheDefaultOne() {
        // Registered before the screen is built, so its state layout finds BxEmptyState under this
        // key.
        StateRepository.register("LuxEmptyState", BxEmptyState.class);
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        screen.showEmpty(new BxEmptyState.BxEmptyMo("没有订单", 0));
        // The same content view is read again after the second showEmpty, so both messages go into
        // one reused view.
        View empty = screen.getStateLayout().getState("LuxEmptyState").contentView;
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("没有订单", ((TextView) empty.findViewById(R.id.F)).getText().toString());

        // With no message given, the shown text must equal the screen's string resource
        // R.string.n.
        screen.showEmpty(new BxEmptyState.BxEmptyMo());
        assertEquals(screen.getString(R.string.n), ((TextView) empty.findViewById(R.id.F)).getText().toString());
    }
}

/*
 * Builds StateLayout instances in an activity and checks what they show. It collects the text of
 * every visible TextView under a layout, in child order, each followed by '|'. States come from
 * addState on the layout or from StateRepository, which registers a state class by name for
 * layouts created later. showState switches by name or by a state's model object, and CoreState
 * brings back the page content. A name with no matching state leaves the current view in place.
 */
package com.velvatra.android.statemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.velvatra.android.kael.state.KaelEmptyState;
import com.velvatra.android.kael.state.KaelLoadingState;
import com.velvatra.android.kael.state.KaelNetErrorState;
import com.velvatra.android.statemanager.loader.StateRepository;
import com.velvatra.lux.base.state.BaseEmptyState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A page's state layout shows its content or one of its states by name, one at a time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StateLayoutTest {

    private StateLayout pageWithKaelStates(Activity activity, TextView content) {
        // The content child goes in first, and the three Kael states are added after it.
        StateLayout layout = new StateLayout(activity);
        layout.addView(content);
        layout.addState(new KaelEmptyState());
        layout.addState(new KaelLoadingState());
        layout.addState(new KaelNetErrorState());
        activity.setContentView(layout);
        return layout;
    }

    private static String shownText(StateLayout layout) {
        StringBuilder shown = new StringBuilder();
        collect(layout, shown);
        return shown.toString();
    }

    private static void collect(View view, StringBuilder shown) {
        // A hidden or gone view ends the walk for its whole subtree, so content hidden under a
        // state adds nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // TextViews are treated as leaves; '|' marks where each text ends, so "tabs|" means
            // exactly one visible text.
            shown.append(((TextView) view).getText()).append('|');
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), shown);
            }
        }
    }

    @Test
    public void theKaelStatesTakeTurnsWithThePageContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView content = new TextView(activity);
        content.setText("tabs");
        StateLayout layout = pageWithKaelStates(activity, content);

        layout.showState("LuxLoadingState");
        assertEquals("加载中…|", shownText(layout));

        // A model object also picks a state: BaseEmptyMo resolves to LuxEmptyState, whose Kael
        // version shows the empty text.
        layout.showState(new BaseEmptyState.BaseEmptyMo());
        assertEquals("LuxEmptyState", layout.getCurrentState());
        assertEquals("暂无内容|", shownText(layout));

        // An unknown name changes nothing, and the empty state stays shown.
        layout.showState("NoSuchState");
        assertEquals("暂无内容|", shownText(layout));

        layout.showState("CoreState");
        assertEquals("tabs|", shownText(layout));
    }

    /** A state the app registers comes with each new layout; a page's own one of that name replaces it. */
    @Test
    public void aRegisteredStateComesWithEachLayoutUntilThePageReplacesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registration is made on StateRepository itself, not on a layout, so the layout created
        // next already has this state.
        StateRepository.register("LuxNetErrorState", KaelNetErrorState.class);

        StateLayout layout = new StateLayout(activity);
        assertNotNull(layout.getState("LuxNetErrorState"));
        layout.showState("LuxNetErrorState");
        assertEquals("网络不给力，请稍后再试|", shownText(layout));

        KaelNetErrorState own = new KaelNetErrorState();
        layout.addState(own);
        assertEquals(own, layout.getState("LuxNetErrorState"));
        // States are not children until shown: replacing one attaches nothing, and this layout has
        // no content child.
        assertEquals(0, layout.getChildCount());
        layout.showState("LuxNetErrorState");
        assertEquals(1, layout.getChildCount());
        // Showing the replaced name attaches the view of the page's own instance, not the
        // registered one, as the only child.
        assertEquals(own.contentView, layout.getChildAt(0));
    }
}

/*
 * Exercises CategoryLiveLabelView inside a plain activity. Two labels are set, and the main looper
 * is idled so the RecyclerView lays out its rows. A click on the second row's item layout must
 * flip the selected flags on the CategoryLabelInfo objects and call the listener with that label's
 * id. A second click on the already selected label must not call the listener again.
 */
package com.ixrovio.live.pages.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.common.data.beannew.CategoryLabelInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The category page's label row: tapping a label selects it alone and tells its id once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CategoryLiveLabelViewTest {

    @Test
    public void tappingALabelSelectsItAndTellsItOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CategoryLiveLabelView view = new CategoryLiveLabelView(activity, null);
        activity.setContentView(view);
        // All starts selected and Music does not, so a tap on Music has to move the selection.
        CategoryLabelInfo all = new CategoryLabelInfo("0", "All", true);
        CategoryLabelInfo music = new CategoryLabelInfo("7", "Music", false);
        List<String> told = new ArrayList<>();
        // The listener is a Kotlin function type, so the lambda returns kotlin.Unit.INSTANCE.
        view.setOnLabelClickListener(info -> {
            told.add(info.getId());
            return kotlin.Unit.INSTANCE;
        });
        // The test keeps its own references to all and music and reads their selected flags after
        // the tap.
        view.setLabelList(new ArrayList<>(Arrays.asList(all, music)));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = view.findViewById(R.id.categoryLabelRecycleView);

        View musicItem = list.getChildAt(1).findViewById(R.id.categoryLabelViewItemLayout);
        musicItem.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(music.getSelected());
        assertFalse(all.getSelected());
        // Exactly one call, carrying Music's id.
        assertEquals(Arrays.asList("7"), told);

        // Tapping the label that is already selected leaves told unchanged.
        musicItem.performClick();
        assertEquals(Arrays.asList("7"), told);
    }
}

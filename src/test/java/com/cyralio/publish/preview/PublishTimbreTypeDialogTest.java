/*
 * Shows the timbre sheet on a bare FragmentActivity with two local timbres and no server. Picking
 * the second row enables the next button. Pressing next must leave that timbre in the
 * activity-scoped PublishPreviewViewModel and remove the sheet. TestEnvironment and Lux are
 * started first, the latter with a null second argument.
 */
package com.cyralio.publish.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.cyralio.publish.R;
import com.cyralio.publish.model.TimbreType;
import com.cyralio.publish.model.TimbreTypeResult;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.bx.core.utils.FastClickLimitUtil;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The timbre sheet of the voice preview: the next button waits for a pick, which it hands to the screen's view model. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PublishTimbreTypeDialogTest {

    @Test
    public void aPickedTimbreReachesTheViewModel() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TimbreType sweet = new TimbreType("sweet", "甜美");
        TimbreType deep = new TimbreType("deep", "低沉");
        PublishTimbreTypeDialog dialog = PublishTimbreTypeDialog.Companion.newInstance(new TimbreTypeResult(Arrays.asList(sweet, deep)));
        // Showing the dialog only schedules the fragment transaction, so the idle on the next line
        // is needed before rootView can be read.
        dialog.showFragment(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();

        View next = dialog.rootView.findViewById(R.id.a);
        RecyclerView list = dialog.rootView.findViewById(R.id.u);
        // The adapter holds one row per timbre passed in, so 2 here.
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows only exist after an explicit measure and layout, which lets getChildAt(1) return
        // the "deep" row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pick alone enables next; the sheet has no other input.
        assertTrue(next.isEnabled());

        // The static click timestamp is zeroed before the click.
        FastClickLimitUtil.lastClickTime = 0;
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The provider is keyed on the activity. The assertion holds only if the sheet wrote into
        // that same activity-scoped model.
        PublishPreviewViewModel viewModel = new ViewModelProvider(activity).get(PublishPreviewViewModel.class);
        assertEquals(deep, viewModel.getTimbreTypeLiveData().getValue());
        // Pressing next also dismisses the sheet.
        assertFalse(dialog.isAdded());
    }
}

/*
 * Drives the basic beauty panel wired to a real BeautyManager and reads the results from
 * BeautyBasicSetting. setUp creates empty filter resource files in the basic filter folder under
 * the external files directory, selects the basic material and resets the settings. It then shows
 * the panel in an activity, with the manager as the panel's control listener. Each test clicks one
 * list item and checks the saved info.
 */
package com.ixrovio.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.beauty.bean.BeautySaveInfo;
import com.ixrovio.beauty.dialog.BeautyBasicPanelDialog;
import com.ixrovio.beauty.setting.BeautyBasicSetting;
import com.ixrovio.beauty.utils.BeautyProPreference;
import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * The beauty manager takes the panel's choices to the renderer, which keeps them as the user's
 * settings (the effects themselves stay off without the effects licence): a picked filter, and
 * beauty switched off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeautyManagerTest {
    private BeautyBasicPanelDialog panel;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        File dir = new File(app.getExternalFilesDir(null), "assets/basic/filter");
        dir.mkdirs();
        // One empty file is created per key, each named Filter_ plus the key plus _res;
        // createNewFile writes no content.
        for (String key : new String[]{"38", "05", "06", "09", "25", "29", "39", "40", "44", "46", "01", "02", "04",
                "07", "08", "11", "12", "14", "17", "23", "24", "27", "33", "34", "47"}) {
            new File(dir, "Filter_" + key + "_res").createNewFile();
        }
        BeautyProPreference.Companion.getInstance().setMaterial("basic");
        // The setting is a singleton, so it is reset to keep one test's saved choices out of the
        // next.
        BeautyBasicSetting.getInstance().resetToDefault();
        BeautyManager manager = new BeautyManager(app, 1, 1, null);
        // Called by hand; this test creates no rendering surface.
        manager.onSurfaceCreated();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        panel = new BeautyBasicPanelDialog();
        panel.setBeautyControlListener(manager);
        panel.show(activity.getSupportFragmentManager(), "beauty");
        // Runs the queued main-thread work, so the dialog's views and tab fragments exist before
        // the tests use them.
        ShadowLooper.idleMainLooper();
    }

    private RecyclerView list(int menuType) {
        // menuType indexes the panel's fragments; the tests use 0 for the beauty list and 1 for
        // the filter list.
        RecyclerView list = panel.getFragments().get(menuType).requireView().findViewById(R.id.beauty_recycler_panel);
        // Measured 4000 wide so enough items are laid out for view holders to exist at the
        // positions being clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 300);
        return list;
    }

    @Test
    public void aPickedFilterIsKept() {
        // The filter tab is selected first, so that the filter list's fragment has a view.
        panel.contentView.findViewById(R.id.beauty_filter).performClick();
        ShadowLooper.idleMainLooper();
        list(1).findViewHolderForAdapterPosition(1).itemView.performClick();
        BeautySaveInfo info = BeautyBasicSetting.getInstance().getSaveInfo();
        // Polled until the manager's handling of the click has stored a filter in the saved info.
        TestEnvironment.waitFor(() -> info.getFilter() != null);
        assertEquals("自然", info.getFilter().getName());
    }

    @Test
    public void beautySwitchedOffIsKept() {
        // Position 0 of the beauty list holds the switch that turns beauty on or off.
        list(0).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.beauty_recycler_panel_switch).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(BeautyBasicSetting.getInstance().getSaveInfo().getOpenBeauty());
    }
}

/*
 * Tests the basic and pro beauty panels without a renderer, using a recorder listener that writes
 * each control call as a string into calls, so that tests can compare the whole sequence at once.
 * setUp creates empty filter resource files for both materials, selects basic, resets the basic
 * settings and builds a host activity. After showing a dialog or clicking, the tests idle the main
 * looper so queued fragment and view work runs. RecyclerViews are measured and laid out by hand so
 * view holders exist before positions are clicked.
 */
package com.ixrovio.beauty.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.beauty.OnBeautyControlListener;
import com.ixrovio.beauty.R;
import com.ixrovio.beauty.bean.Node;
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
import java.util.ArrayList;
import java.util.List;

/**
 * The beauty panels: the basic panel opens on the beauty tab and hands a chosen filter to the
 * beauty control; the switch dialog changes the material to pro and closes the panel; the pro
 * panel opens a group's item dialog, whose slider changes the chosen item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeautyPanelDialogTest {
    /**
     * The same keys are used for both material folders, each file named the key followed by _res.
     */
    private static final String[] FILTER_KEYS = {"Filter_38", "Filter_05", "Filter_06", "Filter_09", "Filter_25",
            "Filter_29", "Filter_39", "Filter_40", "Filter_44", "Filter_46", "Filter_01", "Filter_02", "Filter_04",
            "Filter_07", "Filter_08", "Filter_11", "Filter_12", "Filter_14", "Filter_17", "Filter_23", "Filter_24",
            "Filter_27", "Filter_33", "Filter_34", "Filter_47"};
    /**
     * JUnit builds a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> calls = new ArrayList<>();
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        for (String version : new String[]{"basic", "pro"}) {
            File dir = new File(app.getExternalFilesDir(null), "assets/" + version + "/filter");
            dir.mkdirs();
            for (String key : FILTER_KEYS) {
                new File(dir, key + "_res").createNewFile();
            }
        }
        BeautyProPreference.Companion.getInstance().setMaterial("basic");
        com.ixrovio.beauty.setting.BeautyBasicSetting.getInstance().resetToDefault();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private OnBeautyControlListener recorder() {
        return new OnBeautyControlListener() {
            public void start() { calls.add("start"); }
            public void resume() { calls.add("resume"); }
            public void attachNode(Node node) { calls.add("attach " + node.getName()); }
            public void detachNode(Node node) { calls.add("detach " + node.getName()); }
            public void release() { calls.add("release"); }
            public void removeNode(Node node) { calls.add("remove " + node.getName()); }
            public void replaceNode(Node oldNode, Node node) {
                // With no old node the entry reads "replace" plus the new name; otherwise the old
                // name comes first, as in "replace A B".
                calls.add("replace " + (oldNode == null ? "" : oldNode.getName() + " ") + node.getName());
            }
            public void resetNode(Node node) { calls.add("reset " + node.getName()); }
            public void loadNode(Node node) { calls.add("load " + node.getName()); }
            public void initBeautyDefaults() { calls.add("defaults"); }
        };
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // 4000 pixels wide, so most items of a panel list fit and get view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 300);
        return list;
    }

    private static void click(RecyclerView list, int position) {
        laidOut(list).findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling after the click lets the panel's queued work and its listener calls finish before
        // the assertions.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void basicPanelHandsAChosenFilterToTheBeautyControl() {
        BeautyBasicPanelDialog panel = new BeautyBasicPanelDialog();
        panel.setBeautyControlListener(recorder());
        panel.show(activity.getSupportFragmentManager(), "beauty");
        ShadowLooper.idleMainLooper();
        View root = panel.contentView;
        TextView name = root.findViewById(R.id.mBeautyDialogPanelNodeName1);
        // The name label starts on the beauty tab's first item.
        assertEquals("美白", name.getText().toString());

        root.findViewById(R.id.beauty_filter).performClick();
        ShadowLooper.idleMainLooper();
        // Fragment 1 is the filter list; position 1 is the filter whose name the assertions below
        // expect.
        click(panel.getFragments().get(1).requireView().findViewById(R.id.beauty_recycler_panel), 1);
        // The whole recorded sequence is compared, so any extra control call such as an attach
        // would fail this.
        assertEquals("[remove 自然]", calls.toString());
        assertEquals("自然", name.getText().toString());
        // After a filter is picked, the name label shows that filter and the reset text is hidden.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.mBeautyDialogPanelResetText).getVisibility());
    }

    @Test
    public void switchDialogChangesTheMaterialToProAndClosesThePanel() {
        BeautyBasicPanelDialog panel = new BeautyBasicPanelDialog();
        // No control listener is set; this test checks only the material preference and the dialog
        // state.
        panel.show(activity.getSupportFragmentManager(), "beauty");
        ShadowLooper.idleMainLooper();
        panel.contentView.findViewById(R.id.mBeautyDialogPanelSwitchText).performClick();
        ShadowLooper.idleMainLooper();
        // Clicking switch hides the panel's content instead of dismissing it and records that the
        // switch was clicked.
        assertEquals(View.INVISIBLE, panel.contentView.getVisibility());
        assertTrue(BeautyProPreference.Companion.getInstance().isSwitchClicked());

        BeautyPanelSwitchDialog switchDialog =
                (BeautyPanelSwitchDialog) panel.getChildFragmentManager().findFragmentByTag("BeautyPanelSwitchDialog");
        switchDialog.contentView.findViewById(R.id.mBeautyDialogPanelProContainer).performClick();
        // The pro option is chosen first and then confirmed; the confirmation stores the material
        // and removes the panel.
        switchDialog.contentView.findViewById(R.id.mBeautyDialogPanelBtnSwitch).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("pro", BeautyProPreference.Companion.getInstance().getMaterial());
        assertFalse(panel.isAdded());
    }

    @Test
    public void proPanelGroupOpensItsItemsAndTheSliderChangesTheChosenItem() {
        BeautyProPanelDialog panel = new BeautyProPanelDialog();
        panel.setBeautyControlListener(recorder());
        panel.show(activity.getSupportFragmentManager(), "beauty");
        ShadowLooper.idleMainLooper();
        // Fragment 3 of the pro panel holds the list of groups.
        RecyclerView list = panel.getFragments().get(3).requireView().findViewById(R.id.beauty_recycler_panel);
        int group = 0;
        List<Node> nodes = com.ixrovio.beauty.setting.BeautyProSetting.Companion.getDEF_SYSTEM_BEAUTY_NODES();
        while (nodes.get(group).getNodes().isEmpty()) group++;
        Node parent = nodes.get(group);
        // List positions are one ahead of the node indexes, so group 0 is clicked at position 1.
        click(list, group + 1);

        BeautyItemNodeDialog items =
                (BeautyItemNodeDialog) panel.getChildFragmentManager().findFragmentByTag("BeautyItemNodeDialog");
        View root = items.contentView;
        assertEquals(parent.getName(), ((TextView) root.findViewById(R.id.mBeautyDialogPanelTitleText)).getText().toString());
        Node child = parent.getNodes().get(0);
        assertEquals(child.getName(), ((TextView) root.findViewById(R.id.mBeautyDialogPanelNodeName)).getText().toString());

        ProgressBar bar = root.findViewById(R.id.mBeautyDialogPanelProgressBar);
        // Laid out 1000 wide, so the touch at x 900 below lands at nine tenths of the bar.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 100);
        float before = child.getIntensity()[0];
        long now = SystemClock.uptimeMillis();
        // A lone move event is dispatched; the assertions show that the bar acts on it and sends
        // the new intensity through the panel.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 900, 50, 0));
        // The chosen item's first intensity must change by more than 0.001.
        assertNotEquals(before, child.getIntensity()[0], 0.001f);
        // A single replace call is expected, naming the group and then its first item.
        assertEquals("[replace " + parent.getName() + " " + child.getName() + "]", calls.toString());
    }
}

/*
 * Exercises GiftNumberPopWindow and GiftNumDialog on a FragmentActivity that is set up fresh for
 * each test. The pop window's list helpers are checked directly. Then the window is shown over a
 * FrameLayout anchor and a row is tapped after a forced layout. The dialog is opened through the
 * activity's fragment manager, typed into and confirmed. Both report into the shared picked list,
 * which gets chosen numbers and the "dismissed" and "custom" markers, so one equality check covers
 * which callbacks ran and in what order.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftNumber;

import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The gift panel's number choice: the preset list (with its "choose all" entry) and the custom
 * number dialog, whose field takes five digits and which raises a typed 0 to 1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GiftNumberTest {

    private FragmentActivity activity;
    /**
     * Collects whatever the listeners hand on; it is cleared before each dialog round so
     * picked.get(0) is that round's number.
     */
    private final List<Object> picked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void presetListMarksTheChosenNumberAndHandsItOn() {
        GiftNumberPopWindow pop = GiftNumberPopWindow.Companion.create(activity);
        // appendSelectAll adds a select-all entry that carries the given count, 52, as its number,
        // so two presets become three entries.
        List<GiftNumber> numbers = pop.appendSelectAll(
                Arrays.asList(new GiftNumber(1, "one", null, false, false), new GiftNumber(10, "ten", null, false, false)), 52);
        assertEquals(3, numbers.size());
        assertTrue(numbers.get(2).isSelectFull());
        assertEquals(52, numbers.get(2).getNumber());
        // With a count of 0 no select-all entry is added, and the two presets stay two.
        assertEquals(2, pop.appendSelectAll(numbers.subList(0, 2), 0).size());

        // false with 10 marks only the preset whose number is 10.
        pop.updateSelection(false, 10, numbers);
        assertFalse(numbers.get(0).isSelect());
        assertTrue(numbers.get(1).isSelect());
        assertFalse(numbers.get(2).isSelect());
        // true moves the mark to the select-all entry and clears the preset chosen before.
        pop.updateSelection(true, 0, numbers);
        assertFalse(numbers.get(1).isSelect());
        assertTrue(numbers.get(2).isSelect());

        FrameLayout anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
        // The first callback runs on dismissal; the listener records a chosen number or a custom
        // tap.
        pop.show(anchor, numbers, () -> picked.add("dismissed"), new GiftNumberPopWindow.SelectCountListener() {
            @Override
            public void onNumberSelected(GiftNumber giftNumber) {
                picked.add(giftNumber.getNumber());
            }

            @Override
            public void onCustomClick() {
                picked.add("custom");
            }
        }, true);
        // Robolectric's shadow application keeps the latest popup window shown, which gives a
        // handle on the one that show opened.
        PopupWindow window = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        View content = window.getContentView();
        RecyclerView list = content.findViewById(R.id.rlvGiftNum);
        // A RecyclerView has no rows until it is measured and laid out, so a 400x800 pass is
        // forced before its children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        assertEquals(3, list.getChildCount());
        // Row 1 is the ten preset.
        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // The chosen number reaches the listener before the dismissal callback runs, and the
        // window closes itself after a pick.
        assertEquals(Arrays.asList(10, "dismissed"), picked);
        assertFalse(window.isShowing());
    }

    @Test
    public void customNumberIsKeptWithinBounds() {
        // Six digits typed keep only five, 12345; a typed 0 is raised to 1; a leading space still
        // yields 42.
        assertEquals(12345, typeAndConfirm("123456"));
        assertEquals(1, typeAndConfirm("0"));
        assertEquals(42, typeAndConfirm(" 42"));
        picked.clear();
        GiftNumDialog dialog = open();
        // With the field left empty the confirm button is disabled, and a click on it hands
        // nothing on.
        assertFalse(dialog.getView().findViewById(R.id.tvSureGiftNum).isEnabled());
        dialog.getView().findViewById(R.id.tvSureGiftNum).performClick();
        assertTrue(picked.isEmpty());
    }

    /**
     * Each call builds a new dialog wired to picked and idles the main looper so the show
     * transaction commits and the dialog's view exists.
     */
    private GiftNumDialog open() {
        GiftNumDialog dialog = GiftNumDialog.Companion.newInstance();
        dialog.setNumberSelectListener(picked::add);
        dialog.show(activity.getSupportFragmentManager(), "num");
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private Object typeAndConfirm(String text) {
        picked.clear();
        GiftNumDialog dialog = open();
        EditText field = dialog.getView().findViewById(R.id.etCustomGiftNum);
        field.setText(text);
        View sure = dialog.getView().findViewById(R.id.tvSureGiftNum);
        assertTrue(sure.isEnabled());
        sure.performClick();
        ShadowLooper.idleMainLooper();
        // No fragment is left under the tag, so confirming also closed the dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("num"));
        return picked.get(0);
    }
}

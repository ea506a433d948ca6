/*
 * Builds a RechargeFansClubDialog from a bean with two renewal options, config ids 11 and 12, and
 * a listener that records each config id it is given. The test shows the dialog, lays out its list
 * by hand, selects the second option and presses the recharge button. It then checks that two rows
 * are listed and checks the second row's month label. It also checks that only id 12 reached
 * onRechargeSelected and that the dialog is no longer added afterwards.
 */
package com.ixrovio.live.liveroom.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.common.data.bean.RechargeFansBean;
import com.ixrovio.live.liveroom.common.data.bean.RechargeFansBeanItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Renewing the fans club: the offer's options are listed, the chosen one is renewed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RechargeFansClubDialogTest {

    @Test
    public void renewsTheChosenOption() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Integer> renewed = new ArrayList<>();
        // The second item's 3 is the number that appears in the second row's label asserted below.
        RechargeFansClubDialog dialog = RechargeFansClubDialog.Companion.create(
                new RechargeFansBean("Stars", Arrays.asList(new RechargeFansBeanItem(11, 1, 60), new RechargeFansBeanItem(12, 3, 160)), 11),
                new RechargeFansClubDialog.RechargeListener() {
                    @Override
                    public void onCancel2() {
                    }

                    @Override
                    public void onRechargeSelected(int configId) {
                        renewed.add(configId);
                    }
                });
        dialog.showDialog(activity.getSupportFragmentManager());
        // executePendingTransactions commits the show now, and idling the looper runs posted work,
        // so requireView works below.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = dialog.requireView().findViewById(R.id.recyclerView);
        // Rows exist only after layout; the exact 1080x400 spec gives the list a fixed size in
        // which both rows are created, as the child count asserts.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        assertEquals(2, list.getChildCount());
        assertEquals("3个月", ((TextView) list.getChildAt(1).findViewById(R.id.month)).getText().toString());

        // The row click comes before the recharge press, and the id recorded is checked to be the
        // second item's 12.
        list.getChildAt(1).performClick();
        dialog.requireView().findViewById(R.id.recharge).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list must match exactly, so a second callback, or the first item's id 11, would fail
        // here.
        assertEquals(Arrays.asList(12), renewed);
        assertFalse(dialog.isAdded());
    }
}

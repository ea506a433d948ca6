/*
 * Shows a LuxActionSheet through its Builder on an AppCompat activity and checks the two ways out.
 * A row click reports its adapter position to the ActionSheetListener, and the cancel view reports
 * onCancel and removes the sheet. Events go into one list in order, so the final assertion also
 * checks that the row event came before the cancel.
 */
package com.velvatra.lux.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velvatra.lux.R;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LuxActionSheetTest {

    @Test
    public void aRowClickGivesItsPositionAndCancelClosesTheSheet() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> events = new ArrayList<>();
        List<ActionSheetModel> items = List.of(new ActionSheetModel("拍照"), new ActionSheetModel("从相册选择"));
        LuxActionSheet sheet = new LuxActionSheet.Builder()
                .setTitle("更换头像")
                .setItems(items)
                .setListener(new ActionSheetListener() {
                    @Override
                    public void onItemClick(int position) {
                        events.add("item " + position);
                    }

                    @Override
                    public void onCancel() {
                        events.add("cancel");
                    }
                })
                .show(activity.getSupportFragmentManager());
        // Idling runs the queued main-looper work so the sheet's view is created before getView is
        // called.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = sheet.getView().findViewById(R.id.lux_action_sheet_list);
        // The list is measured and laid out by hand at 1080 by 1920 so its rows are bound and
        // findViewHolderForAdapterPosition can return row 1.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals("从相册选择", ((TextView) row.itemView.findViewById(R.id.L)).getText().toString());
        row.itemView.performClick();
        sheet.getView().findViewById(R.id.lux_action_sheet_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("item 1", "cancel"), events);
        assertFalse(sheet.isAdded());
    }
}

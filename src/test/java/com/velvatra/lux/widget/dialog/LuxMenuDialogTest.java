/*
 * Builds a LuxMenuDialog from a filled Builder, shows it on an AppCompat activity and drives it by
 * clicks, recording each LuxMenuListener callback in order. A tag reports its index among all
 * tags, not its place within its row. The close on a root click is checked only after the listener
 * events.
 */
package com.velvatra.lux.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velvatra.lux.Lux;
import com.velvatra.lux.R;
import com.velvatra.lux.widget.dialog.menudialog.LuxMenuListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The menu dialog: its header and tags from the builder; a tag and the header icons tell the listener; a tap outside closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LuxMenuDialogTest {

    @Test
    public void aTagAndTheHeaderTellTheListenerAndAnOutsideTapCloses() {
        Lux.setApplication(RuntimeEnvironment.getApplication());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> events = new ArrayList<>();
        LuxMenuDialog.Builder builder = new LuxMenuDialog.Builder();
        builder.setTitle("麦克风音量");
        builder.setRightIconText("确定");
        builder.setTags(List.of("50%", "100%", "150%", "200%"));
        builder.setMenuListener(new LuxMenuListener() {
            @Override
            public void onLeftClick() {
                events.add("left");
            }

            @Override
            public void onRightClick() {
                events.add("right");
            }

            @Override
            public void onItemClick(int position) {
                events.add("item " + position);
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }

            @Override
            public void onConfirm() {
                events.add("confirm");
            }
        });
        // The dialog is constructed from the builder itself and shown under the tag menu.
        LuxMenuDialog dialog = new LuxMenuDialog(builder);
        dialog.show(activity.getSupportFragmentManager(), "menu");
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.requireView();
        assertEquals("麦克风音量", ((TextView) root.findViewById(R.id.luxMenuDialogHeaderTitle)).getText().toString());
        ViewGroup tags = root.findViewById(R.id.menuDialogTagGroup);
        // The tags sit in rows, and the fourth of the four tags is the first child of the second
        // row. Its click therefore reports position 3, counting from 0 across all rows.
        TextView fourth = (TextView) ((ViewGroup) tags.getChildAt(1)).getChildAt(0);
        assertEquals("200%", fourth.getText().toString());
        fourth.performClick();
        root.findViewById(R.id.luxMenuDialogHeaderRightIcon).performClick();
        // Only onItemClick(3) and then onRightClick ran; no cancel, confirm or left callback
        // fired.
        assertEquals(List.of("item 3", "right"), events);

        // Clicking the root view stands for the tap outside; idling lets the fragment's removal
        // finish before isAdded is read.
        root.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }
}

/*
 * Checks that an ExposureRecyclerViewListener reports each row the first layout puts on screen. A
 * RecyclerView with three 100-pixel rows is wired to the listener, with exposure switched on and a
 * seed listener recording positions. An ExposureGlobalLayoutListener on the view tree starts the
 * check when the list is laid out as the activity's content.
 */
package com.ixrovio.lego.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Exposure of a list's rows: each row laid out on screen reaches the seed listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExposureRecyclerViewListenerTest {

    @Test
    public void rowsShownByTheFirstLayoutAreReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // Three rows of 100 pixels take 300 pixels in all, so all three are laid out
                // together on the first pass.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // A fixed count of 3 gives the expected positions 0, 1 and 2.
                return 3;
            }
        });
        List<Integer> exposed = new ArrayList<>();
        ExposureRecyclerViewListener exposure = new ExposureRecyclerViewListener();
        exposure.setRecyclerView(list);
        exposure.setNeedsExposure(true);
        // onItemExposed records each reported position in order; onExposedBatch returns true and
        // records nothing, so only single reports reach the list.
        exposure.setSeedListener(new ExposureRecyclerViewListener.OnExposureSeedListener() {
            @Override
            public void onItemExposed(int position) {
                exposed.add(position);
            }

            @Override
            public boolean onExposedBatch(@NonNull List<Integer> positions) {
                return true;
            }
        });
        // The layout listener is added before setContentView, so the list's first layout pass
        // fires it.
        list.getViewTreeObserver().addOnGlobalLayoutListener(new ExposureGlobalLayoutListener(exposure));

        activity.setContentView(list);
        // Idling the main looper runs the layout and any exposure work posted after it.
        shadowOf(Looper.getMainLooper()).idle();

        // Each of positions 0, 1 and 2 is reported exactly once, in order.
        assertEquals("[0, 1, 2]", exposed.toString());
    }
}

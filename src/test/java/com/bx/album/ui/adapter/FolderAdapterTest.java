/*
 * Feeds FolderAdapter two buckets, Camera with one photo and an empty Screenshots. Both positions
 * are bound into one hand-built row, the way a list reuses a view. The row carries the view ids
 * the adapter looks up and a ViewHolder tag. The assertion reads the name from this row, so the
 * adapter must bind into the view it is given. It also shows that the second bind, for the empty
 * bucket, overwrites the name left by the first.
 */
package com.bx.album.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.album.R;
import com.bx.core.common.MediaBucket;
import com.bx.core.common.MediaItem;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** The album's folder list: each row shows its own folder's name and count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FolderAdapterTest {

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void aRowShownAgainForAnEmptyFolderTakesThatFoldersName() {
        // A set-up activity gives the views and the adapter a real context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaItem photo = new MediaItem();
        photo.id = "1";
        photo.filePath = "/sdcard/1.jpg";
        // The bucket's count is set on its own, apart from its item list.
        MediaBucket camera = bucket("Camera", 1);
        camera.items.add(photo);
        FolderAdapter adapter = new FolderAdapter(activity, Arrays.asList(camera, bucket("Screenshots", 0)));

        // a folder row: cover, name, count
        LinearLayout row = new LinearLayout(activity);
        ImageView cover = new ImageView(activity);
        cover.setId(R.id.w);
        TextView name = new TextView(activity);
        name.setId(R.id.O);
        TextView count = new TextView(activity);
        count.setId(R.id.N);
        row.addView(cover);
        row.addView(name);
        row.addView(count);
        // The tag is what the adapter finds on a reused row. The holder is built from the row that
        // holds the three ids.
        row.setTag(new FolderAdapter.ViewHolder(row));

        // Both positions use the same row. Position 0 fills it for Camera, then position 1 must
        // replace that with Screenshots even though that bucket has no items.
        adapter.getView(0, row, null);
        adapter.getView(1, row, null);
        assertEquals("Screenshots", name.getText().toString());
    }

    /**
     * Builds a bucket with a name, a count and an empty, mutable item list. The count is not tied
     * to the list size.
     */
    private static MediaBucket bucket(String name, int count) {
        MediaBucket bucket = new MediaBucket();
        bucket.name = name;
        bucket.count = count;
        bucket.items = new ArrayList<>();
        return bucket;
    }
}

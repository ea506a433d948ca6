/*
 * Drives the script browser end to end under Robolectric. It fills the component cache with two
 * bundles, then opens the browser through its ARouter path. It lays out the list to read what each
 * row shows, narrows the list through the query field, and checks the extras of the edit screen
 * that a row click starts. The cache is filled before the screen is opened, and the rows the
 * screen shows after setup come from it.
 */
package com.velvatra.android.doricdownload.view.jsbrowse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.android.doricdownload.R;
import com.velvatra.android.doricdownload.utils.BriralioCacheHelper;
import com.velvatra.android.doricdownload.utils.ComponentCacheData;
import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The script browser: the bundles the device holds, a header and a row each, filtered by name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioJsBrowseActivityTest {

    /**
     * Puts one bundle into the component cache under its name, with a cache path built from name
     * and version. For browseFeed version 2 the path is /data/briralio/browseFeed/2, which the
     * click check later expects back as the filepath extra.
     */
    private static void hold(String name, String version, boolean internal) {
        ComponentCacheData data = new ComponentCacheData();
        data.jsName = name;
        data.version = version;
        data.isInternal = internal;
        data.cachePath = "/data/briralio/" + name + "/" + version;
        BriralioCacheHelper.putComponentCache(name, data);
    }

    private static List<String> rows(RecyclerView list) {
        // Forces a measure and layout pass at a fixed 1080 by 1920 size so the RecyclerView
        // attaches child views for its current data, including after the query text changes. Only
        // rows that fit in that height are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView header = row.findViewById(R.id.h);
            // A row that contains a view with id h is read as that view's text alone. Any other
            // row is read as the texts of f and g joined by one space, which gives entries such as
            // 2 followed by the state text.
            rows.add(header != null ? header.getText().toString()
                    : ((TextView) row.findViewById(R.id.f)).getText() + " " + ((TextView) row.findViewById(R.id.g)).getText());
        }
        return rows;
    }

    @Test
    public void listsTheHeldBundlesFiltersThemByNameAndOpensOneInTheScriptScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        hold("browseHome", "4", false);
        hold("browseFeed", "2", true);

        ARouter.getInstance().build("/doricdownload/briralioJsBrowse").navigation(app);
        shadowOf(Looper.getMainLooper()).idle();
        BriralioJsBrowseActivity activity = Robolectric.buildActivity(BriralioJsBrowseActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> all = rows(list);
        // Each bundle's header is expected directly before its detail row, so the detail sits at
        // the header's index plus one. The detail text differs between the bundle held with
        // isInternal false and the one held with true.
        int home = all.indexOf("browseHome");
        assertEquals("4 使用中.存储卡", all.get(home + 1));
        assertEquals("2 使用中.内置", all.get(all.indexOf("browseFeed") + 1));

        ((EditText) activity.findViewById(R.id.queryEdit)).setText("Feed");
        // Typing Feed keeps only browseFeed, its header and its detail row, so the filter matches
        // part of the name and keeps a header together with its row. The list is laid out again
        // before it is read.
        assertEquals(List.of("browseFeed", "2 使用中.内置"), rows(list));

        // Child 1 is the detail row of browseFeed in the filtered list. Idling the main looper
        // lets a posted start run before the next started activity is read.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(BriralioJsEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("/data/briralio/browseFeed/2", edit.getStringExtra("filepath"));
        // The filename extra joins name and version with a dot. The isInternal extra carries the
        // cached flag, so true here comes from the hold call for browseFeed.
        assertEquals("browseFeed.2", edit.getStringExtra("filename"));
        assertEquals(true, edit.getBooleanExtra("isInternal", false));
    }
}

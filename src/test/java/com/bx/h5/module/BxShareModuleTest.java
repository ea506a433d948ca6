/*
 * Sets BxShareModule on the H5 container, opens a page, and calls the module's share with a JSON
 * object. The SharePanel fragment it adds is found on the screen to check the title, description,
 * link and image it carries. The panel's second config row is checked to be "返回" and to finish the
 * screen when clicked.
 */
package com.bx.h5.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bx.h5.H5PageRule;
import com.velvatra.android.h5container.H5Activity;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.share.R;
import com.velvatra.share.share.SharePanel;
import com.velvatra.share.share.model.ShareModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kotlin.Unit;

/** A page's share: the BX share module opens the share panel with the page's content. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BxShareModuleTest {

    @Rule
    public final H5PageRule page = new H5PageRule();

    @Test
    public void thePagesShareOpensThePanelWithItsContent() {
        // the BX share module on the H5 pages, as the app's H5 set-up names it
        page.init(new H5Manager.Builder().setShareModuleClass(BxShareModule.class));
        // The share module is reached through the opened page's WebView.
        H5Activity activity = page.open(H5Activity.class, "https://act.example/spring");

        ((BxShareModule) page.webView.shareModule).share(page.bridge(), JSON.parseObject(
                "{\"title\":\"Spring party\",\"desc\":\"Join us\",\"link\":\"https://act.example/spring\","
                        + "\"image\":\"https://img.example/spring.png\"}"), (ok, channel) -> Unit.INSTANCE);
        // The panel is added as a fragment, which commits on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        SharePanel panel = null;
        // Keeps the last SharePanel among the screen's fragments.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SharePanel) {
                panel = (SharePanel) f;
            }
        }
        ShareModel shared = panel.getBuilder().getShareModel();
        assertEquals("Spring party", shared.title);
        assertEquals("Join us", shared.desc);
        assertEquals("https://act.example/spring", shared.url);
        assertEquals("https://img.example/spring.png", shared.icon);
        // the page's own rows: refresh, then back, which closes the page
        RecyclerView config = panel.requireView().findViewById(R.id.list_config);
        // Position 1 is the second row of the config list.
        View back = config.getLayoutManager().findViewByPosition(1);
        assertEquals("返回", ((TextView) back.findViewById(R.id.tv_name)).getText().toString());
        back.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

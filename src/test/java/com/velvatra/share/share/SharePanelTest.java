/*
 * Shows a SharePanel fragment on a bare AppCompatActivity with two rows, "wechatFriends" and
 * "yppFriends", and taps them through the fragment's RecyclerView. setUp clears
 * TestShareService.updatedModels and builds the panel with build2 and a listener that records
 * tapped channels. It then shows the panel and idles the main looper so the fragment's view and
 * rows exist. The tests read the next started activity from the application shadow. A share row
 * leaves a SharePanelActivity intent carrying the model, while a plain row or cancel leaves none,
 * and all three dismiss the panel.
 */
package com.velvatra.share.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;
import com.velvatra.share.R;
import com.velvatra.share.share.model.ShareItemBean;
import com.velvatra.share.share.model.ShareModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The share panel as a screen shows it (a user's page, a voice): its channels in a row; a share
 * channel opens the share page with the model and that channel, another row only tells the
 * screen; either closes the panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharePanelTest {

    private Application app;
    private final List<String> tapped = new ArrayList<>();
    private ShareModel model;
    private SharePanel panel;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.setApplication(app);
        // updatedModels is static, so entries from earlier tests remain unless it is cleared.
        TestShareService.updatedModels.clear();
        model = new ShareModel();
        model.url = "https://share.example/user/42";

        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        panel = new SharePanel.Builder(model)
                .setThreePartItems(Arrays.asList(item("wechatFriends", "微信"), item("yppFriends", "好友")))
                .setThreePartListener(it -> tapped.add(it.channel))
                .build2();
        panel.show(screen.getSupportFragmentManager(), "share");
        // Without idling, the show transaction has not run yet and requireView throws, because the
        // fragment has no view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShareItemBean item(String channel, String name) {
        return new ShareItemBean(0, name, channel);
    }

    private View row(int position) {
        RecyclerView channels = panel.requireView().findViewById(R.id.list_threepart);
        // findViewByPosition returns null for a position that has not been laid out, so this only
        // works after setUp's idle.
        View row = channels.getLayoutManager().findViewByPosition(position);
        return row;
    }

    @Test
    public void aShareChannelOpensTheSharePageWithTheModelAndClosesThePanel() {
        assertEquals("分享到", ((TextView) panel.requireView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("微信", ((TextView) row(0).findViewById(R.id.tv_name)).getText().toString());

        row(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(SharePanelActivity.class.getName(), page.getComponent().getClassName());
        // The model arrives as a serialized extra. It carries the tapped channel and keeps the url
        // that was set in setUp.
        ShareModel shared = (ShareModel) page.getSerializableExtra("shareModel");
        assertEquals("wechatFriends", shared.channel);
        assertEquals(model.url, shared.url);
        // updateShareModel saw the model with its channel already set to the tapped one, once per
        // share tap.
        assertEquals(Arrays.asList("wechatFriends"), TestShareService.updatedModels);
        assertEquals(Arrays.asList("wechatFriends"), tapped);
        assertFalse(panel.isAdded());
    }

    @Test
    public void aRowThatIsNoShareChannelOnlyTellsTheScreen() {
        row(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Null means nothing was started, because buildActivity in setUp does not go through
        // startActivity.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(Arrays.asList("yppFriends"), tapped);
        assertFalse(panel.isAdded());
    }

    @Test
    public void cancelClosesThePanelAndSharesNothing() {
        panel.requireView().findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(tapped.isEmpty());
        assertFalse(panel.isAdded());
    }
}

/*
 * Drives the recording detail screen end to end against the stub backend. setUp registers two
 * users and signs in the second. The test seeds one recording for the first user, opens the screen
 * by its route, taps the first row's comment button, and types and sends a comment. It then checks
 * the comment stored by the backend and the first row of the comment list. The fragment helper
 * finds a shown fragment of a given type, so the test works whether the comment fragments sit on
 * the activity or one level down.
 */
package com.ixrovio.usercenter.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.ixrovio.router.UniverseRoutesFixture;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.comment.CommentListFragment;
import com.ixrovio.usercenter.comment.CommentWriteFragment;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/**
 * A recording's detail page, opened by its route: it plays the anchor's recording under its title,
 * and its comment button opens the comments, where a comment written is kept by the backend and
 * shown in the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayDetailActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The returned stub server is stopped in tearDown, and the API host is cleared there too,
        // so each test starts its own backend.
        server = UniverseRoutesFixture.startWithBackend(RuntimeEnvironment.getApplication());
        // Both users exist on the stub. Only 3702 gets a session token mapped to its uid, and the
        // local login below makes 3702 the commenter.
        server.unibase.signIn("3701", "Ann");
        server.unibase.signIn("3702", "Bob");
        server.unibase.sessions.put("token-3702", "3702");
        AccountService.getInstance().login("3702", LoginType.Login);
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aCommentWrittenOnTheRecordingIsKeptAndShown() {
        JsonObject video = new JsonObject();
        video.addProperty("id", 81);
        video.addProperty("title", "Night show");
        // The recording is filed under the anchor's uid 3701 with id 81. The route's bizId "81"
        // below is what picks it.
        server.uniapp.liveVideos.put("3701", new CopyOnWriteArrayList<>(List.of(video)));
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/videoplay/detail").withInt("videoBizType", 0).withString("bizId", "81").navigation();
        // ARouter starts the activity through the application, so the wait polls until the shadow
        // has recorded the intent. Robolectric does not run the started activity by itself, so the
        // intent is replayed into a built activity on the next lines.
        TestEnvironment.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        VideoPlayDetailActivity screen = Robolectric.buildActivity(VideoPlayDetailActivity.class, started).setup().get();
        // The title arrives only after the backend answers, so it is polled rather than asserted
        // at once.
        TestEnvironment.waitFor(() -> "Night show".contentEquals(screen.getToolbar().getTitleView().getText()));

        RecyclerView videos = screen.findViewById(R.id.rvVideoList);
        // Child 0 is the row of the single seeded recording, which is bound by the time the title
        // has shown.
        videos.getChildAt(0).findViewById(R.id.ifComment).performClick();
        TestEnvironment.waitFor(() -> fragment(screen, CommentWriteFragment.class) != null);
        View box = fragment(screen, CommentWriteFragment.class).getView();
        ((EditText) box.findViewById(R.id.etContent)).setText("Great show");
        box.findViewById(R.id.tvSendComment).performClick();

        // The wait ends once the stub holds any comment under the key for recording 81.
        // getOrDefault avoids a null before the first one arrives.
        TestEnvironment.waitFor(() -> !server.uniapp.comments.getOrDefault("PLAYBACK/81", List.of()).isEmpty());
        assertEquals("Great show", server.uniapp.comments.get("PLAYBACK/81").get(0).get("content").getAsString());
        RecyclerView list = fragment(screen, CommentListFragment.class).getView().findViewById(R.id.recyclerView);
        // A row can exist before its content view is bound, so the wait checks both the row count
        // and the content view.
        TestEnvironment.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tvCommentContent) != null);
        assertEquals("Great show", ((TextView) list.getChildAt(0).findViewById(R.id.tvCommentContent)).getText().toString());
    }

    /**
     * Returns the first fragment of the given type that already has a view, looking at each
     * activity fragment and then its direct children. It returns null if none matches, which the
     * wait before the write box polls on. Requiring a view skips fragments that are added but not
     * yet created, so callers may use getView() on the result at once.
     */
    private static Fragment fragment(VideoPlayDetailActivity screen, Class<? extends Fragment> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment;
            }
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child) && child.getView() != null) {
                    return child;
                }
            }
        }
        return null;
    }
}

/*
 * Checks that the tutorial list, opened through its ARouter route, shows the stub backend's
 * tutorials. Each tutorial from the helper carries a type, a title, an author object and a video
 * URL under the stub's files path. The test navigates with a tutorialType extra, captures the
 * started intent and builds the activity from it. It then waits until the adapter holds both
 * tutorials and at least one row exists before reading the first row's title.
 */
package com.ixrovio.basemoments.tutorial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.ixrovio.basemoments.R;
import com.ixrovio.router.UniverseRoutesFixture;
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

import stubserver.StubServer;

/** The tutorials' video list (route /moments/tutorialList): the tutorials of a type, a page each. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TutorialListActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = UniverseRoutesFixture.startWithBackend(app);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    /**
     * The author's uid is "38" joined with the id, so tutorial "1" gets uid "381".
     */
    private JsonObject tutorial(String id, String title, String author) {
        JsonObject tutorial = new JsonObject();
        tutorial.addProperty("tutorialId", id);
        // Every seeded tutorial has type "dance", the same type that the route requests below.
        tutorial.addProperty("type", "dance");
        tutorial.addProperty("title", title);
        JsonObject user = new JsonObject();
        user.addProperty("uid", "38" + id);
        user.addProperty("username", author);
        user.addProperty("followed", false);
        tutorial.add("userInfo", user);
        JsonObject video = new JsonObject();
        // The video URL points at the stub server, for example its /files/1.mp4 for tutorial 1.
        video.addProperty("url", server.baseUrl() + "/files/" + id + ".mp4");
        tutorial.add("videoInfo", video);
        return tutorial;
    }

    @Test
    public void theTutorialsOfTheTypeAreListed() {
        server.uniapp.tutorials.add(tutorial("1", "First steps", "Ann"));
        server.uniapp.tutorials.add(tutorial("2", "The turn", "Bob"));

        // Navigating from the application context only records the intent under Robolectric; it is
        // taken next and used to build the screen.
        ARouter.getInstance().build("/moments/tutorialList").withString("tutorialType", "dance").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        TutorialListActivity screen = Robolectric.buildActivity(TutorialListActivity.class, started).setup().get();

        RecyclerView list = screen.findViewById(R.id.rvVideoList);
        // The adapter may be set before or after the data arrives, and getChildAt(0) below needs a
        // laid-out row, so all three conditions are polled together.
        TestEnvironment.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && list.getChildCount() > 0);
        TextView title = list.getChildAt(0).findViewById(R.id.tvContent);
        // The first row shows the first seeded tutorial, so rows keep the order in which the
        // backend lists them.
        assertEquals("First steps", title.getText().toString());
    }
}

/*
 * Creates a BXAnimationPlayer node, blends script props into it, shows its view in an activity and
 * invokes its start method, then reads how the returned promise settles. start advances the main
 * looper in 100 ms steps with a short real sleep between them, so both looper work and the
 * download can progress, and stops after 100 rounds. The video is served by a StubServer, and
 * ShadowMediaPlayer is given the cached file's duration beforehand so playback can finish.
 */
package com.velvatra.briralio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.briralio.bixincommon.viewnode.animationnode.BriralioAnimationNode;
import com.velvatra.environment.TestEnvironment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import pub.doric.DoricContext;
import pub.doric.DoricRegistry;
import pub.doric.async.AsyncResult;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.shader.ViewNode;
import stubserver.StubServer;

/** The script's reward animation: its video fetched from its link, played through, then the call answered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioAnimationNodeTest {
    private StubServer server;
    private DoricContext context;
    private Activity page;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        server = StubServer.start();
        DoricRegistry registry = new DoricRegistry();
        registry.registerViewNode(BriralioAnimationNode.class);
        page = Robolectric.buildActivity(Activity.class).setup().get();
        // Built on the activity rather than the application, so the node's view can be set as the
        // page's content.
        context = new DoricContext(page, registry);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Object start(String props) throws Exception {
        ViewNode<?> node = context.createViewNode("BXAnimationPlayer");
        node.blend(JSValue.from(new JSONObject(props)).asObject());
        page.setContentView(node.getView());
        AsyncResult<JSValue> played = DoricContext.invokeMethod(node, "start", null);
        // Up to 100 rounds of 100 ms looper time plus a 20 ms real sleep; the sleep gives work on
        // other threads real time to run.
        for (int i = 0; i < 100 && !played.hasResult(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        Object result = played.getResult();
        // A rejection is turned into a "rejected: " string of its reason, so each test compares
        // one value for either outcome.
        return result instanceof DoricPromise.Rejection
                ? "rejected: " + ((DoricPromise.Rejection) result).reason.toJavaObject()
                : ((JSValue) result).toJavaObject();
    }

    @Test
    public void theVideoIsFetchedAndPlayedThrough() throws Exception {
        // Eight bytes served for the link; only their count is checked against the cached copy.
        server.state.files.put("reward/gift.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The path the test expects the download to be cached at, named after the file in the
        // link.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "briralio/NftVideos/gift.mp4");
        // Registered for this exact path before start, so the shadow player knows a 1000 ms
        // duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));

        assertEquals("播放完成", start("{\"animationLink\":\"" + server.baseUrl() + "/files/reward/gift.mp4\","
                + "\"animationType\":0,\"loopCount\":1}"));
        // The cached copy must hold all 8 served bytes.
        assertEquals(8, cached.length());
    }

    @Test
    public void anEmptyLinkOrAMissingVideoIsRefused() throws Exception {
        // Each call builds a new node; the second link is refused because the stub serves nothing
        // at that path.
        assertEquals("rejected: 播放错误:url is empty.", start("{\"animationLink\":\"\",\"animationType\":0}"));
        assertEquals("rejected: 播放错误:download fail.", start("{\"animationLink\":\"" + server.baseUrl()
                + "/files/reward/none.mp4\",\"animationType\":1}"));
    }
}

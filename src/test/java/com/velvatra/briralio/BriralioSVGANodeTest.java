/*
 * Serves a hand-built SVGA file from a stub server that each test starts and stops, and points a
 * fresh "SVGAImage" node at its URL with a loadCallback id. The test then blocks until that
 * callback is heard. A valid movie should end with an SVGADrawable on the view and its view box
 * size sent to the script. Bytes that hold no movie should still fire the callback, with an empty
 * array and no drawable.
 */
package com.velvatra.briralio;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.github.pengfeizhou.jscore.JSValue;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.velvatra.briralio.common.BriralioSVGANode;
import com.velvatra.environment.TestEnvironment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import pub.doric.DoricContext;
import pub.doric.DoricRegistry;
import pub.doric.shader.ViewNode;
import stubserver.StubServer;

/** The "SVGAImage" node: a script's animation fetched and shown, and its size told to the script. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioSVGANodeTest {
    /**
     * Started before and stopped after each test; its files map serves whatever bytes a test puts
     * in under a path.
     */
    private StubServer server;
    /**
     * Script callbacks as "id:value" in arrival order; each test reads only the first.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** An SVGA 2 file: a deflated MovieEntity whose params give the view box, fps and frames. */
    private static byte[] movie(float width, float height, int fps, int frames) throws Exception {
        // The buffer is 14 bytes: four one-byte keys, two four-byte floats, and fps and frames as
        // one byte each. Little-endian order applies to the floats.
        ByteBuffer params = ByteBuffer.allocate(14).order(ByteOrder.LITTLE_ENDIAN);
        params.put((byte) 0x0d).putFloat(width).put((byte) 0x15).putFloat(height)
                .put((byte) 0x18).put((byte) fps).put((byte) 0x20).put((byte) frames);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the deflater in try-with-resources finishes the compressed stream before out is
        // read.
        try (DeflaterOutputStream deflated = new DeflaterOutputStream(out)) {
            deflated.write(new byte[]{0x0a, 3});
            deflated.write("2.0".getBytes(StandardCharsets.UTF_8));
            // The length bytes 3 and 14 match what follows them: the three bytes of "2.0" and the
            // 14-byte params buffer.
            deflated.write(new byte[]{0x12, 14});
            deflated.write(params.array());
        }
        return out.toByteArray();
    }

    /**
     * Each call builds its own registry and context on the Application and blends imageUrl and
     * loadCallback together. It returns only after waitFor sees the first callback, so tests can
     * read heard straight away.
     */
    private ViewNode<?> node(String file) throws Exception {
        DoricRegistry registry = new DoricRegistry();
        registry.registerViewNode(BriralioSVGANode.class);
        DoricContext context = new DoricContext(RuntimeEnvironment.getApplication(), registry);
        context.setScriptCallbacks((id, resolved, value) -> heard.add(id + ":" + value.toJavaObject()));
        ViewNode<?> node = context.createViewNode("SVGAImage");
        node.blend(JSValue.from(new JSONObject().put("loadCallback", "loaded")
                .put("imageUrl", server.baseUrl() + "/files/" + file)).asObject());
        waitFor(() -> !heard.isEmpty());
        return node;
    }

    @Test
    public void fetchedAnimationIsShownPlayedAndItsSizeTold() throws Exception {
        server.state.files.put("anim/gift.svga", movie(120, 80, 20, 40));

        SVGAImageView view = (SVGAImageView) node("anim/gift.svga").getView();

        // Strips the "loaded:" prefix to parse the size JSON; the 120 by 80 it should hold is the
        // view box passed to movie.
        JSONObject size = new JSONObject(heard.get(0).substring("loaded:".length()));
        assertEquals(120, size.getInt("width"));
        assertEquals(80, size.getInt("height"));
        assertTrue(view.getDrawable() instanceof SVGADrawable);
    }

    @Test
    public void aFileThatHoldsNoMovieIsToldWithoutASize() throws Exception {
        server.state.files.put("anim/broken.svga", "not a movie".getBytes(StandardCharsets.UTF_8));

        SVGAImageView view = (SVGAImageView) node("anim/broken.svga").getView();

        // The broken file still fires the callback, with an empty array in place of a size.
        assertEquals("loaded:[]", heard.get(0));
        assertNull(view.getDrawable());
    }
}

/*
 * Loads the community library into a fresh registry and checks that some of its plugins and view
 * nodes can be found by name. It then builds the "BiggieAudioView" node from that registry, blends
 * a three-second clip into it and toggles playback. Playback runs on a shadow media player, whose
 * clip length is registered up front, and on the main looper, which the test advances by hand. The
 * checks read the shared AudioManager's current tag, the rhythm drawable and the duration text
 * before and after the clip ends.
 */
package com.velvatra.briralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bx.media.video.AudioManager;
import com.bx.media.video.BXRhythmAudioPlayerView;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.android.communitydoric.briralio.BriralioCommunityCommonLibrary;
import com.velvatra.android.communitydoric.briralio.viewnode.BriralioBiggieAudioViewNode;
import com.velvatra.animation.apng.APNGDrawable;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import pub.doric.DoricContext;
import pub.doric.DoricRegistry;

/**
 * The community Doric library, loaded into a registry as the app's Doric start loads libraries: its
 * plugins and nodes are registered, and the audio node plays its clip to the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioCommunityCommonLibraryTest {

    @Test
    public void theLibrarysAudioNodePlaysItsClipToTheEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.setApplication(app);
        DoricRegistry registry = new DoricRegistry();
        // Loading fills the registry the same way the app's start does. The lookups below check a
        // sample of what it registers.
        new BriralioCommunityCommonLibrary().load(registry);
        assertNotNull(registry.acquirePluginInfo("CommunityCommon"));
        assertNotNull(registry.acquirePluginInfo("BriralioOrderBusAction"));
        assertNotNull(registry.acquireViewNodeInfo("BiggieCropAvatarView"));

        String url = "https://media.example/voice/3s.aac";
        // The shadow player learns the clip under its URL as 3000 ms long with no preparation
        // delay, so the clip can be opened and played to the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        BriralioBiggieAudioViewNode node = (BriralioBiggieAudioViewNode) new DoricContext(app, registry)
                .createViewNode("BiggieAudioView");
        node.init(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A duration of 3 is shown as "03\"", padded to two digits and followed by a double quote.
        node.blend(JSValue.from(new JSONObject("{\"url\":\"" + url + "\",\"duration\":3,\"style\":1}")).asObject());
        BXRhythmAudioPlayerView view = node.getView();
        ImageView rhythm = view.findViewById(com.bx.media.R.id.ivRhythm);
        TextView duration = view.findViewById(com.bx.media.R.id.tvDuration);
        assertEquals("03\"", duration.getText().toString());

        // startOrStop resolves at once; playback itself starts only when the main looper runs.
        assertTrue(DoricContext.invokeMethod(node, "startOrStop", null).hasResult());
        ShadowLooper.idleMainLooper();
        // While playing, the node's tag is the current one in the shared AudioManager, and the
        // rhythm image runs an APNG animation.
        assertTrue(AudioManager.INSTANCE.isCurrentTag(node.tagId));
        assertTrue(((APNGDrawable) rhythm.getDrawable()).isRunning());

        // Advancing the main looper by the clip's 3000 ms plays it to its end. The tag is
        // released, the APNG drawable is replaced, and the duration text still reads the full
        // length.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertFalse(AudioManager.INSTANCE.isCurrentTag(node.tagId));
        assertFalse(rhythm.getDrawable() instanceof APNGDrawable);
        assertEquals("03\"", duration.getText().toString());
    }
}

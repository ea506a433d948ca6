/*
 * Registers the mediaState plugin in a fresh registry and adds two fake audio sessions to the
 * AudioSessionManager singleton. It then calls getMediaState twice through the context, as a
 * script would. With the "AVChatUI" session running, the first answer's state is "im". After that
 * session stops, the state comes back as a JS null. The sessions are removed in a finally block
 * because the manager is a singleton and would otherwise keep them for later tests.
 */
package com.velvatra.briralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.android.audioservice.AudioSessionManager;
import com.velvatra.android.audioservice.IAudioSession;
import com.velvatra.briralio.bixincommon.plugin.BriralioMediaStatePlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pub.doric.DoricContext;
import pub.doric.DoricRegistry;

/** The mediaState plugin: a script asks which audio session is running, in its own names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioMediaStatePluginTest {

    /**
     * Minimal IAudioSession whose id and type are both the given string; running is mutable so the
     * test can switch the session off between calls.
     */
    private static final class Session implements IAudioSession {
        final String type;
        boolean running;

        Session(String type, boolean running) {
            this.type = type;
            this.running = running;
        }

        @Override
        public String getSessionId() {
            return type;
        }

        @Override
        public String getSessionType() {
            return type;
        }

        @Override
        public boolean isRunning() {
            return running;
        }
    }

    @Test
    public void theRunningSessionIsAnsweredInTheScriptsNamesAndNoneAsNull() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DoricRegistry registry = new DoricRegistry();
        registry.registerNativePlugin(BriralioMediaStatePlugin.class);
        DoricContext context = new DoricContext(activity, registry);
        // The "live" session is registered but never running, so only the running "AVChatUI"
        // session can decide the first answer.
        Session live = new Session("live", false);
        Session call = new Session("AVChatUI", true);
        AudioSessionManager.getInstance().addSession(live);
        AudioSessionManager.getInstance().addSession(call);
        try {
            // The result is a JS object, and only its state property is read; the cast assumes the
            // plugin always answers with an object.
            JSValue state = ((JSObject) context.callNative("mediaState", "getMediaState", null).getResult()).getProperty("state");
            assertEquals("im", state.asString().value());

            // With this session stopped, no registered session is running, and the plugin is
            // expected to answer null rather than some name.
            call.running = false;
            state = ((JSObject) context.callNative("mediaState", "getMediaState", null).getResult()).getProperty("state");
            assertTrue(state.isNull());
        } finally {
            AudioSessionManager.getInstance().removeSession(live);
            AudioSessionManager.getInstance().removeSession(call);
        }
    }
}

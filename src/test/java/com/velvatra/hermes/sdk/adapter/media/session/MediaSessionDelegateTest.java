/*
 * Registers a fake running call session with the shared audio session manager and checks how a
 * delegate's audio request treats a refusal. Each result listener the manager gives the fake
 * session is kept, so the test can read the action asked for and then answer it itself. Because
 * the manager is a process-wide singleton, the session is removed after each test.
 */
package com.velvatra.hermes.sdk.adapter.media.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.velvatra.android.audioservice.ActionType;
import com.velvatra.android.audioservice.AudioSessionManager;
import com.velvatra.android.audioservice.IAudioSessionActionResult;
import com.velvatra.android.audioservice.IAudioSessionV2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM media session: taking the audio asks the running session to pause; when it won't, the
 * caller hears so and the user is told the microphone is taken, unless the caller handled it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaSessionDelegateTest {

    /**
     * Listeners in the order they were set: index 0 belongs to the first acquire, index 1 to the
     * second.
     */
    private final List<IAudioSessionActionResult> asked = new ArrayList<>();

    private final IAudioSessionV2 call = new IAudioSessionV2() {
        @Override
        public void setResultListener(IAudioSessionActionResult resultListener) {
            asked.add(resultListener);
        }

        @Override
        public String getSessionId() {
            return "call";
        }

        @Override
        public String getSessionType() {
            return "AVChatUI";
        }

        @Override
        public boolean isRunning() {
            return true;
        }
    };

    @After
    public void tearDown() {
        AudioSessionManager.getInstance().removeSession(call);
    }

    @Test
    public void aSessionThatWontPauseIsToldToTheUserUnlessTheCallerHandlesIt() {
        AudioSessionManager.getInstance().addSession(call);
        Application app = RuntimeEnvironment.getApplication();
        List<Boolean> results = new ArrayList<>();

        // The callback records the outcome and then returns false, leaving the refusal unhandled,
        // so the delegate shows its own toast.
        MediaSessionDelegateManager.createDelegate().acquireAudioSession(app, true, granted -> results.add(granted) && false);
        // Idling the main looper lets the request reach the session before its listener is read.
        ShadowLooper.idleMainLooper();
        assertEquals(ActionType.PAUSE_ALL, asked.get(0).getActionType());
        // Answering with code 1 and a message counts as a refusal here: the caller hears a single
        // false.
        asked.get(0).onResult(1, "busy");
        assertEquals(List.of(false), results);
        assertEquals("麦克风被占用", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // Returning true marks the refusal as handled; the toast history is reset first, so the
        // check below sees only toasts from this request.
        MediaSessionDelegateManager.createDelegate().acquireAudioSession(app, true, granted -> true);
        ShadowLooper.idleMainLooper();
        asked.get(1).onResult(1, "busy");
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}

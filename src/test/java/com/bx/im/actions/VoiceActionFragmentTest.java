/*
 * Records a voice message by holding the voice panel's microphone and checks that it is sent. The
 * test opens the voice panel from the input row's first item and presses the mic view. It steps
 * the main looper a millisecond at a time until the wave view shows. Then it fills the recorder's
 * output file through its private controller and holds for three more seconds. While recording,
 * five of the panel's views must be shown with a nonzero size. After the release, it waits for an
 * audio message in the session and for the row's spinner to hide, and checks that the failed mark
 * is not visible.
 */
package com.bx.im.actions;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.im.ImTestLogin;
import com.bx.im.P2PMessageActivity;
import com.bx.im.R;
import android.Manifest;
import com.netease.nimlib.LocalServer;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.StubServer;

/** In a P2P chat the voice panel records while the microphone is held; the recording goes to the peer as a voice message. */
@RunWith(RobolectricTestRunner.class)
// the start's screen: the panel's stacked art doesn't fit in Robolectric's default 470dp-high one
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class VoiceActionFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = ImTestLogin.start("7301");
    }

    @After
    public void tearDown() {
        ImTestLogin.stop(server);
    }

    @Test
    public void aHeldRecordingReachesThePeer() throws Exception {
        server.state.imAccounts.put("7302", "acc7302");
        // RECORD_AUDIO and the storage permissions are granted before the panel opens, so
        // recording starts without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ARouter.getInstance().build(Uri.parse("/message/messagePage?userToken=acc7302&userName=peer"))
                .navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, started).setup().get();
        TestEnvironment.waitFor(() -> chat.messageViewModel.getSessionInfo() != null);
        // The input row's first item opens the voice panel, added to the message fragment under
        // the tag voice_action.
        chat.messageFragment.inputView.itemContainer.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        VoiceActionFragment voice = (VoiceActionFragment) chat.messageFragment.getChildFragmentManager().findFragmentByTag("voice_action");
        View mic = voice.getView().findViewById(R.id.R3);
        // One down time serves both events, so the later ACTION_UP closes this same gesture.
        long down = SystemClock.uptimeMillis();
        mic.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The press turns into a recording once it outlasts a tap: its wave shows.
        View wave = voice.getView().findViewById(R.id.S3);
        // Advancing the clock 1 ms per step makes the loop stop at the first moment the wave view
        // becomes visible.
        while (wave.getVisibility() != View.VISIBLE) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        // The microphone's part: the file the recorder writes gets the sound it heard.
        Field controller = voice.audioRecorder.getClass().getDeclaredField("controller");
        controller.setAccessible(true);
        Object recording = controller.get(voice.audioRecorder);
        File clip = new File((String) recording.getClass().getMethod("getFilePath").invoke(recording));
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // 2048 bytes are written so the recorded file is not empty when the recording is sent.
            out.write(new byte[2048]);
        }
        // Advancing the main looper by three seconds gives the held recording that much duration
        // before release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // While it records, its wave and the zones' buttons and icons show with a size.
        for (int art : new int[]{R.id.S3, R.id.T3, R.id.F3, R.id.m3, R.id.U3}) {
            View shown = voice.getView().findViewById(art);
            // The failure message carries the view's resource entry name and its width x height,
            // so a failing view can be identified.
            assertTrue(shown.getResources().getResourceEntryName(art) + " " + shown.getWidth() + "x" + shown.getHeight(),
                    shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0);
        }
        // ACTION_UP at the current uptime ends the hold and stops the recording.
        mic.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));

        TestEnvironment.waitFor(() -> {
            IMMessage last = LocalServer.INSTANCE.queryLastMessage("acc7302", SessionTypeEnum.P2P);
            return last != null && last.getMsgType() == MsgTypeEnum.audio;
        });
        // the voice's row, once the IM accepts it: no sending spinner, no failed mark
        RecyclerView list = chat.findViewById(R.id.z6);
        // L5 is waited on to go hidden before the a3 mark is checked once.
        TestEnvironment.waitFor(() -> voiceRow(list) != null && voiceRow(list).findViewById(R.id.L5).getVisibility() != View.VISIBLE);
        assertNotEquals(View.VISIBLE, voiceRow(list).findViewById(R.id.a3).getVisibility());
    }

    /**
     * Returns the first attached list child that contains a j5 view, or null if none does.
     */
    private static View voiceRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.j5) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}

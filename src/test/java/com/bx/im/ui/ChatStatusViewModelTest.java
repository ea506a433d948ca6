/*
 * Feeds edit notices into the view model for session peer1 and reads its display LiveData after
 * each one. A notice from session "other" leaves the value null. A peer1 notice at time 2000 shows
 * EDITING with the session id. A later-arriving peer1 notice stamped 1500 is older, so it is
 * dropped and EDITING stays. Advancing the main looper's virtual clock by 16 s, past the 15 s
 * timeout, turns the state to IDLE.
 */
package com.bx.im.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bx.im.notification.EditStatus;
import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The chat title's typing state: the peer's edit notice shows it, an older notice is dropped, one
 * from another session is ignored, and it goes idle 15 s after the last notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatStatusViewModelTest {

    @Test
    public void peerTypingShowsThenExpires() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        ChatStatusViewModel model = new ChatStatusViewModel(app);
        model.setSessionId("peer1");
        // A no-op observer keeps the LiveData active, since LiveData delivers updates only to
        // active observers.
        model.getDisplayStatusLiveData().observeForever(status -> { });

        model.onEditStatusReceived(new EditStatus("other", "me", 1000L, EditStatus.STATUS_EDITING));
        assertEquals(null, model.getDisplayStatusLiveData().getValue());

        model.onEditStatusReceived(new EditStatus("peer1", "me", 2000L, EditStatus.STATUS_EDITING));
        assertEquals(EditStatusEnum.EDITING, model.getDisplayStatusLiveData().getValue().getEditStatusEnum());
        assertEquals("peer1", model.getDisplayStatusLiveData().getValue().getSessionId());

        // Time 1500 is earlier than the 2000 already shown, so this IDLE notice must not override
        // EDITING.
        model.onEditStatusReceived(new EditStatus("peer1", "me", 1500L, EditStatus.STATUS_IDLE));
        assertEquals(EditStatusEnum.EDITING, model.getDisplayStatusLiveData().getValue().getEditStatusEnum());

        // Robolectric's paused main looper runs delayed tasks only when its clock is moved. 16 s
        // passes the 15 s expiry measured from the last accepted notice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(EditStatusEnum.IDLE, model.getDisplayStatusLiveData().getValue().getEditStatusEnum());
    }
}

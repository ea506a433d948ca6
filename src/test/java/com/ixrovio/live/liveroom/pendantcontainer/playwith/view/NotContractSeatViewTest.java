/*
 * Binds SeatInfo objects to a NotContractSeatView and reads its child views back. The first test
 * binds an empty seat, then a taken one, and checks the nickname text, its alpha, the mic icon and
 * the two game tags. The second test binds two seats that differ only in their user, to show that
 * the view renames even when the seat's state stays the same. The seated helper builds those
 * seats.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.common.entity.SeatInfo;
import com.ixrovio.live.liveroom.common.entity.SeatUserInfo;
import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A play-with seat: empty it waits dimmed; taken it names its user, tags the game wish and marks a shut mic; a new user
 * on it is named even when the seat's state stays the same.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotContractSeatViewTest {

    @Test
    public void showsTheSeatAsItsStatesSay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        NotContractSeatView seat = new NotContractSeatView(app);
        TextView nickname = seat.findViewById(R.id.tvNickname);

        // A default SeatInfo has no user, so the view shows the waiting text at half alpha and
        // hides the mic icon.
        seat.bindSeatInfo(new SeatInfo());
        assertEquals("等待上麦", nickname.getText().toString());
        assertEquals(0.5f, nickname.getAlpha(), 0f);
        assertEquals(View.GONE, seat.findViewById(R.id.ifMic).getVisibility());

        SeatInfo taken = new SeatInfo();
        taken.setSeatId("1");
        taken.setSeatState(2);
        taken.setGameState(1);
        // Per the asserts below, these state values give a full-alpha name, a visible mic icon and
        // the want tag rather than the playing tag.
        taken.setShowMicState(1);
        SeatUserInfo user = new SeatUserInfo();
        user.setUserName("Ann");
        taken.setUser(user);
        seat.bindSeatInfo(taken);
        assertEquals("Ann", nickname.getText().toString());
        assertEquals(1f, nickname.getAlpha(), 0f);
        assertEquals(View.VISIBLE, seat.findViewById(R.id.ifMic).getVisibility());
        assertEquals(View.VISIBLE, seat.findViewById(R.id.ivTagWant).getVisibility());
        assertEquals(View.GONE, seat.findViewById(R.id.ivTagPlaying).getVisibility());
    }

    @Test
    public void namesTheNewUserWhoTakesTheSeatInTheSameState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        NotContractSeatView seat = new NotContractSeatView(app);
        // Both seats have seat id "1" and the same seat state, and only the uid and name change.
        // If the view skipped rebinding when the state was unchanged, it would keep showing Ann.
        seat.bindSeatInfo(seated("1", "Ann"));
        seat.bindSeatInfo(seated("2", "Bob"));
        assertEquals("Bob", ((TextView) seat.findViewById(R.id.tvNickname)).getText().toString());
    }

    /** Seat 1 in game, held by the given user. */
    private static SeatInfo seated(String uid, String name) {
        // No game state or mic state is set, so those fields keep their defaults.
        SeatInfo seat = new SeatInfo();
        seat.setSeatId("1");
        seat.setSeatState(2);
        SeatUserInfo user = new SeatUserInfo();
        user.setUid(uid);
        user.setUserName(name);
        seat.setUser(user);
        return seat;
    }
}

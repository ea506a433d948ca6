/*
 * Feeds score messages straight into a PKProgressContainer built on a bare FragmentActivity and
 * reads its text views afterwards. Each message is built by message and buff with owners "me" and
 * "other" for the two sides, and finishAnimations moves the main looper three seconds ahead so
 * that the animated numbers settle before they are read. The container keeps state from one
 * message to the next, so the assertions depend on the order in which messages are sent.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixrovio.baselive.im.msg.AVPKLinkScoreChangeMessage;
import com.ixrovio.baselive.im.msg.PKBuffInfo;
import com.ixrovio.baselive.im.msg.RoomPkInfo;
import com.ixrovio.live.R;
import com.velvatra.environment.TestEnvironment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The PK bar: score messages move both sides by their deltas and show the lead once a side is past
 * ten thousand; an anchor's buff adds its bonus to that side; a buff of neither anchor draws nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PKProgressContainerTest {

    /**
     * One container per test, built in setUp; its state builds up over the messages sent within
     * that test.
     */
    private PKProgressContainer container;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        container = new PKProgressContainer(activity);
    }

    @Test
    public void scoresMoveBySteps() {
        // 12000 against 9500: red passes ten thousand and shows 1.2万, blue stays raw at 9500, and
        // the lead of 12000 − 9500 shows as 2,500.
        container.onPkScoreChanged(message(12000, 9500, buff(1, "me", 0)));
        finishAnimations();
        assertEquals("1.2万", text(R.id.redPKValue));
        assertEquals("9500", text(R.id.bluePKValue));
        assertEquals("（领先2,500）", text(R.id.redPKDValue));

        // With blue at 13000 and red still at 12000, the difference is −1000, which shows as
        // behind by 1,000.
        container.onPkScoreChanged(message(12000, 13000, buff(1, "me", 0)));
        finishAnimations();
        assertEquals("1.2万", text(R.id.redPKValue));
        assertEquals("1.3万", text(R.id.bluePKValue));
        assertEquals("（落后1,000）", text(R.id.redPKDValue));
    }

    @Test
    public void buffOfAnAnchorAddsItsBonus() {
        container.onPkScoreChanged(message(300, 100, buff(1, "me", 0)));
        finishAnimations();
        // Red rises from 300 to 500 with a 200 bonus owned by "me", and its value then reads 500,
        // not 700.
        container.onPkScoreChanged(message(500, 100, buff(1, "me", 200)));
        finishAnimations();
        assertEquals("500", text(R.id.redPKValue));

        // A buff owned by neither "me" nor "other" leaves red at 500, even though the message
        // carries a score of 900.
        container.onPkScoreChanged(message(900, 100, buff(1, "nobody", 100)));
        finishAnimations();
        assertEquals("500", text(R.id.redPKValue));
    }

    private AVPKLinkScoreChangeMessage message(int mine, int other, PKBuffInfo buff) {
        AVPKLinkScoreChangeMessage message = new AVPKLinkScoreChangeMessage();
        // Only the score and the owner uid are varied; the other arguments are fixed at false, 0
        // and null.
        message.setMyRoomPkInfo(new RoomPkInfo(false, mine, 0, "me", null, null, null));
        message.setOtherRoomPkInfo(new RoomPkInfo(false, other, 0, "other", null, null, null));
        message.setPkBuffInfo(buff);
        return message;
    }

    private PKBuffInfo buff(int type, String owner, int addScore) {
        // Only the type, the owner and addScore vary; the remaining fields are fixed.
        return new PKBuffInfo(type, 0L, 0, owner, 0, "双倍", "", "", "", addScore);
    }

    private void finishAnimations() {
        // Three seconds of looper time lets the number animations finish, so the texts hold their
        // final values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private String text(int id) {
        return ((TextView) container.findViewById(id)).getText().toString();
    }
}

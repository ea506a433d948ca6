/*
 * Sends chat send-state events to an XYZLocalAngleComponent and collects what IMSdk passes to its
 * consumers. A failed send and a successful send with empty content must both show nothing. A
 * successful send with content must show exactly one local text message that keeps the content,
 * the replied value, and the repeat and noble flags. The consumer is added in setUp and removed in
 * tearDown.
 */
package com.ixrovio.live.liveroom.giftcontainer.localangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixrovio.baselive.im.core.IMSdk;
import com.ixrovio.baselive.im.core.MessageConsumer;
import com.ixrovio.baselive.im.msg.CRoomMessage;
import com.ixrovio.baselive.im.msg.CRoomTextMessage;
import com.ixrovio.baselive.livebus.LiveEvent;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's local echo of a sent chat line: a successful send reaches the public screen's
 * consumers at once as a local text message (content, reply and noble mark kept); a failed or
 * empty send shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XYZLocalAngleComponentTest {

    private final List<CRoomMessage> shown = new ArrayList<>();
    private final MessageConsumer<CRoomMessage> screen = shown::add;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        IMSdk.getInstance().addConsumer(screen);
    }

    @After
    public void tearDown() {
        IMSdk.getInstance().removeConsumer(screen);
    }

    @Test
    public void sentLineIsEchoedLocallyAndFailuresAreNot() throws Exception {
        XYZLocalAngleComponent component = new XYZLocalAngleComponent();
        // A send that reports failure produces no echo.
        component.onReceiveEvent(new LiveEvent.MsgSendStateEvent(false, "net", null, "lost", false, false, 0, null));
        // A successful send with empty content also produces no echo.
        component.onReceiveEvent(new LiveEvent.MsgSendStateEvent(true, "", null, "", false, false, 0, null));
        assertTrue(shown.isEmpty());

        // The arguments are, in order: success, the replied value, the content, and the two flags
        // that the checks below read as repeat and noble.
        component.onReceiveEvent(new LiveEvent.MsgSendStateEvent(true, "", "bob", "hello", true, true, 0, null));
        assertEquals(1, shown.size());
        CRoomTextMessage message = (CRoomTextMessage) shown.get(0);
        assertEquals("hello", message.getRawContentText());
        // String.valueOf compares the replied value as text, whatever type getReplied returns.
        assertEquals("bob", String.valueOf(message.getReplied()));
        assertTrue(message.isLocal());
        assertTrue(message.isRepeat());
        assertTrue(message.isNobleType());
    }
}

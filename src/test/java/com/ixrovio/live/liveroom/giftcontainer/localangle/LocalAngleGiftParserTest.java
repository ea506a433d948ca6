/*
 * Feeds a built GiftRewardResult to LocalAngleMsgUtils.parseAndAddLocal with LocalAngleGiftParser
 * and collects every message that IMSdk hands to its consumers. With a combo of 10 hits, 3 of them
 * super hits, the test expects three numbered reward lines and then the collect lines, six
 * messages in all. It then clears msgType and expects nothing to be emitted. The consumer is added
 * in setUp and removed in tearDown.
 */
package com.ixrovio.live.liveroom.giftcontainer.localangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixrovio.baselive.im.core.IMSdk;
import com.ixrovio.baselive.im.core.MessageConsumer;
import com.ixrovio.baselive.im.msg.CRoomMessage;
import com.ixrovio.baselive.im.msg.GiftCollectMessage;
import com.ixrovio.baselive.im.msg.GiftRewardMessage;
import com.ixrovio.baselive.localangle.LocalAngleMsgUtils;
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftHitInfo;
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftMsgTypeInfo;
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftMsgTypeItem;
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult;
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardGiftInfo;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A sent gift's result reaches the public screen at once as the device's own messages: one reward
 * line and one collect line for each super-combo hit (the reward lines numbered up to the combo's
 * count), in the order of the result's message types; a result without message types shows
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalAngleGiftParserTest {

    private final List<CRoomMessage> shown = new ArrayList<>();
    /**
     * The consumer just appends each message to the shown list, in the order it arrives.
     */
    private final MessageConsumer<CRoomMessage> screen = shown::add;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        IMSdk.getInstance().addConsumer(screen);
    }

    @After
    public void tearDown() {
        // Removing the consumer keeps later tests' messages out of this instance's list.
        IMSdk.getInstance().removeConsumer(screen);
    }

    @Test
    public void superComboGivesNumberedRewardLinesThenCollectLines() {
        RewardGiftInfo gift = new RewardGiftInfo();
        gift.setGiftId(7);
        gift.setGiftName("rose");
        gift.setGiftPrice(10);
        // There are two message type items: the first has three message ids and the second has
        // none. Their order decides which kind of line comes first.
        gift.setMsgType(new GiftMsgTypeInfo(null, new ArrayList<>(Arrays.asList(
                new GiftMsgTypeItem(Arrays.asList("m1", "m2", "m3"), 11200),
                new GiftMsgTypeItem(null, 11300)))));
        GiftHitInfo hit = new GiftHitInfo();
        hit.setHitCount(10);
        hit.setSuperHitCount(3);
        hit.setBatchCount(5);
        hit.setRewardCount(15);
        GiftRewardResult result = new GiftRewardResult();
        result.setRewardGift(gift);
        result.setGiftHit(hit);

        LocalAngleMsgUtils.Companion.parseAndAddLocal(LocalAngleGiftParser.class, result);

        // Each of the 3 super hits gives one reward line and one collect line, so there are 6
        // messages.
        assertEquals(6, shown.size());
        for (int i = 0; i < 3; i++) {
            GiftRewardMessage line = (GiftRewardMessage) shown.get(i);
            // The reward lines count up to the hit count: 10 − 3 + 1 + i gives 8, 9 and 10.
            assertEquals(8 + i, line.getHitCount());
            // Each reward line carries the batch count of 5 as its count.
            assertEquals(5, line.getCount());
            assertEquals(7, line.getGiftId());
            assertEquals(10, line.getDiamond());
            // The lines take the first item's message ids in order.
            assertEquals("m" + (i + 1), line.getMsgId());
            assertTrue(line.isLocal());
        }
        // The first collect line holds the gift id as a string and the reward count of 15.
        GiftCollectMessage collect = (GiftCollectMessage) shown.get(3);
        assertEquals("7", collect.getGiftId());
        assertEquals(15, collect.getCount());
        assertEquals("rose", collect.getGiftName());

        shown.clear();
        gift.setMsgType(null);
        // With msgType null, the same result must produce no message at all.
        LocalAngleMsgUtils.Companion.parseAndAddLocal(LocalAngleGiftParser.class, result);
        assertTrue(shown.isEmpty());
    }
}

/*
 * Feeds JSON strings to LiveCustomMessageParser.INSTANCE.parse and casts each result to the
 * message class the test expects for its numeric type field. Text, gift and kick-out messages must
 * have build(false) called before their content text is read. The common message is checked
 * through appendContent. An unknown type, non-JSON input and a data field of the wrong shape must
 * each give null rather than throw.
 */
package com.ixrovio.baselive.im.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The live room's messages parsed from the room's custom message JSON into their models. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveMessageParserTest {

    /**
     * Parsed as a CRoomTextMessage; tid and messageId sit at the top level, while uid, name, text,
     * colour and level sit inside data.
     */
    private static final String TEXT =
            "{\"type\":11100,\"tid\":\"t1\",\"messageId\":\"m1\",\"data\":{\"uid\":\"u1\",\"username\":\"Ann\","
                    + "\"text\":\"hi\",\"nameColor\":\"#FF0000\",\"level\":3}}";
    /**
     * Parsed as a GiftRewardMessage; it has no tid or messageId, and count and hitCount differ so
     * the test can tell them apart.
     */
    private static final String GIFT =
            "{\"type\":11200,\"data\":{\"uid\":\"u2\",\"username\":\"Cat\",\"recUid\":\"a1\",\"recUsername\":\"Bob\","
                    + "\"giftId\":7,\"giftName\":\"Rose\",\"count\":3,\"hitCount\":2}}";

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aTextMessageBecomesItsModelWithTheSendersNameBeforeTheText() {
        CRoomTextMessage text = (CRoomTextMessage) LiveCustomMessageParser.INSTANCE.parse(TEXT);

        assertEquals("u1", text.getUidStr());
        assertEquals("m1", text.getMsgId());
        assertEquals("t1", text.getTid());
        assertEquals(3, text.getLevel());
        // build(false) fills the content, which joins the sender name and text with a full-width
        // colon; the barrage text is the text alone.
        text.build(false);
        assertEquals("Ann：hi", text.getContentText().toString());
        assertEquals("hi", text.getBarrageText().toString());
    }

    @Test
    public void aBatchCarriesEachMessageOfTheRoomInOrder() {
        // Wraps the text message, the gift message and a type-1 entry; the unknown type is
        // dropped, leaving two messages in their original order.
        String batch = "{\"type\":900,\"data\":{\"batchMsg\":[" + TEXT + "," + GIFT + ",{\"type\":1,\"data\":{}}]}}";
        CRoomBatchMessage parsed = (CRoomBatchMessage) LiveCustomMessageParser.INSTANCE.parse(batch);

        List<AbsCRoomMessage> messages = parsed.getBatchMsg();
        assertEquals(2, messages.size());
        assertTrue(messages.get(0) instanceof CRoomTextMessage);
        GiftRewardMessage gift = (GiftRewardMessage) messages.get(1);
        assertEquals(7, gift.getGiftId());
        assertEquals(2, gift.getHitCount());
        gift.build(false);
        // The content shows count 3 after the x, while hitCount 2 is only read through its getter.
        assertEquals("Cat：送给 Bob Rose x3", gift.getContentText().toString());
    }

    @Test
    public void aKickOutByARoomAdminIsParsedAndShown() {
        CRoomKickOutMessage kick = (CRoomKickOutMessage) LiveCustomMessageParser.INSTANCE.parse(
                "{\"type\":11302,\"data\":{\"uid\":\"u3\",\"username\":\"Dan\",\"operatorName\":\"Eve\",\"operatorIsAdmin\":true}}");

        kick.build(false);
        // Only the ending is checked: the operator's name Eve followed by the fixed wording.
        assertTrue(kick.getContentText().toString().endsWith("Eve 踢出房间"));
    }

    @Test
    public void aCommonMessageShowsItsHighlightFieldAsText() {
        CommonRoomMessage common = (CommonRoomMessage) LiveCustomMessageParser.INSTANCE.parse(
                "{\"type\":12000,\"data\":{\"text\":\"{{name}}来了\",\"businessMap\":{\"name\":{"
                        + "\"display\":{\"type\":4,\"content\":\"Tom\"},\"highlight\":{\"color\":\"#FF0000\"}}}}}");

        // The display content Tom replaces the {{name}} placeholder, giving Tom followed by the
        // rest of the text.
        assertEquals("Tom来了", common.appendContent(common.getBusinessMap(), common.getSpannable(), null, null).toString());
    }

    @Test
    public void unknownTypesAndBrokenPayloadsGiveNoMessage() {
        assertNull(LiveCustomMessageParser.INSTANCE.parse("{\"type\":1,\"data\":{}}"));
        assertNull(LiveCustomMessageParser.INSTANCE.parse("not json"));
        // Here data is a string rather than an object, so it cannot be read as a text message's
        // data and the parser returns null.
        assertNull(LiveCustomMessageParser.INSTANCE.parse("{\"type\":11100,\"data\":\"[1,2]\"}"));
    }
}

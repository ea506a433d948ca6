/*
 * Exercises the shared BaseAttachmentParser. Parsing a raw JSON string gives a wrapped
 * BaseAttachment holding the text unchanged. Parsing a message replaces a custom message's
 * attachment with what a registered MsgAttachmentParser makes of the stored JSON. The parser is a
 * singleton, so tests register DefaultParser and tearDown unregisters it so later tests never see
 * it.
 */
package com.velvatra.nimlib.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.velvatra.hermes.adapter.entity.HMMessage;
import com.velvatra.hermes.db.entity.HMessageEntity;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.attchment.MsgAttachmentParser;
import com.velvatra.imservice.constant.MsgTypeEnum;
import com.velvatra.nimlib.attachment.BaseAttachment;
import com.velvatra.nimlib.attachment.DefaultCustomAttachment;
import com.velvatra.nimlib.model.wrapper.MsgAttachmentImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Custom attachments: kept as they came, then parsed by the parsers the apps register. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseAttachmentParserTest {
    /**
     * Type 0 is the only type DefaultParser handles; its data object holds the name, avatar and
     * msg read back in the tests.
     */
    private static final String GIFT = "{\"type\":0,\"data\":{\"name\":\"ann\",\"avatar\":\"a.png\",\"msg\":\"hi\"}}";

    private final BaseAttachmentParser parser = BaseAttachmentParser.getInstance();
    private final DefaultParser defaultParser = new DefaultParser();

    /** Parses the "data" of type 0 into a DefaultCustomAttachment; other types are not its own. */
    private static class DefaultParser implements MsgAttachmentParser {
        /**
         * When true, both filter methods return true, and the shared parser then passes this
         * parser over, as the third test shows.
         */
        boolean skip;

        @Override
        public MsgAttachment parseMsgAttachment(String json) {
            JSONObject object = JSONObject.parseObject(json);
            // Any other type, such as 7 in the last two tests, yields null, telling the caller
            // this parser does not own the content.
            if (object.getIntValue("type") != 0) {
                return null;
            }
            DefaultCustomAttachment attachment = new DefaultCustomAttachment();
            attachment.fromJson(object.getJSONObject("data"));
            return attachment;
        }

        @Override
        public com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment parse(String json) {
            return null;
        }

        @Override
        public boolean filter(IMessage message) {
            return skip;
        }

        @Override
        public boolean filter(com.velvatra.hermes.common.entity.IMessage msg) {
            return skip;
        }
    }

    /** A hermes message of the given type holding the attachment. */
    private static IMessage message(MsgTypeEnum type, MsgAttachment attachment) {
        HMessageEntity entity = new HMessageEntity("m1");
        entity.setType(type.getValue());
        HMMessage message = new HMMessage(entity, false);
        message.setAttachment(attachment);
        return message;
    }

    @After
    public void tearDown() {
        parser.unregisterMsgAttachmentParser(defaultParser);
    }

    @Test
    public void sdkAttachmentKeepsTheContentAsItCame() {
        // With no message to update, parse on a string wraps the raw content, and toJson(false)
        // hands back exactly the text given.
        MsgAttachmentImpl wrapped = (MsgAttachmentImpl) parser.parse(GIFT);
        assertTrue(wrapped.msgAttachment instanceof BaseAttachment);
        assertEquals(GIFT, wrapped.toJson(false));
    }

    @Test
    public void customMessageIsParsedByTheRegisteredParser() {
        parser.registerMsgAttachmentParser(defaultParser);
        IMessage message = message(MsgTypeEnum.custom, new BaseAttachment(GIFT));

        parser.parse(message);

        DefaultCustomAttachment attachment = (DefaultCustomAttachment) message.getAttachment();
        assertEquals("ann", attachment.getName());
        assertEquals("a.png", attachment.getAvatar());
        assertEquals("hi", attachment.getMsg());
        // toJson(true) packs the attachment back into the type and data envelope it was parsed
        // from.
        JSONObject packed = JSONObject.parseObject(attachment.toJson(true));
        assertEquals(0, packed.getIntValue("type"));
        assertEquals("ann", packed.getJSONObject("data").getString("name"));
    }

    @Test
    public void parsingSkipsOtherMessagesAndFilteredParsers() {
        parser.registerMsgAttachmentParser(defaultParser);
        BaseAttachment raw = new BaseAttachment(GIFT);
        IMessage text = message(MsgTypeEnum.text, raw);
        // A text message is not parsed even though its attachment holds valid type-0 JSON, so the
        // same object stays in place.
        parser.parse(text);
        assertSame(raw, text.getAttachment());

        defaultParser.skip = true;
        IMessage custom = message(MsgTypeEnum.custom, raw);
        // With skip set, the registered parser is filtered out, so the message form keeps the raw
        // BaseAttachment and the message-plus-string form returns one.
        parser.parse(custom);
        assertSame(raw, custom.getAttachment());
        assertTrue(parser.parse(custom, GIFT) instanceof BaseAttachment);
    }

    @Test
    public void aCustomMessageNoParserKnowsKeepsItsContent() {
        parser.registerMsgAttachmentParser(defaultParser);
        BaseAttachment raw = new BaseAttachment("{\"type\":7}");
        IMessage message = message(MsgTypeEnum.custom, raw);

        // The registered parser returns null for type 7, so the message keeps its original
        // attachment object.
        parser.parse(message);

        assertSame(raw, message.getAttachment());
    }

    @Test
    public void unknownTypeFindsNoParser() {
        parser.registerMsgAttachmentParser(defaultParser);
        // Given a bare attachment whose type no parser knows, parse returns null rather than the
        // input.
        assertNull(parser.parse(new BaseAttachment("{\"type\":7}")));
    }
}

/*
 * Checks IMMessage2MessageInstant, which converts the NIM SDK's IMMessage into the project's
 * MessageInstant. Ids, session info and the parent type come from the message's remote extension.
 * The unread setting comes from its config. The attachment is turned into JSON content that the
 * project's own ImageAttachment parses back. Without a project id in the extension, the SDK uuid
 * is used instead.
 */
package com.velvatra.hermes.channel.nim.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvatra.hermes.channel.mercury.entity.MessageInstant;
import com.velvatra.hermes.channel.nim.helper.NimHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Conversion of the NIM SDK's messages into the project's MessageInstant. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageConversionTest {

    @Test
    public void imageMessageCarriesItsAttachmentExtensionAndSettings() {
        // The message is an image to a team, built from a local file. The URL and size are filled
        // in below.
        IMMessage message = MessageBuilder.createImageMessage("team-1", SessionTypeEnum.Team, new File("/sdcard/p.jpg"));
        ImageAttachment image = (ImageAttachment) message.getAttachment();
        image.setUrl("https://img.example/p.jpg");
        image.setWidth(640);
        image.setHeight(480);
        Map<String, Object> extension = new HashMap<>();
        // The converter reads these extension keys. messageId becomes clientMsgId, hmSI is copied
        // as is, and sessionType becomes parentType.
        extension.put("hmSI", "si-9");
        extension.put("sessionType", 3);
        extension.put("messageId", "m-42");
        message.setRemoteExtension(extension);
        CustomMessageConfig config = new CustomMessageConfig();
        // Turning off the unread count must reach MessageInstant as shouldBeCounted false.
        config.enableUnreadCount = false;
        message.setConfig(config);

        MessageInstant instant = IMMessage2MessageInstant.INSTANCE.toMessageInstant(message);

        // 1 is the project's type code for an image.
        assertEquals(1, instant.getType());
        assertEquals("team-1", instant.getSessionId());
        assertEquals("m-42", instant.getClientMsgId());
        assertEquals("si-9", instant.getHmSI());
        // The session type is stored as the SDK enum's numeric value, here Team's.
        assertEquals(SessionTypeEnum.Team.getValue(), instant.getSessionType());
        // parentType is the 3 taken from the extension's sessionType. It is separate from the SDK
        // session type above.
        assertEquals(3, instant.getParentType());
        assertFalse(instant.getMsgSetting().getShouldBeCounted());
        // The content is JSON. The project's ImageAttachment rebuilds width, height and URL from
        // it.
        com.velvatra.hermes.channel.attachment.ImageAttachment converted =
                new com.velvatra.hermes.channel.attachment.ImageAttachment(instant.getContent());
        assertEquals(640, converted.getWidth());
        assertEquals(480, converted.getHeight());
        assertEquals("https://img.example/p.jpg", converted.getUrl());
    }

    @Test
    public void messageTypesMapToTheProjectsCodes() {
        assertEquals(0, IMMessage2MessageInstant.INSTANCE.convertMsgType(MsgTypeEnum.text));
        assertEquals(4, IMMessage2MessageInstant.INSTANCE.convertMsgType(MsgTypeEnum.location));
        assertEquals(100, IMMessage2MessageInstant.INSTANCE.convertMsgType(MsgTypeEnum.custom));
        // A type with no project code maps to -1.
        assertEquals(-1, IMMessage2MessageInstant.INSTANCE.convertMsgType(MsgTypeEnum.undef));
    }

    /**
     * The text message has no messageId extension, so NimHelper and the converter both fall back
     * to the SDK uuid.
     */
    @Test
    public void messageWithoutProjectIdIsKnownByItsUuid() {
        IMMessage message = MessageBuilder.createTextMessage("bob", SessionTypeEnum.P2P, "hi");
        assertEquals(message.getUuid(), NimHelper.INSTANCE.getMsgId(message));
        assertEquals(message.getUuid(), IMMessage2MessageInstant.INSTANCE.toMessageInstant(message).getClientMsgId());
    }
}

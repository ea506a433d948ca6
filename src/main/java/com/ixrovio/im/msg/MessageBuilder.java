/*
 * Builds outgoing chat messages as IMessageImpl objects with text, image or emoticon content. Each
 * public builder gets a fresh message from createMessageImpl, which assigns a dashless UUID, the
 * given uid as session id and the current time. The builder then sets the type, copies the
 * sender's avatar, name and uid from the logged-in account's UserInfo, and attaches the content.
 * Every method first offers the call to PatchDispatcher and returns its result when it reports
 * isSupported.
 */
package com.ixrovio.im.msg;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.pages.api.bean.res.EmoticonsInfo;
import com.ixrovio.im.msg.msg.EmoticonContent;
import com.ixrovio.im.msg.msg.IMessageImpl;
import com.ixrovio.im.msg.msg.ImageContent;
import com.ixrovio.im.msg.msg.MessageType;
import com.ixrovio.im.msg.msg.TextContent;
import com.ixrovio.im.msg.msg.XxqIMessage;
import com.ixrovio.userinfo.bean.UserInfo;
import com.mivomex.common.util.BitmapDecoder;
import com.velvatra.accountservice.AccountService;
import com.velvatra.android.message.data.P2PChatExt;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.File;
import java.util.UUID;

public class MessageBuilder {
    public static XxqIMessage buildTextMessage(P2PChatExt chatExt, String text) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{chatExt, text}, null, true, 1345, 0);
        if (patchResult.isSupported) {
            return (XxqIMessage) patchResult.result;
        }

        AppMethodBeat.i(40308);
        // The chat extension's uid becomes the session id of the new message.
        String uid = chatExt.getUid();

        IMessageImpl message = createMessageImpl(uid);
        message.setMessageType(MessageType.text);
        // Sender fields come from the account service's UserInfo, which must be present; a null
        // UserInfo throws here.
        UserInfo userInfo = AccountService.getInstance().getService(UserInfo.class);
        message.setFromAvatar(userInfo.getAvatar());
        message.setFromName(userInfo.getName());
        message.setFromUserId(userInfo.getUid());
        TextContent textContent = new TextContent();
        textContent.setMsg(text);
        message.setContent(textContent);
        AppMethodBeat.o(40308);
        return message;
    }

    public static XxqIMessage buildImageMessage(String uid, File file, String imageUrl) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{uid, file, imageUrl}, null, true, 1345, 1);
        if (patchResult.isSupported) {
            return (XxqIMessage) patchResult.result;
        }

        AppMethodBeat.i(40312);
        IMessageImpl message = createMessageImpl(uid);
        message.setMessageType(MessageType.image);
        UserInfo userInfo = AccountService.getInstance().getService(UserInfo.class);
        message.setFromAvatar(userInfo.getAvatar());
        message.setFromName(userInfo.getName());
        message.setFromUserId(userInfo.getUid());
        // Tags the message with the third-party value qiniu; the content keeps both the given URL
        // and the local file path.
        message.setThirdParty("qiniu");
        ImageContent imageContent = new ImageContent();
        imageContent.setUrl(imageUrl);
        imageContent.setPath(file.getPath());
        // Index 0 of the decoded bounds goes to width and index 1 to height.
        int[] wAndH = BitmapDecoder.decodeBound(file);
        imageContent.setWidth(wAndH[0]);
        imageContent.setHeight(wAndH[1]);
        message.setContent(imageContent);
        AppMethodBeat.o(40312);
        return message;
    }

    public static XxqIMessage buildEmoticonMessage(String uid, EmoticonsInfo emoticonsInfo) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{uid, emoticonsInfo}, null, true, 1345, 2);
        if (patchResult.isSupported) {
            return (XxqIMessage) patchResult.result;
        }

        AppMethodBeat.i(40315);
        IMessageImpl message = createMessageImpl(uid);
        // Emoticons use the custom type with EmoticonContent, which IMMessageWrapper maps to item
        // type 21.
        message.setMessageType(MessageType.custom);
        UserInfo userInfo = AccountService.getInstance().getService(UserInfo.class);
        message.setFromAvatar(userInfo.getAvatar());
        message.setFromName(userInfo.getName());
        message.setFromUserId(userInfo.getUid());
        EmoticonContent emoticonContent = new EmoticonContent();
        emoticonContent.setEmojiId(emoticonsInfo.getEmoticonId());
        emoticonContent.setStickerSummary(emoticonsInfo.getSummary());
        emoticonContent.setStickerUrl(emoticonsInfo.getBigImage());
        // Size is fixed at 80 by 80 and the emoji type at the string 2, whatever the source
        // sticker.
        emoticonContent.setHeight(80);
        emoticonContent.setWidth(80);
        emoticonContent.setEmojiType("2");
        message.setContent(emoticonContent);
        AppMethodBeat.o(40315);
        return message;
    }

    private static IMessageImpl createMessageImpl(String uid) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{uid}, null, true, 1345, 3);
        if (patchResult.isSupported) {
            return (IMessageImpl) patchResult.result;
        }

        AppMethodBeat.i(40317);
        IMessageImpl messageImpl = new IMessageImpl();
        // Each call gets a new random local id, so two messages built in the same millisecond
        // still differ by id.
        String localMessageId = generateLocalMessageId();
        messageImpl.setLocalMessageId(localMessageId);
        messageImpl.setSessionId(uid);
        messageImpl.setMessageTime(System.currentTimeMillis());
        AppMethodBeat.o(40317);
        return messageImpl;
    }


    private static String generateLocalMessageId() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 1345, 4);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }

        AppMethodBeat.i(40319);
        // Example: 123e4567-e89b-12d3-a456-426614174000 becomes the 32-char
        // 123e4567e89b12d3a456426614174000.
        String s = UUID.randomUUID().toString().replaceAll("-", "");
        AppMethodBeat.o(40319);
        return s;
    }
}

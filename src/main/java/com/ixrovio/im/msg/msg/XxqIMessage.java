package com.ixrovio.im.msg.msg;

/**
 * A chat message of the Universe app's own channel (sent through the backend rather than the IM
 * SDK): who sent it to whom, in which session, when, its content and its send status.
 */
public interface XxqIMessage {

    /** The id the app gives a message before the backend knows it. */
    String getLocalMessageId();

    String getMessageId();

    String getFromUserId();

    String getSessionId();

    String getFromName();

    String getFromAvatar();

    String getToUserId();

    String getToAvatar();

    String getToNickName();

    long getMessageTime();

    MessageContent getContent();

    MessageType getMsgType();

    MessageStatus getMsgStatus();

    /** The extension map as JSON. */
    String getExtension();

    /** The storage the message's media went to ("qiniu" for an image). */
    String getThirdParty();
}

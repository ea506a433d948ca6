package com.ixrovio.im.msg.msg;

/** The kind of an {@link XxqIMessage}: an emoticon goes as a custom message. */
public enum MessageType {
    undef, text, image, custom
}

package com.ixrovio.im.msg.msg;

/** Where the sending of an {@link XxqIMessage} stands. */
public enum MessageStatus {
    sending, success, fail
}

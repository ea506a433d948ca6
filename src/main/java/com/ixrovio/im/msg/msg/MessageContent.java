package com.ixrovio.im.msg.msg;

/** The content of an {@link XxqIMessage}, sent to the backend as JSON. */
public interface MessageContent {

    String toJson();
}

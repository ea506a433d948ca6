package com.ixrovio.im.msg.msg;

/** The content of a text message. */
public class TextContent extends AbsMessageContent {

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

/*
 * Plain holder of five public string fields, with no behaviour.
 */
package com.bx.baseim.model;

public class MessageExtensionInfo {
    //主动私聊标示
    public String type;
    public String content;
    public String source;
    public String extra;
    public String version;
}

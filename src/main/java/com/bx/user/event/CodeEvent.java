package com.bx.user.event;

/** A passed captcha: the screen and code kind it was asked for, and the captcha's token. */
public class CodeEvent {
    public String captcha_valid;
    public String captcha_rid;
    public String pageName;
    public String codeType;
    public String isThirdPartyType;
}

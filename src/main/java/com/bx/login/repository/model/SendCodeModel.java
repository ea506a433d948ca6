package com.bx.login.repository.model;

import java.io.Serializable;

/** The answer to a verification code request: whether the number has an account, and its masked forms. */
public class SendCodeModel implements Serializable {
    public Boolean exist;
    public String mobileHide;
    public String mobileEnc;
    public String mobileSign;
}

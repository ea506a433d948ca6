package com.bx.login.repository.model;

import java.io.Serializable;

/** The answer to a verification code check: the token of the next step (empty when the code is wrong). */
public class CheckCodeModel implements Serializable {
    public String checkResult;
    public String mobileSign;
}

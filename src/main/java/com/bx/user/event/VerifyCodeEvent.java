/*
 * Event object carrying a verification code string in its public field.
 */
package com.bx.user.event;

public class VerifyCodeEvent {
    /**
     * 验证码
     */
    public String code;
}

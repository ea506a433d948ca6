/*
 * Carries the outcome of sending a verification code, together with the phone and union details
 * needed for the next step. Only isResult and responseResult are final. responseResult and
 * mobileSign may be null, and exist is a boxed Boolean that can also be null.
 */
package com.bx.login.repository.model;

import androidx.annotation.Nullable;

import com.elralix.net.bean.ResponseResult;

import java.io.Serializable;

public class SendCodeResult implements Serializable {
    public final boolean isResult;
    @Nullable
    public final ResponseResult responseResult;
    public String bizType;
    public String sendMode;
    public Boolean exist;
    public String nationCode;
    public String mobile;
    public String mobileHide;
    public String mobileEnc;
    @Nullable
    public String mobileSign;
    public String unionId;
    public String unionType;

    /**
     * Parameters bind by name, so the different order of the assignments below changes nothing.
     */
    public SendCodeResult(boolean isResult, @Nullable ResponseResult responseResult, String bizType, String sendMode, Boolean exist, String nationCode, String mobile, String mobileHide, String mobileEnc, @Nullable String mobileSign, String unionId, String unionType) {
        this.isResult = isResult;
        this.responseResult = responseResult;
        this.bizType = bizType;
        this.sendMode = sendMode;
        this.exist = exist;
        this.nationCode = nationCode;
        this.mobileEnc = mobileEnc;
        this.mobileHide = mobileHide;
        this.mobile = mobile;
        this.mobileSign = mobileSign;
        this.unionId = unionId;
        this.unionType = unionType;
    }
}

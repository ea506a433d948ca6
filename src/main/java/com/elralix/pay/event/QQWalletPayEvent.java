/*
 * Adds return code, message, API, transaction, amount and related fields to the state-code event.
 * Callers fill these public fields, because the constructors set only stateCode, stateCode plus
 * errorMsg, or nothing; the last leaves stateCode at 0, so isIdle is true. toString prints every
 * field with string values quoted for logging, and null fields print as null.
 */
package com.elralix.pay.event;

import com.bx.soraka.trace.core.AppMethodBeat;

public class QQWalletPayEvent extends BasePayEvent {

    public int apiMark;

    public String apiName;

    public String callbackUrl;

    public String payTime;

    public String retMsg;

    public int retCode;

    public String serialNumber;

    public String spData;

    public String totalFee;

    public String transactionId;

    @Override
    public String toString() {
        AppMethodBeat.i(595);
        String str = "QQWalletPayEvent{, stateCode=" + this.stateCode + ", errorMsg='" + this.errorMsg + '\'' + ", retCode=" + this.retCode + ", retMsg='" + this.retMsg + '\'' + ", apiName='" + this.apiName + '\'' + ", apiMark=" + this.apiMark + ", transactionId='" + this.transactionId + '\'' + ", payTime='" + this.payTime + '\'' + ", totalFee='" + this.totalFee + '\'' + ", callbackUrl='" + this.callbackUrl + '\'' + ", spData='" + this.spData + '\'' + ", serialNumber='" + this.serialNumber + '\'' + '}';
        AppMethodBeat.o(595);
        return str;
    }

    public QQWalletPayEvent(int stateCode) {
        this.stateCode = stateCode;
    }

    public QQWalletPayEvent(int stateCode, String errorMsg) {
        this.stateCode = stateCode;
        this.errorMsg = errorMsg;
    }

    public QQWalletPayEvent() {
    }
}

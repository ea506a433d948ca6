/*
 * Holds the outcome of an IM login attempt: the credentials used, whether it succeeded, and the
 * error details otherwise.
 */
package com.velvatra.imservice.base;

public abstract class BaseIMLoginInfo {

    public String account;
    public String token;

    public boolean success;

    /**
     * Stays -1 unless a failure sets a code.
     */
    public int errorCode = -1;

    public String errorMsg;

    public Throwable throwable;

    @Override
    public String toString() {
        return "BaseIMLoginInfo{" +
                "success=" + success +
                ", account='" + account + '\'' +
                ", token='" + token + '\'' +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", throwable=" + throwable +
                '}';
    }
}

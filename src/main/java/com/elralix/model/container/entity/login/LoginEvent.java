/*
 * Carries a login action string plus three flags, conflicted, removed and login success, each
 * false unless set. The constructors fix the action and, optionally, the conflicted and removed
 * flags. After construction only the success flag can change, through setLoginSuccess.
 */
package com.elralix.model.container.entity.login;

import java.io.Serializable;

public class LoginEvent implements Serializable {
    private String action;
    private boolean isConflicted = false;
    private boolean isRemoved = false;
    private boolean isLoginSuccess = false;

    /**
     * Leaves all three flags at their false initial values.
     */
    public LoginEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return this.action;
    }

    public boolean getIsConflicted() {
        return this.isConflicted;
    }

    public boolean getIsLoginSuccess() {
        return this.isLoginSuccess;
    }

    public boolean getIsRemoved() {
        return this.isRemoved;
    }

    public void setLoginSuccess(boolean isLoginSuccess) {
        this.isLoginSuccess = isLoginSuccess;
    }

    public LoginEvent(String action, boolean isConflicted) {
        this.action = action;
        this.isConflicted = isConflicted;
    }

    public LoginEvent(String action, boolean isConflicted, boolean isRemoved) {
        this.action = action;
        this.isConflicted = isConflicted;
        this.isRemoved = isRemoved;
    }
}

package com.bx.repository.model.gaigai.entity;

import java.io.Serializable;

/**
 * A remark name the user gave another user (by IM token), as the login preferences keep it.
 */
public class SimpleRemarkBean implements Serializable {
    private String remark_token;
    private String remark_name;

    public String getRemark_token() {
        return remark_token;
    }

    public String getRemark_name() {
        return remark_name;
    }
}

package com.ixrovio.usercenter.data.response;

import java.io.Serializable;

/** The audit state of a changed nickname, signature and avatar: 0 while in audit. */
public class AuditStatusResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    public int name = 1;
    public int sign = 1;
    public int avatar = 1;
}

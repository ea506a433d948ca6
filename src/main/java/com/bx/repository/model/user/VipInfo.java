package com.bx.repository.model.user;

import java.io.Serializable;

/**
 * A user's VIP level and status, as part of UserDetailData; written from its callers.
 */
public class VipInfo implements Serializable {
    public String vipLevel;
    public String vipStatus;
}

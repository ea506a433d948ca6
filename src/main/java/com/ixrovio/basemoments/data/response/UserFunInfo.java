package com.ixrovio.basemoments.data.response;

import com.ixrovio.userinfo.bean.UserInfo;

/**
 * A user's moments page: the user, and a page of the user's moments.
 */
public class UserFunInfo {
    private UserInfo userInfo;
    private FunList funList;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public FunList getFunList() {
        return funList;
    }
}

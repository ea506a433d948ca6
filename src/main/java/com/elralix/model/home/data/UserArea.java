/*
 * Serializable user part of an interaction notice: nickname, avatar, scheme and time.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

/**
 * 配一配互动消息的用户信息区
 */

public class UserArea implements Serializable {
    public String nickname;
    public String avatarUrl;
    public String scheme;
    public String time;
}

/*
 * A read-only view of a session's id, nickname, avatar, ext text and version; Serializable.
 */
package com.velvatra.hermes.common.entity;

import java.io.Serializable;

/**
 * 会话资料
 */
public interface ISessionInfo extends Serializable {
    String getSessionId();

    String getNickName();

    String getAvatar();

    String getExt();

    long getVersion();
}

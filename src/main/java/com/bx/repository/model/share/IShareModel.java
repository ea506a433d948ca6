package com.bx.repository.model.share;

/**
 * A contact that a share can be sent to: who it is and the IM session that reaches them.
 */
public interface IShareModel {

    String getUid();

    String getToken();

    String getNickName();

    String getAvatar();

    int getImSessionType();

    String getSessionId();
}

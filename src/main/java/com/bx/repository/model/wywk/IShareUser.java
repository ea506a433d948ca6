package com.bx.repository.model.wywk;

import com.bx.repository.model.share.IShareModel;

import app.share.ShareUserDefaults;

/**
 * A user that a user card share is made from (ShareUserCardImpl); its IM session is the default
 * one unless the user names another.
 */
public interface IShareUser extends IShareModel {

    String getNickname();

    String getAvatar();

    int getAge();

    int getGender();

    int getVipLevel();

    int getVipStatus();

    @Override
    default int getImSessionType() {
        return ShareUserDefaults.getImSessionType(this);
    }

    @Override
    default String getSessionId() {
        return ShareUserDefaults.getSessionId(this);
    }
}

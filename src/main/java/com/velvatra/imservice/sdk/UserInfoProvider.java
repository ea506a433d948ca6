/*
 * Supplies user profiles by account, and the avatar and display name a message notification shows
 * for a session.
 */
package com.velvatra.imservice.sdk;

import android.graphics.Bitmap;

import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.IMUserInfo;

public interface UserInfoProvider {
    IMUserInfo getUserInfo(String account);

    Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId);

    String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType);
}

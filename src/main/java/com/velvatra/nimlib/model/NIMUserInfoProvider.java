/*
 * Lets the NIM SDK look up user names, avatars and account data through the app's own
 * UserInfoProvider. Each NIM request is handed to the wrapped provider, with the NIM
 * SessionTypeEnum converted by ConvertUtils on the way in. A null wrapped provider makes every
 * lookup return null. User records come back as IMUserInfo and are wrapped in an anonymous NIM
 * UserInfo whose getters read the IMUserInfo on each call. Every method, including the wrapper's
 * getters, returns the PatchDispatcher result instead when that result reports isSupported.
 */
package com.velvatra.nimlib.model;

import android.graphics.Bitmap;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.model.IMUserInfo;
import com.velvatra.nimlib.utils.ConvertUtils;

import java.io.Serializable;

public class NIMUserInfoProvider implements UserInfoProvider, Serializable
{
    /**
     * May be null, since the constructor does not check it; each method checks it before use.
     */
    private com.velvatra.imservice.sdk.UserInfoProvider mProvider;
    
    public NIMUserInfoProvider(final com.velvatra.imservice.sdk.UserInfoProvider mProvider) {
        super();
        this.mProvider = mProvider;
    }
    
    @Override
    public Bitmap getAvatarForMessageNotifier(final SessionTypeEnum sessionTypeEnum, final String s) {
        // The patched result is cast straight to Bitmap, so it must be a Bitmap or null.
        PatchResult result = PatchDispatcher.dispatch(new Object[] { sessionTypeEnum, s }, this, false, 8805, 2);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        AppMethodBeat.i(13538);
        if (this.mProvider == null) {
            AppMethodBeat.o(13538);
            return null;
        }
        // Only the session type is converted; the string s is passed through unchanged.
        final Bitmap avatarForMessageNotifier = this.mProvider.getAvatarForMessageNotifier(ConvertUtils.toImSessionType(sessionTypeEnum), s);
        AppMethodBeat.o(13538);
        return avatarForMessageNotifier;
    }
    
    @Override
    public String getDisplayNameForMessageNotifier(final String s, final String s2, final SessionTypeEnum sessionTypeEnum) {
        PatchResult result = PatchDispatcher.dispatch(new Object[] { s, s2, sessionTypeEnum }, this, false, 8805, 1);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(13537);
        if (this.mProvider == null) {
            AppMethodBeat.o(13537);
            return null;
        }
        // Arguments keep their order, s then s2, and only the session type is converted for the
        // wrapped provider.
        final String displayNameForMessageNotifier = this.mProvider.getDisplayNameForMessageNotifier(s, s2, ConvertUtils.toImSessionType(sessionTypeEnum));
        AppMethodBeat.o(13537);
        return displayNameForMessageNotifier;
    }
    
    @Override
    public UserInfo getUserInfo(final String s) {
        PatchResult result = PatchDispatcher.dispatch(new Object[] { s }, this, false, 8805, 0);
        if (result.isSupported) {
            return (UserInfo) result.result;
        }
        AppMethodBeat.i(13536);
        if (this.mProvider == null) {
            AppMethodBeat.o(13536);
            return null;
        }
        final IMUserInfo userInfo = this.mProvider.getUserInfo(s);
        // A missing user yields null, not an empty wrapper.
        if (userInfo == null) {
            AppMethodBeat.o(13536);
            return null;
        }
        // The wrapper holds the IMUserInfo reference rather than copying its fields, so each
        // getter returns whatever the IMUserInfo reports at the moment it is called.
        final UserInfo userInfo2 = new UserInfo() {
            @Override
            public String getAccount() {
                PatchResult result1 = PatchDispatcher.dispatch(new Object[0], this, false, 8804, 0);
                if (result1.isSupported) {
                    return (String) result1.result;
                }
                AppMethodBeat.i(13533);
                final String account = userInfo.getAccount();
                AppMethodBeat.o(13533);
                return account;
            }
            
            @Override
            public String getAvatar() {
                PatchResult result1 = PatchDispatcher.dispatch(new Object[0], this, false, 8804, 2);
                if (result1.isSupported) {
                    return (String) result1.result;
                }
                AppMethodBeat.i(13535);
                final String avatar = userInfo.getAvatar();
                AppMethodBeat.o(13535);
                return avatar;
            }
            
            @Override
            public String getName() {
                PatchResult result1 = PatchDispatcher.dispatch(new Object[0], this, false, 8804, 1);
                if (result1.isSupported) {
                    return (String) result1.result;
                }
                AppMethodBeat.i(13534);
                final String name = userInfo.getName();
                AppMethodBeat.o(13534);
                return name;
            }
        };
        AppMethodBeat.o(13536);
        return userInfo2;
    }
}

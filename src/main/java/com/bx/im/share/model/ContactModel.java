/*
 * Represents a contact or group entry used as a share target, exposing its fields through the
 * IShareModel and IShareUser getters. getName prefers a non-empty alias over the nickname. Several
 * profile getters return fixed zeros. Equality and hashing use only uid, userId and groupName.
 */
package com.bx.im.share.model;

import android.text.TextUtils;

import com.bx.repository.model.share.IShareModel;
import com.bx.repository.model.wywk.IShareUser;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.Objects;

public class ContactModel implements Serializable, IShareModel, IShareUser {
    public String sessionId;
    public String nickname;
    public String alias;
    public String groupName;
    public String avatar;
    public String avatarFrame;
    public String accId;
    public String uid;
    public String userId;
    public int imSessionType;

    /**
     * TextUtils.isEmpty treats null and "" alike, so an alias that is null or empty falls back to
     * nickname, which may itself be null.
     */
    public String getName() {
        AppMethodBeat.i(44286);
        String name = TextUtils.isEmpty(alias) ? nickname : alias;
        AppMethodBeat.o(44286);
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public int getImSessionType() {
        return imSessionType;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String getNickName() {
        return nickname;
    }

    /**
     * The token reported to share callers is accId.
     */
    @Override
    public String getToken() {
        return accId;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    /**
     * Gender, age and VIP values are not stored in this class, so this getter and the three after
     * it always return 0.
     */
    @Override
    public int getGender() {
        return 0;
    }

    @Override
    public int getAge() {
        return 0;
    }

    @Override
    public int getVipLevel() {
        return 0;
    }

    @Override
    public int getVipStatus() {
        return 0;
    }


    /**
     * sessionId, names, avatar and the other fields are ignored, so two contacts with the same
     * uid, userId and groupName compare equal even when their names differ. The getClass check
     * keeps subclasses from matching.
     */
    @Override
    public boolean equals(Object o) {
        AppMethodBeat.i(44288);
        if (this == o) {
            AppMethodBeat.o(44288);
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            AppMethodBeat.o(44288);
            return false;
        }

        ContactModel that = (ContactModel) o;
        boolean equals = Objects.equals(uid, that.uid) &&
                Objects.equals(userId, that.userId) &&
                Objects.equals(groupName, that.groupName);
        AppMethodBeat.o(44288);
        return equals;
    }

    /**
     * Hashes the same three fields that equals compares, so equal objects get equal hashes; null
     * fields are allowed by Objects.hash.
     */
    @Override
    public int hashCode() {
        AppMethodBeat.i(44289);
        int i = Objects.hash(uid, userId, groupName);
        AppMethodBeat.o(44289);
        return i;
    }
}

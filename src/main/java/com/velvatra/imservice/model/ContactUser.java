/*
 * Plain contact record of account id, avatar, nickname, extension text and version. Equality
 * compares all five fields, and the hash code is built from the same fields, so equal records hash
 * alike and work as map keys.
 */
package com.velvatra.imservice.model;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * 联系人
 */
public class ContactUser {

    /**
     * 云信联系人的accid（域账号）
     */
    public String accId;
    /**
     * 头像地址
     */
    public String avatar;
    /**
     * 用户名
     */
    public String nickname;
    /**
     * 扩展字段
     */
    public String ext;
    /**
     * 增量数据版本号
     */
    public long version;

    @Override
    public boolean equals(Object o) {

        // When the dispatcher reports the call as supported, its result is returned and the
        // comparison below is skipped.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{o}, this, false, 11464, 0);
        if (result.isSupported) return (boolean) result.result;
        AppMethodBeat.i(715);
        if (this == o) {
            AppMethodBeat.o(715);
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            AppMethodBeat.o(715);
            return false;
        }
        ContactUser other = (ContactUser) o;
        // TextUtils.equals treats two nulls as equal, so a contact with no avatar matches another
        // contact with no avatar.
        boolean same = version == other.version
                && TextUtils.equals(accId, other.accId)
                && TextUtils.equals(avatar, other.avatar)
                && TextUtils.equals(nickname, other.nickname)
                && TextUtils.equals(ext, other.ext);
        AppMethodBeat.o(715);
        return same;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit version into 32 bits before mixing in the strings; for example, version
        // 1 with all strings null gives 1, then 31, 961, 29791 and finally 923521.
        int h = (int) (version ^ (version >>> 32));
        h = 31 * h + (accId != null ? accId.hashCode() : 0);
        h = 31 * h + (avatar != null ? avatar.hashCode() : 0);
        h = 31 * h + (nickname != null ? nickname.hashCode() : 0);
        h = 31 * h + (ext != null ? ext.hashCode() : 0);
        return h;
    }
}

/*
 * Serializable partner profile with avatar, nickname, accId, uid and gender, whose equality and
 * hash cover only the four string fields.
 */
package com.elralix.model.cp.enity;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.Objects;

public class PracticeCpUserInfo implements Serializable {
    public String avatar;//用户头像
    public String nickname;//用户昵称
    public String accId;//用户accid
    public String uid;//用户的id
    public int gender;//性别

    @Override
    public boolean equals(Object o) {
        AppMethodBeat.i(35592);
        if (this == o) {
            AppMethodBeat.o(35592);
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            AppMethodBeat.o(35592);
            return false;
        }

        PracticeCpUserInfo that = (PracticeCpUserInfo) o;

        // Gender is left out, so two records that differ only in gender are equal; hashCode below
        // uses the same four fields, so equal records hash alike.
        boolean result = Objects.equals(avatar, that.avatar) && Objects.equals(nickname, that.nickname) && Objects.equals(accId, that.accId) && Objects.equals(uid, that.uid);

        AppMethodBeat.o(35592);
        return result;
    }

    @Override
    public int hashCode() {
        AppMethodBeat.i(35594);
        final int i = Objects.hash(avatar, nickname, accId, uid);
        AppMethodBeat.o(35594);
        return i;
    }
}

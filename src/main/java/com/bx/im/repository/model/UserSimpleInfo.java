/*
 * Serializable holder for a user's nickname, avatar and gender, with a toString that prints all
 * three.
 */
package com.bx.im.repository.model;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * @Description: 用户基本信息
 */
public class UserSimpleInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;
    public String nickname;
    public String avatar;
    public String gender;

    @Override
    public String toString() {
        AppMethodBeat.i(44260);
        // Plain concatenation prints a null field as the text null inside the quotes, for example
        // nickname='null'.
        String simpleInfo = "UserSimpleInfo{" +
                "nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender='" + gender + '\'' +
                '}';
        AppMethodBeat.o(44260);
        return simpleInfo;
    }
}

/*
 * Serializable record of one group display setting, keyed by the token and group id it belongs to.
 * The four-argument constructor fills every field and derives id from the other two, while the
 * no-argument constructor leaves strings null and ints zero.
 */
package com.elralix.model.message.data;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * 群成员是否显示群名片 设置
 */
public class GroupMemberNameShowModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible edits
     * to the class.
     */
    private static final long serialVersionUID = -5682005841804605953L;
    /**
     * token + groupid
     */
    public String id;
    public String token;
    public String groupid;
    public int isShowMemberName;
    public int needNotify;

    public GroupMemberNameShowModel() {
    }

    public GroupMemberNameShowModel(String token, String groupid, int isShowMemberName, int needNotify) {
        AppMethodBeat.i(37445);
        // Plain concatenation with no separator, e.g. token "ab" and groupid "12" give id "ab12".
        this.id = token+groupid;
        this.token = token;
        this.groupid = groupid;
        this.isShowMemberName = isShowMemberName;
        this.needNotify = needNotify;
        AppMethodBeat.o(37445);
    }
}

/*
 * Records one user's display settings for one group, keyed by token and group id: whether member
 * names are shown and whether group messages are muted, both stored as ints.
 */
package com.elralix.model.container.entity.nim;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class GroupMemberNameShowModel implements Serializable {

    public String id; //唯一id : token + groupid

    public String token;   //用户token

    public String groupid; //群id

    public int isShowMemberName;   //群成员名字是否显示

    public int needNotify;   //群消息免打扰

    private static final long serialVersionUID = -5682005841804605953L;

    /**
     * Leaves every field null or 0, including id, which only the other constructor derives.
     */
    public GroupMemberNameShowModel() {

    }

    public GroupMemberNameShowModel(String token, String groupId , int isShowMemberName , int needNotify) {
        AppMethodBeat.i(34926);
        // Plain concatenation with no separator, so token "t1" with group "g9" gives id "t1g9"; a
        // null part appears as the text "null".
        this.id = token + groupId;
        this.token = token;
        this.groupid = groupId;
        this.isShowMemberName = isShowMemberName;
        this.needNotify = needNotify;
        AppMethodBeat.o(34926);
    }
}

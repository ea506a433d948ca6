/*
 * Serializable bean for the reply that another reply answers, as referenced by ReplyInfoVO. It
 * holds that reply's id, two separate user identifiers and the nickname, all strings behind plain
 * accessors with no validation, so any unset value stays null.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

public class SupReplyInfoVO  implements Serializable {
    private String supReplyId;
    private String supReplyUid;
    private String supReplyUserId;
    private String supReplyNickname;

    public String getSupReplyId() {
        return supReplyId;
    }

    public void setSupReplyId(String supReplyId) {
        this.supReplyId = supReplyId;
    }

    public String getSupReplyUid() {
        return supReplyUid;
    }

    public void setSupReplyUid(String supReplyUid) {
        this.supReplyUid = supReplyUid;
    }

    public String getSupReplyUserId() {
        return supReplyUserId;
    }

    public void setSupReplyUserId(String supReplyUserId) {
        this.supReplyUserId = supReplyUserId;
    }

    public String getSupReplyNickname() {
        return supReplyNickname;
    }

    public void setSupReplyNickname(String supReplyNickname) {
        this.supReplyNickname = supReplyNickname;
    }
}

package com.bx.baseim.extension.session;

import com.bx.baseim.model.ATMsgInfo;

import java.io.Serializable;
import java.util.List;

/**
 * What a revoked message held, kept in its revoke tip so that its sender can edit it again: the
 * text and the members it mentioned.
 */
public class UndoMsgInfo implements Serializable {
    private String content;
    private List<ATMsgInfo> atList;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ATMsgInfo> getAtList() {
        return atList;
    }

    public void setAtList(List<ATMsgInfo> atList) {
        this.atList = atList;
    }
}

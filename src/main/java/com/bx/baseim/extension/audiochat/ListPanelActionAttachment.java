/*
 * Abstract subclass of UIActionAttachment that adds bracketed role label constants, a public guard
 * status int, and two hook methods that return null unless a subclass overrides them.
 */
package com.bx.baseim.extension.audiochat;

import com.bx.baseim.extension.session.UIActionAttachment;

public abstract class ListPanelActionAttachment extends UIActionAttachment {


    public static final String ROLE_MASTER = "[房主]";
    public static final String ROLE_MANAGER = "[管理]";
    public static final String ROLE_SUPERMANAGER = "[超管]";
    public static final String STR_EMPTY = "  ";

    public int mGuardStatus;

    public ListPanelActionAttachment(int type) {
        super(type);
    }

    public String isRedOnLine() {
        return null;
    }

    public String getMessageToken(){
        return null;
    }
}

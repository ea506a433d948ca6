/*
 * Base for feed notification list items: subclasses supply the row type that the multi-item list
 * uses, and three type constants are defined here.
 */
package com.bx.im.repository.model;

import com.elralix.ui.recycleview.entity.MultiItemEntity;

public abstract class IDynamicNotify implements MultiItemEntity {

    /**
     * Values 1 to 3 are the notification kinds that getItemType implementations return.
     */
    public static final int NOTIFY_TYPE_LIKE = 1;

    public static final int NOTIFY_TYPE_REWARD = 2;

    public static final int NOTIFY_TYPE_COMMENT = 3;

    @Override
    public abstract int getItemType();

}

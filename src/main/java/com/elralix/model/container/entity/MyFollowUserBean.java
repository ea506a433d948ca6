/*
 * Exposes FollowUserBean data as a follow-list row; its fixed item type 1 separates it from title
 * rows, which are typed 0.
 */
package com.elralix.model.container.entity;

import com.elralix.model.container.entity.share.FollowUserBean;

import java.io.Serializable;

public class MyFollowUserBean extends FollowUserBean implements FollowBaseModel, Serializable {
    @Override
    public int getItemType() {
        return 1;
    }
}

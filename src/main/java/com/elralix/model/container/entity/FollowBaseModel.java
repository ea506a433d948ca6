/*
 * Common type for the follow-list rows shown here; it adds nothing to MultiItemEntity.
 */
package com.elralix.model.container.entity;

import com.elralix.model.base.MultiItemEntity;

public interface FollowBaseModel extends MultiItemEntity {
}

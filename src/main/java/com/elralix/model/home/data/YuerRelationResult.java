/*
 * Paged result of UserRelationInfoVO items with no members of its own.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

public class YuerRelationResult extends PageResult<UserRelationInfoVO> implements Serializable {
}

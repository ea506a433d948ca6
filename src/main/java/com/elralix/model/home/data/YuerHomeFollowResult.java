/*
 * Paged result of YuerHomeRecommendDTO items plus an isFail flag that starts false.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

public class YuerHomeFollowResult extends PageResult<YuerHomeRecommendDTO> implements Serializable {
    public boolean isFail = false;
}

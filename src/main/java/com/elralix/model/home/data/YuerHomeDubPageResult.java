/*
 * Paged result of YuerHomeDubVO items that adds no fields or methods.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

public class YuerHomeDubPageResult extends PageResult<YuerHomeDubVO> implements Serializable {
}

/*
 * Paged result of AmwayVO items that adds nothing beyond PageResult.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

public class YuerHomeAmwayResult extends PageResult<AmwayVO> implements Serializable {
}

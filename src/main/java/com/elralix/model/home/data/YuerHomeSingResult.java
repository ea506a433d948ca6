/*
 * Paged result of SingVO items that adds nothing to PageResult.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

public class YuerHomeSingResult extends PageResult<SingVO> implements Serializable {
}

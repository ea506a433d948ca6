/*
 * Paged result of MoodVO items with no members beyond PageResult.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

public class YuerHomeMoodResult extends PageResult<MoodVO> implements Serializable {
}

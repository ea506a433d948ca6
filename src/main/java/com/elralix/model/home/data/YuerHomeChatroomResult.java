/*
 * Paged result of HomeRecommendChatroom items with no members of its own.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

public class YuerHomeChatroomResult extends PageResult<HomeRecommendChatroom> implements Serializable {
}

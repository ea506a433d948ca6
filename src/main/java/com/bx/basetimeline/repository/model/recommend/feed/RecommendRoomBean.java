package com.bx.basetimeline.repository.model.recommend.feed;

import java.io.Serializable;

/**
 * The room of a recommend feed item. The server sends more; nothing reads its members yet.
 */
public class RecommendRoomBean implements Serializable {
}

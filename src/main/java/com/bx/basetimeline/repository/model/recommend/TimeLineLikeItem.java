package com.bx.basetimeline.repository.model.recommend;

import java.io.Serializable;

/**
 * A "you may like" entry of the recommend tab. The server sends more; nothing reads its members yet.
 */
public class TimeLineLikeItem implements Serializable {
}

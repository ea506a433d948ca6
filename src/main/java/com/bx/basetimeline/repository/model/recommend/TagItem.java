package com.bx.basetimeline.repository.model.recommend;

import java.io.Serializable;

/**
 * A tag of the recommend tab. The server sends more; nothing reads its members yet.
 */
public class TagItem implements Serializable {
}

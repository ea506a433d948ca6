package com.bx.basetimeline.repository.model.recommend;

import java.io.Serializable;

/**
 * A category of the recommend tab. The server sends more; nothing reads its members yet.
 */
public class CategoryItem implements Serializable {
}

package com.bx.basetimeline.repository.model.recommend;

import java.io.Serializable;

/**
 * A recommended person. The server sends more; nothing reads its members yet.
 */
public class BiggleItem implements Serializable {
}

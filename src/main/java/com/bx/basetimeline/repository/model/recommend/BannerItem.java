package com.bx.basetimeline.repository.model.recommend;

import java.io.Serializable;

/**
 * A banner of the recommend tab. The server sends more; nothing reads its members yet.
 */
public class BannerItem implements Serializable {
}

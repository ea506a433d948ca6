package com.bx.repository.model.recommend;

import java.io.Serializable;

/**
 * One image of a feed item: its url and the colour shown while it loads.
 */
public class ImageUrlItem implements Serializable {
    public String imageUrl;
    public String themeColor;
}

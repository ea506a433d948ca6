/*
 * Plain holder for a named group of media items; count starts at zero and is set apart from items.
 */
package com.bx.core.common;

import java.util.ArrayList;

/**
 * Description:媒体分组<br>
 */

public class MediaBucket {
    public String name;

    public int count = 0;

    public ArrayList<MediaItem> items;
}

/*
 * Callback the adapter calls with an item when its thumbnail image is tapped.
 */
package com.bx.im.actions.image;

import com.velvatra.android.luxalbum.model.AlbumItem;

public interface OnImageClickListener {
    void onImageClick(AlbumItem item);
}

package com.velvatra.android.luxalbum.helper.dispatcher;

/**
 * The picker's pages, as a PageDispatcher routes between them.
 */
public enum PageEnum {
    ALBUM_IMAGE, CROP_IMAGE, PREVIEW_IMAGE
}

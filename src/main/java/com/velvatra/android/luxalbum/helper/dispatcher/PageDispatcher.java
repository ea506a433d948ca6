package com.velvatra.android.luxalbum.helper.dispatcher;

import com.velvatra.android.luxalbum.model.AlbumItem;

/**
 * Chosen by the caller (SelectionCreator.setPageDispatcher): decides where a tapped item goes.
 */
public interface PageDispatcher {
    PageWrapper dispatch(AlbumItem item);
}

/*
 * EventBus message carrying the picker's selected items, possibly null, which
 * ImageActionFragment.onLuxImageCallback uses to rebuild its selection.
 */
package com.bx.im.actions.image;

import androidx.annotation.Nullable;

import com.velvatra.android.luxalbum.model.AlbumItem;

import java.util.ArrayList;

public class LuxImageCallbackEvent {
    @Nullable
    public ArrayList<AlbumItem> items;

    public LuxImageCallbackEvent(@Nullable ArrayList<AlbumItem> items) {
        this.items = items;
    }
}

package com.bx.imagepicker.imagepick.imagepicker.filter;

import android.content.Context;

import com.bx.imagepicker.imagepick.imagepicker.model.AlbumItem;
import com.bx.imagepicker.imagepick.imagepicker.utils.IncapableCause;

/**
 * Subclasses judge one AlbumItem at a time; SelectionSpec.filters keeps the list of filters and
 * defaults to null.
 */
public abstract class Filter {

    /**
     * Filter an original {@link AlbumItem} to process the data.
     *
     * @param context A {@link Context} for convenience.
     * @param item     The original Item.
     * @return Result to tell if this item is valid.
     */
    public abstract IncapableCause filter(Context context, AlbumItem item);
}

/*
 * Binds each album to one row of the album_list_item layout; the quick-adapter base class calls
 * convert for each row it shows. The cover is loaded through the image engine held by the shared
 * selection spec, so loading follows whichever engine the picker was set up with.
 */
package com.velvatra.android.luxalbum.ui.adapter;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.Album;

/**
 * The list of the device's albums that the picker screen's popup shows: each with its newest item,
 * its name and its number of items.
 */
public class AlbumsAdapter extends BaseQuickAdapter<Album, BaseViewHolder> {

    public AlbumsAdapter() {
        super(R.layout.album_list_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Album album) {
        ImageView cover = holder.getView(R.id.album_cover);
        // Loads the cover at the album_cover_size dimension and shows a flat
        // picker_secondary_color fill until the bitmap is ready.
        SelectionSpec.getInstance().imageEngine.loadBitmapWithPlaceholder(cover.getContext(),
                cover.getContext().getResources().getDimensionPixelSize(R.dimen.album_cover_size),
                new ColorDrawable(cover.getContext().getResources().getColor(R.color.picker_secondary_color)),
                cover, album.coverUri);
        holder.setText(R.id.album_name, album.getDisplayName(cover.getContext()));
        // The count is turned into text first, because an int passed to setText would be read as a
        // string resource id.
        holder.setText(R.id.album_media_count, String.valueOf(album.count));
    }
}

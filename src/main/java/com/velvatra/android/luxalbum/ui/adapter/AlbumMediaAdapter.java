/*
 * Binds each row of a media cursor to a grid cell: it builds an AlbumItem from the row, loads its
 * thumbnail sized to one column through the configured image engine, and shows the item's state in
 * the shared SelectedItemCollection. Tapping the image reports the current album, item and
 * position. Tapping the check toggles selection within the limit, rebinds every cell and reports
 * the new count.
 */
package com.velvatra.android.luxalbum.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.imagepicker.imagepick.imagepicker.ui.adapter.RecyclerViewCursorAdapter;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.collection.SelectedItemCollection;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.listener.OnSelectNumListener;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.model.AlbumItem;

/**
 * The picker's grid: one cell for each row of AlbumMediaLoader's cursor. Tapping a cell's image
 * tells the media click listener; tapping its check adds the item to the selection (while the
 * limit allows) or takes it out, and tells the select-number listener the new count.
 */
public class AlbumMediaAdapter extends RecyclerViewCursorAdapter<AlbumMediaAdapter.MediaViewHolder> {

    public interface OnMediaClickListener {
        void onMediaClick(Album album, AlbumItem item, int adapterPosition);
    }

    public interface OnPhotoCapture {
        void onPhotoCapture();
    }

    private final Context context;
    private final SelectedItemCollection selectedItems;
    private final RecyclerView recyclerView;
    private OnMediaClickListener mediaClickListener;
    private OnSelectNumListener selectNumListener;
    private OnPhotoCapture photoCapture;

    /** capture: whether the grid has a camera cell; the picker's grid passes false. */
    public AlbumMediaAdapter(Context context, SelectedItemCollection selectedItems, RecyclerView recyclerView, boolean capture) {
        // Starts without a cursor.
        super(null);
        this.context = context;
        this.selectedItems = selectedItems;
        this.recyclerView = recyclerView;
    }

    public void registerOnMediaClickListener(OnMediaClickListener listener) {
        mediaClickListener = listener;
    }

    public void registerOnSelectNumListener(OnSelectNumListener listener) {
        selectNumListener = listener;
    }

    public void registerOnPhotoCapture(OnPhotoCapture listener) {
        photoCapture = listener;
    }

    @Override
    public int getCursorViewType(int position, Cursor cursor) {
        // Every cell uses the same layout.
        return 0;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.album_media_grid_item, parent, false));
    }

    @Override
    public void bindCursorViewHolder(MediaViewHolder holder, Cursor cursor) {
        AlbumItem item = AlbumItem.valueOf(cursor);
        // One column's width: a 1080 px grid with 4 columns gives 270; the span count is floored
        // at 1, and a grid not laid out gives 0, raised to 1 below.
        int size = recyclerView.getWidth() / Math.max(SelectionSpec.getInstance().spanCount, 1);
        SelectionSpec.getInstance().imageEngine.loadBitmapWithPlaceholder(context, Math.max(size, 1),
                new ColorDrawable(context.getResources().getColor(R.color.picker_secondary_color)), holder.thumbnail, item.uri);
        // Any value above zero counts as selected and, in countable mode, is shown as the cell's
        // number.
        int checkedNum = selectedItems.checkedNumOf(item);
        holder.check.setSelected(checkedNum > 0);
        // The empty text clears a number left from a recycled cell.
        holder.check.setText(checkedNum > 0 && SelectionSpec.getInstance().isCountable() ? String.valueOf(checkedNum) : "");
        // Listeners are set again on every bind since holders are recycled; each lambda holds this
        // row's item.
        holder.thumbnail.setOnClickListener(v -> {
            if (mediaClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout update is
                // pending.
                mediaClickListener.onMediaClick(SelectionSpec.getInstance().currentAlbum, item, holder.getAdapterPosition());
            }
        });
        holder.check.setOnClickListener(v -> onCheckClick(item));
    }

    private void onCheckClick(AlbumItem item) {
        // Remove when selected, add only below the limit; at the limit nothing changes and neither
        // the grid nor the listener is told.
        if (selectedItems.isSelected(item)) {
            selectedItems.remove(item);
        } else if (!selectedItems.maxSelectableReached()) {
            selectedItems.add(item);
        } else {
            return;
        }
        // Refreshes every cell, not only this one, so other cells rebind their check state and
        // numbers.
        notifyDataSetChanged();
        if (selectNumListener != null) {
            selectNumListener.onSelectNumChanged(selectedItems.count());
        }
    }

    public static class MediaViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView check;

        MediaViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.album_media_thumbnail);
            check = itemView.findViewById(R.id.album_media_check);
        }
    }
}

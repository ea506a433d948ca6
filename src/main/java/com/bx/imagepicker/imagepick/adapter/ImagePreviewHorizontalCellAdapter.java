/*
 * Drives a RecyclerView strip of image thumbnails, marking one selected ImageItem and reporting
 * taps to an OnItemClickListener. The adapter owns its items list: setItems copies into it, and
 * addItem and removeItem change it with per-item notifications. Selection is matched by identity,
 * and setSelectedItem redraws nothing by itself, so a caller must notify the adapter after
 * changing it. The RecyclerView overrides delegate to createItemHolder and bindItem, which work on
 * the inner ViewHolder.
 */
package com.bx.imagepicker.imagepick.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.imageloader.glide.GlideApp;
import com.bx.imagepicker.R;
import com.bx.imagepicker.imagepick.data.model.image.ImageItem;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

import java.util.ArrayList;

public class ImagePreviewHorizontalCellAdapter extends RecyclerView.Adapter {
    public OnItemClickListener itemClickListener;
    public ArrayList<ImageItem> items;
    /**
     * Compared with == in bind, so a row is marked only when its item is the same instance, not an
     * equal copy.
     */
    public ImageItem selectedItem;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public View selectedMark;

        public ViewHolder(View view) {
            super(view);
            AppMethodBeat.i(11784);
            thumbnail = view.findViewById(R.id.iv_thumbnail);
            selectedMark = view.findViewById(R.id.selected_mark);
            AppMethodBeat.o(11784);
        }

        public void bind(final ImageItem item) {
            AppMethodBeat.i(11787);
            // A null entry returns before loading, so a reused holder keeps the image, mark and
            // click listener it had last.
            if (item == null) {
                AppMethodBeat.o(11787);
                return;
            }
            GlideApp.with(thumbnail.getContext())
                    .asBitmap()
                    .load(item.path)
                    .centerCrop()
                    .placeholder(R.drawable.image_placeholder)
                    .into(thumbnail);

            // Set both ways because holders are reused across positions.
            selectedMark.setVisibility(item == selectedItem ? View.VISIBLE : View.GONE);
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @TrackerDataInstrumented
                @Override
                public void onClick(View view) {
                    AppMethodBeat.i(11779);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, item);
                    }
                    AutoTrackerHelper.onViewLongClick(view);
                    AppMethodBeat.o(11779);
                }
            });
            AppMethodBeat.o(11787);
        }
    }

    public ViewHolder createItemHolder(ViewGroup parent, int ViewType) {
        AppMethodBeat.i(11794);
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_thumbnail, parent, false));
        AppMethodBeat.o(11794);
        return holder;
    }

    public void bindItem(ViewHolder holder, int position) {
        AppMethodBeat.i(11796);
        holder.bind(items.get(position));
        AppMethodBeat.o(11796);
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(11798);
        int size = items.size();
        AppMethodBeat.o(11798);
        return size;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(11810);
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        bindItem((ViewHolder) holder, position);
        AppMethodBeat.o(11810);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(11812);
        ViewHolder viewHolder = createItemHolder(parent, viewType);
        AppMethodBeat.o(11812);
        return viewHolder;
    }

    public void setItems(ArrayList<ImageItem> images) {
        AppMethodBeat.i(11801);
        // Null or empty input is ignored, so this cannot clear the strip; any other list has its
        // elements copied into the adapter's own list.
        if (images == null || images.size() == 0) {
            AppMethodBeat.o(11801);
            return;
        }
        items.clear();
        items.addAll(images);
        notifyDataSetChanged();
        AppMethodBeat.o(11801);
    }

    public void addItem(ImageItem item) {
        AppMethodBeat.i(11802);
        if (item == null) {
            AppMethodBeat.o(11802);
            return;
        }
        items.add(item);
        // The new item is the last element, so its index is size minus one: with 3 items before
        // the add, it lands at index 3.
        notifyItemInserted(items.size() - 1);
        AppMethodBeat.o(11802);
    }

    public void removeItem(ImageItem item) {
        AppMethodBeat.i(11804);
        // Lookup uses equals, and only the first matching element is removed.
        if (!items.contains(item)) {
            AppMethodBeat.o(11804);
            return;
        }

        int index = items.indexOf(item);
        items.remove(item);
        notifyItemRemoved(index);
        // Rebinds from the removed slot to the end of the list. For example, removing index 2 of
        // 5 rebinds from 2 with a count of 2.
        notifyItemRangeChanged(index, getItemCount() - index);
        AppMethodBeat.o(11804);
    }

    public void setSelectedItem(ImageItem item) {
        // Only stores the reference; rows show the new mark once they are bound again.
        this.selectedItem = item;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public ImagePreviewHorizontalCellAdapter() {
        AppMethodBeat.i(11791);
        // Starts empty, so getItemCount returns 0 until items are added.
        items = new ArrayList<>();
        AppMethodBeat.o(11791);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ImageItem item);
    }

}

/*
 * Shows album items as thumbnails whose width follows each image's aspect ratio, each with a
 * numbered check badge. getItemViewType encodes the ratio as the view type, and the holder
 * constructor turns it into a fixed width, so sizing happens only when a holder is created. Badge
 * taps toggle membership in the shared selectedItems list, which is capped at nine. Image taps go
 * to clickListener.
 */
package com.bx.im.actions.image;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.imageloader.glide.GlideApp;
import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.widget.CheckView;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.toast.LuxToast;

import java.util.List;

public class ImageActionAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference and read on every count and bind, so whoever mutates or refills it must
     * notify the adapter.
     */
    public List<AlbumItem> albumItems;
    /**
     * Held by reference, so toggling changes the owner's list directly. An item's badge number is
     * its index here plus one.
     */
    public List<AlbumItem> selectedItems;
    public OnImageClickListener clickListener;
    public OnImageSelectChangedListener selectChangedListener;

    public ImageActionAdapter(List<AlbumItem> albumItems, List<AlbumItem> selectedItems) {
        this.albumItems = albumItems;
        this.selectedItems = selectedItems;
    }

    /**
     * Adds an unselected item or removes a selected one; the nine-item cap only blocks adding, so
     * deselecting always works at the cap. The full refresh is needed because removing one item
     * renumbers every badge after it. For example, removing the first of three selected items
     * turns badges 2 and 3 into 1 and 2.
     */
    private void toggleSelection(AlbumItem albumItem, View v) {
        // Each AppMethodBeat.i has a matching o with the same number, and o is called on every
        // return path.
        AppMethodBeat.i(40725);
        boolean isSelect = indexOfSelected(albumItem) != -1;
        if (selectedItems.size() >= 9 && !isSelect) {
            LuxToast.showShortWithoutIcon("最多可选择9张");
            AppMethodBeat.o(40725);
            return;
        }
        boolean isRefresh = updateSelection(albumItem, isSelect);
        if (isRefresh) {
            notifyDataSetChanged();
            if (selectChangedListener != null) {
                selectChangedListener.onImageSelectChanged();
            }
        }
        AppMethodBeat.o(40725);
    }

    private void dispatchItemClick(AlbumItem albumItem, View v) {
        AppMethodBeat.i(40723);
        if (clickListener != null) {
            clickListener.onImageClick(albumItem);
        }
        AppMethodBeat.o(40723);
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(40712);
        int size = albumItems.size();
        AppMethodBeat.o(40712);
        return size;
    }

    /**
     * The default type 0 remains when the item is null or either dimension is not positive.
     * Otherwise, a 1920x1080 image gives 19200000 / 1080 = 17777. Each distinct ratio is its own
     * view type, so holders are only reused for items of that ratio and their fixed width stays
     * right.
     */
    @Override
    public int getItemViewType(int position) {
        AppMethodBeat.i(40708);
        AlbumItem item = albumItems.get(position);
        int viewType = super.getItemViewType(position);
        if (item != null && item.height > 0 && item.width > 0) {
            // aspect ratio scaled by 10000, used to size the item in the holder
            viewType = item.width * 10000 / item.height;
        }
        AppMethodBeat.o(40708);
        return viewType;
    }

    /**
     * Matches by equals(). Returns -1 when the list is null or empty, the item is null, or it is
     * not selected.
     */
    public final int indexOfSelected(AlbumItem item) {
        AppMethodBeat.i(40716);
        if (selectedItems == null || selectedItems.isEmpty() || item == null) {
            AppMethodBeat.o(40716);
            return -1;
        }
        if (selectedItems.contains(item)) {
            int index = selectedItems.indexOf(item);
            AppMethodBeat.o(40716);
            return index;
        }
        AppMethodBeat.o(40716);
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(40719);
        bindItem((ImageActionViewHolder) holder, position);
        AppMethodBeat.o(40719);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AppMethodBeat.i(40721);
        ImageActionViewHolder viewHolder = createItemHolder(parent, viewType);
        AppMethodBeat.o(40721);
        return viewHolder;
    }

    /**
     * A selected item shows its 1-based selection order (index 2 shows 3), and any other item gets
     * Integer.MIN_VALUE. Listeners are replaced on each bind so they capture the item now at this
     * position.
     */
    public void bindItem(ImageActionViewHolder holder, int position) {
        AppMethodBeat.i(40714);
        AlbumItem albumItem = albumItems.get(position);

        if (albumItem != null) {
            GlideApp.with(holder.image.getContext())
                    .asBitmap()
                    .load(albumItem.cropUri)
                    .error(R.drawable.F0)
                    .placeholder(R.drawable.F0)
                    .into(holder.image);

            int index = indexOfSelected(albumItem);
            if (index > -1) {
                holder.checkView.setCheckedNum(index + 1);
            } else {
                holder.checkView.setCheckedNum(Integer.MIN_VALUE);
            }
            holder.checkView.setOnClickListener(v -> toggleSelection(albumItem, v));
            holder.image.setOnClickListener(v -> dispatchItemClick(albumItem, v));
        }
        AppMethodBeat.o(40714);
    }

    public ImageActionViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        AppMethodBeat.i(40710);
        ImageActionViewHolder holder = new ImageActionViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.P1, parent, false), viewType);
        AppMethodBeat.o(40710);
        return holder;
    }

    /**
     * Returns the List.remove or List.add result, and toggleSelection refreshes and notifies only
     * when it is true. A null selectedItems returns false.
     */
    public final boolean updateSelection(@NonNull AlbumItem item, boolean remove) {
        AppMethodBeat.i(40715);
        if (selectedItems == null) {
            AppMethodBeat.o(40715);
            return false;
        }
        if (remove) {
            boolean removed = selectedItems.remove(item);
            AppMethodBeat.o(40715);
            return removed;
        } else {
            boolean added = selectedItems.add(item);
            AppMethodBeat.o(40715);
            return added;
        }
    }

    public void setClickListener(OnImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectChangedListener(OnImageSelectChangedListener selectChangedListener) {
        this.selectChangedListener = selectChangedListener;
    }

    public static class ImageActionViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public CheckView checkView;

        public ImageActionViewHolder(View itemView, int viewType) {
            super(itemView);
            AppMethodBeat.i(40707);
            image = itemView.findViewById(R.id.i3);
            checkView = itemView.findViewById(R.id.E0);
            int width;
            // Widths in dp: type 0 gives 190, ratios at or above 1.7368 cap at 330, and ratios at
            // or below 0.4736 floor at 90. Any other ratio gives 190 times the ratio, against the
            // fixed 190 dp height. The caps meet the formula, since 190 * 0.4736 is about 90; a
            // 1080x1920 image has type 5625 and width 106.875 dp.
            if (viewType == 0) {
                width = LuxScreenUtil.dp2px(190);
            } else if (viewType >= 17368) {
                width = LuxScreenUtil.dp2px(330);
            } else if (viewType <= 4736) {
                width = LuxScreenUtil.dp2px(90);
            } else {
                width = LuxScreenUtil.dp2px(190 * viewType * 1.0f / 10000);
            }
            int height = LuxScreenUtil.dp2px(190);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(width, height));
            checkView.setCountable(true);
            AppMethodBeat.o(40707);
        }
    }
}

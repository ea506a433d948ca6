/*
 * Drives a cursor-backed media grid where each row is either a capture tile or a selectable media
 * cell, with the type chosen per row from AlbumItem.isCapture. Selection state is a
 * SelectedItemCollection held in a MutableLiveData that the caller also holds. A tap on a cell's
 * check view goes through onCheckClick. It filters out missing files, type conflicts and bad video
 * durations, then calls toggleItemSelection, which edits the collection and republishes it. Each
 * real edit calls notifyCheckStateChanged, which rebinds every row so that updateGridState can
 * recompute each cell's check number and enabled state. Most paths return early when the LiveData
 * holds no collection.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.imagepicker.R;
import com.bx.imagepicker.imagepick.ImagePicker;
import com.bx.imagepicker.imagepick.imagepicker.collection.SelectedItemCollection;
import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec;
import com.bx.imagepicker.imagepick.imagepicker.listener.OnSelectNumListener;
import com.velvatra.android.luxalbum.model.Album;
import com.bx.imagepicker.imagepick.imagepicker.model.AlbumItem;
import com.bx.imagepicker.imagepick.imagepicker.utils.ImagePickerUtils;
import com.bx.imagepicker.imagepick.imagepicker.utils.IncapableCause;
import com.bx.imagepicker.imagepick.imagepicker.widget.AlbumMediaGrid;
import com.bx.imagepicker.imagepick.imagepicker.widget.CheckView;
import com.bx.imagepicker.imagepick.repository.model.AlbumBannerBO;
import com.bx.imagepicker.imagepick.video.VideoCropActivity;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.widget.toast.LuxToast;

public class AlbumMediaAdapter extends RecyclerViewCursorAdapter<RecyclerView.ViewHolder> implements AlbumMediaGrid.OnMediaGridClickListener {

    /**
     * View-type codes returned by getCursorViewType and matched in onCreateViewHolder, which
     * builds holders only for these two codes.
     */
    private static final int ITEM_TYPE_CAPTURE = 1;
    private static final int ITEM_TYPE_NORMAL = 2;

    /**
     * Built once in the constructor and shared by every media cell through its PreBindInfo.
     */
    public final Drawable placeholderDrawable; // default gray placeholder

    public SelectionSpec selectionSpec;
    public CheckStateListener checkStateListener;
    public OnMediaClickListener mediaClickListener;
    public OnRecommendClickListener recommendClickListener;
    public OnRecommendCloseClickListener recommendCloseClickListener;
    public OnSelectNumListener selectNumListener;
    public OnPhotoCapture photoCaptureListener;

    public Fragment fragment;

    /**
     * Cached cell width in pixels. Zero means not yet computed, so computeItemWidth measures the
     * screen only on first use or after this is reset to zero.
     */
    public int itemWidth;
    public int spanCount;
    public boolean showCaptureIcon;

    /**
     * Shared with the owner. toggleItemSelection changes the held collection in place and then
     * calls setValue so that observers see the change.
     */
    public final MutableLiveData<SelectedItemCollection> selectedCollectionLiveData;

    /**
     * Starts with no cursor, so the grid shows no rows until swapCursor is given one.
     * SelectionSpec is the shared instance, and its fields are read at use time rather than
     * copied.
     */
    public AlbumMediaAdapter(MutableLiveData<SelectedItemCollection> selectCollectionLiveData, int spanCount, boolean showCaptureIcon, Fragment fragment) {
        super(null);
        AppMethodBeat.i(14996);
        this.showCaptureIcon = showCaptureIcon;
        selectedCollectionLiveData = selectCollectionLiveData;
        selectionSpec = SelectionSpec.getSharedInstance();
        this.spanCount = spanCount;
        this.fragment = fragment;

        placeholderDrawable = new ColorDrawable(Color.parseColor("#eeeeee"));
        AppMethodBeat.o(14996);
    }


    public void bindBanner(AlbumBannerBO bannerBO) {
    }

    @Override
    public int getCursorViewType(int position, Cursor cursor) {
        AppMethodBeat.i(15005);
        // The base class has already moved the cursor to this row, so valueOf reads the current
        // record.
        AlbumItem item = AlbumItem.valueOf(cursor);
        int type = item.isCapture() ? ITEM_TYPE_CAPTURE : ITEM_TYPE_NORMAL;
        AppMethodBeat.o(15005);
        return type;
    }

    @Override
    public void bindCursorViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        AppMethodBeat.i(14998);
        // On a capture row, the icon depends on showCaptureIcon. When the icon is shown, the tile
        // is dimmed to 0.7 alpha if the collection reports capture disabled, and its alpha is left
        // untouched when no collection is held.
        if (holder instanceof CaptureViewHolder) {
            AlbumItem item = AlbumItem.valueOf(cursor);
            if (item.isCapture()) {
                if (showCaptureIcon) {
                    CaptureViewHolder.getImageView((CaptureViewHolder) holder).setImageResource(R.drawable.d);
                    if (selectedCollectionLiveData != null && selectedCollectionLiveData.getValue() != null) {
                        holder.itemView.setAlpha(selectedCollectionLiveData.getValue().isCaptureEnabled() ? 1.0f : 0.7f);
                    }
                } else {
                    CaptureViewHolder.getImageView((CaptureViewHolder) holder).setImageResource(R.drawable.c);
                }
            }
        } else if (holder instanceof MediaViewHolder) {
            MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
            AlbumItem item = AlbumItem.valueOf(cursor);
            // PreBindInfo is set before bind so that the grid already has its width, placeholder,
            // numbered-mode flag and holder when it loads the item.
            MediaViewHolder.getGridView(mediaViewHolder).setPreBindInfo(new AlbumMediaGrid.PreBindInfo(
                    computeItemWidth(MediaViewHolder.getGridView(mediaViewHolder).getContext()), placeholderDrawable, selectionSpec.isEnabled(), holder
            ));
            MediaViewHolder.getGridView((MediaViewHolder) holder).bind(item, fragment);
            // The adapter itself receives every cell's taps, through its onMediaClick and
            // onCheckClick overrides.
            MediaViewHolder.getGridView((MediaViewHolder) holder).setOnMediaGridClickListener(this);
            // Check and enable state is refreshed only when a collection is present. Otherwise a
            // recycled cell keeps the state it last had.
            if (selectedCollectionLiveData != null && selectedCollectionLiveData.getValue() != null) {
                updateGridState(item, MediaViewHolder.getGridView(mediaViewHolder));
            }
        }
        AppMethodBeat.o(14998);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemType) {
        AppMethodBeat.i(15007);
        if (itemType == ITEM_TYPE_CAPTURE) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bxuser_picker_capture, viewGroup, false);
            RecyclerView.ViewHolder holder = new CaptureViewHolder(v);
            // The capture tap listener is attached once per holder, not on each bind, because it
            // does not depend on the row.
            holder.itemView.setOnClickListener(this::onCaptureClicked);
            AppMethodBeat.o(15007);
            return holder;
        } else if (itemType == ITEM_TYPE_NORMAL) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bxuser_picker_media_grid, viewGroup, false);
            RecyclerView.ViewHolder holder = new MediaViewHolder(v);
            AppMethodBeat.o(15007);
            return holder;
        }
        AppMethodBeat.o(15007);
        return null;
    }

    private void onCaptureClicked(View v) {
        AppMethodBeat.i(15020);
        if (photoCaptureListener != null) {
            photoCaptureListener.onCapture();
        }
        AppMethodBeat.o(15020);
    }

    /**
     * Asks the collection whether the item may be added and passes any refusal cause to
     * IncapableCause.handleCause before answering. A null cause means the item is acceptable. The
     * LiveData value is read without a null test, so a collection must be present.
     */
    public final boolean canSelectItem(AlbumItem albumItem) {
        AppMethodBeat.i(15014);
        IncapableCause cause = selectedCollectionLiveData.getValue().isAcceptable(albumItem);
        IncapableCause.handleCause(cause);
        if (cause == null) {
            AppMethodBeat.o(15014);
            return true;
        } else {
            AppMethodBeat.o(15014);
            return false;
        }
    }

    /**
     * Video durations are in milliseconds. Both tests match the caps in onCheckClick: 599,999 ms
     * passes, 600,000 ms fails, and 3,000 ms or less fails.
     */
    public final boolean isDurationAllowed(AlbumItem albumItem) {
        AppMethodBeat.i(15003);
        boolean allow = true;
        if (albumItem.isVideo()) {
            long duration = albumItem.duration;
            if (duration >= 600000L || albumItem.duration <= 3000) {
                allow = false;
            }
        }
        AppMethodBeat.o(15003);
        return allow;
    }

    public final int computeItemWidth(Context context) {
        AppMethodBeat.i(15017);
        if (itemWidth == 0) {
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int space = context.getResources().getDimensionPixelSize(R.dimen.b);
            // Integer arithmetic. For example, a 1080 px screen with spanCount 4 and 4 px spacing
            // gives (1080 - 3*4)/4 = 267. The next line scales that by thumbnailScale, so 0.5
            // gives 133.
            itemWidth = ((screenWidth - (spanCount - 1) * space) / spanCount);
            itemWidth = (int) (itemWidth * selectionSpec.thumbnailScale);
        }
        AppMethodBeat.o(15017);
        return itemWidth;
    }

    /**
     * Rebinds every row instead of just the changed one, because one change can renumber other
     * checked items and flip enabled states across the grid when the limit is reached or left.
     */
    public final void notifyCheckStateChanged() {
        AppMethodBeat.i(15016);
        notifyDataSetChanged();
        if (checkStateListener != null) {
            checkStateListener.onUpdate();
        }
        AppMethodBeat.o(15016);
    }

    public void setOnPhotoCaptureListener(OnPhotoCapture listener) {
        this.photoCaptureListener = listener;
    }

    public void setOnMediaClickListener(OnMediaClickListener listener) {
        this.mediaClickListener = listener;
    }

    public void setOnRecommendClickListener(OnRecommendClickListener listener) {
        this.recommendClickListener = listener;
    }

    public void setOnRecommendCloseClickListener(OnRecommendCloseClickListener listener) {
        this.recommendCloseClickListener = listener;
    }

    public void setOnSelectNumListener(OnSelectNumListener listener) {
        this.selectNumListener = listener;
    }

    /**
     * getAdapterPosition can return RecyclerView.NO_POSITION while the holder is being removed or
     * laid out.
     */
    @Override
    public void onMediaClick(ImageView thumbnail, AlbumItem item, RecyclerView.ViewHolder holder) {
        AppMethodBeat.i(15009);
        if (mediaClickListener != null) {
            // 这里没有images列表的信息，直接传了个null
            mediaClickListener.onMediaClick(null, item, holder.getAdapterPosition());
        }
        AppMethodBeat.o(15009);
    }

    /**
     * Guards run in order and each one ends the tap: null item, no collection, missing file, type
     * conflict with the current selection, then the video duration rules. Only an item that passes
     * all of them reaches toggleItemSelection, after which the current count is reported.
     */
    @Override
    public void onCheckClick(CheckView checkView, AlbumItem item, RecyclerView.ViewHolder holder) {
        AppMethodBeat.i(15010);
        if (null == item) {
            AppMethodBeat.o(15010);
            return;
        }
        if (selectedCollectionLiveData.getValue() == null) {
            AppMethodBeat.o(15010);
            return;
        }
        // 文件不存在了，不做删除动作，只提示
        if (!ImagePickerUtils.uriExists(item.uri)) {
            LuxToast.showShortWithoutIcon("\u6587\u4ef6\u4e0d\u5b58\u5728");
            AppMethodBeat.o(15010);
            return;
        }
        if (selectedCollectionLiveData.getValue().hasTypeConflict(item)) {
            LuxToast.showShortWithoutIcon("\u56fe\u7247\u548c\u89c6\u9891\u4e0d\u80fd\u540c\u65f6\u9009\u62e9");
            AppMethodBeat.o(15010);
            return;
        }
        // Videos of 3,000 ms or less, or 600,000 ms or more, are rejected with a toast. A video
        // between those bounds that is at or above the ImagePicker maximum goes to
        // VideoCropActivity instead of being selected.
        if (item.isVideo()) {
            // 视频，拦截
            if (item.duration <= 3000L) {
                LuxToast.showShortWithoutIcon(LuxResourcesKt.getFormattedString(R.string.m, 3));
                AppMethodBeat.o(15010);
                return;
            }
            if (item.duration >= 600000L) {
                LuxToast.showShortWithoutIcon(LuxResourcesKt.getString(R.string.p));
                AppMethodBeat.o(15010);
                return;
            }
            // The maximum is given in seconds and multiplied by 1000 to compare with milliseconds.
            // For example, with a maximum of 60, a 90,000 ms video opens the crop screen and a
            // 45,000 ms video is toggled.
            if (item.duration >= ImagePicker.getInstance().getMaxVideoDuration() * 1000) {
                // 超过时长，进入裁剪界面
                if (checkView.getContext() instanceof Activity) {
                    Intent intent = new Intent(checkView.getContext(), VideoCropActivity.class);
                    intent.putExtra("DATA", item);
                    ((Activity) checkView.getContext()).startActivityForResult(intent, 8193);
                }
                AppMethodBeat.o(15010);
                return;
            }
        }
        // The count is read after toggling, so the listener gets the new size, and it is still
        // called when canSelectItem refused the item and nothing changed.
        toggleItemSelection(item);
        if (selectNumListener != null) {
            selectNumListener.onSelectNumChanged(selectedCollectionLiveData.getValue().count());
        }
        AppMethodBeat.o(15010);
    }

    /**
     * In numbered mode (selectionSpec.isEnabled), membership is tested with checkedNumOf, where
     * Integer.MIN_VALUE means unchecked; otherwise isSelected is used. Removing always succeeds,
     * while adding must pass canSelectItem. The collection is republished through setValue even
     * when nothing changed.
     */
    public final void toggleItemSelection(AlbumItem albumItem) {
        AppMethodBeat.i(15013);
        SelectedItemCollection collection = selectedCollectionLiveData.getValue();
        if (collection == null) {
            AppMethodBeat.o(15013);
            return;
        }
        if (selectionSpec.isEnabled()) {
            int index = collection.checkedNumOf(albumItem);
            // 已选中
            if (index != Integer.MIN_VALUE) {
                collection.remove(albumItem);
                notifyCheckStateChanged();
            // 未选中
            } else {
                // 选择视频且已选满时清空
                if (albumItem.isVideo() && collection.maxSelectableReached()) {
                    collection.clear();
                }
                if (canSelectItem(albumItem)) {
                    collection.add(albumItem);
                    notifyCheckStateChanged();
                }
            }
        } else {
            if (collection.isSelected(albumItem)) {
                collection.remove(albumItem);
                notifyCheckStateChanged();
            } else {
                if (canSelectItem(albumItem)) {
                    collection.add(albumItem);
                    notifyCheckStateChanged();
                }
            }
        }
        selectedCollectionLiveData.setValue(collection);
        AppMethodBeat.o(15013);
    }

    /**
     * Each mode has three states. Selected cells stay enabled. Once the limit is reached,
     * unselected cells lose their check box and are disabled, except that in numbered mode a video
     * stays enabled when it has no type conflict and an allowed duration. Below the limit, a cell
     * is enabled only when it has no type conflict and an allowed duration.
     */
    public final void updateGridState(AlbumItem item, AlbumMediaGrid gridView) {
        AppMethodBeat.i(15001);
        if (selectedCollectionLiveData.getValue() == null) {
            AppMethodBeat.o(15001);
            return;
        }
        boolean selectAble = !selectedCollectionLiveData.getValue().hasTypeConflict(item);
        if (selectionSpec.isEnabled()) {
            int checkedNumOfItem = selectedCollectionLiveData.getValue().checkedNumOf(item);
            // Any value above zero counts as a selection number. An unselected item's value is
            // passed on unchanged by the final branch.
            if (checkedNumOfItem > 0) {
                gridView.setCheckEnabled(true);
                gridView.setCheckedNum(checkedNumOfItem);
                gridView.setItemEnable(true);
            } else if (selectedCollectionLiveData.getValue().maxSelectableReached()) {
                gridView.setCheckEnabled(false);
                gridView.setCheckedNum(Integer.MIN_VALUE);
                // Videos stay tappable at the limit because toggleItemSelection clears the
                // selection for a video instead of refusing it.
                if (item.isVideo()) {
                    boolean enable = selectAble && isDurationAllowed(item);
                    gridView.setItemEnable(enable);
                } else {
                    gridView.setItemEnable(false);
                }
            } else {
                gridView.setCheckEnabled(true);
                gridView.setCheckedNum(checkedNumOfItem);
                boolean enable = selectAble && isDurationAllowed(item);
                gridView.setItemEnable(enable);
            }
        } else {
            if (selectedCollectionLiveData.getValue().isSelected(item)) {
                gridView.setCheckEnabled(true);
                gridView.setChecked(true);
                gridView.setItemEnable(true);
            } else if (selectedCollectionLiveData.getValue().maxSelectableReached()) {
                gridView.setCheckEnabled(false);
                gridView.setChecked(false);
                gridView.setItemEnable(false);
            } else {
                gridView.setCheckEnabled(true);
                gridView.setChecked(false);
                boolean enable = selectAble && isDurationAllowed(item);
                gridView.setItemEnable(enable);
            }
        }
        AppMethodBeat.o(15001);
    }

    /**
     * Called after each selection change, once the adapter has rebound its rows.
     */
    public interface CheckStateListener {
        void onUpdate();
    }

    public interface OnMediaClickListener {
        void onMediaClick(Album album, AlbumItem item, int adapterPosition);
    }

    public interface OnRecommendClickListener {
    }

    public interface OnRecommendCloseClickListener {
    }

    /**
     * Fired when the capture tile is tapped, whichever icon it shows.
     */
    public interface OnPhotoCapture {
        void onCapture();
    }

    /**
     * The media grid layout's root must itself be an AlbumMediaGrid, since the constructor casts
     * itemView directly.
     */
    public static class MediaViewHolder extends RecyclerView.ViewHolder {

        public AlbumMediaGrid gridView;

        public MediaViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14987);
            gridView = (AlbumMediaGrid) itemView;
            AppMethodBeat.o(14987);
        }

        public static AlbumMediaGrid getGridView(MediaViewHolder holder) {
            return holder.gridView;
        }
    }

    /**
     * The capture layout must contain an ImageView with id x. The holder keeps it so that
     * bindCursorViewHolder can set the icon.
     */
    public static class CaptureViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public CaptureViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14983);
            imageView = (ImageView) itemView.findViewById(R.id.x);
            AppMethodBeat.o(14983);
        }
        
        public static ImageView getImageView(CaptureViewHolder holder) {
            return holder.imageView;
        }
    }
}

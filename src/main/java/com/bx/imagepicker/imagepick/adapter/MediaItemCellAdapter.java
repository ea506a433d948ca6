/*
 * Backs a media grid in a RecyclerView whose list mixes an optional leading capture cell with
 * image or video entries, each mapped to its own view type and holder. The update methods rebuild
 * the list and refresh the whole grid. Binding reads selection state from the shared DataSource
 * singleton and reads limits and listeners from the ImagePicker singleton, so those must be set up
 * before the grid is shown. Select taps write back to DataSource and flip the cell's look in
 * place, while thumbnail and capture taps go to the preview activity, the item listener or the
 * picker's video listener.
 */
package com.bx.imagepicker.imagepick.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.imageloader.glide.GlideApp;
import com.bx.imagepicker.R;
import com.bx.imagepicker.imagepick.ImagePicker;
import com.bx.imagepicker.imagepick.bean.ImageCamera;
import com.bx.imagepicker.imagepick.bean.ImageVideo;
import com.bx.imagepicker.imagepick.data.DataSource;
import com.bx.imagepicker.imagepick.data.model.image.ImageItem;
import com.bx.imagepicker.imagepick.data.model.video.VideoItem;
import com.bx.imagepicker.imagepick.ui.preview.ImageFolderPreviewActivity;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;
import com.velvatra.util.base.ImageUtils;

import java.util.ArrayList;
import java.util.Locale;

public class MediaItemCellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Host activity, used to launch the image preview, to read toast strings and as the argument
     * passed to the video listener callbacks.
     */
    public Activity activity;
    /**
     * Mixed cell list: an ImageCamera or ImageVideo marker may come first, followed by ImageItem
     * or VideoItem entries; getItemViewType picks the cell kind from each element's runtime class.
     */
    public ArrayList<Object> mData;

    /**
     * Only the take-picture cell reports through this listener; it may stay null, in which case
     * the callback is skipped.
     */
    public OnItemClickListener mListener;

    public MediaItemCellAdapter(Activity activity) {
        AppMethodBeat.i(11859);
        mData = new ArrayList<>();
        this.activity = activity;
        AppMethodBeat.o(11859);
    }

    @Override
    public int getItemViewType(int position) {
        AppMethodBeat.i(11868);
        // Types 0 to 3 must match the branches in onCreateViewHolder; an element of any other
        // class falls through to 0 and gets a take-picture cell with no click handler, since
        // onBindViewHolder wires that cell only for ImageCamera.
        Object mediaType = mData.get(position);
        if (mediaType instanceof ImageCamera) {
            AppMethodBeat.o(11868);
            return 0;
        }
        if (mediaType instanceof ImageVideo) {
            AppMethodBeat.o(11868);
            return 1;
        }
        if (mediaType instanceof ImageItem) {
            AppMethodBeat.o(11868);
            return 2;
        }
        if (mediaType instanceof VideoItem) {
            AppMethodBeat.o(11868);
            return 3;
        }

        AppMethodBeat.o(11868);
        return 0;
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(11867);
        int count = mData.size();
        AppMethodBeat.o(11867);
        return count;
    }

    /**
     * Returns the live backing list itself, so changes made through it do not trigger
     * notifyDataSetChanged.
     */
    public ArrayList<Object> getItems() {
        return mData;
    }

    public void updateImageItems(int position, ArrayList<ImageItem> imageItems) {
        AppMethodBeat.i(11871);
        // Whenever position is 0 a camera marker comes first, even with no images. Position 0 with
        // three images gives four cells (camera at 0, images at 1 to 3), position 0 with null or
        // empty gives the camera cell alone, and any other position with no images gives an empty
        // grid.
        mData.clear();
        if (imageItems != null && imageItems.size() > 0) {
            if (position == 0) {
                mData.add(new ImageCamera());
            }
            mData.addAll(imageItems);
        } else {
            if (position == 0) {
                mData.add(new ImageCamera());
            }
        }
        // Full refresh, since the whole list may have been replaced.
        notifyDataSetChanged();
        AppMethodBeat.o(11871);
    }

    public void updateVideoItems(int position, ArrayList<VideoItem> videoItems) {
        AppMethodBeat.i(11872);
        // Same layout rule as updateImageItems, with an ImageVideo marker as the leading
        // record-video cell when position is 0.
        mData.clear();
        if (videoItems != null && videoItems.size() > 0) {
            if (position == 0) {
                mData.add(new ImageVideo());
            }
            mData.addAll(videoItems);
        } else {
            if (position == 0) {
                mData.add(new ImageVideo());
            }
        }
        notifyDataSetChanged();
        AppMethodBeat.o(11872);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        AppMethodBeat.i(11866);
        // Dispatch goes by holder class, and the element's class is checked again before casting,
        // so a mismatched pair binds nothing instead of throwing.
        Object object = mData.get(position);
        if (viewHolder instanceof TakingPictureViewHolder) {
            TakingPictureViewHolder vh = (TakingPictureViewHolder) viewHolder;

            if (object instanceof ImageCamera) {
                ImageCamera item = (ImageCamera) object;
                // The listener receives the position captured at bind time and the marker object
                // itself.
                vh.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @TrackerDataInstrumented
                    public void onClick(View view) {
                        AppMethodBeat.i(11822);
                        if (mListener != null) {
                            mListener.onItemClick(view, position, item);
                        }
                        AutoTrackerHelper.onViewLongClick(view);
                        AppMethodBeat.o(11822);
                    }
                });
            }
        } else if (viewHolder instanceof TakingFilmViewHolder) {
            ((TakingFilmViewHolder) viewHolder).view.setOnClickListener(new View.OnClickListener() {
                @Override
                @TrackerDataInstrumented
                public void onClick(View view) {
                    AppMethodBeat.i(11826);
                    // The record-video cell bypasses mListener and goes straight to the picker's
                    // video listener; with none registered, that call is skipped.
                    ImagePicker.VideoListener listener = ImagePicker.getInstance().getVideoListener();
                    if (listener != null) {
                        listener.onTakeVideo(activity);
                    }
                    AutoTrackerHelper.onViewLongClick(view);
                    AppMethodBeat.o(11826);
                }
            });
        } else if (viewHolder instanceof MediaImageViewHolder) {
            MediaImageViewHolder vh = (MediaImageViewHolder) viewHolder;
            if (object instanceof ImageItem) {
                ImageItem item = (ImageItem) object;
                vh.bind(item);
            }
        } else if (viewHolder instanceof MediaVideoViewHolder) {
            MediaVideoViewHolder vh = (MediaVideoViewHolder) viewHolder;
            if (object instanceof VideoItem) {
                VideoItem item = (VideoItem) object;
                vh.bind(item);
            }
        }
        AppMethodBeat.o(11866);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        AppMethodBeat.i(11863);
        // Each branch inflates its layout without attaching it, because RecyclerView attaches the
        // returned view itself; the final null branch is not reached while getItemViewType returns
        // only 0 to 3.
        if (viewType == 0) {
            TakingPictureViewHolder viewHolder = new TakingPictureViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_take_picture, viewGroup, false));
            AppMethodBeat.o(11863);
            return viewHolder;
        } else if (viewType == 1) {
            TakingFilmViewHolder viewHolder = new TakingFilmViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_take_video, viewGroup, false));
            AppMethodBeat.o(11863);
            return viewHolder;
        } else if (viewType == 2) {
            MediaImageViewHolder viewHolder = new MediaImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_media_image, viewGroup, false));
            AppMethodBeat.o(11863);
            return viewHolder;
        } else if (viewType == 3) {
            MediaVideoViewHolder viewHolder = new MediaVideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_media_video, viewGroup, false));
            AppMethodBeat.o(11863);
            return viewHolder;
        } else {
            AppMethodBeat.o(11863);
            return null;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Image cell: a thumbnail, a checkmark, and a mask shown while the image is selected.
     */
    public class MediaImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail; // 图片
        public ImageView selectView; // 选择
        public View selectedMask; // 阴影

        public MediaImageViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(11829);
            thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            selectView = itemView.findViewById(R.id.iv_select);
            selectedMask = itemView.findViewById(R.id.view_selected_mask);
            AppMethodBeat.o(11829);
        }

        public void bind(final ImageItem imageItem) {
            AppMethodBeat.i(11832);
            // A cropped copy, when present, is shown in place of the original file.
            String path = imageItem.cropUri == null ? imageItem.path : imageItem.cropUri.getPath();
            GlideApp.with(thumbnail.getContext())
                    .b()
                    .load(path)
                    .c()
                    .j(R.drawable.default_image)
                    .into(thumbnail);

            // Selection is read back from DataSource on every bind because holders are recycled
            // across items; the click listeners are replaced here too, so they capture the current
            // item.
            boolean isSelected = DataSource.getInstance().getSelectedImages().contains(imageItem);
            selectView.setSelected(isSelected);
            selectedMask.setVisibility(selectView.isSelected() ? View.VISIBLE : View.GONE);

            selectView.setOnClickListener(view -> onSelectClick(imageItem, view));
            thumbnail.setOnClickListener(view -> onThumbnailClick(imageItem, view));
            AppMethodBeat.o(11832);
        }

        private void onThumbnailClick(ImageItem imageItem, View view) {
            AppMethodBeat.i(11833);
            // The preview index comes from DataSource's current image list rather than the adapter
            // position, which would count the leading camera cell when there is one.
            int position = DataSource.getInstance().getCurrentImages().indexOf(imageItem);
            ImageFolderPreviewActivity.launch(activity, thumbnail, 10, position);
            AppMethodBeat.o(11833);
        }

        private void onSelectClick(ImageItem imageItem, View view) {
            AppMethodBeat.i(11835);
            int selectedImageCount = DataSource.getInstance().getSelectedImages().size();
            int maxSelectCount = ImagePicker.getInstance().getSelectLimit();

            // Deselecting is always allowed, while selecting needs room under the limit. With a
            // limit of 9 and 9 chosen, tapping a chosen image frees a slot, while tapping an
            // unchosen one shows the limit toast.
            if (selectView.isSelected() || selectedImageCount < maxSelectCount) {
                // GIF files are refused with a toast and the state is left unchanged; this check
                // runs only after the limit check passes.
                if (ImageUtils.isGifFile(imageItem.path)) {
                    LuxToast.showShortWithoutIcon(activity.getString(R.string.image_not_selectable));
                    AppMethodBeat.o(11835);
                    return;
                }
                // The new state is computed from the view before it is flipped, so DataSource and
                // the checkmark both move to the same value.
                DataSource.getInstance().selectImage(imageItem, !selectView.isSelected());
                selectView.setSelected(!selectView.isSelected());
                selectedMask.setVisibility(selectView.isSelected() ? View.VISIBLE : View.GONE);
            } else {
                LuxToast.showShortWithoutIcon(activity.getString(R.string.select_limit_tip, maxSelectCount));
            }
            AppMethodBeat.o(11835);
        }
    }

    /**
     * Video cell: like the image cell, plus a duration label, and a checkmark shown only when more
     * than one item may be selected.
     */
    public class MediaVideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail; // 视频缩略图
        public ImageView selectView; // 选择
        public View selectedMask; // 阴影
        public TextView durationText; // 时长

        public MediaVideoViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(11841);
            thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            selectView = itemView.findViewById(R.id.iv_select);
            selectedMask = itemView.findViewById(R.id.view_selected_mask);
            durationText = itemView.findViewById(R.id.tv_duration);
            AppMethodBeat.o(11841);
        }

        public void bind(final VideoItem videoItem) {
            AppMethodBeat.i(11843);
            ImagePicker.getInstance().getImageLoader().loadVideoThumbnail(thumbnail.getContext(), videoItem.path, thumbnail);

            boolean isSelected = DataSource.getInstance().getSelectedVideos().contains(videoItem);
            selectView.setSelected(isSelected);
            selectedMask.setVisibility(selectView.isSelected() ? View.VISIBLE : View.GONE);
            // The checkmark is hidden when the limit is 1 or less, leaving the thumbnail tap as
            // the only action on the video.
            selectView.setVisibility(ImagePicker.getInstance().getSelectLimit() > 1 ? View.VISIBLE : View.GONE);

            selectView.setOnClickListener(view -> onSelectClick(videoItem, view));
            thumbnail.setOnClickListener(view -> onThumbnailClick(videoItem, view));
            // 设置时间显示
            long timeSecond = videoItem.duration / 1000;
            String timeText = "";
            // The division by 1000 treats duration as milliseconds, truncated to whole seconds,
            // and an hour or more adds an hours field: 3725000 gives 3725 s, shown as 1:02:05,
            // while 125000 gives 125 s, shown as 02:05.
            if (timeSecond / 3600 > 0) {
                timeText = String.format(Locale.getDefault(), "%d:%02d:%02d", timeSecond / 3600, timeSecond % 3600 / 60, timeSecond % 60);
            } else {
                timeText = String.format(Locale.getDefault(), "%02d:%02d", timeSecond % 3600 / 60, timeSecond % 60);
            }
            durationText.setText(timeText);
            AppMethodBeat.o(11843);
        }

        private void onThumbnailClick(VideoItem videoItem, View view) {
            AppMethodBeat.i(11848);
            // Videos rejected by the picker's duration check stop here and never reach the preview
            // listener.
            if (!ImagePicker.getInstance().checkVideoDuration(videoItem.duration)) {
                AppMethodBeat.o(11848);
                return;
            }
            ImagePicker.VideoListener listener = ImagePicker.getInstance().getVideoListener();
            if (listener != null) {
                listener.onPreviewVideo(activity, videoItem);
            }
            AppMethodBeat.o(11848);
        }

        private void onSelectClick(VideoItem videoItem, View view) {
            AppMethodBeat.i(11850);
            int selectedVideoCount = DataSource.getInstance().getSelectedVideos().size();
            int maxSelectCount = ImagePicker.getInstance().getSelectLimit();

            // Same limit rule as for images but without the GIF check; the target state is
            // likewise computed before the checkmark flips.
            if (selectView.isSelected() || selectedVideoCount < maxSelectCount) {
                DataSource.getInstance().selectVideo(videoItem, !selectView.isSelected());
                selectView.setSelected(!selectView.isSelected());
                selectedMask.setVisibility(selectView.isSelected() ? View.VISIBLE : View.GONE);

            } else {
                LuxToast.showShortWithoutIcon(activity.getString(R.string.select_limit_tip, maxSelectCount));
            }
            AppMethodBeat.o(11850);
        }

    }


    /**
     * Holds the take-picture cell; it is static because it uses no adapter state, and its click is
     * wired in onBindViewHolder.
     */
    public static class TakingPictureViewHolder extends RecyclerView.ViewHolder {
        public View view;

        public TakingPictureViewHolder(View itemView) {
            super(itemView);
            view = itemView;
        }
    }

    /**
     * Holds the record-video cell; onBindViewHolder wires its click to the picker's video
     * listener.
     */
    public static class TakingFilmViewHolder extends RecyclerView.ViewHolder {
        public View view;

        public TakingFilmViewHolder(View itemView) {
            super(itemView);
            view = itemView;
        }
    }

    /**
     * Callback for the take-picture cell; object is the ImageCamera marker at that position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, Object object);
    }
}

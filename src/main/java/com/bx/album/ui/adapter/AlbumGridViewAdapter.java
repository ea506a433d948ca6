/*
 * Backs a grid of media thumbnails, four cells per row, reusing cells through ViewHolder. On each
 * bind, getView sizes the image square and starts an Rx chain that checks whether the file is a
 * GIF, then issues a Glide load. It shows the duration bar for videos and derives the checkbox
 * state by matching ids against selectedItems. Checkbox clicks go to ToggleClickListener, which
 * reads the position from the checkbox tag, toggles the box and forwards the new state to
 * onItemClickListener. Callers must assign onItemClickListener themselves, because the constructor
 * leaves it null.
 */
package com.bx.album.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.imageloader.glide.GlideApp;
import com.app.imageloader.glide.GlideRequest;
import com.app.imageloader.glide.GlideRequests;
import com.bx.album.R;
import com.bx.album.ui.CheckableImageView;
import com.bx.core.common.MediaItem;
import com.bx.core.utils.BussinessUtil;
import com.bx.core.utils.RxSchedulersHelper;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;
import com.velvatra.util.base.ImageUtils;
import com.velvatra.util.base.ListUtils;

import io.reactivex.Observable;

import java.util.ArrayList;

public class AlbumGridViewAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position, boolean isChecked, CheckableImageView checkableImageView);
    }


    public Context context;
    public ArrayList<MediaItem> mediaItems;
    /**
     * Left null by the constructor; while it is null, ToggleClickListener neither toggles the box
     * nor reports the click.
     */
    public OnItemClickListener onItemClickListener;
    /**
     * Read again on every bind and matched by non-empty id rather than by identity; null or empty
     * means nothing is shown as checked.
     */
    public ArrayList<MediaItem> selectedItems; // 当前选中的

    /**
     * When true the checkbox is hidden and gets no click listener, so this adapter never calls
     * onItemClickListener.
     */
    public boolean hideCheckBox;


    public AlbumGridViewAdapter(Context context, ArrayList<MediaItem> mediaList, ArrayList<MediaItem> selectedItems, boolean hideCheckBox) {
        this.context = context;
        mediaItems = mediaList;
        this.selectedItems = selectedItems;
        this.hideCheckBox = hideCheckBox;
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(8238);
        int size = mediaItems != null ? mediaItems.size() : 0;
        AppMethodBeat.o(8238);
        return size;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the MediaItem, so callers must index mediaItems
        // themselves.
        AppMethodBeat.i(8240);
        Integer valueOf = position;
        AppMethodBeat.o(8240);
        return valueOf;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @SuppressLint("CheckResult")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppMethodBeat.i(8245);
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.q, parent, false);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.L);
            viewHolder.checkBox = (CheckableImageView) view.findViewById(R.id.f);
            viewHolder.durationText = (TextView) view.findViewById(R.id.j);
            viewHolder.durationLayout = (LinearLayout) view.findViewById(R.id.f0);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Screen width minus six 4dp gaps, split four ways; e.g. 1080px wide with dp2px(4)=12
        // gives (1080 - 72) / 4 = 252px per side.
        int width = (context.getResources().getDisplayMetrics().widthPixels - (LuxScreenUtil.dp2px(context, 4f) * 6)) / 4;
        viewHolder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
        // Out-of-range positions return the cell with only its size reset, so a recycled cell
        // keeps its previous image and state.
        if (!ListUtils.isEmpty(mediaItems) && position >= 0 && position < mediaItems.size()) {
            final MediaItem item = mediaItems.get(position);
            if (item != null) {
                // Records which file this cell now shows, so a late async result for a file the
                // recycled cell no longer shows can be detected and dropped.
                viewHolder.boundPath = item.filePath;

                // Paths containing "camera_default" get a fixed drawable and no Glide load.
                if (item.filePath.contains("camera_default")) {
                    viewHolder.imageView.setImageResource(R.drawable.k);
                } else {
                    // The cast requires the adapter's context to be an Activity, and the load is
                    // skipped once that activity is destroyed or finishing.
                    Activity activity = (Activity) context;
                    if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                        ViewHolder finalViewHolder = viewHolder;
                        // The GIF check runs inside the Rx chain, on the threads chosen by
                        // RxSchedulersHelper's transformer, and the subscriber then picks the
                        // request type.
                        Observable.just(item.filePath).map(url -> {
                            AppMethodBeat.i(8249);
                            Boolean isGif = ImageUtils.isGif(url);
                            AppMethodBeat.o(8249);
                            return isGif;
                        }).compose(RxSchedulersHelper.getIoToMainTransformer())
                                .subscribe(isGif -> {
                                    AppMethodBeat.i(8247);
                                    // The cell may have been rebound to another item before this
                                    // result arrived; loading anyway would put this item's picture
                                    // in the wrong cell.
                                    if (!item.filePath.equals(finalViewHolder.boundPath)) {
                                        AppMethodBeat.o(8247);
                                        return;
                                    }
                                    GlideRequests requests = GlideApp.with(finalViewHolder.imageView.getContext());
                                    // GIFs load as-is, everything else as a bitmap
                                    GlideRequest request = (isGif ? requests.load(item.filePath)
                                            : requests.asBitmap().load(item.filePath)).centerCrop();
                                    // The same drawable serves as both placeholder and error
                                    // image.
                                    request.placeholder(R.drawable.b)
                                            .error(R.drawable.b)
                                            .into(finalViewHolder.imageView);
                                    AppMethodBeat.o(8247);
                                });
                    }

                }

                if (item.isVideo) {
                    viewHolder.durationText.setVisibility(View.VISIBLE);
                    viewHolder.durationLayout.setVisibility(View.VISIBLE);
                    viewHolder.durationText.setText(MediaItem.formatDuration(item.duration));

                } else {
                    viewHolder.durationText.setVisibility(View.GONE);
                    viewHolder.durationLayout.setVisibility(View.GONE);
                }
                if (hideCheckBox) {
                    viewHolder.checkBox.setVisibility(View.GONE);
                } else {
                    // The position is re-tagged on every bind because a recycled checkbox may now
                    // belong to a different row; ToggleClickListener reads it back.
                    viewHolder.checkBox.setTag(position);
                    viewHolder.checkBox.setOnClickListener(new ToggleClickListener());
                    if (selectedItems != null && selectedItems.size() > 0) {
                        // Each mismatch sets unchecked and the first match sets checked and stops,
                        // so the box ends checked only if some selected item shares this item's
                        // id. E.g. selected ids [a, b] and item b: a unchecks, b checks and
                        // breaks. The item's selected flag is written to match.
                        for (MediaItem im : selectedItems) {
                            if (im != null && BussinessUtil.isNonEmptyString(im.id) && im.id.equals(item.id)) {
                                viewHolder.checkBox.setChecked(true);
                                item.setSelected(true);
                                break;
                            } else {
                                viewHolder.checkBox.setChecked(false);
                                item.setSelected(false);
                            }
                        }
                    } else {
                        item.setSelected(false);
                        viewHolder.checkBox.setChecked(false);
                    }
                }
            }
        }
        AppMethodBeat.o(8245);
        return view;
    }

    public static class ViewHolder {
        public ImageView imageView;
        public CheckableImageView checkBox;
        public TextView durationText;
        public LinearLayout durationLayout;
        private String boundPath;

        private ViewHolder() {
        }
    }

    /**
     * Shared click handler for every checkbox; it learns which row was clicked only from the
     * view's tag.
     */
    public class ToggleClickListener implements View.OnClickListener {
        private ToggleClickListener() {
        }

        @Override
        @TrackerDataInstrumented
        public void onClick(View view) {
            AppMethodBeat.i(8233);
            if (view instanceof CheckableImageView) {
                CheckableImageView checkableImageView = (CheckableImageView) view;
                int i = ((Integer) checkableImageView.getTag()).intValue();
                if (AlbumGridViewAdapter.this.mediaItems != null && AlbumGridViewAdapter.this.onItemClickListener != null && i < AlbumGridViewAdapter.this.mediaItems.size()) {
                    // The toggle happens before the callback, so isChecked passes the new state;
                    // the listener also receives the view and can change it.
                    checkableImageView.toggle();
                    AlbumGridViewAdapter.this.onItemClickListener.onItemClick(i, checkableImageView.isChecked(), checkableImageView);
                }
            }
            // Tracking runs for every click, including ones filtered out above.
            AutoTrackerHelper.onViewClick(view);
            AppMethodBeat.o(8233);
        }
    }
}

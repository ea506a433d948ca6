/*
 * Renders one square cell of an album grid: a thumbnail loaded through YppImageView plus a check
 * badge, a video duration and a GIF label chosen from the bound AlbumItem. The caller must hand
 * over a PreBindInfo with setPreBindInfo before calling bind, because bind, the image load and the
 * click routing all read it. bind stores the item, switches the badge between numbered and plain
 * mode, starts the thumbnail load and then shows or hides the overlays. Taps on the image or the
 * check area are passed to one OnMediaGridClickListener together with the holder held in
 * PreBindInfo.
 */
package com.bx.imagepicker.imagepick.imagepicker.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bx.imagepicker.imagepick.imagepicker.model.AlbumItem;
import com.bx.imagepicker.imagepick.imagepicker.utils.ImagePickerUtils;
import com.elralix.ui.widget.yppmageview.YppImageView;

public class AlbumMediaGrid extends SquareFrameLayout implements View.OnClickListener {

    public CheckView checkView;
    public TextView durationText;
    public TextView gifLabel;
    public YppImageView image;
    public View checkArea;
    public View typeMarkView;

    /**
     * media is replaced on every bind; the load-failure listener reads it back through getMedia,
     * so a report names the item bound at the time the failure callback runs.
     */
    public AlbumItem media;
    public PreBindInfo preBindInfo;
    public OnMediaGridClickListener listener;

    public AlbumMediaGrid(Context context) {
        super(context);
        initViews(context);
    }

    public AlbumMediaGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * The layout is inflated with attachToRoot true, so its views become children of this frame
     * and the findViewById calls below resolve inside it; only image and checkArea get this class
     * as click listener, matching the two branches in onClick.
     */
    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(com.bx.imagepicker.R.layout.bxuser_picker_media_cell, this, true);

        image = (YppImageView) findViewById(com.bx.imagepicker.R.id.R);
        checkView = (CheckView) findViewById(com.bx.imagepicker.R.id.f);
        durationText = (TextView) findViewById(com.bx.imagepicker.R.id.A0);
        typeMarkView = findViewById(com.bx.imagepicker.R.id.B0);
        checkArea = findViewById(com.bx.imagepicker.R.id.o);
        gifLabel = findViewById(com.bx.imagepicker.R.id.h0);

        image.setOnClickListener(this);
        checkArea.setOnClickListener(this);
    }

    /**
     * media is assigned first because setImage loads media.uri and updateMediaViews reads its
     * type; applyCountable needs preBindInfo, so calling bind before setPreBindInfo throws a
     * NullPointerException.
     */
    public void bind(final AlbumItem media, final Fragment frament) {
        this.media = media;
        applyCountable();
        setImage(frament);
        updateMediaViews();
    }

    public final void applyCountable() {
        checkView.setCountable(preBindInfo.countable);
    }

    public void setPreBindInfo(PreBindInfo preBindInfo) {
        this.preBindInfo = preBindInfo;
    }

    /**
     * Videos show the type mark and duration with no GIF label; GIFs show the type mark and GIF
     * label with no duration; any other item hides all three. The check badge is visible in every
     * case.
     */
    public final void updateMediaViews() {
        if (media.isVideo()) {
            checkView.setVisibility(VISIBLE);
            typeMarkView.setVisibility(VISIBLE);
            durationText.setVisibility(VISIBLE);
            // duration is divided by 1000 before formatting as elapsed seconds, e.g. 75500 becomes
            // 75 and is shown as "01:15"; integer division drops the leftover milliseconds.
            durationText.setText(DateUtils.formatElapsedTime(media.duration / 1000));
            gifLabel.setVisibility(GONE);
        } else {
            durationText.setVisibility(GONE);
            checkView.setVisibility(VISIBLE);
            typeMarkView.setVisibility(GONE);
            if (media.isGif()) {
                typeMarkView.setVisibility(VISIBLE);
                gifLabel.setVisibility(VISIBLE);
            } else {
                gifLabel.setVisibility(GONE);
                typeMarkView.setVisibility(GONE);
            }
        }
    }

    private void setImage(Fragment fragment) {
        // The thumbnail is requested as a square of preBindInfo.size on both sides, decoded as a
        // Bitmap, with no transformation, and it cross-fades in over the placeholder.
        image.setOverrideSize(preBindInfo.size, preBindInfo.size);
        image.setResourceClass(Bitmap.class);
        image.setPlaceholder(preBindInfo.placeholder);
        image.setCrossFade(true);
        image.noTransformation();
        image.replaceListeners(new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                StringBuilder sb = new StringBuilder();
                sb.append("filePath: ");
                sb.append(getMedia().getFilePath());
                if (e != null) {
                    sb.append(" , exception: ");
                    sb.append(e.getMessage());
                }
                ImagePickerUtils.reportEvent("event_albumListImageLoadException", "Failed to load photo on album page", sb.toString());
                return false;
            }

            @Override
            public boolean onResourceReady(Object o, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                // Because the resource class is Bitmap, the loaded value is wrapped in a
                // BitmapDrawable with this view's resources; any other value is cast to Drawable.
                Drawable drawable = o instanceof Bitmap ? new BitmapDrawable(getResources(), (Bitmap) o) : (Drawable) o;
                return onDrawableReady(drawable, model, target, dataSource, isFirstResource);
            }

            // Always returns false, so the ready callback never consumes the resource and the
            // target still displays it.
            public boolean onDrawableReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                           boolean isFirstResource) {
                return false;
            }
        });
        image.loadUri(media.uri);
    }

    public void setCheckEnabled(boolean enabled) {
        checkView.setEnabled(enabled);
    }

    public void setChecked(boolean isChecked) {
        checkView.setChecked(isChecked);
    }

    public void setCheckedNum(int checkedNum) {
        checkView.setCheckedNum(checkedNum);
    }

    /**
     * Dims the whole cell to 40% opacity when disabled. The duration text gets the same alpha only
     * while it is visible, so hidden duration text for images keeps its previous alpha.
     */
    public void setItemEnable(boolean needEnable) {
        setEnabled(needEnable);
        setAlpha(needEnable ? 1f : 0.4f);

        if (durationText != null && durationText.getVisibility() == View.VISIBLE) {
            durationText.setAlpha(needEnable ? 1f : 0.4f);
        }
    }

    public void setOnMediaGridClickListener(OnMediaGridClickListener listener) {
        this.listener = listener;
    }

    public AlbumItem getMedia() {
        return media;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (v == image) {
                listener.onMediaClick(image, media, preBindInfo.viewHolder);
            } else if (v == checkArea) {
                listener.onCheckClick(checkView, media, preBindInfo.viewHolder);
            }
        }
    }

    public interface OnMediaGridClickListener {

        void onMediaClick(ImageView img, AlbumItem media, RecyclerView.ViewHolder holder);

        void onCheckClick(CheckView checkView, AlbumItem media, RecyclerView.ViewHolder holder);
    }

    /**
     * Settings supplied before bind: size is used for both thumbnail dimensions, placeholder is
     * shown while loading, countable picks numbered or plain check mode, and viewHolder is passed
     * back in click callbacks.
     */
    public static class PreBindInfo {

        public int size;
        public Drawable placeholder;
        public boolean countable;
        public RecyclerView.ViewHolder viewHolder;

        public PreBindInfo(int size, Drawable placeholder, boolean countable, RecyclerView.ViewHolder viewHolder) {
            this.size = size;
            this.placeholder = placeholder;
            this.countable = countable;
            this.viewHolder = viewHolder;
        }
    }
}

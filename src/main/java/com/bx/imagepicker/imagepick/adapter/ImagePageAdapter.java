/*
 * Supplies the pages of a ViewPager that shows full images from a list of ImageItem, inflating one
 * page per position. instantiateItem picks the cropped file when there is one and starts a Glide
 * bitmap load. A progress bar stays up until the listener puts in either the bitmap or a
 * placeholder on the main thread. Taps on an image go to the PhotoViewClickListener when one is
 * set. Because getItemPosition always returns POSITION_NONE, each notifyDataSetChanged makes the
 * pager rebuild its pages, which is how setItems reaches pages already shown.
 */
package com.bx.imagepicker.imagepick.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.app.imageloader.glide.GlideApp;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bx.imagepicker.R;
import com.bx.imagepicker.imagepick.data.model.image.ImageItem;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.widget.photoview.LuxPhotoView;
import com.velvatra.lux.widget.photoview.OnPhotoTapListener;
import com.velvatra.util.image.glide.GlideRequestListener;

import java.util.ArrayList;

public class ImagePageAdapter extends PagerAdapter {
    /**
     * The caller's list itself, not a copy; a null list makes getCount throw NullPointerException.
     */
    public ArrayList<ImageItem> items;
    public PhotoViewClickListener photoClickListener;

    public ImagePageAdapter(ArrayList<ImageItem> images) {
        AppMethodBeat.i(11752);
        items = new ArrayList<>();
        items = images;
        notifyDataSetChanged();
        AppMethodBeat.o(11752);
    }

    public void setItems(ArrayList<ImageItem> images) {
        AppMethodBeat.i(11758);
        // Keeps the new list by reference, so later edits to it by the caller change what getCount
        // reports.
        this.items = images;
        notifyDataSetChanged();
        AppMethodBeat.o(11758);
    }

    public void setPhotoClickListener(PhotoViewClickListener mPhotoClickListener) {
        this.photoClickListener = mPhotoClickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        AppMethodBeat.i(11768);
        // The object removed is the page view that instantiateItem returned, which is why the cast
        // to View holds.
        container.removeView((View) object);
        AppMethodBeat.o(11768);
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(11763);
        int size = items.size();
        AppMethodBeat.o(11763);
        return size;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppMethodBeat.i(11761);
        final Context context = container.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_page, container, false);
        final LuxPhotoView photoView = (LuxPhotoView) view.findViewById(R.id.photo_view);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        String imagePath = "";
        ImageItem imageItem = items.get(position);
        // A cropped result wins over the source file: cropUri.getPath() is used when cropUri is
        // set, and path otherwise.
        if (imageItem.cropUri != null) {
            imagePath = imageItem.cropUri.getPath();
        } else {
            imagePath = imageItem.path;
        }
        // Shown before the load starts, so the page shows progress until a listener callback hides
        // it.
        progressBar.setVisibility(View.VISIBLE);
        GlideApp.with(context)
                .asBitmap()
                .load(imagePath)
                .listener(new GlideRequestListener() {

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean firstResource) {
                        AppMethodBeat.i(11741);
                        // The cast holds because asBitmap makes Glide deliver a Bitmap.
                        boolean b = handleBitmapReady((Bitmap) resource, model, target, dataSource, firstResource);
                        AppMethodBeat.o(11741);
                        return b;
                    }

                    @Override
                    public boolean handleBitmapReady(Bitmap bitmap, Object object, Target<Bitmap> target, DataSource dataSource, boolean b) {
                        AppMethodBeat.i(11736);
                        // A submitted request calls back on Glide's worker thread, so the views
                        // change on the main thread.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            progressBar.setVisibility(View.GONE);
                            photoView.setImageBitmap(bitmap);
                        });
                        AppMethodBeat.o(11736);
                        // Returning true tells Glide that this listener has handled the result.
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        AppMethodBeat.i(11739);
                        new Handler(Looper.getMainLooper()).post(() -> {
                            progressBar.setVisibility(View.GONE);
                            // A failed load hides the spinner and shows the placeholder drawable
                            // in place of the image; the value returned is whatever the base
                            // listener gives.
                            photoView.setImageResource(R.drawable.image_placeholder);
                        });
                        boolean b = super.onLoadFailed(e, model, target, isFirstResource);
                        AppMethodBeat.o(11739);
                        return b;
                    }
                })
                .submit(2048, 2048);
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                AppMethodBeat.i(11747);
                // The listener is read at tap time, so setPhotoClickListener also takes effect on
                // pages already built; with none set, taps do nothing.
                if (photoClickListener != null) photoClickListener.onPhotoTap(view, x, y);
                AppMethodBeat.o(11747);
            }
        });
        // The pager expects instantiateItem to add the page to the container itself, and the
        // returned view is the key that isViewFromObject compares.
        container.addView(view);
        AppMethodBeat.o(11761);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes the pager destroy and recreate each page on
        // notifyDataSetChanged, so every image loads through Glide again.
        return PagerAdapter.POSITION_NONE;
    }

    //判断instantiateItem(ViewGroup, int)函数所返回来的Key与一个页面视图是否是相同的
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public interface PhotoViewClickListener {
        /**
         * Receives the tapped view and the tap coordinates from LuxPhotoView unchanged.
         */
        void onPhotoTap(View view, float x, float y);
    }
}

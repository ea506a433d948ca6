package com.bx.album.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bx.album.ui.activity.ImageBrowserActivity;
import com.bx.album.ui.photo.zoom.PhotoView;
import com.bx.album.ui.photo.zoom.PhotoViewAttacher;
import com.bx.core.common.YppImageLoader;
import com.bx.core.utils.BussinessUtil;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowserAdapter extends PagerAdapter {

    /**
     * Replaced by the caller's list when it is non-null, so paths are never null and getCount
     * stays valid.
     */
    public List<String> imagePaths = new ArrayList<>();
    public ImageBrowserActivity activity;
    public OnImageTouchListener touchListener;

    public ImageBrowserAdapter(ImageBrowserActivity activity, List<String> imagePaths, String type, OnImageTouchListener touchListener) {
        AppMethodBeat.i(8293);
        if (imagePaths != null)
            this.imagePaths = imagePaths;
        this.activity = activity;
        this.touchListener = touchListener;
        AppMethodBeat.o(8293);
    }


    public String getImageUrl(int index) {
        AppMethodBeat.i(8306);
        String imagePath = imagePaths.get(index);
        if (BussinessUtil.isHttpUrl(imagePath)) {
            AppMethodBeat.o(8306);
            return imagePath;
        } else {
            String fileUrl = "file://" + imagePath;
            AppMethodBeat.o(8306);
            return fileUrl;
        }
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(8298);
        int size = (imagePaths == null || imagePaths.size() <= 0) ? 0 : imagePaths.size();
        AppMethodBeat.o(8298);
        return size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself, so identity comparison is
        // enough.
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppMethodBeat.i(8309);
        View photoView = createPhotoView(container, position);
        AppMethodBeat.o(8309);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        AppMethodBeat.i(8303);
        // object is the PhotoView added in createPhotoView, so removing it undoes that page.
        container.removeView((View) object);
        AppMethodBeat.o(8303);
    }

    /**
     * 创建一个photoView
     */
    public View createPhotoView(final ViewGroup container, int position) {
        AppMethodBeat.i(8301);
        PhotoView photoView = new PhotoView(container.getContext());
        // Uses the same URL rule as getImageUrl, inlined.
        if (BussinessUtil.isHttpUrl(imagePaths.get(position))) {
            YppImageLoader.getInstance().displayUrl(imagePaths.get(position), photoView);
        } else {
            YppImageLoader.getInstance().displayUrl("file://" + imagePaths.get(position), photoView);
        }
        // Each photo fills the page.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                AppMethodBeat.i(8285);
                // Taps are dropped while the activity is gone or finishing, or when no listener
                // was supplied.
                if (activity != null && !activity.isFinishing()
                        && touchListener != null) {
                    touchListener.onImageTap();
                }
                AppMethodBeat.o(8285);
            }
        });

        // 长单机事件监听
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AppMethodBeat.i(8291);
                if (activity != null && !activity.isFinishing()) {
                    // The captured position is valid because each view is created for exactly one
                    // page; returning false reports the long press as not consumed.
                    activity.showSaveOptions(position);
                }
                AppMethodBeat.o(8291);
                return false;
            }
        });
        AppMethodBeat.o(8301);
        return photoView;
    }

    public interface OnImageTouchListener {
        void onImageTap();
    }
}

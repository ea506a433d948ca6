package com.bx.album.ui.photo.zoom;

import android.content.Context;
import android.util.AttributeSet;

import com.velvatra.lux.widget.photoview.LuxPhotoView;

/**
 * The album's photo view. Written from its callers (the image browser and gallery, the IM image
 * preview): lux's photo view, whose tap it hands to this package's photo tap listener, then to
 * the view tap listener.
 */
public class PhotoView extends LuxPhotoView {
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener;
    private PhotoViewAttacher.OnViewTapListener viewTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPhotoTapListener((view, x, y) -> {
            if (photoTapListener != null) {
                photoTapListener.onPhotoTap(view, x, y);
            }
            if (viewTapListener != null) {
                viewTapListener.onViewTap(view, x * getWidth(), y * getHeight());
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        viewTapListener = listener;
    }
}

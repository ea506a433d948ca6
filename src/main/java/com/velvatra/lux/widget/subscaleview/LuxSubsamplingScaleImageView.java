package com.velvatra.lux.widget.subscaleview;

import android.content.Context;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Lux's subsampling image view: the served subsampling-scale-image-view, which tiles a large
 * image and decodes only the part shown. Written from the gallery (`ImageGalleryAdapter`).
 */
public class LuxSubsamplingScaleImageView extends SubsamplingScaleImageView {

    public LuxSubsamplingScaleImageView(Context context) {
        super(context);
    }

    public LuxSubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the image at the given scale, centre and orientation. */
    public final void setImageWithState(ImageSource imageSource, ImageViewState state) {
        setImage(imageSource, state);
    }
}

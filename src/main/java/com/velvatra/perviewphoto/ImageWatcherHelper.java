package com.velvatra.perviewphoto;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Collections;

/**
 * Builds an {@link ImageWatcher} for an activity, lays it over the activity's content and opens
 * pictures in it.
 */
public class ImageWatcherHelper {

    private final Activity activity;
    private final ImageWatcher.Loader loader;
    private int placeholder;
    private View otherView;
    private PreviewPageChangeListener pageChangeListener;
    private ImageWatcher imageWatcher;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    public ImageWatcherHelper setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public ImageWatcherHelper setOtherView(View otherView) {
        this.otherView = otherView;
        return this;
    }

    public ImageWatcherHelper addOnPageChangeListener(PreviewPageChangeListener listener) {
        this.pageChangeListener = listener;
        return this;
    }

    public ImageWatcherHelper setup() {
        imageWatcher = new ImageWatcher(activity);
        imageWatcher.setLoader(loader);
        imageWatcher.setPlaceholder(placeholder);
        if (otherView != null) {
            imageWatcher.setOtherView(otherView);
        }
        if (pageChangeListener != null) {
            imageWatcher.addOnPageChangeListener(pageChangeListener);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(imageWatcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public ImageWatcherHelper setOnPictureLongPressListener(ImageWatcher.OnPictureLongPressListener listener) {
        imageWatcher.setOnPictureLongPressListener(listener);
        return this;
    }

    public ImageWatcherHelper addOnStateChangedListener(ImageWatcher.OnStateChangedListener listener) {
        imageWatcher.addOnStateChangedListener(listener);
        return this;
    }

    public void show(ImageView clicked, String url) {
        imageWatcher.show(clicked, Collections.singletonList(url), 0);
    }
}

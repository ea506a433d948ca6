/*
 * Builder around ImageWatcher for one activity. with stores the activity and loader, and the other
 * setters store options. setup then creates the viewer, hands it those options and adds it full
 * size to the activity's content view. setup must run before addOnStateChangedListener, show or
 * dismiss, since these use imageWatcher directly. Of the options set after setup, only the
 * long-press listener reaches the viewer.
 */
package com.velvatra.perviewphoto;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Collections;
import java.util.List;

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
    private ImageWatcher.OnPictureLongPressListener longPressListener;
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

    /**
     * Keeps a single listener, so a second call replaces the first.
     */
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
        imageWatcher.setOnPictureLongPressListener(longPressListener);
        // android.R.id.content holds the layout given to setContentView, so the viewer covers that
        // layout.
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(imageWatcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    /**
     * Taken before or after {@link #setup()}.
     */
    public ImageWatcherHelper setOnPictureLongPressListener(ImageWatcher.OnPictureLongPressListener listener) {
        longPressListener = listener;
        if (imageWatcher != null) {
            imageWatcher.setOnPictureLongPressListener(listener);
        }
        return this;
    }

    public ImageWatcherHelper addOnStateChangedListener(ImageWatcher.OnStateChangedListener listener) {
        imageWatcher.addOnStateChangedListener(listener);
        return this;
    }

    public void show(ImageView clicked, String url) {
        // A single URL becomes a one-item list shown at position 0.
        imageWatcher.show(clicked, Collections.singletonList(url), 0);
    }

    /**
     * Opens the pictures of a grid at the one clicked; imageViews holds the grid's views by
     * position. The viewer loads the source pictures where they are given.
     */
    public void show(ImageView clicked, SparseArray<ImageView> imageViews, List<String> urls, List<String> sourceUrls) {
        // indexOfValue finds the clicked view among the values by identity, and keyAt turns that
        // index into its grid key. A view not in the array opens position 0. Example: keys {0, 1,
        // 4} with the clicked view under 4 give index 2 and position 4.
        int index = imageViews.indexOfValue(clicked);
        int position = index < 0 ? 0 : imageViews.keyAt(index);
        // sourceUrls replaces urls only when both have the same length, so position indexes either
        // list the same way. When sourceUrls is null or the lengths differ, urls is shown.
        boolean hasSources = sourceUrls != null && sourceUrls.size() == urls.size();
        imageWatcher.show(clicked, hasSources ? sourceUrls : urls, position);
    }

    public View getOtherView() {
        return otherView;
    }

    public void dismiss() {
        imageWatcher.dismiss();
    }
}

/*
 * Full-screen picture viewer that starts hidden. show takes the clicked thumbnail, a list of
 * picture URLs and a position, and puts a placeholder in one FIT_CENTER ImageView. It loads that
 * URL through the Loader, shows itself on top and tells the page listeners the position. It then
 * tells the state listeners it entered. Tapping the picture calls dismiss, which hides the viewer
 * and tells the state listeners it exited. A long press passes the view, URL and position to the
 * long-press listener. Only one picture is shown at a time, and state listeners get one update at
 * 1f, with no steps in between.
 */
package com.velvatra.perviewphoto;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The full-screen picture viewer: shows one picture of a list on a black ground, with an optional
 * view laid over it; a tap closes it, a long press is handed to its listener.
 */
public class ImageWatcher extends FrameLayout {

    /**
     * The actionTag passed to OnStateChangedListener is 1 after show and 2 after dismiss.
     */
    public static final int STATE_ENTER_DISPLAYING = 1;
    public static final int STATE_EXIT_HIDING = 2;

    /**
     * show calls load with a callback that puts each drawable it is handed into the picture view.
     */
    public interface Loader {
        void loadFile(ImageView imageView, String url, ILoadFileListener fileListener);

        void load(ImageView imageView, String url, LoadCallback callback);
    }

    public interface ILoadFileListener {
        void onFileLoaded(File file, ImageView imageView, String url);
    }

    public interface LoadCallback {
        void onResourceReady(ImageView imageView, Drawable drawable);

        void onLoadFailed(ImageView imageView, Drawable errorDrawable);

        void onLoadStarted(ImageView imageView, Drawable placeholder);
    }

    public interface OnPictureLongPressListener {
        void onPictureLongPress(ImageView imageView, String url, int position);
    }

    /**
     * For each show or dismiss, each listener gets onStateChangeUpdate with animatedValue 1f and
     * then onStateChanged.
     */
    public interface OnStateChangedListener {
        void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, String url, float animatedValue, int actionTag);

        void onStateChanged(ImageWatcher imageWatcher, int position, String url, int actionTag);
    }

    private final ImageView pictureView;
    private final List<OnStateChangedListener> stateListeners = new ArrayList<>();
    private final List<PreviewPageChangeListener> pageListeners = new ArrayList<>();
    private Loader loader;
    private int placeholder;
    private OnPictureLongPressListener longPressListener;
    private ImageView clicked;
    /**
     * The list starts empty, so the bound checks in the long-press handler and changeState pass
     * safely before the first show. show replaces it with the caller's list object.
     */
    private List<String> urls = new ArrayList<>();
    private int position;

    public ImageWatcher(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setVisibility(GONE);
        pictureView = new ImageView(context);
        pictureView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(pictureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A tap anywhere on the picture closes the viewer.
        pictureView.setOnClickListener(v -> dismiss());
        pictureView.setOnLongClickListener(v -> {
            // Checking position against urls makes a press before show, while urls is empty, do
            // nothing. Returning true consumes the press either way, so no click follows it.
            if (longPressListener != null && position < urls.size()) {
                longPressListener.onPictureLongPress(pictureView, urls.get(position), position);
            }
            return true;
        });
    }

    public void setLoader(Loader loader) {
        this.loader = loader;
    }

    public void setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
    }

    public void setOtherView(View otherView) {
        addView(otherView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addOnPageChangeListener(PreviewPageChangeListener listener) {
        pageListeners.add(listener);
    }

    public void setOnPictureLongPressListener(OnPictureLongPressListener listener) {
        longPressListener = listener;
    }

    public void addOnStateChangedListener(OnStateChangedListener listener) {
        stateListeners.add(listener);
    }

    /**
     * position must be a valid index of urls, or urls.get throws before the viewer becomes
     * visible. Example: show(thumb, [a, b, c], 1) loads b, tells page listeners 1, and tells state
     * listeners (1, b, STATE_ENTER_DISPLAYING).
     */
    public void show(ImageView clicked, List<String> urls, int position) {
        this.clicked = clicked;
        this.urls = urls;
        this.position = position;
        String url = urls.get(position);
        // A placeholder of 0 sets nothing, so the picture from the last show stays until the
        // loader replaces it.
        if (placeholder != 0) {
            pictureView.setImageResource(placeholder);
        }
        if (loader != null) {
            loader.load(pictureView, url, new LoadCallback() {
                @Override
                public void onResourceReady(ImageView imageView, Drawable drawable) {
                    imageView.setImageDrawable(drawable);
                }

                @Override
                public void onLoadFailed(ImageView imageView, Drawable errorDrawable) {
                    // A null error drawable leaves whatever picture is already showing.
                    if (errorDrawable != null) {
                        imageView.setImageDrawable(errorDrawable);
                    }
                }

                @Override
                public void onLoadStarted(ImageView imageView, Drawable placeholderDrawable) {
                    if (placeholderDrawable != null) {
                        imageView.setImageDrawable(placeholderDrawable);
                    }
                }
            });
        }
        setVisibility(VISIBLE);
        // Moves the viewer to the end of its parent's children, so it draws over views added after
        // it.
        bringToFront();
        for (PreviewPageChangeListener listener : pageListeners) {
            listener.onPageSelected(position);
        }
        changeState(STATE_ENTER_DISPLAYING);
    }

    public void dismiss() {
        // Stops a repeated tap, or a dismiss before show, from telling the state listeners a
        // second exit.
        if (getVisibility() != VISIBLE) {
            return;
        }
        setVisibility(GONE);
        changeState(STATE_EXIT_HIDING);
    }

    private void changeState(int actionTag) {
        String url = position < urls.size() ? urls.get(position) : null;
        // The loop runs over a copy, so a listener may add another listener while being told
        // without breaking it. url is null when position is out of range.
        for (OnStateChangedListener listener : new ArrayList<>(stateListeners)) {
            listener.onStateChangeUpdate(this, clicked, position, url, 1f, actionTag);
            listener.onStateChanged(this, position, url, actionTag);
        }
    }
}

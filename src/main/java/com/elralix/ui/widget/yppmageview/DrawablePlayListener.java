package com.elralix.ui.widget.yppmageview;

import android.graphics.drawable.Drawable;

/**
 * Told when an animated image of a {@link YppImageView} starts and ends playing.
 */
public abstract class DrawablePlayListener {

    public void onPlayStart(Drawable drawable) {
    }

    public void onPlayEnd(Drawable drawable) {
    }
}

package net.mikaelzero.mojito.interfaces;

import android.widget.FrameLayout;

/**
 * Stand-in for the Mojito image viewer's indicator type (not served by the registry): added over
 * the viewer, and told which image of how many shows.
 */
public interface IIndicator {
    void attach(FrameLayout parent);

    void onShow(int position, int total);
}

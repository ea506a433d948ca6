package net.mikaelzero.mojito.interfaces;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for the Mojito image viewer's listener type (not served by the registry): a long press
 * on the image shown.
 */
public interface IMojitoListener {
    void onLongClick(FragmentActivity activity, View view, float x, float y, int position);
}

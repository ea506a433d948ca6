package net.mikaelzero.mojito.impl;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import net.mikaelzero.mojito.interfaces.IMojitoListener;

/**
 * Stand-in for the Mojito image viewer's listener base (not served by the registry): overrides
 * what it needs.
 */
public class SimpleMojitoViewCallback implements IMojitoListener {
    @Override
    public void onLongClick(FragmentActivity activity, View view, float x, float y, int position) {
    }
}

/*
 * Glide view target over any View with a generic resource type; clearing and load failure are
 * no-ops that leave the view as it was, so subclasses handle only successful loads.
 */
package com.bx.basecontainer.skin;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomViewTarget;

public abstract class SkinViewTarget<T> extends CustomViewTarget<View,T> {

    public SkinViewTarget(@NonNull View view) {
        super(view);
    }

    @Override
    public void onResourceCleared(@Nullable Drawable placeholder) {

    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {

    }
}

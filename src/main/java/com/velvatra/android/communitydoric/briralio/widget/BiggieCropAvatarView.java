/*
 * Shows a remote image center-cropped and cut to the shape of a mask drawable. Both entry points
 * funnel into loadAvatar, which hands the URL to Glide with a CenterCrop followed by a
 * MaskTransformation. setImageUrl supplies the module's avatar_mask drawable, while loadAvatar
 * takes any mask id from its caller.
 */
package com.velvatra.android.communitydoric.briralio.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.communitydoric.R;

import jp.wasabeef.glide.transformations.MaskTransformation;

public class BiggieCropAvatarView extends AppCompatImageView {

    public BiggieCropAvatarView(Context context) {
        this(context, null);
    }

    public BiggieCropAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BiggieCropAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(23219);
        // Keeps placeholder or directly set images cropped the same way as the Glide result.
        setScaleType(ScaleType.CENTER_CROP);
        AppMethodBeat.o(23219);
    }

    public void setImageUrl(@Nullable String imageUrl) {
        AppMethodBeat.i(23221);
        // An empty URL or missing context returns without starting a request, so whatever image is
        // already shown stays.
        if (TextUtils.isEmpty(imageUrl) || getContext() == null) {
            AppMethodBeat.o(23221);
            return;
        }
        loadAvatar(imageUrl, R.drawable.avatar_mask);
        AppMethodBeat.o(23221);
    }

    public void loadAvatar(@Nullable String imageUrl, int maskResId) {
        AppMethodBeat.i(23224);
        if (TextUtils.isEmpty(imageUrl) || getContext() == null) {
            AppMethodBeat.o(23224);
            return;
        }
        // CenterCrop runs first so the mask is applied to the image already cropped to the target
        // size. Glide.with(getContext()) ties the request to that context's lifecycle.
        Glide.with(getContext()).load(imageUrl).transform(new CenterCrop(), new MaskTransformation(maskResId)).into(this);
        AppMethodBeat.o(23224);
    }
}

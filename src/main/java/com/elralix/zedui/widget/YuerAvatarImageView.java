/*
 * Composes an avatar from an inflated layout. Each constructor calls initView once, which inflates
 * the layout into this FrameLayout and looks up its child views. Only the frame view is kept in a
 * field; the avatar image and background image are found but held in locals.
 */
package com.elralix.zedui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.elralix.zedui.R;

/**
 * <p>Description: 悦耳头像</p>
 */

public class YuerAvatarImageView extends FrameLayout {

    public FrameLayout avatarFrame;

    public YuerAvatarImageView(@NonNull Context context) {
        super(context);
        AppMethodBeat.i(19708);
        initView();
        AppMethodBeat.o(19708);

    }



    public YuerAvatarImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(19709);
        initView();
        AppMethodBeat.o(19709);

    }



    public YuerAvatarImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(19711);
        initView();
        AppMethodBeat.o(19711);

    }

    /**
     * 初始化view
     */
    public final void initView() {
        AppMethodBeat.i(19714);
        // Passing this as root attaches the inflated views directly to this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.v, this);
        YppImageView avatarImage = findViewById(R.id.i0);
        ImageView vInfoBackground = findViewById(R.id.m0);
        // avatarFrame is the only child still reachable after initView returns.
        avatarFrame = findViewById(R.id.w);
        AppMethodBeat.o(19714);

    }
}

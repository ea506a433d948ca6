package com.bx.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Stand-in for the call engine's video view (the Zego renderer): a plain TextureView that the call
 * screens lay out and hand to their view model; no engine draws into it.
 */
public class ZegoTextureView extends TextureView {

    public ZegoTextureView(Context context) {
        super(context);
    }

    public ZegoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

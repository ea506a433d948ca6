package com.bx.bxui.ptr.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The pull header's loading circle: it spins while loading and is hidden otherwise. */
public class MaterialLoadingView extends ProgressBar {

    public MaterialLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void start() {
        setVisibility(VISIBLE);
    }

    public void stop() {
        setVisibility(GONE);
    }
}

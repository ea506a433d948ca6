package com.velvatra.android.statemanager.state;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The page's own content as a state, so that it takes turns with the others.
 */
public class CoreState extends BaseState {

    public static final String NAME = "CoreState";

    public CoreState(View contentView) {
        this.contentView = contentView;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public String getState() {
        return NAME;
    }

    @Override
    public View obtainView(Context context, ViewGroup parent) {
        this.context = context;
        return contentView;
    }
}

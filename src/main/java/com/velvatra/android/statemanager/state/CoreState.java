package com.velvatra.android.statemanager.state;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The page's own content. Besides the view it is made with, every child of the state layout that
 * belongs to no other state is part of it.
 */
public class CoreState extends BaseState {

    public static final String NAME = "CoreState";

    private final View view;

    public CoreState() {
        this(null);
    }

    public CoreState(View view) {
        this.view = view;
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
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        return view;
    }
}

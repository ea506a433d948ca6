package com.velvatra.android.statemanager.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvatra.android.statemanager.manager.StateEventListener;

/**
 * One state of a state layout (loading, empty, error, ...): its view, built once from its layout,
 * and the values a page binds to it.
 */
public abstract class BaseState {

    public Context context;
    public View contentView;
    public StateEventListener eventListener;

    public abstract int getLayoutId();

    /** The name a page shows this state by. */
    public abstract String getState();

    /** Builds the state's view on first use and keeps it. */
    public View obtainView(Context context, ViewGroup parent) {
        if (contentView == null) {
            this.context = context;
            contentView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            initView(contentView);
            onBindView(contentView);
        }
        return contentView;
    }

    public void initView(View view) {
    }

    public void onBindView(View contentView) {
    }

    public void bindProperty(StateProperty property) {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public Context getContext() {
        return context;
    }

    public void setEventListener(StateEventListener eventListener) {
        this.eventListener = eventListener;
    }
}

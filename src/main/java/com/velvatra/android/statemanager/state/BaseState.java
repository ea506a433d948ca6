package com.velvatra.android.statemanager.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvatra.android.statemanager.manager.StateEventListener;

/**
 * One state of a {@link com.velvatra.android.statemanager.StateLayout}: a view made from its layout
 * on first show, bound to the property it is shown with.
 */
public abstract class BaseState {

    protected Context context;
    protected StateEventListener eventListener;
    protected View contentView;
    protected StateProperty property;

    public abstract int getLayoutId();

    /** The name the state layout knows this state by. */
    public abstract String getState();

    public Context getContext() {
        return context;
    }

    public View getView() {
        return contentView;
    }

    /** Makes the state's view once; later calls hand back the same view. */
    public View createView(Context context, ViewGroup parent) {
        if (contentView == null) {
            this.context = context;
            contentView = onCreateView(LayoutInflater.from(context), parent);
            initView(contentView);
            onBindView(contentView);
        }
        return contentView;
    }

    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(getLayoutId(), parent, false);
    }

    /** Looks up the views of the state's layout. */
    public void initView(View view) {
    }

    public void onBindView(View contentView) {
    }

    public void bindProperty(StateProperty property) {
        this.property = property;
    }

    public StateProperty getProperty() {
        return property;
    }

    public void setEventListener(StateEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void onShow() {
    }

    public void onHide() {
    }
}

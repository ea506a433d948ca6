package com.velvatra.pattern;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class XMLViewHolder<M> extends ViewHolder<M> {
    public XMLViewHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public abstract int getLayoutId();

    @Override
    public View createView(ViewGroup parent) {
        View view;
        if (parent != null) {
            // Attaching to the parent makes inflate return the parent, not the layout root, so
            // view and onViewInflated receive the parent.
            view = LayoutInflater.from(this.getContext()).inflate(this.getLayoutId(), parent, true);
        } else {
            // With no parent, the layout params of the XML root are not applied.
            view = LayoutInflater.from(this.getContext()).inflate(this.getLayoutId(), null);
        }

        this.onViewInflated(view);
        return view;
    }

    public abstract void onViewInflated(View view);
}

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
            // Inflating without attaching returns the layout root, which is then added to the
            // parent, so view and onViewInflated receive the layout root.
            view = LayoutInflater.from(this.getContext()).inflate(this.getLayoutId(), parent, false);
            parent.addView(view);
        } else {
            // With no parent, the layout params of the XML root are not applied.
            view = LayoutInflater.from(this.getContext()).inflate(this.getLayoutId(), null);
        }

        this.onViewInflated(view);
        return view;
    }

    public abstract void onViewInflated(View view);
}

/*
 * Keeps a context and a parent and binds a model to a view. bind calls createView only while view
 * is null, then always calls onBind, so onBind sees the created view on every call after the
 * first.
 */
package com.velvatra.pattern;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewHolder<Model> {
    public final ViewGroup parent;
    public final Context context;
    public View view;

    public ViewHolder(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
    }

    public abstract View createView(ViewGroup parent);

    public Context getContext() {
        return this.context;
    }

    // Creates the view lazily on first bind
    public void bind(ViewModel<Model, ? extends ViewHolder<Model>> vm, Model m) {
        if (this.view == null) {
            this.view = this.createView(this.parent);
        }

        this.onBind(vm, m);
    }

    public abstract void onBind(ViewModel<Model, ? extends ViewHolder<Model>> vm, Model m);
}

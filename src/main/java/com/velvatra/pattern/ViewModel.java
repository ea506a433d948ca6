/*
 * Pairs a model value with the holder that shows it. refresh passes this view model and the
 * current data to holder.bind, so assigning data and then calling refresh redraws with the new
 * value.
 */
package com.velvatra.pattern;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.disposables.CompositeDisposable;

public abstract class ViewModel<Model, VH extends ViewHolder<Model>> {
    public Model data;
    public VH holder;

    public ViewModel(Container container, Model data, VH holder) {
        new CompositeDisposable();
        this.data = data;
        this.holder = holder;
        new Handler(Looper.getMainLooper());
    }

    public void refresh() {
        this.holder.bind(this, this.data);
    }

    public interface StateSetter<Model> {
    }
}

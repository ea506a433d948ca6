package com.velvatra.indexable.layout.database;

/**
 * Told by a {@link DataObservable} when the indexed data changed, or when one position became
 * invalid.
 */
public abstract class DataObserver {

    public void onChanged() {
    }

    public void onInvalidated(int position) {
    }
}

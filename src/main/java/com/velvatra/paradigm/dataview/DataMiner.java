/*
 * Wraps a Flowable of one result with a DataMinerObserver. start or work subscribes to it and
 * moves delivery to the main thread; each value is stored in data, and the miner passes itself to
 * onMinerLoaded, or passes itself and the error to onError on failure. Type and tag are values the
 * caller sets, which the observer can read from the miner it receives.
 */
package com.velvatra.paradigm.dataview;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Loads one result from its future and tells its observer on the main thread: the data it
 * holds afterwards on success, the error otherwise.
 */
public class DataMiner<T> {
    private final Flowable<T> future;
    private final DataMinerObserver observer;
    private T data;
    private int flag;
    private int type;
    private Object tag;

    public DataMiner(Flowable<T> future, DataMinerObserver observer) {
        this.future = future;
        this.observer = observer;
    }

    public T getData() {
        return data;
    }

    public DataMiner<T> setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public int getType() {
        return type;
    }

    public DataMiner<T> setType(int type) {
        this.type = type;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void start() {
        work();
    }

    /**
     * Each call subscribes to the future again. If it emits several values, data keeps the latest
     * and the observer is told once per value.
     */
    public void work() {
        future.observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            // data is set before the observer is told, so onMinerLoaded can read it through
            // getData.
            data = result;
            if (observer != null) {
                observer.onMinerLoaded(this);
            }
        }, error -> {
            if (observer != null) {
                observer.onError(this, error);
            }
        });
    }
}

/*
 * Base view that loads data of type T through a DataMiner and shows a content view in place of a
 * centered loading view once the data arrives. startLoading creates a miner with this view as its
 * observer and starts it. The miner reports back through onMinerLoaded, which stores the data,
 * binds it with bindData and hides the loading view, or through onError, which decides whether to
 * show the error state. By default the loading view's retry handler calls load() again. Subclasses
 * supply createMiner, createContentView and bindData.
 */
package com.velvatra.paradigm.dataview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public abstract class LegoSimpleDataView<T> extends RelativeLayout implements DataMinerObserver, DataView<T> {
    protected LoadingView loadingView;
    protected View contentView;
    protected T data;
    protected OnDataListener dataListener;

    public LegoSimpleDataView(Context context) {
        this(context, null);
    }

    /**
     * Replaces the default handler installed by the constructor, which reloads through load().
     */
    public void setRetryHandler(DataRetryHandler retryHandler) {
        if (PatchDispatcher.dispatch(new Object[]{retryHandler}, this, false, 7078, 0).isSupported) {
            return;
        }
        loadingView.setRetryHandler(retryHandler);
    }

    public LegoSimpleDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // createLoadingView and createContentView run from this constructor, before subclass field
        // initializers, so overrides must not read subclass fields.
        loadingView = createLoadingView(context);
        loadingView.setRetryHandler(() -> retry());
        if (contentView == null) {
            contentView = createContentView(getContext());
            if (contentView.getLayoutParams() == null) {
                LayoutParams contentParams = new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                addView(contentView, contentParams);
            } else {
                addView(contentView);
            }
        }
        // Added after the content view, so the loading view draws on top of it, centered.
        LayoutParams loadingParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingParams.addRule(CENTER_IN_PARENT);
        addView((View) loadingView, loadingParams);
    }

    private void retry() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 7078, 15).isSupported) {
            return;
        }
        load();
    }

    public T getData() {
        return data;
    }

    public void setOnDataListener(OnDataListener<T> dataListener) {
        this.dataListener = dataListener;
    }

    public LoadingView createLoadingView(Context context) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context}, this, false, 7078, 1);
        if (result.isSupported) {
            return (LoadingView) result.result;
        }
        return new DefaultLoadingView(context);
    }

    /**
     * Unchecked cast: the miner's getData result is assumed to be a T.
     */
    public T fetchData(DataMiner miner) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{miner}, this, false, 7078, 4);
        if (result.isSupported) {
            return (T) result.result;
        }
        return (T) miner.getData();
    }

    public abstract DataMiner createMiner(DataMinerObserver observer);

    @Override
    public boolean onError(DataMiner miner, Throwable error) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{miner, error}, this, false, 7078, 5);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (dataListener != null) {
            dataListener.onError(error);
        }
        // Shows the error only when nothing is displayed yet (no content view or no data) or when
        // the loading view reports state 3; otherwise the old data stays visible and false is
        // returned. The listener is notified in both cases.
        if (contentView == null || data == null || loadingView.getState() == 3) {
            loadingView.setErrorState(error);
            ((View) loadingView).setVisibility(VISIBLE);
            return true;
        }
        return false;
    }

    @Override
    public void onMinerLoaded(DataMiner miner) {
        if (PatchDispatcher.dispatch(new Object[]{miner}, this, false, 7078, 6).isSupported) {
            return;
        }
        // Data is stored before the listener runs, so getData() inside onData returns the new
        // value.
        data = fetchData(miner);
        showData(data);
        if (dataListener != null) {
            dataListener.onData(data);
        }
    }

    public void showData(T data) {
        if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 7078, 7).isSupported) {
            return;
        }
        // Recreates and adds the content view if it is null, using the same full-size default
        // params as the constructor.
        if (contentView == null) {
            contentView = createContentView(getContext());
            if (contentView.getLayoutParams() == null) {
                LayoutParams contentParams = new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                addView(contentView, contentParams);
            } else {
                addView(contentView);
            }
        }
        bindData(contentView, data);
        ((View) loadingView).setVisibility(GONE);
    }

    public void load() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 7078, 8).isSupported) {
            return;
        }
        startLoading(0);
    }

    public void startLoading(int flag) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(flag)}, this, false, 7078, 9).isSupported) {
            return;
        }
        // A new miner is created on each call, observed by this view; load() passes flag 0.
        createMiner(this).setFlag(flag).start();
    }

    public abstract void bindData(View contentView, T data);

    public abstract View createContentView(Context context);
}

/*
 * Puts a single-result data view inside a pull-to-refresh layout, so pulling down reloads the
 * data. The layout owns a private InternalDataView child whose content, loading, binding and
 * fetching hooks all defer back to this class. The miners that child creates report through an
 * ObserverWrapper, which ends the refresh indicator before passing each result on. A pull calls
 * refresh(), which runs internalView.load(), and a retry from the error state goes back through
 * autoRefresh, so it also shows as a pull. Load more is switched off and its callback is empty.
 */
package com.velvatra.paradigm.dataview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.refresh.layout.SmartRefreshLayout;
import com.velvatra.refresh.layout.api.RefreshLayout;
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener;

public abstract class LegoPTRDataView<T> extends SmartRefreshLayout implements DataView<T> {

    /**
     * Child that runs the load cycle; each hook defers to the enclosing view, so subclasses of the
     * outer class decide content, binding and fetching.
     */
    private class InternalDataView extends LegoSimpleDataView<T>{

        public InternalDataView(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        @Override
        public DataMiner createMiner(DataMinerObserver observer) {
            // When the dispatcher reports the call as supported, its result is returned instead of
            // running the body; the same check opens most methods here.
            PatchResult result = PatchDispatcher.dispatch(new Object[]{observer}, this, false, 7068, 0);
            if(result.isSupported){ return (DataMiner) result.result;}
            AppMethodBeat.i(43070);
            // The subclass's miner gets the wrapper rather than the plain observer, so the refresh
            // indicator finishes on both success and error before this view handles the result.
            DataMiner miner=LegoPTRDataView.this.createMiner(new ObserverWrapper(observer));
            AppMethodBeat.o(43070);
            return miner;
        }

        @Override
        public boolean onError(DataMiner miner, Throwable e) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{miner, e}, this, false, 7068, 1);
            if(result.isSupported){ return (Boolean) result.result;}
            AppMethodBeat.i(43072);
            // The base decides whether the error is handled, and only a handled error hides the
            // content view; the early return also calls AppMethodBeat.o, so every i call stays
            // paired.
            boolean b= super.onError(miner, e);
            if(!b ){
                AppMethodBeat.o(43072);
                return b;
            }
            contentView.setVisibility(View.GONE);
            AppMethodBeat.o(43072);
            return true;

        }

        @Override
        public void onMinerLoaded(DataMiner miner) {
            if(PatchDispatcher.dispatch(new Object[]{miner}, this, false, 7068, 2).isSupported){ return;}
            AppMethodBeat.i(43074);
            super.onMinerLoaded(miner);
            // Shown again here because an earlier handled error may have hidden it.
            contentView.setVisibility(View.VISIBLE);
            AppMethodBeat.o(43074);
        }

        @Override
        public View createContentView(Context context) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{context}, this, false, 7068, 3);
            if(result.isSupported){ return (View) result.result;}
            AppMethodBeat.i(43076);
            View view=LegoPTRDataView.this.createContentView(context);
            AppMethodBeat.o(43076);
            return view;
        }

        @Override
        public void bindData(View view, T data) {
            if(PatchDispatcher.dispatch(new Object[]{view, data}, this, false, 7068, 4).isSupported){ return;}
            AppMethodBeat.i(43077);
            LegoPTRDataView.this.bindData(view,data);
            AppMethodBeat.o(43077);
        }

        @Override
        public LoadingView createLoadingView(Context context) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{context}, this, false, 7068, 5);
            if(result.isSupported){ return (LoadingView) result.result;}
            AppMethodBeat.i(43079);
            LoadingView view=LegoPTRDataView.this.createLoadingView(context);
            AppMethodBeat.o(43079);
            return view;
        }

        @Override
        public T fetchData(DataMiner miner) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{miner}, this, false, 7068, 6);
            if(result.isSupported){ return (T) result.result;}
            AppMethodBeat.i(43080);
            T data=LegoPTRDataView.this.fetchData(miner);
            AppMethodBeat.o(43080);
            return data;
        }
    }


    /**
     * Created once in the constructor; refresh, getData and setOnDataListener all act on it.
     */
    private InternalDataView internalView;


    /**
     * Decorator for the observer handed to createMiner; it forwards each result unchanged after
     * finishing the refresh.
     */
    private class ObserverWrapper implements DataMinerObserver {
        DataMinerObserver observer;

        public ObserverWrapper(DataMinerObserver observer) {
            this.observer = observer;
        }

        @Override
        public boolean onError(DataMiner miner, Throwable e) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{miner, e}, this, false, 7069, 0);
            if(result.isSupported){ return (Boolean) result.result;}
            AppMethodBeat.i(43083);
            finishRefreshing();
            boolean b = observer.onError(miner, e);
            AppMethodBeat.o(43083);
            return b;

        }

        @Override
        public void onMinerLoaded(DataMiner miner) {
            if(PatchDispatcher.dispatch(new Object[]{miner}, this, false, 7069, 1).isSupported){ return;}
            AppMethodBeat.i(43084);
            finishRefreshing();
            observer.onMinerLoaded(miner);
            AppMethodBeat.o(43084);

        }
        /**
         * Calls finishRefresh on the enclosing layout, before the wrapped observer sees the
         * result.
         */
        private void finishRefreshing(){
            if(PatchDispatcher.dispatch(new Object[0], this, false, 7069, 2).isSupported){ return;}
            AppMethodBeat.i(43085);
            finishRefresh();
            AppMethodBeat.o(43085);
        }
    }

    public abstract DataMiner createMiner(DataMinerObserver observer);


    public LegoPTRDataView(Context context) {
        this(context,null);
    }

    public LegoPTRDataView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Pull-up load more is turned off; only pull-down refresh drives loading.
        setEnableLoadMore(false);
        // The refresh is requested before the listener and internalView exist, so this order needs
        // the onRefresh callback to arrive after the constructor returns, because onRefresh calls
        // refresh(), which uses internalView.
        autoRefresh();

        setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if(PatchDispatcher.dispatch(new Object[]{refreshLayout}, this, false, 7066, 0).isSupported){ return;}

                AppMethodBeat.i(43062);
                LegoPTRDataView.this.refresh();
                AppMethodBeat.o(43062);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });


        internalView=new InternalDataView(context,null);
        // Retrying goes through autoRefresh rather than load(), so a retry shows the refresh
        // header and still ends in refresh() via onRefresh.
        internalView.setRetryHandler(new DataRetryHandler() {
            @Override
            public void doDataRetry() {
                if(PatchDispatcher.dispatch(new Object[0], this, false, 7067, 0).isSupported){ return;}
                AppMethodBeat.i(43066);
                LegoPTRDataView.this.autoRefresh();
                AppMethodBeat.o(43066);
            }
        });

        // The internal view fills the layout as its only content child.
        addView(internalView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        // Called directly because the child is added in code, so the layout's onFinishInflate
        // handling sees the child added just above.
        onFinishInflate();

    }


    public abstract View createContentView(Context context);

    public abstract void bindData(View view, T data);

    /**
     * Default loading view; subclasses may override to supply their own.
     */
    public LoadingView createLoadingView(Context context) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context}, this, false, 7070, 0);
        if(result.isSupported){ return (LoadingView) result.result;}

        return new DefaultLoadingView(context);
    }

    public T fetchData(DataMiner miner) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{miner}, this, false, 7070, 1);
        if(result.isSupported){ return (T) result.result;}

        // Unchecked cast: the miner's data is returned as T, so the caller must make the miner's
        // data match T.
        return (T)miner.getData();
    }

    /**
     * Reached from onRefresh, so it runs on each pull as well as on direct calls.
     */
    public void refresh() {
        if(PatchDispatcher.dispatch(new Object[0], this, false, 7070, 4).isSupported){ return;}

        internalView.load();
    }

    /**
     * Reads the data from the internal view; this class stores none itself.
     */
    public T getData() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 7070, 5);
        if(result.isSupported){ return (T) result.result;}

        return internalView.getData();
    }


    /**
     * The listener is registered on the internal view, which does the loading.
     */
    public void setOnDataListener(OnDataListener<T> onDataListener) {
        if(PatchDispatcher.dispatch(new Object[]{onDataListener}, this, false, 7070, 9).isSupported){ return;}

        internalView.setOnDataListener(onDataListener);
    }
}

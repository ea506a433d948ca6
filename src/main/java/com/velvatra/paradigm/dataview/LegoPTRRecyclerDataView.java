/*
 * Drives a list adapter view through a pull-to-refresh list and tags each miner it starts with a
 * type, so one observer can tell results apart: 2 for refresh and 3 for load more, while the
 * header creators set 1. refresh() and loadMore() start their miners with this view as observer.
 * onMinerLoaded and onError then route each result by type, end the matching animation and decide
 * from the data whether load more stays on. The canRefresh and canLoadMore flags come from layout
 * attributes or setters and are mirrored onto the content view whenever it exists.
 */
package com.velvatra.paradigm.dataview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.lego.R;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.ListUtils;

import java.util.ArrayList;

public abstract class LegoPTRRecyclerDataView<T> extends AdapterView<T> implements LegoPTRRecyclerView.PullToRefreshHandler {
    /**
     * Both default to true; the attribute values override them, and the setters below keep the
     * content view in step.
     */
    boolean canRefresh=true;
    boolean canLoadMore=true;

    public LegoPTRRecyclerDataView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // With no attributes, as from the one-argument constructor, the defaults stay.
        if (attributeSet != null) {
            TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.LegoPTRRecyclerDataView);
            canRefresh = a.getBoolean(R.styleable.LegoPTRRecyclerDataView_canRefresh, canRefresh);
            canLoadMore = a.getBoolean(R.styleable.LegoPTRRecyclerDataView_canLoadMore, canLoadMore);
            a.recycle();
            // The content view was made in the base constructor, before the flag was read.
            setCanRefresh(canRefresh);
        }

    }

    /**
     * The listener is told before the matching miner starts, in both refresh and loadMore.
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    private OnRefreshListener onRefreshListener;


    public LegoPTRRecyclerDataView(Context context) {
        this(context,null);
    }

    public abstract DataMiner createRefreshMiner(DataMinerObserver observer);


    public abstract DataMiner createLoadMoreMiner(DataMinerObserver observer);


    /**
     * Final, so the base load path always gets the refresh miner; no type is set on it here.
     */
    @Override
    public final DataMiner createMiner(DataMinerObserver observer) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{observer}, this, false, 7075, 0);
        if(result.isSupported){ return (DataMiner) result.result;}

        return createRefreshMiner(observer);
    }

    /**
     * Null and empty both count as no data, so an empty page turns load more off.
     */
    public  boolean hasData(ArrayList<T> data) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{data}, this, false, 7075, 1);
        if(result.isSupported){ return (Boolean) result.result;}

        return data!=null&&!data.isEmpty();
    }

    @Override
    public View createView(BaseQuickAdapter<T, ?> adapter) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{adapter}, this, false, 7075, 2);
        if(result.isSupported){ return (View) result.result;}

        LegoPTRRecyclerView view= new LegoPTRRecyclerView(getContext());
        view.setPullToRefreshHandler(this);
        view.setAdapter(adapter);
        // This runs inside the base constructor, before the flags are set, so refresh starts on
        // (the constructor then applies the refresh attribute) and load more off. Load more turns
        // on only after a type 2 result with data arrives.
        view.setCanRefresh(true);
        view.setCanLoadMore(false);
        return view;
    }

    /**
     * Null until the content view exists.
     */
    public RecyclerView getRecyclerView(){
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 7075, 3);
        if(result.isSupported){ return (RecyclerView) result.result;}

        return contentView==null?null:((LegoPTRRecyclerView)contentView).getRecyclerView();
    }

    @Override
    public RecyclerView findRecyclerView(View contentView) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{contentView}, this, false, 7075, 4);
        if(result.isSupported){ return (RecyclerView) result.result;}

        // Expects the view made by createView, since the cast fails on any other view.
        return ((LegoPTRRecyclerView)contentView).getRecyclerView();
    }

    @Override
    public void refresh() {
        if(PatchDispatcher.dispatch(new Object[0], this, false, 7075, 5).isSupported){ return;}

        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }

        // This view observes the miner itself, so the result returns to onMinerLoaded or onError
        // below with type 2.
        createRefreshMiner(this).setType(2).start();

    }

    @Override
    public void loadMore() {
        if(PatchDispatcher.dispatch(new Object[0], this, false, 7075, 6).isSupported){ return;}

        if (onRefreshListener != null) {
            onRefreshListener.onLoadMore(this);
        }

        // Type 3 marks the result as a page to append, not a replacement.
        createLoadMoreMiner(this).setType(3).start();
    }

    @Override
    public void onMinerLoaded(DataMiner miner) {
        if(PatchDispatcher.dispatch(new Object[]{miner}, this, false, 7075, 7).isSupported){ return;}

        // Worked example: a type 3 result of 20 items with canLoadMore true appends them and
        // leaves load more and hasMore on; an empty one appends nothing and turns both off.
        int type=miner.getType();

        // Types 1 and 2 get base handling; type 3 skips it and appends below instead.
        if(type==2||
                type==1){
            super.onMinerLoaded(miner);
        }

        if(type==2){
            if(contentView!=null) {
                LegoPTRRecyclerView ptrView = ((LegoPTRRecyclerView) contentView);
                ptrView.finishRefresh();
                // Load more is allowed only when the refreshed data is non-empty and the flag
                // permits it.
                ptrView.setCanLoadMore(hasData((ArrayList<T>) data)&&canLoadMore);

                if(!(loadingView.getState()==3)) {
                    ptrView.setHasMore(hasData((ArrayList<T>) data) && canLoadMore);
                }
            }

        }else if(type==3){

            // The page is read through fetchData and cast to a list, so a load-more miner must
            // supply an ArrayList.
            ArrayList<T> data1=(ArrayList<T>)fetchData(miner);


            LegoPTRRecyclerView ptrView = ((LegoPTRRecyclerView) contentView);
            // The footer is finished and the page appended only when the content view exists;
            // otherwise the page is dropped.
            if(ptrView!=null) {
                ptrView.finishLoadMore();
                if (!ListUtils.isEmpty(data1)) {
                    adapter.addData(data1);
                }

                ptrView.setCanLoadMore(hasData(data1) && canLoadMore);
                // Same value as the line above: hasMore is true only for a non-empty page with
                // load more enabled.
                ptrView.setHasMore(!hasData(data1) || !canLoadMore ? false : true);
            }

        }
    }

    @Override
    public boolean onError(DataMiner miner, Throwable e) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{miner, e}, this, false, 7075, 8);
        if(result.isSupported){ return (Boolean) result.result;}

        // Types 1 and 2 end in base error handling, and only type 2 first stops the refresh
        // animation; load more is rechecked against the data already shown.
        int type=miner.getType();
        if(1==type||2==type){
            if(2==type&&contentView!=null){
                LegoPTRRecyclerView ptrView = ((LegoPTRRecyclerView) contentView);
                ptrView.finishRefresh();
                ptrView.setCanLoadMore(hasData((ArrayList<T>) data) && canLoadMore ? true : false);
            }

            return super.onError(miner, e);

        }else if(3==type){
            // A failed page keeps the current list, stops the footer and reports the error as
            // handled, without base handling.
            LegoPTRRecyclerView ptrView = ((LegoPTRRecyclerView) contentView);
            if(ptrView!=null) {
                ptrView.finishLoadMore();
                ptrView.setCanLoadMore(hasData((ArrayList<T>) data) && canLoadMore ? true : false);
            }
            return true;
        }else{
            // Unknown types are reported as not handled.
            return false;
        }

    }

    /**
     * Stores the flag and applies it to the content view at once; later results still combine it
     * with whether data exists.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        if(PatchDispatcher.dispatch(new Object[]{new Boolean(canLoadMore)}, this, false, 7075, 9).isSupported){ return;}

        this.canLoadMore=canLoadMore;
        if(contentView!=null) {
            ((LegoPTRRecyclerView) contentView).setCanLoadMore(canLoadMore);
        }
    }

    /**
     * Same as setCanLoadMore, for the refresh gesture; the constructor calls this after reading
     * the attribute.
     */
    public void setCanRefresh(boolean canRefresh) {
        if(PatchDispatcher.dispatch(new Object[]{new Boolean(canRefresh)}, this, false, 7075, 10).isSupported){ return;}

        this.canRefresh=canRefresh;
        if(contentView!=null) {
            ((LegoPTRRecyclerView) contentView).setCanRefresh(canRefresh);
        }
    }

    @Override
    public void load() {
        if(PatchDispatcher.dispatch(new Object[0], this, false, 7075, 11).isSupported){ return;}

        // With refresh off, the base load runs directly; otherwise loading is started through the
        // pull-to-refresh view's autoRefresh.
        if(!canRefresh){
            super.load();
        }else {
            ((LegoPTRRecyclerView) contentView).autoRefresh();
        }
    }
}

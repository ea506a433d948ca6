/*
 * Adds header support to the pull-to-refresh list. It keeps a floating header view and shows it
 * once the list has scrolled past a given position. It also declares the factory methods that the
 * header miner creators call to build type 1 miners for header slots and for load more.
 */
package com.velvatra.paradigm.dataview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velvatra.avenger.base.PatchDispatcher;

public abstract class LegoPTRHeaderRecyclerDView<T> extends LegoPTRRecyclerDataView<T> {
    private View headerView;
    private boolean headerPinned=false;


    /**
     * Static accessor, so the scroll listener, which holds only the owner, can pass this view's
     * header into updateHeaderVisibility.
     */
    public static View getHeaderView(LegoPTRHeaderRecyclerDView owner) {
        return owner.headerView;
    }

    public LegoPTRHeaderRecyclerDView(Context context) {
        super(context);
    }

    public LegoPTRHeaderRecyclerDView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // 只接受 0 和 1 两种策略
    public void setRefreshStrategy(int refreshStrategy) {
        if(PatchDispatcher.dispatch(new Object[]{new Integer(refreshStrategy)}, this, false, 7074, 0).isSupported){ return;}

        // Any other value, such as 2 or -1, throws IllegalArgumentException.
        if(refreshStrategy!=0
                &&refreshStrategy!=1 ){
            throw new IllegalArgumentException("请参考src");
        }
    }


    // 列表滚过 headerIndex 后显示悬浮 header，否则隐藏
    public void updateHeaderVisibility(View headerView, RecyclerView recyclerView, int headerIndex, int dx, int dy) {
        if(PatchDispatcher.dispatch(new Object[]{headerView, recyclerView, new Integer(headerIndex), new Integer(dx), new Integer(dy)}, this, false, 7074, 11).isSupported){ return;}

        // Worked example with headerIndex 3: first 2, last 5 hides the header because firstPos is
        // below 3; first 3, last 3 hides it because lastPos is not above 3; first 3, last 6 shows
        // it. A lastPos of -1 leaves the visibility as it was.
        int firstPos = RecyclerViewHelper.getFirstVisiblePosition(recyclerView);
        int lastPos = RecyclerViewHelper.getLastVisiblePosition(recyclerView);
        if(firstPos< headerIndex||lastPos<= headerIndex){
            if(lastPos!=-1){
                headerView.setVisibility(View.GONE);
            }
        }else{
            // The header is attached the first time it is shown and kept afterwards; later hides
            // only change its visibility.
            if(headerView.getParent()==null){
                addView(headerView);
            }
            headerView.setVisibility(View.VISIBLE);
        }

    }

    public abstract int getHeaderCount();

    /**
     * 需要悬浮header则返回
     * @return int 排位
     */
    public int getStickHeader(){
        // The default -1 means no floating header.
        return -1;
    }


    /**
     * 指定列表的刷新状态跟随哪个数据
     */
    public int getListRefreshDataMinerDependOn(){
        // The default -1 means no such dependency.
        return -1;
    }

    public abstract DataMiner createHeaderMiner(int index, DataMinerObserver observer);

    public abstract DataMiner createLoadMoreMiner2(DataMinerObserver observer);

}

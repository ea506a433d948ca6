/*
 * Defines the callbacks that a timeline list sends its item clicks, child-view clicks and long
 * clicks to. Each one receives the adapter, the clicked view, its position and the list's view
 * model. The long-click form also takes the RecyclerView and returns a boolean result.
 */
package com.bx.basetimeline.timelineadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velvatra.adapter.BaseQuickAdapter;

public interface ITimeLineClickHandler {

    /**
     * 集成自OnItemClickListener
     *
     * @param adapter
     * @param view
     * @param position
     */
    void onItemClick(BaseQuickAdapter adapter, View view, int position, ITimelineViewModel timelineViewModel);


    /**
     * 集成自OnItemClickListener
     */
    void onItemChildClick(BaseQuickAdapter adapter, View view, int position, ITimelineViewModel timelineViewModel);

    /**
     * 集成自OnItemLongClickListener
     *
     * @param adapter
     * @param view
     * @param position
     * @return
     */
    boolean onItemLongClick(RecyclerView recyclerView, BaseQuickAdapter adapter, View view, int position, ITimelineViewModel timelineViewModel);

}

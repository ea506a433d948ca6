package com.velvatra.paradigm.dataview;

/**
 * Told by a list data view before it asks its refresh or load-more miner.
 */
public interface OnRefreshListener {
    void onRefresh(LegoPTRRecyclerDataView<?> view);

    void onLoadMore(LegoPTRRecyclerDataView<?> view);
}

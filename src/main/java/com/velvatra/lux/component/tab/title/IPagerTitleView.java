package com.velvatra.lux.component.tab.title;

/**
 * A tab's title view that an adapter builds itself ({@link com.velvatra.lux.component.tab.CommonNavigatorAdapter#getTitleView}):
 * told when its tab is selected or left, and of the share of the way while the pager moves.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}

/*
 * Callbacks a paging layout manager fires when a page is released, a page is selected or the first
 * layout completes.
 */
package com.elralix.ui.widget.viewpager;

public interface OnViewPagerListener {

    //释放页面
    void onPageRelease(boolean isNext, int position);
    //选中某一页
    void onPageSelected(int position,boolean isBottom);
    //初始化完成
    void onInitComplete();
}

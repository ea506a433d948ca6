/*
 * ViewPager page listener that reports a newly selected page to onBannerExposed once per change
 * and ignores scroll events.
 */
package com.bx.core.common;

import androidx.viewpager.widget.ViewPager;

/**
 * 广告曝光监听, 当对应广告播放时调用
 */
public abstract class BannerExposeListener implements ViewPager.OnPageChangeListener {

    /**
     * -1 matches no page, so the first selection, even of position 0, is reported.
     */
    public int currentPosition = -1;

    /**
     * 轮播图曝光监听对象需要实现的方法，当轮播图播放到相应的图片时回调
     *
     * @param index 轮播图播放到的下标
     */
    public abstract void onBannerExposed(int index);

    @Override
    public void onPageSelected(int position) {
        // Repeat selections are dropped: selecting 2, 2, 3 reports 2 and then 3.
        if (currentPosition == position){
            return;
        }
        currentPosition = position;
        this.onBannerExposed(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}

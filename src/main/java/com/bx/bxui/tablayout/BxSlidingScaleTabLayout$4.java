/*
 * Forwards ViewPager2 page callbacks to the tab layout held in tabLayout, so drag progress drives
 * the indicator and tab scaling and a selected page restyles every tab; each override first runs
 * the base callback.
 */
package com.bx.bxui.tablayout;

import androidx.viewpager2.widget.ViewPager2;

import com.bx.soraka.trace.core.AppMethodBeat;

public class BxSlidingScaleTabLayout$4 extends ViewPager2.OnPageChangeCallback {
    /**
     * Needs to be assigned before the callback is registered; onPageScrolled and onPageSelected
     * use it without a null check.
     */
    public BxSlidingScaleTabLayout tabLayout;
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        AppMethodBeat.i(33948);
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        BxSlidingScaleTabLayout.dispatchPageScrolled(this.tabLayout, position, positionOffset, positionOffsetPixels);                                 AppMethodBeat.o(33948);
    }

    @Override
    public void onPageSelected(int position) {
        AppMethodBeat.i(33953);
        super.onPageSelected(position);
        tabLayout.updateTabStyles(position);                                 AppMethodBeat.o(33953);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        AppMethodBeat.i(33956);
        // Only runs the base callback; scroll state does not change the tabs.
        super.onPageScrollStateChanged(state);
        
    AppMethodBeat.o(33956);
}
}

/*
 * Forwards ViewPager page events to the tab layout held in tabLayout: drag progress moves the
 * indicator and rescales the tabs, and selecting a page restyles every tab. Scroll-state changes
 * are ignored.
 */
package com.bx.bxui.tablayout;

import androidx.viewpager.widget.ViewPager;

import com.bx.soraka.trace.core.AppMethodBeat;

public class BxSlidingScaleTabLayout$3 implements ViewPager.OnPageChangeListener {
    /**
     * Must be assigned before the listener is registered, since both callbacks use it without a
     * null check.
     */
    public BxSlidingScaleTabLayout tabLayout;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        AppMethodBeat.i(33936);
        BxSlidingScaleTabLayout.dispatchPageScrolled(this.tabLayout, position, positionOffset, positionOffsetPixels);
        AppMethodBeat.o(33936);
    }

    @Override
    public void onPageSelected(int position) {
        AppMethodBeat.i(33938);
        tabLayout.updateTabStyles(position);
        AppMethodBeat.o(33938);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

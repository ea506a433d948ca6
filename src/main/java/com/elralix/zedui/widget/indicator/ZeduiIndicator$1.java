package com.elralix.zedui.widget.indicator;

import androidx.viewpager.widget.ViewPager;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * Page-change listener that forwards each ViewPager callback (scroll progress, selected page and
 * scroll state) unchanged to the NavigatorHelper of the indicator stored in its field, reached
 * through the indicator's static accessor.
 */
public class ZeduiIndicator$1 implements ViewPager.OnPageChangeListener {
    /**
     * Must be assigned before the listener receives callbacks, since every callback dereferences
     * it through getNavigatorHelper.
     */
    public ZeduiIndicator indicator;
    @Override
    public void onPageScrolled(int pos, float offset, int offsetPixels) {
        AppMethodBeat.i(21463);
        ZeduiIndicator.getNavigatorHelper(this.indicator).i(pos, offset, offsetPixels);
        AppMethodBeat.o(21463);
    }

    @Override
    public void onPageSelected(int pos) {
        AppMethodBeat.i(21466);
        ZeduiIndicator.getNavigatorHelper(this.indicator).j(pos);
        AppMethodBeat.o(21466);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        AppMethodBeat.i(21469);
        ZeduiIndicator.getNavigatorHelper(this.indicator).h(state);
        AppMethodBeat.o(21469);
    }
}

/*
 * Page indicators are ViewPager page-change listeners with no added members.
 */
package com.bx.bxui.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
}

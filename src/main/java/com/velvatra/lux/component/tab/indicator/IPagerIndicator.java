package com.velvatra.lux.component.tab.indicator;

/** A mark drawn under the selected tab, which a {@link com.velvatra.lux.component.tab.CommonNavigatorAdapter} may hand in. */
public interface IPagerIndicator {
}

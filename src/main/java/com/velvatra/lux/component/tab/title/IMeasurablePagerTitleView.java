package com.velvatra.lux.component.tab.title;

/** A title view that tells where its content (the text, not the padding) lies, in its parent's coordinates. */
public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}

package com.velvatra.android.luxalbum.helper.dispatcher;

/**
 * One route of a PageDispatcher: the page an item leaves and the page it goes to.
 */
public class PageWrapper {
    public PageEnum from;
    public PageEnum to;

    public PageWrapper(PageEnum from, PageEnum to) {
        this.from = from;
        this.to = to;
    }
}

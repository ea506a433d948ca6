package com.velvatra.lux.component.tab;

import java.util.List;

/** Tabs from a list of titles; the list is read again on each {@code notifyDataSetChanged}. */
public class LuxNavigatorAdapter extends CommonNavigatorAdapter {
    private final List<String> titles;

    public LuxNavigatorAdapter(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public String getTitle(int index) {
        return titles.get(index);
    }
}

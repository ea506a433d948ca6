package com.velvatra.indexable.layout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the indexed list library (not served under this package): entries shown before the
 * letters under an index of their own (such as "*" for the hot ones), drawn by the list's adapter.
 */
public class SimpleHeaderAdapter<T extends IndexableEntity> {

    final IndexableAdapter<T> adapter;
    final String index;
    final String indexTitle;
    final List<T> datas;

    public SimpleHeaderAdapter(IndexableAdapter<T> adapter, String index, String indexTitle, List<T> datas) {
        this.adapter = adapter;
        this.index = index;
        this.indexTitle = indexTitle;
        this.datas = datas == null ? new ArrayList<>() : datas;
    }
}

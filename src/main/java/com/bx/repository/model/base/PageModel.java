package com.bx.repository.model.base;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list the server returns: its rows, the anchor to ask for the next page with, and
 * whether this page is the last.
 */
public class PageModel<T> implements Serializable {
    public List<T> list;
    public String anchor;
    public boolean end;
    public long count;
    public String emptyMsg;
    public boolean isRefresh;
}

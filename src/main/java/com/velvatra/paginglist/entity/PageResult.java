package com.velvatra.paginglist.entity;

import java.util.List;

/**
 * One page of a paged list as the server answers it: its items, whether it is the last page, and
 * the anchor that asks for the page after it.
 */
public class PageResult<E> {
    public List<E> list;
    public boolean end;
    public String anchor;
}

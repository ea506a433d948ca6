package com.ixrovio.basemoments.data.response;

import java.util.List;

/**
 * A page of moments: the moments, the cursor for the next page, whether this page is the last and the
 * comment count shown with it.
 */
public class FunList {
    public String anchor;
    public boolean end;
    public List<FunInfo> list;
    public Integer count;
}

package com.ixrovio.im.data.bean;

import java.util.List;

/** A page of notices: the cursor of the next page, and whether this is the last one. */
public class NoticeList {
    public List<NoticeBaseInfo> list;
    public String anchor;
    public Boolean end;
}

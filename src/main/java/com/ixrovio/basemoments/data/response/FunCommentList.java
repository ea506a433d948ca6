package com.ixrovio.basemoments.data.response;

import java.util.ArrayList;

/**
 * A page of a moment's comments: the comments, the cursor for the next page, whether this page is
 * the last, and the moment's comment count.
 */
public class FunCommentList {
    public String anchor;
    public boolean end;
    public ArrayList<CommentInfo> list = new ArrayList<>();
    public int total;
}

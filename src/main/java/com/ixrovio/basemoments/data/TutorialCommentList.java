package com.ixrovio.basemoments.data;

import com.ixrovio.basemoments.data.response.CommentDTO;

import java.util.ArrayList;

/**
 * A page of a tutorial's comments: the comments, the cursor for the next page and whether this
 * page is the last.
 */
public class TutorialCommentList {
    public String anchor;
    public boolean end;
    public ArrayList<CommentDTO> list = new ArrayList<>();
}

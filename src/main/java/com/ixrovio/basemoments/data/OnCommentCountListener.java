package com.ixrovio.basemoments.data;

/**
 * Told the comment count of a moment each time its comment list shows a new count.
 */
public interface OnCommentCountListener {
    void onCommentCountChanged(int count);
}

package com.bx.baseim.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The back button of a message page, with the user's unread messages beside it: none shows
 * nothing, more than 99 shows "99+".
 */
public class UnreadTextView extends AppCompatTextView {

    public UnreadTextView(Context context) {
        super(context);
    }

    public UnreadTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUnreadCount(int unreadCount) {
        if (unreadCount <= 0) {
            setText("");
        } else {
            setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
        }
    }
}

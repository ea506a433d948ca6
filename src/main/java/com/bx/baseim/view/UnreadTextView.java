package com.bx.baseim.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The unread message count beside a back button: the count when there is one, blank otherwise.
 */
public class UnreadTextView extends AppCompatTextView {

    public UnreadTextView(Context context) {
        super(context);
    }

    public UnreadTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnreadTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUnreadCount(int count) {
        setText(count <= 0 ? "" : count > 99 ? "99+" : String.valueOf(count));
    }
}

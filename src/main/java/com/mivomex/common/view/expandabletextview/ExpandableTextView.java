package com.mivomex.common.view.expandabletextview;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.mivomex.common.view.expandabletextview.app.StatusType;

/**
 * A text that, when it runs past {@link #MAX_LINES} lines at the given width and is set to need
 * expanding, shows only those lines with "展开"; a tap shows it whole with "收起", and back.
 */
public class ExpandableTextView extends AppCompatTextView {
    public static final int MAX_LINES = 3;

    public interface OnExpandOrContractClickListener {
        void onClick(StatusType type);
    }

    private CharSequence content = "";
    private int textWidth;
    private boolean needExpend;
    private boolean expanded;
    private OnExpandOrContractClickListener expandOrContractClickListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> toggle());
    }

    public void setNeedExpend(boolean needExpend) {
        this.needExpend = needExpend;
        expanded = false;
    }

    public void setExpandOrContractClickListener(OnExpandOrContractClickListener listener) {
        expandOrContractClickListener = listener;
    }

    /** Shows the text laid out at the given width in pixels. */
    public void setContent(CharSequence text, int width) {
        content = text == null ? "" : text;
        textWidth = width;
        render();
    }

    private boolean isCollapsible() {
        if (!needExpend || textWidth <= 0) {
            return false;
        }
        return lineEnd() < content.length();
    }

    private int lineEnd() {
        Layout layout = StaticLayout.Builder.obtain(content, 0, content.length(), getPaint(), textWidth).build();
        return layout.getLineCount() > MAX_LINES ? layout.getLineEnd(MAX_LINES - 1) : content.length();
    }

    private void render() {
        if (!isCollapsible()) {
            setText(content);
        } else if (expanded) {
            setText(content + " 收起");
        } else {
            int end = Math.max(0, lineEnd() - 4);
            setText(content.subSequence(0, end) + "… 展开");
        }
    }

    private void toggle() {
        if (!isCollapsible()) {
            return;
        }
        expanded = !expanded;
        render();
        if (expandOrContractClickListener != null) {
            expandOrContractClickListener.onClick(expanded ? StatusType.STATUS_EXPAND : StatusType.STATUS_CONTRACT);
        }
    }
}

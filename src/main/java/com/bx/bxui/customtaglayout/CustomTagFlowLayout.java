package com.bx.bxui.customtaglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flow layout of tags (in no file, written from its callers): each of the adapter's items is
 * shown as the view its adapter creates, in a {@link CustomTagView}; a tap on a tag goes to the
 * tag click listener with the tag's position.
 */
public class CustomTagFlowLayout extends CustomFlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, CustomFlowLayout parent);
    }

    private CustomTagAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public CustomTagFlowLayout(Context context) {
        super(context);
    }

    public CustomTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTagAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CustomTagAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            CustomTagView tagView = new CustomTagView(getContext());
            View content = adapter.createView(this, i, adapter.getItem(i));
            tagView.addView(content);
            tagView.setOnClickListener(v -> {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(tagView, position, this);
                }
            });
            addView(tagView);
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }
}

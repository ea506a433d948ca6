package com.bx.bxui.customtaglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flow layout of tags from a {@link CustomTagAdapter}: each item's view, wrapped in a
 * {@link CustomTagView}, one after another in lines; a tap on a tag goes to the tag listener with
 * the tag's position. Setting an adapter rebuilds every tag.
 */
public class CustomTagFlowLayout extends CustomFlowLayout {

    private CustomTagAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;

    public CustomTagFlowLayout(Context context) {
        this(context, null);
    }

    public CustomTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTagAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(CustomTagAdapter<?> adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int position = 0; position < adapter.getCount(); position++) {
            addTag(adapter, position);
        }
    }

    private <T> void addTag(CustomTagAdapter<T> adapter, final int position) {
        final CustomTagView tagView = new CustomTagView(getContext());
        tagView.addView(adapter.createView(this, position, adapter.getItem(position)));
        tagView.setChecked(adapter.shouldSelect(position, adapter.getItem(position)));
        tagView.setOnClickListener(v -> {
            if (onTagClickListener != null) {
                onTagClickListener.onTagClick(tagView, position, CustomTagFlowLayout.this);
            }
        });
        addView(tagView);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public interface OnTagClickListener {
        /** True when the tap is handled. */
        boolean onTagClick(View view, int position, CustomFlowLayout parent);
    }
}

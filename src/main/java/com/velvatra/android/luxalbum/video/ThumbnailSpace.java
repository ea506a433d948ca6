package com.velvatra.android.luxalbum.video;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the crop screen's thumbnail strip: the first thumbnail starts, and the last one ends,
 * the given margin in from the list's edges, so the strip lies under the crop area.
 */
public class ThumbnailSpace extends RecyclerView.ItemDecoration {
    private final int margin;
    private final int count;

    public ThumbnailSpace(int margin, int count) {
        this.margin = margin;
        this.count = count;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = margin;
        }
        if (position == count - 1) {
            outRect.right = margin;
        }
    }
}

/*
 * The view keeps a like flag for each picture and the current page position, which start as an
 * empty list and 0. setData copies the flags, onPageSelected moves the position, and refresh
 * redraws the count and the like label from both. A tap on the like marks the current picture
 * liked here before it tells the listener. The tap never clears a like, so each picture reports at
 * most once per setData.
 */
package com.ixrovio.basemoments.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvatra.perviewphoto.PreviewPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Laid over the picture viewer: the picture's place in the gallery ("1/3") at the top and its like
 * button at the bottom.
 */
public class GalleryFloatView extends FrameLayout implements PreviewPageChangeListener {

    public interface IPerviewInterface {
        void onLikeClick(int position);
    }

    private final TextView countView;
    private final TextView likeView;
    private IPerviewInterface perviewInterface;
    /**
     * The list is indexed by the pager position, with one entry per picture.
     */
    private List<Boolean> likes = new ArrayList<>();
    private int totalCount;
    private int position;

    public GalleryFloatView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        countView = new TextView(context);
        countView.setTextColor(Color.WHITE);
        LayoutParams countParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        countParams.topMargin = (int) (24 * density);
        addView(countView, countParams);
        likeView = new TextView(context);
        likeView.setTextColor(Color.WHITE);
        LayoutParams likeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        likeParams.setMargins(0, 0, (int) (16 * density), (int) (24 * density));
        addView(likeView, likeParams);
        likeView.setOnClickListener(v -> {
            // The tap counts only when the position is inside the list and the picture is not yet
            // liked. At position 2 with two flags, or on a second tap, nothing happens.
            if (position < likes.size() && !Boolean.TRUE.equals(likes.get(position))) {
                likes.set(position, true);
                if (perviewInterface != null) {
                    perviewInterface.onLikeClick(position);
                }
            }
        });
    }

    public void setIPerviewInterface(IPerviewInterface perviewInterface) {
        this.perviewInterface = perviewInterface;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setData(List<Boolean> likes, List<String> urls) {
        // Copying the list keeps later changes by the caller from showing here, and it lets the
        // tap handler set entries without touching the caller's list.
        this.likes = new ArrayList<>(likes);
        refresh();
    }

    public void refresh() {
        countView.setText((position + 1) + "/" + totalCount);
        // Null entries and positions past the list's end read as not liked, so the label shows
        // "赞".
        boolean liked = position < likes.size() && Boolean.TRUE.equals(likes.get(position));
        likeView.setText(liked ? "已赞" : "赞");
    }

    /** Whether the picture shown is liked. */
    public boolean getIsLike() {
        return position < likes.size() && Boolean.TRUE.equals(likes.get(position));
    }

    @Override
    public void onPageSelected(int position) {
        // The position is zero-based and is read by refresh, getIsLike and the like tap.
        this.position = position;
        refresh();
    }
}

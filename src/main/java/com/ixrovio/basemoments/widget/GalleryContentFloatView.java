/*
 * The view builds its three TextViews in code, with margins given in dp and turned into pixels
 * through the screen density. PreviewViewProxy.bindGallery sets the total count and the close/page
 * interface, then calls setContent with the moment's text and counts. The picture viewer calls
 * onPageSelected on each page change; that updates the "n/total" label and passes the position on
 * to the interface.
 */
package com.ixrovio.basemoments.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrovio.basemoments.util.PreviewViewProxy;
import com.velvatra.perviewphoto.PreviewPageChangeListener;

/**
 * Laid over the picture viewer of a moment's pictures: the picture's place ("1/3") and a close
 * button at the top, the moment's text with its like and comment counts at the bottom.
 */
public class GalleryContentFloatView extends FrameLayout implements PreviewPageChangeListener {

    private final TextView countView;
    private final TextView contentView;
    private PreviewViewProxy.IPerviewViewInterface previewInterface;
    private int totalCount;

    public GalleryContentFloatView(Context context) {
        super(context);
        // Margins are dp times density: at density 3, a 24 dp top margin becomes 72 pixels.
        float density = getResources().getDisplayMetrics().density;
        countView = new TextView(context);
        countView.setTextColor(Color.WHITE);
        LayoutParams countParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        countParams.topMargin = (int) (24 * density);
        addView(countView, countParams);
        TextView closeView = new TextView(context);
        closeView.setTextColor(Color.WHITE);
        closeView.setText("关闭");
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        closeParams.setMargins((int) (16 * density), (int) (24 * density), 0, 0);
        addView(closeView, closeParams);
        // The close button only forwards the tap; with no interface set it does nothing.
        closeView.setOnClickListener(v -> {
            if (previewInterface != null) {
                previewInterface.onClose();
            }
        });
        contentView = new TextView(context);
        contentView.setTextColor(Color.WHITE);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        contentParams.setMargins((int) (16 * density), 0, (int) (16 * density), (int) (24 * density));
        addView(contentView, contentParams);
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setPreviewInterface(PreviewViewProxy.IPerviewViewInterface previewInterface) {
        this.previewInterface = previewInterface;
    }

    public void setContent(String description, int likes, int comments) {
        // A null description shows as an empty first line: "hi", 3 likes and 1 comment give "hi",
        // a line break, then "赞 3  评论 1".
        contentView.setText((description == null ? "" : description) + "\n赞 " + likes + "  评论 " + comments);
    }

    @Override
    public void onPageSelected(int position) {
        // The position is zero-based, so page 0 of 3 reads "1/3". The constructor sets no text
        // here, so the label stays blank until the first page is selected.
        countView.setText((position + 1) + "/" + totalCount);
        if (previewInterface != null) {
            previewInterface.onPageSelected(position);
        }
    }
}

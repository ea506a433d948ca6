package com.ixrovio.basemoments.interfaces;

import android.util.SparseArray;
import android.widget.ImageView;

import java.util.List;

/**
 * Hears a tap on one picture of a moment's row, to preview the row's pictures.
 */
public interface IPictureClickListener {
    void onPicturePreview(ImageView imageView, int position, SparseArray<ImageView> imageViews, List<String> urls, List<String> sourceUrls);
}

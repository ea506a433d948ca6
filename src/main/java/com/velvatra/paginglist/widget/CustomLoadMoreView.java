package com.velvatra.paginglist.widget;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.loadmore.LoadMoreView;
import com.velvatra.paginglist.R;

/**
 * The paged list's load-more row (layout paginglist_load_more): a loading image, whose art the
 * list may change, a "load failed" and a "no more" text.
 */
public class CustomLoadMoreView extends LoadMoreView {
    @DrawableRes
    private int loadingImage;

    public void setLoadingImage(@DrawableRes int loadingImage) {
        this.loadingImage = loadingImage;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        if (loadingImage != 0) {
            ((ImageView) holder.getView(R.id.paginglist_loading)).setImageResource(loadingImage);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.paginglist_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.paginglist_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.paginglist_load_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.paginglist_load_end;
    }
}

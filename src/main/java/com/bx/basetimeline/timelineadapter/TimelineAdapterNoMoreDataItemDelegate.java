/*
 * Supplies a no-more-data footer row that only inflates its fixed layout. convert binds nothing,
 * so the row shows the layout unchanged for any item.
 */
package com.bx.basetimeline.timelineadapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.basetimeline.R;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.adapter.entity.MultiItemEntity;

/**
 * 没有更多数据提示的item
 */
public class TimelineAdapterNoMoreDataItemDelegate<T extends MultiItemEntity> implements ItemViewDelegate<T> {

    public TimelineAdapterNoMoreDataItemDelegate() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.b;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, @Nullable T baseData, int i) {

    }
}

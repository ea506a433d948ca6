/*
 * Binds IMultiSelectItem rows into a list and turns row clicks into selection toggles capped by
 * maxCount. bindItem styles each row from its checked state and attaches a click handler.
 * toggleItem then updates selectedCount, flips the item, notifies the DataListener (which
 * refreshes the card's count text) and redraws the row. When the cap is hit it reports
 * onLimitReached through resultListener instead.
 */
package com.elralix.zedui.widget.multiselectcard;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elralix.zedui.R;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;

import java.util.List;

/**
 * 多选框的适配器类，负责将数据列表放入卡片视图中并展示，以及处理卡片视图的交互.
 */
public class MultiSelectCardAdapter extends BaseQuickAdapter {

    /**
     * 已选择的数量
     */
    public int selectedCount;
    /**
     * 最大可选择的数量，如果一个数据项被选中时，已选择的数量达到最大可选择的数量，就会提示无法继续选择了
     */
    public int maxCount;
    /**
     * 多选状态变更的监听器，用于在选择状态、选中情况改变时通知卡片更新UI
     */
    public MultiSelectCardAdapter.DataListener listener;
    /**
     * 多选结果的监听器，用于将多选的结果返回给控件的调用方
     */
    public MultiSelectCardView.OnResultListener resultListener;

    /**
     * 通过一个数据列表来初始化适配器
     *
     * @param data 装载了列表信息的数据列表
     */
    public MultiSelectCardAdapter(@NonNull List data) {
        super(R.layout.g, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // The cast assumes every element of the data list implements IMultiSelectItem; any other
        // type throws ClassCastException here.
        bindItem(helper, (IMultiSelectItem) item);
    }

    /**
     * 将数据项绑定到ViewHolder上，给数据设置展示内容和UI状态并添加交互监听
     *
     * @param helper 需要绑定数据项的ViewHolder
     * @param item   需要绑定的数据项
     */
    public void bindItem(BaseViewHolder helper, final IMultiSelectItem item) {
        // The position is read when the row is bound and reused by the click handler so that only
        // this row is redrawn.
        final int position = helper.getAdapterPosition();
        helper.setText(R.id.b1, item.getName());
        TextView tv = (TextView) helper.getView(R.id.b1);
        if (item.isChecked()) {
            tv.setTextColor(Color.parseColor("#3EC4FF"));
            tv.setBackgroundResource(R.drawable.d);
        } else {
            tv.setTextColor(Color.parseColor("#111111"));
            tv.setBackgroundResource(R.drawable.c);
        }
        helper.itemView.setOnClickListener(v -> toggleItem(item, position, v));
    }

    /**
     * 单个数据项的交互，点击数据项时会触发此方法
     *
     * @param item     点击的数据项
     * @param position 点击的数据项在列表中的位置
     * @param view     数据项绑定的ViewHolder的视图
     */
    private void toggleItem(IMultiSelectItem item, int position, View view) {
        //如果没有选中，且已达到最大选择数量
        if (!item.isChecked() && selectedCount >= maxCount) {
            // Only selecting is blocked: with maxCount 3 and selectedCount 3, tapping an unchecked
            // item only fires onLimitReached, while tapping a checked one still drops the count to
            // 2. If maxCount is left at 0, every selection is refused.
            if (resultListener != null) {
                resultListener.onLimitReached();
            }
            return;
        }
        // The count is adjusted before setChecked because this branch reads the state from before
        // the toggle.
        if (item.isChecked()) {
            selectedCount--;
        } else {
            selectedCount++;
        }
        item.setChecked(!item.isChecked());
        if (listener != null) {
            listener.onDataChanged();
        }
        notifyItemChanged(position);
    }

    /**
     * 多选状态变更的监听器
     */
    public interface DataListener {
        /**
         * 当有数据项的选中状态改变时
         */
        void onDataChanged();
    }

    /**
     * @return 最大可选择的数量
     */
    public int getMaxCount() {
        return maxCount;
    }

    /**
     * @return 已经选中的数量
     */
    public int getSelectedCount() {
        return selectedCount;
    }
}

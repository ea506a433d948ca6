/*
 * Hosts the selection card: it inflates its layout, shows the selected and maximum counts from the
 * attached adapter, and wires the confirm and cancel buttons. Confirm passes the adapter's data to
 * the OnResultListener, and both buttons close the hosting MultiSelectFragment through
 * dismissFragment. refreshCount lets SelectedCountListener push count changes in. adapter and
 * fragment are public fields assigned from outside, and the methods that use them skip that work
 * when they are null.
 */
package com.elralix.zedui.widget.multiselectcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elralix.zedui.R;

import java.util.List;

/**
 * 多选框的卡片视图，负责展示多选框的卡片，并将交互结果通过监听器通知给控件的调用方.
 */
public class MultiSelectCardView extends LinearLayout {
    /**
     * 卡片的底部弹出层
     */
    public MultiSelectFragment fragment;
    /**
     * 卡片上，显示已选择数量的文本控件
     */
    public TextView countText;
    /**
     * 多选框中的数据列表
     */
    public MultiSelectCardAdapter adapter;
    /**
     * 多选结果监听器，控件的调用方可以通过它来接收用户选择的结果
     */
    public OnResultListener resultListener;

    public MultiSelectCardView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 更新指定卡片上已选择的数量
     *
     * @param view 需要更新的卡片
     */
    public static void refreshCount(MultiSelectCardView view) {
        view.updateCountText();
    }

    /**
     * 初始化view，加载资源布局
     *
     * @param context context
     */
    public void initView(Context context) {
        //纵向的布局
        setOrientation(LinearLayout.VERTICAL);
        // attachToRoot true adds the inflated children to this view, so the findViewById calls
        // below search inside it.
        LayoutInflater.from(context).inflate(R.layout.A, this, true);
        countText = findViewById(R.id.r1);

        //获取列表控件
        final RecyclerView tagList = findViewById(R.id.N0);

        //点击确定按钮时的操作
        findViewById(R.id.o1).setOnClickListener(this::onConfirmClick);

        //点击取消按钮时的操作
        findViewById(R.id.d0).setOnClickListener(this::onCancelClick);
    }

    /**
     * 设置多选结果监听器，监听器会接收用户选择的结果.
     *
     * @param listener 用于监听多选结果的监听器
     */
    public void setOnResultListener(OnResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * 将卡片移除，卡片会消失.
     */
    public void dismissFragment() {
        // Clearing the field after dismissing turns repeated calls, such as confirm followed by
        // cancel, into no-ops. dismissAllowingStateLoss lets this run even after the host has
        // saved its state.
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
        }
        fragment = null;
    }

    /**
     * 更新卡片上已选择的数量
     */
    public final void updateCountText() {
        if (adapter != null) {
            // Fills the string resource with the selected count first and the max count second,
            // for example 2 and 5.
            countText.setText(String.format(getResources().getString(R.string.a), adapter.getSelectedCount(), adapter.getMaxCount()));
        }
    }

    /**
     * 监听确定按钮的点击，点击后会返回当前选择的结果
     *
     * @param v 触发的卡片上的视图
     */
    private void onConfirmClick(View v) {
        if (resultListener != null && adapter != null) {
            // The whole data list is passed, checked and unchecked items alike, so receivers
            // filter by isChecked; isCommitted is always true here.
            resultListener.onResult(adapter.getData(), true);
        }
        dismissFragment();
    }

    private void onCancelClick(View v) {
        // Cancel closes the card without calling the result listener.
        dismissFragment();
    }

    /**
     * 多选结果监听器，接收用户选择的结果
     */
    public interface OnResultListener {
        void onResult(List<IMultiSelectItem> data, boolean isCommitted);

        void onLimitReached();
    }
}

package com.bx.basetimeline.timelineadapter;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.bx.basetimeline.manager.action.ITimelineActionCountListener;
import com.bx.basetimeline.repository.model.TimelineBean;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;

import java.util.List;

/**
 * 提供 Adapter 服务，即 Adapter 封装类。
 * 提供封装 OnItemClickListener 以及对应的 OnItemClickListener。
 */
public interface ITimeLineAdapterService extends IProvider {

    /**
     * 子item点击监听
     * @param cardKey
     * @param listener
     */
    void setChildItemClickListener(String cardKey,OnTimelineChildItemClickListener listener);

    /**
     * 为 Adapter 创建一个 click handler
     *
     * @param adapterTag,
     * @param context,
     */
    ITimeLineClickHandler createClickHandler(String adapterTag, FragmentActivity context,ITimelineActionCountListener listener);

    /**
     * 为 Adapter 创建一个 click handler
     *
     * @param adapterTag,
     */
    ITimeLineClickHandler getClickHandler(String adapterTag);


    /**
     * 创建 Adapter
     *
     * @param adapterTag,
     * @param recyclerView,
     */
    BaseQuickAdapter createAdapter(String adapterTag, RecyclerView recyclerView);

    /**
     * 为 ViewHolder 绑定数据
     *
     * @param adapterTag,
     * @param baseViewHolder,
     * @param timelineMessage
     */
    void bindItem(String adapterTag, BaseViewHolder baseViewHolder, TimelineBean timelineMessage);

    /**
     * 绑定Click Handler
     *
     * @param adapterTag, 不可为空
     * @param clickHandler, 不可为空
     * @param viewModel, 不可为空
     */
    void bindClickHandler(String adapterTag, ITimeLineClickHandler clickHandler, ITimelineViewModel viewModel);

    /**
     * 释放 Adapter
     *
     * @param adapterTag, 不可为空
     */
    void releaseAdapter(String adapterTag);

    /**
     * 得到支持的 ViewType
     */
    List<Integer> getViewTypes();

    /**
     * Takes no adapterTag, unlike createAdapter, bindItem and releaseAdapter, so it gives one
     * layout id for the service as a whole rather than one per adapter. The interface extends
     * ARouter's IProvider, which is how TimeLineAdapterService.getService finds it, so every
     * registered provider must implement any method added here.
     */
    int getLayoutId();

    /**
     * adapter标记
     */
    String getAdapterTag(String tag);
}

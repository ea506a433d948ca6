/*
 * Builds the list adapter for official messages by registering one delegate per view-type key, so
 * each row is drawn by the view holder its key selects.
 */
package com.bx.im.message.viewholder;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bx.im.model.OfficialMessageModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseMultiItemQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;

import java.util.List;

public class OfficialMessageAdapter extends BaseMultiItemQuickAdapter<OfficialMessageModel, BaseViewHolder> {
    /**
     * Keys 1, 2 and 3 are the values OfficialMessageHelper.getViewType returns. Every delegate
     * shares the same context and nullable click listener.
     */
    public OfficialMessageAdapter(Context context, @Nullable List<OfficialMessageModel> data, @Nullable OnMessageChildClickListener onMessageChildClickListener) {
        super(data);
        AppMethodBeat.i(43717);
        // 固定格式文本
        addItemViewDelegate(1, new Pattern10Type1VH(context,onMessageChildClickListener));
        // 带头像,固定格式文本
        addItemViewDelegate(2, new Pattern10Type2VH(context,onMessageChildClickListener));
        // 图文混合
        addItemViewDelegate(3, new Pattern12VH(context,onMessageChildClickListener));
        AppMethodBeat.o(43717);
    }
}

/*
 * Binds achievement items into a layout chosen by the caller; each item shows an icon loaded from
 * getIcon and a label from getName.
 */
package com.ixrovio.usercenter.personal.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.AchievementBaseVO;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.List;

/**
 * Built on com.velvatra.adapter.BaseQuickAdapter, not the com.elralix.ui.recycleview one the other
 * adapters here use, so their holder APIs are not interchangeable.
 */
public class UserInfoAchievementListAdapter extends BaseQuickAdapter<AchievementBaseVO, BaseViewHolder> {

    /**
     * The layout must contain ivItemAchievement and tvItemAchievement, because convert reads both
     * for every non-null item.
     */
    public UserInfoAchievementListAdapter(int layoutResId, @Nullable List<AchievementBaseVO> data) {
        super(layoutResId, data);
    }

    /**
     * After the dispatch check, a null item is skipped without touching the views, so they keep
     * whatever they held before; AppMethodBeat.o still runs.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, AchievementBaseVO achievementBaseVO) {
        if (PatchDispatcher.dispatch(new Object[]{baseViewHolder, achievementBaseVO}, this, false, 698, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(47647);
        if (achievementBaseVO != null) {
            YppImageView ivItemAchievement = baseViewHolder.getView(R.id.ivItemAchievement);
            ivItemAchievement.load(achievementBaseVO.getIcon());
            TextView tvItemAchievement = baseViewHolder.getView(R.id.tvItemAchievement);
            tvItemAchievement.setText(achievementBaseVO.getName());
        }
        AppMethodBeat.o(47647);
    }
}

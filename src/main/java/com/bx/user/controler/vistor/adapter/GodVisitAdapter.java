/*
 * Fills the rows of a visitor list: convert casts each item to UserVisitModel and hands it to
 * bindVisitItem, which looks up the row's views and sets nickname, avatar, online state, time
 * hint, recommendation reason, visit count, badge and identity icon from that model. Optional
 * views are switched both on and off because RecyclerView rows are reused for other items.
 */
package com.bx.user.controler.vistor.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bx.bxui.user.ViewUserAge;
import com.bx.bxui.user.VipInfoUtil;
import com.bx.bxui.widget.BxAvatarView;
import com.bx.core.utils.BussinessUtil;
import com.bx.jrich.JRichTextView;
import com.bx.repository.database.entity.LevelInfoModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.user.R;
import com.bx.user.net.model.UserVisitModel;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;

import java.util.List;

public class GodVisitAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    /**
     * The list may be null; each row is inflated from user_item_god_visit, and every item must be
     * a UserVisitModel because convert casts it.
     */
    public GodVisitAdapter(@Nullable List data) {
        super(R.layout.user_item_god_visit, data);
    }

    public void bindVisitItem(BaseViewHolder baseViewHolder, UserVisitModel userVisitModel) {
        AppMethodBeat.i(8765);
        // Counts above 99 are capped for display: 150 becomes "99+", while 7 stays "7"; the string
        // is built even when the count view ends up hidden.
        String countStr = userVisitModel.count > 99 ? "99+" : "" + userVisitModel.count;
        TextView nickNameTv = (TextView) baseViewHolder.getView(R.id.tv_nickname);
        RelativeLayout rootView = (RelativeLayout) baseViewHolder.getView(R.id.rl_root);
        TextView descTv = (TextView) baseViewHolder.getView(R.id.tv_content);
        TextView countTv = (TextView) baseViewHolder.getView(R.id.tv_visit_count);
        ViewUserAge viewUserAge = (ViewUserAge) baseViewHolder.getView(R.id.view_user_age);
        BxAvatarView bxAvatarView = (BxAvatarView) baseViewHolder.getView(R.id.avatar_view);
        JRichTextView beSeenReason = (JRichTextView) baseViewHolder.getView(R.id.tv_recommend_reason);
        // Online users get no time hint; offline users see timeHint only when it is non-empty,
        // otherwise the hint view is set to GONE.
        if ((userVisitModel.isOnline)) {
            bxAvatarView.setOnlineState(true, 1);
            baseViewHolder.setVisible(R.id.tv_time_hint, false);
        } else {
            bxAvatarView.setOnlineState(false, 2);
            TextView textView = (TextView) baseViewHolder.getView(R.id.tv_time_hint);
            if (!TextUtils.isEmpty(userVisitModel.timeHint)) {
                textView.setText(userVisitModel.timeHint);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
        // A null or empty reason hides the view; otherwise it is rendered as rich text.
        if (!TextUtils.isEmpty(userVisitModel.beVisitedRecommendReason)) {
            beSeenReason.setRichText(userVisitModel.beVisitedRecommendReason);
            beSeenReason.setVisibility(View.VISIBLE);
        } else {
            beSeenReason.setVisibility(View.GONE);
        }
        // One VIP level resource per row drives both the nickname color and the age view below.
        LevelInfoModel levelInfo = VipInfoUtil.getVipLevelRes(userVisitModel.vipLevel,
                userVisitModel.getVipStatus());
        nickNameTv.setText(BussinessUtil.joinWithParentheses(userVisitModel.alias, userVisitModel.nickname));
        nickNameTv.setTextColor(VipInfoUtil.getNickNameColor(levelInfo));
        // New visits get a tinted background and all others plain white; setting both cases keeps
        // a recycled row from carrying the previous item's tint.
        rootView.setBackgroundColor(userVisitModel.isNew ? Color.parseColor("#FFF4FAFF") : Color.parseColor("#FFFFFFFF"));
        descTv.setText(userVisitModel.content);
        countTv.setText(String.format(mContext.getString(R.string.user_visit_count_format), countStr));
        // The count is only shown for repeat visits: a count of 1 or less hides it, and 2 shows
        // "2".
        countTv.setVisibility(userVisitModel.count > 1 ? View.VISIBLE : View.GONE);
        viewUserAge.setAgeInfo("" + userVisitModel.gender, "" + userVisitModel.age, levelInfo);
        viewUserAge.setSVip(userVisitModel.svipIcon);

        if ((userVisitModel.isOnline)) {
            bxAvatarView.setOnlineState(true, 1);
        } else {
            bxAvatarView.setOnlineState(false, 2);
        }
        bxAvatarView.loadAvatar(userVisitModel.avatar);
        bxAvatarView.loadRing(userVisitModel.avatarFrame);
        // Badge and identity icon load only for a non-empty URL; otherwise the view is hidden so a
        // reused row shows no old image.
        if (TextUtils.isEmpty(userVisitModel.badge)) {
            baseViewHolder.getView(R.id.iv_badge).setVisibility(View.GONE);
        } else {
            baseViewHolder.getView(R.id.iv_badge).setVisibility(View.VISIBLE);
            ((YppImageView) baseViewHolder.getView(R.id.iv_badge)).loadUrl(userVisitModel.badge);
        }
        YppImageView iconView = (YppImageView) baseViewHolder.getView(R.id.iv_identity_icon);
        if (!TextUtils.isEmpty(userVisitModel.identityIconUrl)) {
            iconView.setVisibility(View.VISIBLE);
            iconView.loadUrl(userVisitModel.identityIconUrl);
        } else {
            iconView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(8765);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object o) {
        AppMethodBeat.i(8766);
        bindVisitItem(baseViewHolder, (UserVisitModel) o);
        AppMethodBeat.o(8766);
    }
}

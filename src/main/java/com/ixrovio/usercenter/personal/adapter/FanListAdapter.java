/*
 * Fills one fan row with the avatar, the name, a gender glyph and its colour, four optional badge
 * images and a follow label. The binding method returns at once when the PatchDispatcher result is
 * supported. Otherwise it wraps the body in AppMethodBeat.i and AppMethodBeat.o with the same tag.
 * Each optional view is set visible or gone on every call, so nothing shown for an earlier item
 * stays on the row.
 */
package com.ixrovio.usercenter.personal.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lego.iconfont.IconFontUtils;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.FansInfo;
import com.ixrovio.userinfo.provider.UserManager;
import com.mivomex.common.util.LiveCommonUtils;
import com.mivomex.common.util.ResourceUtil;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * 粉丝列表适配器
 */

public class FanListAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {

    /**
     * Protected, so only this package or a subclass can create it; the superclass is given 0 as
     * its only argument.
     */
    protected FanListAdapter() {
        super(0);
    }

    @Override
    public void a(BaseViewHolder baseViewHolder, FansInfo fansInfo) {
        if (PatchDispatcher.dispatch(new Object[]{baseViewHolder, fansInfo}, this, false, 689, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(47591);
        YppImageView iv = baseViewHolder.d(R.id.ivAvatar);
        TextView userName = baseViewHolder.d(R.id.mcContentName);
        TextView genderIv = baseViewHolder.d(R.id.tvGender);
        YppImageView ivVipIcon = baseViewHolder.d(R.id.ivVIPIcon);
        YppImageView ivAnchorIcon = baseViewHolder.d(R.id.anchorLevelIv);
        YppImageView ivUserKnighthood = baseViewHolder.d(R.id.anchorMedalIv);
        YppImageView ivAnchorOfficialAuthentification = baseViewHolder.d(R.id.userMedalIv);
        TextView followState = baseViewHolder.d(R.id.tvFollowState);
        iv.load(fansInfo.avatar);
        userName.setText(fansInfo.username);

        // Glyph and colour come from the same isMale test. A male value gives the male glyph with
        // lux_c40, and any other value gives the female glyph with lux_c41.
        IconFontUtils.setIcon(genderIv, LiveCommonUtils.isMale(fansInfo.gender)
                ? R.string.uc_icon_font_male : R.string.uc_icon_font_female);
        genderIv.setTextColor(ResourceUtil.getColor(LiveCommonUtils.isMale(fansInfo.gender) ? R.color.lux_c40 : R.color.lux_c41));

        // All four badges follow one rule. A non-empty URL makes the image visible and loads it,
        // while a null or empty one sets it to GONE so it takes no space in the row.
        if (!TextUtils.isEmpty(fansInfo.levelIcon)) {
            ivVipIcon.setVisibility(View.VISIBLE);
            ivVipIcon.load(fansInfo.levelIcon);
        } else {
            ivVipIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(fansInfo.anchorLevelIcon)) {
            ivAnchorIcon.setVisibility(View.VISIBLE);
            ivAnchorIcon.load(fansInfo.anchorLevelIcon);
        } else {
            ivAnchorIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(fansInfo.anchorMedal)) {
            ivUserKnighthood.setVisibility(View.VISIBLE);
            ivUserKnighthood.load(fansInfo.anchorMedal);
        } else {
            ivUserKnighthood.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(fansInfo.userMedal)) {
            ivAnchorOfficialAuthentification.setVisibility(View.VISIBLE);
            ivAnchorOfficialAuthentification.load(fansInfo.userMedal);
        } else {
            ivAnchorOfficialAuthentification.setVisibility(View.GONE);
        }
        // When isSelf is true for the fan's id, the follow label is hidden. Otherwise isFollow
        // false shows the second label with selected set to true, and isFollow true shows the
        // first label with selected false.
        if (UserManager.isSelf(fansInfo.userId)) {
            followState.setVisibility(View.GONE);
        } else {
            followState.setVisibility(View.VISIBLE);
            followState.setText(fansInfo.isFollow ? "已关注" : "+ 关注");
            followState.setSelected(!fansInfo.isFollow);
        }
        baseViewHolder.c(R.id.tvFollowState);
        AppMethodBeat.o(47591);
    }
}

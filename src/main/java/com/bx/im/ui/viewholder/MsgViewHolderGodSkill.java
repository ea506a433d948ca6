/*
 * Renders a skill card for a provider, with every value taken from the GodSkillAttachment. The
 * card shows a nickname, avatar, skill name, price with unit, an optional level and a
 * gender-and-age badge. Tapping opens the /skill/detail route with the provider's ids, but only
 * when the attachment has a non-empty catId.
 */
package com.bx.im.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.baseim.extension.session.GodSkillAttachment;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMessageGodSkill;
import com.bx.bxui.user.ViewUserAge;
import com.bx.core.utils.BussinessUtil;
import com.bx.core.utils.StringUtil;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.util.base.ResourceUtils;

public class MsgViewHolderGodSkill extends MsgViewHolderBase {
    public MsgViewHolderGodSkill(MessageAdapter adapter) {
        super(adapter);
    }

    public static MsgViewHolderGodSkill createGodSkillViewHolder(MessageAdapter adapter) {
        AppMethodBeat.i(44896);
        MsgViewHolderGodSkill msgViewHolderGodSkill = new MsgViewHolderGodSkill(adapter);
        AppMethodBeat.o(44896);
        return msgViewHolderGodSkill;
    }

    @Override
    public void onContentClick(IMMessageBase message) {
        AppMethodBeat.i(44898);
        GodSkillAttachment godSkillAttachment = ((IMMessageGodSkill) message).getGodSkillAttachment();
        // Without a catId nothing opens. godId, catId and uid, the last taken from guid, are
        // passed to the route as string extras.
        if (BussinessUtil.isNonEmptyString(godSkillAttachment.catId)) {
            ARouter.getInstance().build("/skill/detail").withString("godId", godSkillAttachment.godId).withString("catId", godSkillAttachment.catId).withString("uid", godSkillAttachment.guid).navigation();
        }
        AppMethodBeat.o(44898);
    }

    @Override
    public void bindContent(BaseViewHolder helper, IMMessageBase message, int position) {
        AppMethodBeat.i(44897);
        GodSkillAttachment godSkillAttachment = ((IMMessageGodSkill) message).getGodSkillAttachment();
        if (godSkillAttachment == null) {
            AppMethodBeat.o(44897);
            return;
        }
        TextView nickNameTextView = (TextView) findView(helper, R.id.n8);
        YppImageView avatarImageView = (YppImageView) findView(helper, R.id.T6);
        TextView skillTextView = (TextView) findView(helper, R.id.J7);
        TextView priceTextView = (TextView) findView(helper, R.id.U8);
        TextView levelTextView = (TextView) findView(helper, R.id.H7);
        ViewUserAge ageLayout = (ViewUserAge) findView(helper, R.id.z0);
        String nickName = godSkillAttachment.godNickName;
        // nickName is combined with godToken through pickFirstArgument, and nullToEmpty turns a
        // null result into an empty string before it reaches setText.
        nickName = BussinessUtil.pickFirstArgument(nickName, godSkillAttachment.godToken);
        nickNameTextView.setText(StringUtil.nullToEmpty(nickName));
        skillTextView.setText(StringUtil.nullToEmpty(godSkillAttachment.catName));
        // The price line fills the R.string.a2 format with two arguments: catPrice with the
        // R.string.H2 text appended, and catUnit. Each field is passed through nullToEmpty first,
        // so a missing price still shows the H2 text.
        priceTextView.setText(ResourceUtils.formatString(R.string.a2, StringUtil.nullToEmpty(godSkillAttachment.catPrice) + ResourceUtils.getString(R.string.H2), StringUtil.nullToEmpty(godSkillAttachment.catUnit)));
        // The level view is filled and shown only for a non-empty catPlayLevel, and hidden
        // otherwise.
        if (BussinessUtil.isNonEmptyString(godSkillAttachment.catPlayLevel)) {
            levelTextView.setText(godSkillAttachment.catPlayLevel);
            levelTextView.setVisibility(View.VISIBLE);
        } else {
            levelTextView.setVisibility(View.GONE);
        }
        // G0 serves as both the placeholder and the error image for the avatar.
        avatarImageView.setPlaceholderResource(R.drawable.G0);
        avatarImageView.setErrorResource(R.drawable.G0);
        avatarImageView.loadUrl(godSkillAttachment.godAvatar);
        // The badge gets godGender and godAge straight from the attachment, with no checks here.
        ageLayout.setGenderAndAge(godSkillAttachment.godGender, godSkillAttachment.godAge);
        AppMethodBeat.o(44897);
    }

    @Override
    public int getContentLayout(IMMessageBase message) {
        return R.layout.n2;
    }
}

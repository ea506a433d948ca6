package com.bx.im.ui.viewholder.pattern;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.baseim.model.Pattern3Model;
import com.bx.baseim.model.PatternModel;
import com.bx.baseim.model.UIPattern3Model;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.bxui.biz.GenderAgeView;
import com.bx.bxui.user.ViewUserVip;
import com.bx.bxui.user.VipInfoUtil;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.im.ui.viewholder.MsgViewHolderBase;
import com.bx.repository.database.entity.LevelInfoModel;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.util.base.ConvertUtils;
import com.velvatra.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds the pattern-3 user card: avatar, name, gender and age, VIP badge, source badge and link
 * title. A click opens linkUrl.
 */
public class MsgVHPattern3 extends MsgViewHolderBase {
    public MsgVHPattern3(MessageAdapter adapter) {
        super(adapter);
        constrainWidth = true;
    }

    @Override
    public void onContentClick(IMMessageBase imMessage) {
        UIPattern3Model messageModel = (UIPattern3Model) imMessage.getMsgAttachment();
        if (messageModel == null) {
            return;
        }
        PatternModel patternModel = messageModel.pattern;
        if (patternModel == null) {
            return;
        }
        if (patternModel.patternData == null) {
            return;
        }
        Pattern3Model pattern3Model = (Pattern3Model) patternModel.patternData;
        // An empty linkUrl makes the click a no-op, with no navigation and no tracking.
        if (TextUtils.isEmpty(pattern3Model.linkUrl)) {
            return;
        }
        // A routing exception is only logged. The click event below is still sent, even when
        // navigation failed.
        try {
            ARouter.getInstance().build(pattern3Model.linkUrl).navigation();
        } catch (Exception e) {
            LogUtil.a("MsgViewHolderPattern3 onContentClicked error scheme = " + pattern3Model.linkUrl + " , e = " + e.getMessage());
        }
        Map<String, String> properties = new HashMap<>(2);
        properties.put("scheme", pattern3Model.linkUrl);
        AliyunAnalyticUtils.trackEventLegacyWithProps("page_MessageChat", "event_clickUsuallyShareInMessage", "ElementId-5247672C", properties);

    }

    @Override
    public void bindContent(BaseViewHolder baseViewHolder, IMMessageBase imMessage, int position) {
        UIPattern3Model messageModel = (UIPattern3Model) imMessage.getMsgAttachment();
        if (messageModel == null) {
            return;
        }
        PatternModel patternModel = messageModel.pattern;
        if (patternModel == null) {
            return;
        }
        if (patternModel.patternData == null) {
            return;
        }
        Pattern3Model pattern3Model = (Pattern3Model) patternModel.patternData;
        // 头像
        YppImageView imageView = (YppImageView) findView(baseViewHolder, R.id.image);
        imageView.setPlaceholderResource(R.drawable.c_core_common_img_place_holder_b);
        imageView.setErrorResource(R.drawable.c_core_common_img_place_holder_b);
        imageView.loadUrl(pattern3Model.avatar);
        // 名字
        TextView titleTextView = (TextView) findView(baseViewHolder, R.id.title);
        // Name and age are set with no visibility toggle. These views stay visible even when their
        // fields are empty.
        titleTextView.setText(pattern3Model.name);
        // 性别 + 年龄
        GenderAgeView ageView = (GenderAgeView) findView(baseViewHolder, R.id.age);
        ageView.setGenderAndAgeValue(pattern3Model.gender, pattern3Model.age);
        // vip信息
        LevelInfoModel levelInfoModel = VipInfoUtil.getVipLevelRes(ConvertUtils.toInt(pattern3Model.vipLevel), pattern3Model.vipStatus);
        if (levelInfoModel != null && levelInfoModel.vipLevel > 0) {
            findView(baseViewHolder, R.id.vipView).setVisibility(View.VISIBLE);
            ((ViewUserVip) findView(baseViewHolder, R.id.vipView)).setLevelInfo(levelInfoModel);
        } else {
            findView(baseViewHolder, R.id.vipView).setVisibility(View.GONE);
        }
        // 角标
        TextView sourceTextView = (TextView) findView(baseViewHolder, R.id.source);
        sourceTextView.setText(pattern3Model.source);
        // 右半部分跳转link title
        ((TextView) findView(baseViewHolder, R.id.tvLinkTitle)).setText(pattern3Model.linkTitle);
    }


    @Override
    public int getContentLayout(IMMessageBase imMessage) {
        return R.layout.v3_item_msg_content_p3;
    }

}

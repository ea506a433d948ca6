/*
 * Renders and handles taps on a pattern-4 chat card. The card has an optional header name, an
 * image, a rich-text title, gender and age, rich-text content, a cat level and a cat price, a
 * source badge and a link label, all from the Pattern4Model in the message's UIPattern4Model
 * attachment. bindContent shows or hides each optional part based on its own field. onContentClick
 * opens linkUrl through ARouter and then sends the same share-click event as the other pattern
 * cards.
 */
package com.bx.im.ui.viewholder.pattern;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.baseim.model.Pattern4Model;
import com.bx.baseim.model.PatternModel;
import com.bx.baseim.model.UIPattern4Model;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.bxui.biz.GenderAgeView;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.im.ui.viewholder.MsgViewHolderBase;
import com.bx.jrich.JRichTextView;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class MsgVHPattern4 extends MsgViewHolderBase {
    public MsgVHPattern4(MessageAdapter adapter) {
        super(adapter);
        constrainWidth = true;
    }

    @Override
    public void onContentClick(IMMessageBase imMessage) {
        // The attachment is cast without a type check. The method returns before routing or
        // tracking when any layer is null or linkUrl is empty.
        UIPattern4Model messageModel = (UIPattern4Model) imMessage.getMsgAttachment();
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
        Pattern4Model pattern4Model = (Pattern4Model) patternModel.patternData;
        if (TextUtils.isEmpty(pattern4Model.linkUrl)) {
            return;
        }
        try {
            // A routing exception is only logged, and the click event below is still sent.
            ARouter.getInstance().build(pattern4Model.linkUrl).navigation();
        } catch (Exception e) {
            LogUtil.e("MsgViewHolderPattern3 onContentClicked error scheme = " + pattern4Model.linkUrl + " , e = " + e.getMessage());
        }
        Map<String, String> properties = new HashMap<>(2);
        properties.put("scheme", pattern4Model.linkUrl);
        AliyunAnalyticUtils.trackEventLegacyWithProps("page_MessageChat", "event_clickUsuallyShareInMessage", "ElementId-5247672C", properties);
    }


    @Override
    public void bindContent(BaseViewHolder baseViewHolder, IMMessageBase imMessage, int position) {
        UIPattern4Model messageModel = (UIPattern4Model) imMessage.getMsgAttachment();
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
        Pattern4Model pattern4Model = (Pattern4Model) patternModel.patternData;

        // The header appears only with a non-empty businessName. Unlike pattern 2, there is no
        // incoming/outgoing choice between names.
        if (!TextUtils.isEmpty(pattern4Model.businessName)) {
            findView(baseViewHolder, R.id.layout_title).setVisibility(View.VISIBLE);
            ((TextView) findView(baseViewHolder, R.id.businessNameTextView)).setText(pattern4Model.businessName);
        } else {
            findView(baseViewHolder, R.id.layout_title).setVisibility(View.GONE);
        }

        // 图片
        YppImageView imageView = (YppImageView) findView(baseViewHolder, R.id.image);
        // The placeholder and error drawables are set before loadUrl so that they cover this image
        // load.
        imageView.setPlaceholderResource(R.drawable.c_core_common_img_place_holder_b);
        imageView.setErrorResource(R.drawable.c_core_common_img_place_holder_b);
        imageView.loadUrl(pattern4Model.image);
        // 标题
        if (!TextUtils.isEmpty(pattern4Model.title)) {
            JRichTextView titleTextView = (JRichTextView) findView(baseViewHolder, R.id.title);
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setRichText(pattern4Model.title);
        } else {
            findView(baseViewHolder, R.id.title).setVisibility(View.GONE);
        }

        // 性别 + 年龄
        if (pattern4Model.age != 0) {
            GenderAgeView ageView = (GenderAgeView) findView(baseViewHolder, R.id.age);
            ageView.setVisibility(View.VISIBLE);
            ageView.setGenderAndAgeValue(pattern4Model.gender, pattern4Model.age);
        } else {
            findView(baseViewHolder, R.id.age).setVisibility(View.GONE);
        }

        // Message content
        JRichTextView descriptionTextView = (JRichTextView) findView(baseViewHolder, R.id.description);
        // Content is set with no empty check, so this view's visibility stays as the layout
        // defines it even when content is empty.
        descriptionTextView.setRichText(pattern4Model.content);

        // cat level
        if (!TextUtils.isEmpty(pattern4Model.catLevel)) {
            JRichTextView catLevelTextView = (JRichTextView) findView(baseViewHolder, R.id.cat_level);
            catLevelTextView.setVisibility(View.VISIBLE);
            catLevelTextView.setRichText(pattern4Model.catLevel);
        } else {
            findView(baseViewHolder, R.id.cat_level).setVisibility(View.GONE);
        }

        // cat price
        if (!TextUtils.isEmpty(pattern4Model.catPrice)) {
            JRichTextView catPriceTextView = (JRichTextView) findView(baseViewHolder, R.id.cat_price);
            catPriceTextView.setVisibility(View.VISIBLE);
            catPriceTextView.setRichText(pattern4Model.catPrice);
        } else {
            findView(baseViewHolder, R.id.cat_price).setVisibility(View.GONE);
        }
        // 角标
        TextView sourceTextView = (TextView) findView(baseViewHolder, R.id.source);
        sourceTextView.setText(pattern4Model.source);

        ((TextView) findView(baseViewHolder, R.id.tvLinkTitle)).setText(pattern4Model.linkTitle);
    }

    @Override
    public int getContentLayout(IMMessageBase imMessage) {
        return R.layout.v3_item_msg_content_p4;
    }
}

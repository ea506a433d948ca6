/*
 * Renders and handles taps on a pattern-2 chat card. The card has an image, a header name, a
 * title, a description, a source badge and a link label, all read from the Pattern2Model inside
 * the message's UIPattern2Model attachment. bindContent fills the views. When the attachment
 * carries analytics JSON, bindContent also sends an exposure event, plus an invitation exposure if
 * that JSON has an invitationId. onContentClick opens linkUrl through ARouter, unless that JSON
 * has an invitationId, in which case checkInvitationThenOpen first calls IMApi.acceptInvitation
 * and opens the link only on a true result. trackGroupState and uploadAnalyticEvent are the shared
 * reporting helpers, and messageViewModel, taken from the adapter in the constructor, supplies the
 * peer uid for them.
 */
package com.bx.im.ui.viewholder.pattern;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.baseim.model.Pattern2Model;
import com.bx.baseim.model.PatternModel;
import com.bx.baseim.model.UIPattern2Model;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.im.repository.IMApi;
import com.bx.im.ui.MessageViewModel;
import com.bx.im.ui.viewholder.MsgViewHolderBase;
import com.bx.jrich.JRichTextView;
import com.bx.repository.UserManager;
import com.bx.soraka.Soraka;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.log.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class MsgVHPattern2 extends MsgViewHolderBase {
    /**
     * Log tag for uploadAnalyticEvent's error logs and for its Soraka error report.
     */
    public final String tag = MsgVHPattern2.class.getSimpleName();

    /**
     * View model taken from the adapter; every use null-checks it and leaves to_uid out of the
     * properties when it is null.
     */
    public MessageViewModel messageViewModel;

    public MsgVHPattern2(MessageAdapter adapter) {
        super(adapter);
        constrainWidth = true;
        this.messageViewModel = adapter.getViewModel();
    }

    @Override
    public void onContentClick(IMMessageBase imMessage) {
        // The attachment is cast without a type check, so this holder must only be given messages
        // whose attachment is a UIPattern2Model.
        UIPattern2Model messageModel = (UIPattern2Model) imMessage.getMsgAttachment();

        if (messageModel == null) {
            return;
        }
        PatternModel patternModel = messageModel.pattern;
        if (patternModel == null || patternModel.patternData == null) {
            return;
        }

        Pattern2Model pattern2Model = (Pattern2Model) patternModel.patternData;

        // With no link there is nothing to open, and the method returns before any tracking runs.
        if (TextUtils.isEmpty(pattern2Model.linkUrl)) {
            return;
        }

        try {
            // Example: a param of {"invitationId":"7","teamId":"3"} calls
            // checkInvitationThenOpen("7", "3", linkUrl) and returns, so neither the direct
            // navigation nor the click event below runs. A missing teamId becomes "".
            if (!TextUtils.isEmpty(messageModel.getAnalyticParam())) {
                String analyticParam = messageModel.getAnalyticParam();
                Objects.requireNonNull(analyticParam);
                JSONObject object = new JSONObject(analyticParam);
                String invitationId = object.optString("invitationId", "");
                String teamId = object.optString("teamId", "");

                if (!TextUtils.isEmpty(invitationId)) {
                    checkInvitationThenOpen(invitationId, teamId, pattern2Model.linkUrl);
                    return;
                }
            }
            // Reached when there is no analytics JSON or the JSON has no invitationId. A JSON
            // parse error or a routing failure lands in the catch and is only logged, and the
            // click is still tracked below.
            ARouter.getInstance().build(pattern2Model.linkUrl).navigation();
        } catch (Exception e) {
            LogUtil.e("MsgViewHolderPattern2 onContentClicked error scheme = " + pattern2Model.linkUrl + " , e = " + e.getMessage());
        }

        // A null param sends the legacy share-click event with the scheme. Any non-null value,
        // even an empty one, goes to uploadAnalyticEvent, which logs empty input and sends
        // nothing.
        if (messageModel.getAnalyticParam() == null) {
            Map<String, String> properties = new HashMap<>(2);
            properties.put("scheme", pattern2Model.linkUrl);
            AliyunAnalyticUtils.trackEventLegacyWithProps("page_MessageChat", "event_clickUsuallyShareInMessage", "ElementId-5247672C", properties);
        } else {
            uploadAnalyticEvent(messageModel.getPageId(), messageModel.getExposureEventId(), messageModel.getAnalyticParam());
        }
    }

    // 校验邀请，成功后跳转，并上报结果
    @SuppressLint("CheckResult")
    public final void checkInvitationThenOpen(String invitationId, String teamId, String linkUrl) {
        // The request is asynchronous: this method returns at once, and navigation happens later
        // from onSuccess. Each of the three callbacks reports trackGroupState exactly once.
        IMApi.acceptInvitation(invitationId).subscribe(new ResultSubscriber<Boolean>() {
            @Override
            public void onSuccess(@NonNull ResponseResult<Boolean> responseResult) {
                super.onSuccess(responseResult);
                // Null or false data counts as a rejected invitation, giving no navigation and
                // state 0.
                if (Boolean.TRUE.equals(responseResult.getData())) {
                    ARouter.getInstance().build(linkUrl).navigation();
                    trackGroupState(teamId, true);
                } else {
                    trackGroupState(teamId, false);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // Both error paths show the exception or server message as a short toast and
                // report state 0.
                LuxToast.showShortWithoutIcon(e.getMessage());
                trackGroupState(teamId, false);
            }

            @Override
            public void onFailure(@Nullable String errorCode, @Nullable String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                LuxToast.showShortWithoutIcon(errorMsg);
                trackGroupState(teamId, false);
            }
        });
    }

    /**
     * Reports an invitation outcome. uid is the current user, to_uid is the view model's uid when
     * one exists, group_id is the teamId (possibly ""), and state is "1" on success and "0"
     * otherwise.
     */
    public final void trackGroupState(String groupId, boolean state) {
        HashMap<String, String> propertyMap = new HashMap();
        propertyMap.put("uid", UserManager.getInstance().getUid());
        if (messageViewModel != null) {
            propertyMap.put("to_uid", messageViewModel.getUid());
        }
        propertyMap.put("group_id", groupId);

        propertyMap.put("state", state ? "1" : "0");
        AliyunAnalyticUtils.trackEventWithProps("PageId-A64HGF75", "ElementId-HE56GBCA", propertyMap);
    }

    /**
     * Flattens a JSON object into string properties and sends them as one event. If any argument
     * is empty, it logs the three values and sends nothing. Example: {"a":1,"b":"x"} becomes
     * {a="1", b="x"}. A parse failure is logged, also reported through Soraka, and no event is
     * sent.
     */
    public final void uploadAnalyticEvent(String pageId, String elementId, String analyJsonStr) {
        if (TextUtils.isEmpty(pageId) || TextUtils.isEmpty(elementId) || TextUtils.isEmpty(analyJsonStr)) {
            LogUtil.e(tag, String.format("uploadAnalyticEvent pageId:%s, elementId:%s, analyJsonStr:%s", pageId, elementId, analyJsonStr));
            return;
        }
        try {
            Map<String, String> propertyMap = new HashMap<>();
            JSONObject object = new JSONObject(analyJsonStr);
            for (final Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                String value = object.optString(key, "");
                propertyMap.put(key, value);
            }
            AliyunAnalyticUtils.trackEventWithProps(pageId, elementId, propertyMap);
        } catch (Throwable e) {
            LogUtil.e(tag, "uploadAnalyticEventNew" + e.getMessage());
            Soraka.INSTANCE.error("BX-IM", "AliyunAnalyticLog", String.format("TAG:%s, uploadAnalyticEvent", tag), e.getMessage());
        }
    }


    @Override
    public void bindContent(BaseViewHolder baseViewHolder, IMMessageBase imMessage, int position) {
        UIPattern2Model messageModel = (UIPattern2Model) imMessage.getMsgAttachment();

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

        Pattern2Model pattern2Model = (Pattern2Model) patternModel.patternData;

        // 商户名称
        String businessName;
        // Incoming messages always show businessName. Outgoing ones prefer fromBusinessName and
        // fall back to businessName when it is empty.
        if (isIncoming(imMessage) || TextUtils.isEmpty(pattern2Model.fromBusinessName)) {
            businessName = pattern2Model.businessName;
        } else {
            businessName = pattern2Model.fromBusinessName;
        }

        // Each branch sets the visibility explicitly, so the result never depends on what an
        // earlier bind left on these views.
        if (!TextUtils.isEmpty(businessName)) {
            findView(baseViewHolder, R.id.layout_title).setVisibility(View.VISIBLE);
            ((TextView) findView(baseViewHolder, R.id.businessNameTextView)).setText(businessName);
            ((TextView) findView(baseViewHolder, R.id.businessNameTextView)).getPaint().setFakeBoldText(true);
        } else {
            findView(baseViewHolder, R.id.layout_title).setVisibility(View.GONE);

        }

        // 图标
        YppImageView imageView = (YppImageView) findView(baseViewHolder, R.id.image);
        // The placeholder and error drawables are set before loadUrl so that they apply to this
        // load.
        imageView.setPlaceholderResource(R.drawable.c_core_common_img_place_holder_b);
        imageView.setErrorResource(R.drawable.c_core_common_img_place_holder_b);
        imageView.loadUrl(pattern2Model.image);

        // Title 标题
        int visibleNum = 0;
        // Title and description share two lines. A title alone gets both lines, and with a
        // description it gets one; the description below mirrors this.
        if (!TextUtils.isEmpty(pattern2Model.title)) {
            TextView titleTextView = (TextView) findView(baseViewHolder, R.id.title);

            if (TextUtils.isEmpty(pattern2Model.content)) {
                titleTextView.setMaxLines(2);
            } else {
                titleTextView.setMaxLines(1);
            }
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(pattern2Model.title);
            visibleNum += 1;
        } else {
            findView(baseViewHolder, R.id.title).setVisibility(View.GONE);
        }

        // 描述内容
        if (!TextUtils.isEmpty(pattern2Model.content)) {
            JRichTextView descriptionView = (JRichTextView) findView(baseViewHolder, R.id.description);
            descriptionView.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(pattern2Model.title)) {
                descriptionView.setMaxLines(2);
            } else {
                descriptionView.setMaxLines(1);
            }

            // Extra line spacing is 2dp on API 28 and above and 4dp below, and the current spacing
            // multiplier is kept.
            if (Build.VERSION.SDK_INT >= 28) {
                descriptionView.setLineSpacing(LuxScreenUtil.dp2px(2.0F), descriptionView.getLineSpacingMultiplier());
            } else {
                descriptionView.setLineSpacing(LuxScreenUtil.dp2px(4.0F), descriptionView.getLineSpacingMultiplier());
            }
            descriptionView.setRichText(pattern2Model.content);
            visibleNum += 1;
        } else {
            findView(baseViewHolder, R.id.description).setVisibility(View.GONE);
        }

        // 标题和描述都显示时显示分割线
        findView(baseViewHolder, R.id.split_line).setVisibility(visibleNum == 2 ? View.VISIBLE : View.GONE);

        // 角标
        TextView sourceTextView = (TextView) findView(baseViewHolder, R.id.source);
        sourceTextView.setText(pattern2Model.source);

        // 右半部分的跳转调整的超链接
        String scheme;
        // Same rule as the business name: incoming messages use linkTitle, and outgoing ones
        // prefer a non-empty fromLinkTitle.
        if (isIncoming(imMessage) || TextUtils.isEmpty(pattern2Model.fromLinkTitle)) {
            scheme = pattern2Model.linkTitle;
        } else {
            scheme = pattern2Model.fromLinkTitle;
        }

        ((TextView) findView(baseViewHolder, R.id.tvLinkTitle)).setText(scheme);

        // Runs on every call to bindContent, so these events fire per bind. It first sends the
        // generic exposure from pageId and exposureEventId. Then, if the JSON has an invitationId,
        // it sends an invitation exposure with the same uid, to_uid and group_id fields as
        // trackGroupState, without state.
        if (messageModel.getAnalyticParam() != null) {
            uploadAnalyticEvent(messageModel.getPageId(), messageModel.getExposureEventId(), messageModel.getAnalyticParam());
            try {
                String analyticParam = messageModel.getAnalyticParam();
                Objects.requireNonNull(analyticParam);
                JSONObject object = new JSONObject(analyticParam);
                String invitationId = object.optString("invitationId", "");
                String teamId = object.optString("teamId", "");

                if (!TextUtils.isEmpty(invitationId)) {
                    HashMap<String, String> propertyMap = new HashMap();
                    propertyMap.put("uid", UserManager.getInstance().getUid());
                    if (messageViewModel != null) {
                        propertyMap.put("to_uid", messageViewModel.getUid());
                    }
                    propertyMap.put("group_id", teamId);
                    AliyunAnalyticUtils.trackEventWithProps("PageId-A64HGF75", "ElementId-A7C74675", propertyMap);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getContentLayout(IMMessageBase imMessage) {
        return R.layout.v3_item_msg_content_p2;
    }
}

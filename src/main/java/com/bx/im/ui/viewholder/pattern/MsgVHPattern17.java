/*
 * Renders a chat message whose attachment carries a Pattern17Model card: business title, title,
 * image, nickname, up to three title/content info rows, a description, an edit button and a send
 * button. bindContent fills the views, then themes the card from its background fields. Both
 * buttons are tagged with the message, so their click handlers read it back from the view rather
 * than from state captured at bind time. An edit click opens a web page through ARouter, using a
 * URL from buildEditCardUrl. A send click either sends the existing game card through the shared
 * MessageViewModel or, when there is no game card id, falls back to the same edit page. Clicks
 * record analytics events, and every bind schedules a category-shown event on an IO thread.
 */
package com.bx.im.ui.viewholder.pattern;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.baseim.model.Pattern17Model;
import com.bx.baseim.model.UIPattern17Model;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.core.service.AppDefines;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.im.ui.MessageViewModel;
import com.bx.im.ui.viewholder.MsgViewHolderBase;
import com.bx.im.utils.TextStyleUtil;
import com.bx.jrich.JRichTextView;
import com.bx.repository.UserManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.util.log.LogUtil;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgVHPattern17 extends MsgViewHolderBase {
    /**
     * Taken from the adapter once, in the constructor. It supplies the peer uid, the session token
     * and sendGameCard to the click and analytics paths.
     */
    public MessageViewModel messageViewModel;

    public MsgVHPattern17(MessageAdapter adapter) {
        super(adapter);
        AppMethodBeat.i(44992);
        this.messageViewModel = adapter.getViewModel();
        AppMethodBeat.o(44992);
    }

    @Override
    public int getContentLayout(IMMessageBase iMMessage) {
        return R.layout.S1;
    }

    @Override
    public boolean isHiddenSender(IMMessageBase iMMessage) {
        // Always true, so this card is drawn without the sender.
        return true;
    }

    @Override
    public void bindContent(BaseViewHolder baseViewHolder, IMMessageBase iMMessage, int i) {
        AppMethodBeat.i(44993);
        // The cast assumes the attachment belongs to this holder. If the attachment, its pattern
        // or its patternData is null, nothing is bound, and a recycled view keeps the previous
        // card's content.
        UIPattern17Model uiPattern17Model = (UIPattern17Model) iMMessage.getMsgAttachment();
        if (uiPattern17Model != null && uiPattern17Model.pattern != null && uiPattern17Model.pattern.patternData != null) {
            Pattern17Model pattern17Model = (Pattern17Model) uiPattern17Model.pattern.patternData;
            TextView textView = (TextView) findView(baseViewHolder, R.id.C7);
            textView.setText(pattern17Model.businessTitle);
            TextStyleUtil.applyStrokeStyle(textView);
            ((JRichTextView) findView(baseViewHolder, R.id.q9)).setRichText(pattern17Model.title);
            ((YppImageView) findView(baseViewHolder, R.id.x3)).loadUrl(pattern17Model.image);
            ((JRichTextView) findView(baseViewHolder, R.id.K8)).setRichText(pattern17Model.nickName);
            LuxButton editButton = (LuxButton) findView(baseViewHolder, R.id.a5);
            TextStyleUtil.applyStrokeStyle(editButton);
            // Edit is offered only when a game card id is present and the card is neither disabled
            // nor edit-disabled. Failing any one of these hides the button.
            if (TextUtils.isEmpty(uiPattern17Model.getGameCardId()) || pattern17Model.disabled || pattern17Model.disableEdit) {
                editButton.setVisibility(View.GONE);
            } else {
                // This is the same a5 view as editButton. The message is stored as its tag so
                // onEditCardClick can find which card was tapped.
                LuxButton shownEditButton = (LuxButton) findView(baseViewHolder, R.id.a5);
                shownEditButton.setVisibility(View.VISIBLE);
                shownEditButton.setText(pattern17Model.actionTitle);
                shownEditButton.setTag(iMMessage);
                shownEditButton.setOnClickListener(view -> onEditCardClick(view));
            }
            ((TextView) findView(baseViewHolder, R.id.a8)).setText(pattern17Model.descriptionMsg);
            LuxButton sendButton = (LuxButton) findView(baseViewHolder, R.id.b5);
            // A disabled card keeps the send button visible but not clickable, and shows a fixed
            // label in place of linkTitle.
            sendButton.setEnabled(!pattern17Model.disabled);
            TextStyleUtil.applyStrokeStyle(sendButton);
            sendButton.setText(pattern17Model.disabled ? "已发送" : pattern17Model.linkTitle);
            sendButton.setTag(iMMessage);
            sendButton.setOnClickListener(view -> onSendCardClick(view));
            // Info rows are bound by list position: index 0, 1 and 2 fill the first, second and
            // third row. A row past the list size is blanked, so a recycled view shows no stale
            // text, and entries after the third are ignored.
            bindSecondInfo(baseViewHolder, pattern17Model.infoList);
            bindFirstInfo(baseViewHolder, pattern17Model.infoList);
            bindThirdInfo(baseViewHolder, pattern17Model.infoList);
            // Runs on every bind, so a recycled view returns to the default theme when the new
            // card has no custom background.
            applyBackgroundTheme(baseViewHolder, pattern17Model);
            // Fires on each bind of the item, so one message can report its category several times
            // as it scrolls back into view.
            scheduleCategoryReport(uiPattern17Model.getCatId());
            AppMethodBeat.o(44993);
            return;
        }
        AppMethodBeat.o(44993);
    }

    @Override
    public void onContentClick(IMMessageBase iMMessage) {
    }

    /**
     * Needs at least two entries. With fewer, for example a list of size 1, both second-row views
     * are cleared and only the first row shows data.
     */
    public final void bindSecondInfo(BaseViewHolder holder, List<Pattern17Model.Info> list) {
        AppMethodBeat.i(44994);
        if (list == null || list.size() < 2) {
            ((JRichTextView) findView(holder, R.id.r9)).setRichText("");
            ((JRichTextView) findView(holder, R.id.S7)).setRichText("");
            AppMethodBeat.o(44994);
            return;
        }
        Pattern17Model.Info info = list.get(1);
        ((JRichTextView) findView(holder, R.id.r9)).setRichText(info.title);
        ((JRichTextView) findView(holder, R.id.S7)).setRichText(info.content);
        AppMethodBeat.o(44994);
    }

    /**
     * A null or empty list clears the first row; otherwise entry 0 fills it.
     */
    public final void bindFirstInfo(BaseViewHolder holder, List<Pattern17Model.Info> list) {
        AppMethodBeat.i(44995);
        if (list == null || list.isEmpty()) {
            ((JRichTextView) findView(holder, R.id.s9)).setRichText("");
            ((JRichTextView) findView(holder, R.id.T7)).setRichText("");
            AppMethodBeat.o(44995);
            return;
        }
        Pattern17Model.Info info = list.get(0);
        ((JRichTextView) findView(holder, R.id.s9)).setRichText(info.title);
        ((JRichTextView) findView(holder, R.id.T7)).setRichText(info.content);
        AppMethodBeat.o(44995);
    }

    /**
     * Needs three entries. A list of size 2 fills the first two rows and blanks this one.
     */
    public final void bindThirdInfo(BaseViewHolder holder, List<Pattern17Model.Info> list) {
        AppMethodBeat.i(44996);
        if (list == null || list.size() < 3) {
            ((JRichTextView) findView(holder, R.id.t9)).setRichText("");
            ((JRichTextView) findView(holder, R.id.U7)).setRichText("");
            AppMethodBeat.o(44996);
            return;
        }
        Pattern17Model.Info info = list.get(2);
        ((JRichTextView) findView(holder, R.id.t9)).setRichText(info.title);
        ((JRichTextView) findView(holder, R.id.U7)).setRichText(info.content);
        AppMethodBeat.o(44996);
    }

    /**
     * Builds the edit URL from the view model's uid, the message's sameKey as msgId, and the
     * attachment's ids. A null message, or one whose attachment is not a UIPattern17Model, is only
     * logged.
     */
    public final void navigateToCardPage(IMMessageBase iMMessage) {
        AppMethodBeat.i(44997);
        if (iMMessage == null || !(iMMessage.getMsgAttachment() instanceof UIPattern17Model)) {
            LogUtil.d("MsgVHPattern17:" + (iMMessage == null ? "messageBase is null" : iMMessage.getSameKey()));
            AppMethodBeat.o(44997);
            return;
        }
        UIPattern17Model attachment = (UIPattern17Model) iMMessage.getMsgAttachment();
        String editCardUrl = buildEditCardUrl(this.messageViewModel.getUid(), attachment.getGameCardId(), iMMessage.getSameKey(), attachment.getCatId(), attachment.getCatName());
        try {
            // A routing failure is caught and logged, so the click still reaches reportCardClick
            // below.
            ARouter.getInstance().build(editCardUrl).navigation();
        } catch (Exception e) {
            LogUtil.d("MsgVHPattern17 Url Error:" + editCardUrl);
        }
        reportCardClick(attachment.getCatId());
        AppMethodBeat.o(44997);
    }

    /**
     * Null or empty values become empty parameters, and canSend is always true. For example, uid
     * "7", gameCardId "g1" and null for the rest give
     * "?toUid=7&gameCardId=g1&msgId=&catId=&catName=&canSend=true" after the page prefix and edit
     * path.
     */
    public final String buildEditCardUrl(String uid, String gameCardId, String msgId, String catId, String catName) {
        AppMethodBeat.i(44999);
        String url = AppDefines.INSTANCE.getNpageUrl("webpage/push?yppHideNavBar=1&url=") + AppDefines.INSTANCE.getDomainUrl("h5-web_host", "mvpGameCard/edit", false) + "?toUid=" + (TextUtils.isEmpty(uid) ? "" : uid) + "&gameCardId=" + (TextUtils.isEmpty(gameCardId) ? "" : gameCardId) + "&msgId=" + (TextUtils.isEmpty(msgId) ? "" : msgId) + "&catId=" + (TextUtils.isEmpty(catId) ? "" : catId) + "&catName=" + (TextUtils.isEmpty(catName) ? "" : catName) + "&canSend=" + ("true");
        AppMethodBeat.o(44999);
        return url;
    }

    /**
     * Click event keyed by the view model's session token. A null catId is reported as an empty
     * category.
     */
    public final void reportCardClick(String catId) {
        AppMethodBeat.i(45000);
        HashMap<String, String> params = new HashMap<>(2);
        params.put("token", this.messageViewModel.getSessionId2());
        params.put("category_id", catId == null ? "" : catId);
        AliyunAnalyticUtils.trackEventWithProps("page_MessageChat", "ElementId-B5BFBA3F", params);
        AppMethodBeat.o(45000);
    }

    @SuppressLint({"CheckResult"})
    public final void scheduleCategoryReport(String catId) {
        AppMethodBeat.i(45001);
        Flowable.just(catId == null ? "" : catId).subscribeOn(Schedulers.io()).subscribe(value -> reportCategoryShow(value));
        AppMethodBeat.o(45001);
    }

    /**
     * Same payload as reportCardClick under a different element id, recording that the card was
     * shown.
     */
    private void reportCategoryShow(String catId) throws Exception {
        AppMethodBeat.i(45004);
        HashMap<String, String> params = new HashMap<>(2);
        params.put("token", this.messageViewModel.getSessionId2());
        params.put("category_id", catId == null ? "" : catId);
        AliyunAnalyticUtils.trackEventWithProps("page_MessageChat", "ElementId-598655A4", params);
        AppMethodBeat.o(45004);
    }

    /**
     * Returns without effect when the message, its IM message or its attachment is missing, or
     * when the attachment is not a UIPattern17Model. With no game card id there is nothing to
     * send, so the edit page opens instead and no send event is logged.
     */
    public final void handleSendCardClick(IMMessageBase iMMessage) {
        AppMethodBeat.i(44998);
        if (iMMessage == null || iMMessage.getIMMessage() == null || iMMessage.getMsgAttachment() == null) {
            AppMethodBeat.o(44998);
        } else if (!(iMMessage.getMsgAttachment() instanceof UIPattern17Model)) {
            AppMethodBeat.o(44998);
        } else {
            UIPattern17Model pattern17Model = (UIPattern17Model) iMMessage.getMsgAttachment();
            if (TextUtils.isEmpty(pattern17Model.getGameCardId())) {
                navigateToCardPage(iMMessage);
                AppMethodBeat.o(44998);
                return;
            }
            if (this.messageViewModel != null) {
                // Passes sameKey, the card id, the view model's uid and the current UserManager
                // uid, in that order. The event below is logged even when messageViewModel is
                // null.
                this.messageViewModel.sendGameCard(iMMessage.getSameKey(), pattern17Model.getGameCardId(), this.messageViewModel.getUid(), UserManager.getInstance().getUid());
            }
            Map<String, String> params = new HashMap<>(4);
            // Unlike the other events, the token here is the message's from-account, not the
            // session id.
            params.put("token", iMMessage.getIMMessage().getFromAccount());
            params.put("category_id", pattern17Model.getCatId());
            AliyunAnalyticUtils.trackEventLegacyWithProps("page_MessageChat", "event_clickSendGameCard", "ElementId-BF4556B2", params);
            AppMethodBeat.o(44998);
        }
    }

    /**
     * Reads the message that bindContent stored as the tag; a null tag is ignored.
     */
    private void onSendCardClick(View view) {
        AppMethodBeat.i(45005);
        IMMessageBase iMMessage = (IMMessageBase) view.getTag();
        if (iMMessage != null) {
            handleSendCardClick(iMMessage);
        }
        AppMethodBeat.o(45005);
    }

    /**
     * Same tag lookup as onEditCardClick's send counterpart; it opens the edit page for the tagged
     * message.
     */
    private void onEditCardClick(View view) {
        AppMethodBeat.i(45006);
        IMMessageBase iMMessage = (IMMessageBase) view.getTag();
        if (iMMessage != null) {
            navigateToCardPage(iMMessage);
        }
        AppMethodBeat.o(45006);
    }

    /**
     * Without bgImage or bgColor, the fixed default theme applies.
     */
    public final void applyBackgroundTheme(BaseViewHolder holder, Pattern17Model model) {
        AppMethodBeat.i(45002);
        String bgImage = model.bgImage;
        String bgColor = model.bgColor;
        String contentBgColor = model.contentBgColor;
        YppImageView backgroundView = (YppImageView) findView(holder, R.id.w0);
        LinearLayout contentLayout = (LinearLayout) findView(holder, R.id.O0);
        TextView businessTitleView = (TextView) findView(holder, R.id.C7);
        JRichTextView titleView = (JRichTextView) findView(holder, R.id.q9);
        JRichTextView nickNameView = (JRichTextView) findView(holder, R.id.K8);
        JRichTextView firstInfoTitleView = (JRichTextView) findView(holder, R.id.s9);
        JRichTextView secondInfoTitleView = (JRichTextView) findView(holder, R.id.r9);
        JRichTextView thirdInfoTitleView = (JRichTextView) findView(holder, R.id.t9);
        JRichTextView firstInfoContentView = (JRichTextView) findView(holder, R.id.T7);
        JRichTextView secondInfoContentView = (JRichTextView) findView(holder, R.id.S7);
        JRichTextView thirdInfoContentView = (JRichTextView) findView(holder, R.id.U7);
        TextView descriptionView = (TextView) findView(holder, R.id.a8);
        LuxButton editButton = (LuxButton) findView(holder, R.id.a5);
        LuxButton sendButton = (LuxButton) findView(holder, R.id.b5);
        // bgColor holds one or more colors joined by "_"
        int[] colors = null;
        // Colors are parsed only when both bgImage and bgColor are set; "#FF0000_#0000FF" yields
        // two ints. If a part fails to parse, the loop stops and that slot and the later ones stay
        // 0. The array is kept, so the custom branch still runs with those zeros.
        if (!TextUtils.isEmpty(bgImage) && !TextUtils.isEmpty(bgColor)) {
            String[] colorParts = bgColor.split("_");
            colors = new int[colorParts.length];
            try {
                int index = 0;
                for (String colorPart : colorParts) {
                    colors[index] = Color.parseColor(colorPart);
                    index++;
                }
            } catch (IllegalArgumentException e) {
                LogUtil.d(e.getMessage());
            }
        }
        // Default branch. The image is cleared before the background resource is set, so a
        // recycled view does not keep the last card's image. The title chip and content panel get
        // a fixed tint, and the send button returns to button type 0.
        if (TextUtils.isEmpty(bgImage) || colors == null || colors.length == 0) {
            backgroundView.setImageDrawable(null);
            backgroundView.setBackgroundResource(R.drawable.T);
            int textColor = LuxResourcesKt.getColor(R.color.E);
            businessTitleView.setTextColor(textColor);
            businessTitleView.getBackground().setTint(-328966);
            contentLayout.getBackground().setTint(-328966);
            int infoTitleColor = LuxResourcesKt.getColor(R.color.J);
            setTextViewsColor(infoTitleColor, secondInfoTitleView, firstInfoTitleView, thirdInfoTitleView);
            setTextViewsColor(textColor, titleView, nickNameView, secondInfoContentView, firstInfoContentView, thirdInfoContentView);
            descriptionView.setTextColor(infoTitleColor);
            int editButtonColor = LuxResourcesKt.getColor(R.color.F);
            editButton.setTextColor(editButtonColor);
            editButton.setBorder(1, ColorStateList.valueOf(editButtonColor));
            sendButton.setButtonType(0);
            sendButton.setTextColor(LuxResourcesKt.getColor(R.color.z));
            AppMethodBeat.o(45002);
            return;
        }
        Drawable drawable = null;
        // One color gives a flat fill; two or more give a left-to-right gradient in the listed
        // order.
        if (colors.length == 1) {
            drawable = new ColorDrawable(colors[0]);
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            // Shape 0 is GradientDrawable.RECTANGLE.
            gradientDrawable.setShape(0);
            drawable = gradientDrawable;
        }
        // The color drawable sits behind the loaded image, so it shows while the image loads and
        // through any transparent areas.
        backgroundView.setBackground(drawable);
        backgroundView.loadUrl(bgImage);
        // contentBgColor falls back to 0 when it is empty or cannot be parsed, and that 0 is then
        // applied as the tint of the title chip and the content panel.
        int contentColor = 0;
        try {
            contentColor = TextUtils.isEmpty(contentBgColor) ? 0 : Color.parseColor(contentBgColor);
        } catch (IllegalArgumentException e) {
            LogUtil.d(e.getMessage());
        }
        int textColor = LuxResourcesKt.getColor(R.color.z);
        businessTitleView.setTextColor(textColor);
        businessTitleView.getBackground().setTint(contentColor);
        contentLayout.getBackground().setTint(contentColor);
        int infoTitleColor = LuxResourcesKt.getColor(R.color.B);
        setTextViewsColor(infoTitleColor, secondInfoTitleView, firstInfoTitleView, thirdInfoTitleView);
        setTextViewsColor(textColor, titleView, nickNameView, secondInfoContentView, firstInfoContentView, thirdInfoContentView);
        descriptionView.setTextColor(infoTitleColor);
        editButton.setTextColor(textColor);
        editButton.setBorder(1, ColorStateList.valueOf(textColor));
        // The custom theme gives the send button two fixed colors, while the default branch calls
        // setButtonType(0) instead.
        sendButton.setColors(new int[]{-5682, -343671});
        sendButton.setTextColor(LuxResourcesKt.getColor(R.color.E));
        AppMethodBeat.o(45002);
    }

    /**
     * Applies one color to each view passed; with no views it does nothing.
     */
    public final void setTextViewsColor(@ColorInt int color, TextView... views) {
        AppMethodBeat.i(45003);
        for (TextView view : views) {
            view.setTextColor(color);
        }
        AppMethodBeat.o(45003);
    }
}

/*
 * Renders a horizontal image-and-text card and opens its link when tapped. The constructor
 * computes the cover size once per holder instance. bindContent applies that size and fills the
 * cover, the optional category, the title and the body from the attachment's pattern data.
 * onContentClick routes to the data's link and records a click event. Both callbacks return early
 * when the attachment, its pattern or its pattern data is null.
 */
package com.bx.im.ui.viewholder.pattern;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.baseim.model.Pattern5Model;
import com.bx.baseim.model.UIPattern5Model;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.im.ui.viewholder.MsgViewHolderBase;
import com.bx.jrich.JRichTextView;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：横向图文卡片
 */
public class MsgVHPattern5 extends MsgViewHolderBase {
    /**
     * Cover width in pixels, computed once in the constructor and reused for every bind.
     */
    public int imageWidth;
    public int imageHeight;

    public MsgVHPattern5(MessageAdapter adapter) {
        super(adapter);
        AppMethodBeat.i(45029);
        // Screen width minus 128dp, capped at the dimension resource; a 1080px screen at density 3
        // gives 1080 - 384 = 696px, which is kept unless the cap is smaller.
        imageWidth = LuxScreenUtil.getScreenWidth(EnvironmentService.getInstance().getContext()) - LuxScreenUtil.dp2px(128.0F);
        int maxWidth = LuxResourcesKt.getDimensionPixelSize(R.dimen.h);
        if (imageWidth > maxWidth) {
            imageWidth = maxWidth;
        }
        // Height keeps a 16:9 ratio with integer division, so a 696px width gives 6264 / 16 =
        // 391px.
        imageHeight = imageWidth * 9 / 16;
        constrainWidth = true;
        AppMethodBeat.o(45029);
    }

    @Override
    public void bindContent(BaseViewHolder viewHolder, IMMessageBase message, int position) {
        AppMethodBeat.i(45030);
        UIPattern5Model patternModel = (UIPattern5Model) message.getMsgAttachment();
        if (patternModel == null || patternModel.pattern == null || patternModel.pattern.patternData == null) {
            AppMethodBeat.o(45030);
            return;
        }

        Pattern5Model data = (Pattern5Model) patternModel.pattern.patternData;

        // The container is resized only when it already has layout params, and setting them back
        // is what applies the new size to the view.
        ViewGroup.LayoutParams layoutParams = findView(viewHolder, R.id.H1).getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            findView(viewHolder, R.id.H1).setLayoutParams(layoutParams);
        }

        YppImageView cover = (YppImageView) findView(viewHolder, R.id.l3);
        // The same drawable serves as the placeholder while loading and as the image after a
        // failed load.
        cover.setPlaceholderResource(R.drawable.i);
        cover.setErrorResource(R.drawable.i);
        cover.loadUrl(data.image);

        // Both branches set visibility, so an empty category hides the view even if an earlier
        // bind of the same view showed it.
        if (TextUtils.isEmpty(data.liveCategory)) {
            findView(viewHolder, R.id.n9).setVisibility(View.GONE);
        } else {
            JRichTextView categoryText = (JRichTextView) findView(viewHolder, R.id.n9);
            categoryText.setVisibility(View.VISIBLE);
            categoryText.setRichText(data.liveCategory);
        }

        ((JRichTextView) findView(viewHolder, R.id.q9)).setRichText(data.title);
        ((JRichTextView) findView(viewHolder, R.id.R7)).setRichText(data.content);
        AppMethodBeat.o(45030);
    }

    @Override
    public int getContentLayout(IMMessageBase message) {
        return R.layout.a2;
    }

    @Override
    public void onContentClick(IMMessageBase message) {
        AppMethodBeat.i(45031);
        UIPattern5Model patternModel = (UIPattern5Model) message.getMsgAttachment();
        if (patternModel == null || patternModel.pattern == null || patternModel.pattern.patternData == null) {
            AppMethodBeat.o(45031);
            return;
        }

        Pattern5Model data = (Pattern5Model) patternModel.pattern.patternData;
        // An empty link ends the tap with neither navigation nor an analytics event.
        if (TextUtils.isEmpty(data.linkUrl)) {
            AppMethodBeat.o(45031);
            return;
        }

        // A routing failure is only logged, and the click event below is still tracked with the
        // link under the key scheme.
        try {
            ARouter.getInstance().build(data.linkUrl).navigation();
        } catch (Exception e) {
            LogUtil.log("MsgViewHolderPattern3 onContentClicked error scheme = " + data.linkUrl + " , e = " + e.getMessage());
        }

        Map<String, String> properties = new HashMap<>(2);
        properties.put("scheme", data.linkUrl);
        AliyunAnalyticUtils.trackEventLegacyWithProps("page_MessageChat", "event_clickLiveShareUrl", "ElementId-F4E99C7B", properties);
        AppMethodBeat.o(45031);
    }
}

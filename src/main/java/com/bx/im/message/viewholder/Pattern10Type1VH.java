/*
 * Draws a fixed-format official message card with an optional brand header, a sized banner image,
 * a title, a rich-text body and one link button. The adapter calls convert, which hands off to
 * bindContent. bindContent reads the message's pattern and shows or hides each block by whether
 * its field is empty. The link button carries its model, URL and title as view tags, and onClick
 * reads them back to call the listener, so one delegate instance serves every row.
 */
package com.bx.im.message.viewholder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.im.R;
import com.bx.im.model.OfficialMessageModel;
import com.bx.im.model.Pattern;
import com.bx.im.utils.TextStyleUtil;
import com.bx.jrich.JRichTextView;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.adapter.entity.MultiItemEntity;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

public class Pattern10Type1VH implements ItemViewDelegate<OfficialMessageModel>, View.OnClickListener {
    /**
     * May be null. Clicks then only reach the tracker call.
     */
    public final OnMessageChildClickListener listener;
    /**
     * Banner image size in pixels, fixed at construction and applied to every bound row.
     */
    public final int itemWidth;
    public final int itemHeight;

    public Pattern10Type1VH(@NonNull Context context, @Nullable OnMessageChildClickListener listener) {
        AppMethodBeat.i(43726);
        this.listener = listener;
        itemWidth = LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(50.0F);
        // Integer math keeps a 325:164 width-to-height ratio. For example, a 1080px screen with
        // dp2px(50) = 150 gives width 930 and height 930*164/325 = 469, with the remainder
        // dropped.
        itemHeight = itemWidth * 164 / 325;
        AppMethodBeat.o(43726);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, OfficialMessageModel multiItemEntity, int i) {
        AppMethodBeat.i(43731);
        bindContent(baseViewHolder, (OfficialMessageModel) multiItemEntity, i);
        AppMethodBeat.o(43731);
    }

    @Override
    public int getLayoutId() {
        return R.layout.e0;
    }

    /**
     * Each block is set in both of its branches, because recycled row views keep whatever state
     * the previous message left on them.
     */
    public void bindContent(BaseViewHolder holder, OfficialMessageModel model, int pos) {
        AppMethodBeat.i(43728);
        Pattern pattern = model.pattern;
        if (pattern == null) {
            // A message without a pattern collapses the whole row.
            holder.itemView.setVisibility(View.GONE);
            AppMethodBeat.o(43728);
            return;
        }
        // Needed because a recycled view may have been collapsed by an earlier message that had no
        // pattern.
        holder.itemView.setVisibility(View.VISIBLE);
        // 时间戳
        holder.setText(R.id.o9, model.createTime);
        // 品牌标识
        if (!TextUtils.isEmpty(pattern.businessIcon) || !TextUtils.isEmpty(pattern.businessName)) {
            holder.setGone(R.id.E4, true);
            holder.setGone(R.id.O6, false);
            if (!TextUtils.isEmpty(pattern.businessIcon)) {
                holder.setGone(R.id.d3, true);
                YppImageView yppImageView = (YppImageView) holder.getView(R.id.d3);
                // The placeholder is a plain color drawable built from R.color.x, not an image
                // resource.
                yppImageView.setPlaceholder(new ColorDrawable(LuxResourcesKt.getColor(R.color.x)));
                yppImageView.loadUrl(pattern.businessIcon);
            } else {
                holder.setGone(R.id.d3, false);
            }
            if (!TextUtils.isEmpty(pattern.businessName)) {
                holder.setText(R.id.C7, pattern.businessName);
                holder.setGone(R.id.C7, true);
            } else {
                holder.setGone(R.id.C7, false);
            }
        } else {
            holder.setGone(R.id.E4, false);
            holder.setGone(R.id.O6, true);
        }
        // 图片
        if (!TextUtils.isEmpty(pattern.headImage)) {
            holder.setGone(R.id.l3, true);
            YppImageView yppImageView = (YppImageView) holder.getView(R.id.l3);
            // Layout params are overwritten on each bind so the banner takes the size computed in
            // the constructor.
            yppImageView.getLayoutParams().width = itemWidth;
            yppImageView.getLayoutParams().height = itemHeight;
            yppImageView.setPlaceholderResource(R.drawable.j);
            yppImageView.setErrorResource(R.drawable.j);
            yppImageView.setCornerRadius(LuxScreenUtil.dp2px(8.0F));
            yppImageView.loadUrl(pattern.headImage);
        } else {
            holder.setGone(R.id.l3, false);
        }
        // 标题
        if (!TextUtils.isEmpty(pattern.title)) {
            // The title view gets the stroke style before its text is set, and S6 always gets the
            // opposite flag to the title.
            TextView tvTitle = (TextView) holder.getView(R.id.q9);
            TextStyleUtil.applyStrokeStyle(tvTitle);
            holder.setGone(R.id.q9, true);
            holder.setGone(R.id.S6, false);
            holder.setText(R.id.q9, pattern.title);
        } else {
            holder.setGone(R.id.q9, false);
            holder.setGone(R.id.S6, true);
        }
        // 主体内容
        if (!TextUtils.isEmpty(pattern.content)) {
            holder.setGone(R.id.R7, true);
            JRichTextView tvContent = (JRichTextView) holder.getView(R.id.R7);
            tvContent.setRichText(pattern.content);
        } else {
            holder.setGone(R.id.R7, false);
        }
        // 内容区域: 单按钮、无按钮
        if (!TextUtils.isEmpty(pattern.linkTitle)) {
            holder.setGone(R.id.K4, true);
            holder.setGone(R.id.P6, false);
            // y8 follows linkUrl alone, so a button with a title but no URL still shows and stays
            // clickable, passing that empty or null URL on to the listener.
            holder.setGone(R.id.y8, !TextUtils.isEmpty(pattern.linkUrl));
            holder.setText(R.id.z8, pattern.linkTitle);
            View btnLink = holder.getView(R.id.K4);
            // Per-row click data lives in tags r0, t0 and s0 because this single delegate listens
            // to every row's button.
            btnLink.setTag(R.id.r0, model);
            btnLink.setTag(R.id.t0, pattern.linkUrl);
            btnLink.setTag(R.id.s0, pattern.title);
            btnLink.setOnClickListener(this);
        } else {
            holder.setGone(R.id.K4, false);
            holder.setGone(R.id.P6, true);
        }
        AppMethodBeat.o(43728);
    }

    @TrackerDataInstrumented
    @Override
    public void onClick(View v) {
        AppMethodBeat.i(43730);
        // The listener is optional, and AutoTrackerHelper.onViewClick runs whether or not it is
        // set.
        if (listener != null) {
            OfficialMessageModel model = (OfficialMessageModel) v.getTag(R.id.r0);
            String url = (String) v.getTag(R.id.t0);
            String title = (String) v.getTag(R.id.s0);
            listener.onChildClick(model, url, title);
        }
        AutoTrackerHelper.onViewClick(v);
        AppMethodBeat.o(43730);
    }
}

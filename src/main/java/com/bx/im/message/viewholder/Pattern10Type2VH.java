/*
 * Draws the fixed-format official message card that also carries a notification icon;
 * OfficialMessageHelper picks this type for pattern 10 when msgIcon is non-empty. convert hands
 * off to bindContent, which shows or hides each block of the card by whether its pattern field is
 * empty. Compared with Pattern10Type1VH it adds the msgIcon image (w3) and a rich-text tag line
 * (d9), uses drawable F0 as the brand icon placeholder, and leaves S6 untouched when toggling the
 * title. The link button stores model, URL and title as view tags that onClick passes to the
 * listener.
 */
package com.bx.im.message.viewholder;

import android.content.Context;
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
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

public class Pattern10Type2VH implements ItemViewDelegate<OfficialMessageModel>, View.OnClickListener {
    /**
     * May be null. Clicks then only reach the tracker call.
     */
    public final OnMessageChildClickListener listener;
    /**
     * Banner image size in pixels, fixed at construction and reused for every row.
     */
    public final int itemWidth;
    public final int itemHeight;

    public Pattern10Type2VH(@NonNull Context context, @Nullable OnMessageChildClickListener listener) {
        AppMethodBeat.i(43749);
        this.listener = listener;
        itemWidth = LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(50.0F);
        // Integer math keeps a 325:164 ratio. For example, a width of 930 gives 930*164/325 = 469,
        // with the remainder dropped.
        itemHeight = itemWidth * 164 / 325;
        AppMethodBeat.o(43749);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, OfficialMessageModel multiItemEntity, int i) {
        AppMethodBeat.i(43759);
        bindContent(baseViewHolder, (OfficialMessageModel) multiItemEntity, i);
        AppMethodBeat.o(43759);
    }

    @Override
    public int getLayoutId() {
        return R.layout.f0;
    }

    /**
     * Every block is set in both branches, because recycled views keep the visibility and content
     * left by the message bound before.
     */
    public void bindContent(BaseViewHolder holder, OfficialMessageModel model, int pos) {
        AppMethodBeat.i(43754);
        Pattern pattern = model.pattern;
        if (pattern == null) {
            // A message without a pattern collapses the whole row.
            holder.itemView.setVisibility(View.GONE);
            AppMethodBeat.o(43754);
            return;
        }
        // Restores rows that an earlier pattern-less message collapsed.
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
                yppImageView.setPlaceholderResource(R.drawable.F0);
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
            // Layout params are overwritten on each bind so the banner uses the constructor's
            // size.
            yppImageView.getLayoutParams().width = itemWidth;
            yppImageView.getLayoutParams().height = itemHeight;
            yppImageView.setPlaceholderResource(R.drawable.j);
            yppImageView.setErrorResource(R.drawable.j);
            yppImageView.setCornerRadius(LuxScreenUtil.dp2px(8.0F));
            yppImageView.loadUrl(pattern.headImage);
        } else {
            holder.setGone(R.id.l3, false);
        }
        // 通知标识
        if (!TextUtils.isEmpty(pattern.msgIcon)) {
            holder.setGone(R.id.w3, true);
            YppImageView yppImageView = (YppImageView) holder.getView(R.id.w3);
            yppImageView.setPlaceholderResource(R.drawable.F0);
            yppImageView.setCornerRadius(LuxScreenUtil.dp2px(8.0F));
            yppImageView.loadUrl(pattern.msgIcon);
        } else {
            holder.setGone(R.id.w3, false);
        }
        // 标题
        if (!TextUtils.isEmpty(pattern.title)) {
            // The stroke style is applied before the title text is set.
            TextView tvTitle = (TextView) holder.getView(R.id.q9);
            TextStyleUtil.applyStrokeStyle(tvTitle);
            holder.setGone(R.id.q9, true);
            holder.setText(R.id.q9, pattern.title);
        } else {
            holder.setGone(R.id.q9, false);
        }
        // 主体内容
        if (!TextUtils.isEmpty(pattern.content)) {
            holder.setGone(R.id.R7, true);
            JRichTextView tvContent = (JRichTextView) holder.getView(R.id.R7);
            tvContent.setRichText(pattern.content);
        } else {
            holder.setGone(R.id.R7, false);
        }
        // 标签内容
        if (!TextUtils.isEmpty(pattern.tag)) {
            holder.setGone(R.id.d9, true);
            JRichTextView tvTag = (JRichTextView) holder.getView(R.id.d9);
            tvTag.setRichText(pattern.tag);
        } else {
            holder.setGone(R.id.d9, false);
        }
        // 内容区域: 单按钮、无按钮
        if (!TextUtils.isEmpty(pattern.linkTitle)) {
            holder.setGone(R.id.K4, true);
            holder.setGone(R.id.P6, false);
            // y8 follows linkUrl alone, so a link title without a URL still gives a clickable
            // button that passes the empty or null URL to the listener.
            holder.setGone(R.id.y8, !TextUtils.isEmpty(pattern.linkUrl));
            holder.setText(R.id.z8, pattern.linkTitle);
            View btnLink = holder.getView(R.id.K4);
            // Per-row click data is stored in tags r0, t0 and s0 because this single delegate
            // listens to every row's button.
            btnLink.setTag(R.id.r0, model);
            btnLink.setTag(R.id.t0, pattern.linkUrl);
            btnLink.setTag(R.id.s0, pattern.title);
            btnLink.setOnClickListener(this);
        } else {
            holder.setGone(R.id.K4, false);
            holder.setGone(R.id.P6, true);
        }
        AppMethodBeat.o(43754);
    }

    @TrackerDataInstrumented
    @Override
    public void onClick(View v) {
        AppMethodBeat.i(43757);
        // The listener is optional, and tracking runs whether or not it is set.
        if (listener != null) {
            OfficialMessageModel model = (OfficialMessageModel) v.getTag(R.id.r0);
            String url = (String) v.getTag(R.id.t0);
            String title = (String) v.getTag(R.id.s0);
            listener.onChildClick(model, url, title);
        }
        AutoTrackerHelper.onViewClick(v);
        AppMethodBeat.o(43757);
    }
}

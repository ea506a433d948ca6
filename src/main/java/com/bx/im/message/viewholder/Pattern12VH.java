/*
 * Draws an image-and-text official message: an optional wide image with a corner badge, followed
 * by card rows, one per entry in the pattern's msgInfos. convert hands off to bindContent, which
 * sets up the image and either hides the card list or calls bindMsgInfos to fill it. bindMsgInfos
 * reuses the row views already inside L4 and inflates more only when the list grows. The image and
 * each card row store model, URL and title as view tags, and onClick reads them back to notify the
 * listener.
 */
package com.bx.im.message.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

import java.util.List;

public class Pattern12VH implements ItemViewDelegate<OfficialMessageModel>, View.OnClickListener {
    /**
     * Kept for inflating card rows in bindMsgInfos.
     */
    public final Context context;
    public final OnMessageChildClickListener listener;
    public final int itemWidth;
    public final int itemHeight;

    public Pattern12VH(@NonNull Context context, @Nullable OnMessageChildClickListener listener) {
        AppMethodBeat.i(43772);
        this.context = context;
        this.listener = listener;
        itemWidth = LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(50.0F);
        // Same width rule as the pattern 10 holders but with a 325:140 ratio. For example, a width
        // of 930 gives 930*140/325 = 400 after integer division.
        itemHeight = itemWidth * 140 / 325;
        AppMethodBeat.o(43772);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, OfficialMessageModel multiItemEntity, int i) {
        AppMethodBeat.i(43778);
        bindContent(baseViewHolder, (OfficialMessageModel) multiItemEntity, i);
        AppMethodBeat.o(43778);
    }

    @Override
    public int getLayoutId() {
        return R.layout.g0;
    }

    public void bindContent(BaseViewHolder holder, OfficialMessageModel model, int pos) {
        AppMethodBeat.i(43774);
        Pattern pattern = model.pattern;
        if (pattern == null) {
            holder.itemView.setVisibility(View.GONE);
            AppMethodBeat.o(43774);
            return;
        }
        // Restores rows that an earlier pattern-less message collapsed.
        holder.itemView.setVisibility(View.VISIBLE);
        // 时间戳
        holder.setText(R.id.o9, model.createTime);
        // 图片
        if (!TextUtils.isEmpty(pattern.image)) {
            // The B1 container is toggled, while the image itself is the l3 view.
            holder.setGone(R.id.B1, true);
            YppImageView yppImageView = (YppImageView) holder.getView(R.id.l3);
            yppImageView.getLayoutParams().width = itemWidth;
            yppImageView.getLayoutParams().height = itemHeight;
            yppImageView.setPlaceholderResource(R.drawable.j);
            yppImageView.setErrorResource(R.drawable.j);
            yppImageView.setCornerRadius(LuxScreenUtil.dp2px(8.0F));
            yppImageView.loadUrl(pattern.image);
            // 添加图片点击事件
            yppImageView.setTag(R.id.r0, model);
            yppImageView.setTag(R.id.t0, model.pattern.linkUrl);
            yppImageView.setTag(R.id.s0, model.pattern.title);
            yppImageView.setOnClickListener(this);

            // 图片角标
            if (!TextUtils.isEmpty(pattern.imageIcon)) {
                // The badge is only checked when an image exists, and an empty imageIcon hides y3.
                YppImageView icPlayImageView = (YppImageView) holder.getView(R.id.y3);
                icPlayImageView.setVisibility(View.VISIBLE);
                icPlayImageView.loadUrl(pattern.imageIcon);
            } else {
                holder.setGone(R.id.y3, false);
            }
        } else {
            holder.setGone(R.id.B1, false);
        }
        // 卡片列表
        List<Pattern.MsgInfo> msgInfos = pattern.msgInfos;
        // A null or empty list hides L4 and gives Q6 the opposite flag. Rows already inside L4
        // keep their old content until a later bind.
        if (msgInfos == null || msgInfos.isEmpty()) {
            holder.setGone(R.id.L4, false);
            holder.setGone(R.id.Q6, true);
        } else {
            holder.setGone(R.id.L4, true);
            holder.setGone(R.id.Q6, false);
            bindMsgInfos(holder, model);
        }
        AppMethodBeat.o(43774);
    }

    @SuppressLint("InflateParams")
    public final void bindMsgInfos(BaseViewHolder holder, OfficialMessageModel model) {
        AppMethodBeat.i(43776);
        Pattern pattern = model.pattern;
        if (pattern == null) {
            AppMethodBeat.o(43776);
            return;
        }
        LinearLayout parent = (LinearLayout) holder.getView(R.id.L4);
        // infoSize indexes pattern.msgInfos below, so it must not exceed that list's size.
        int infoSize = pattern.getMsgInfoSize();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            parent.getChildAt(i).setVisibility(i < infoSize ? View.VISIBLE : View.GONE);
        }
        if (infoSize > childCount) {
            int diff = infoSize - childCount;
            for (int i = 0; i < diff; i++) {
                // Inflating with a null root drops the row layout's own params, so MATCH_PARENT
                // width (-1) and WRAP_CONTENT height (-2) are passed to addView. The lint warning
                // for the null root is suppressed on the method.
                parent.addView(LayoutInflater.from(context).inflate(R.layout.h0, null),
                        new LinearLayout.LayoutParams(-1, -2));
            }
        }
        for (int i = 0; i < infoSize; i++) {
            View itemRoot = parent.getChildAt(i);
            Pattern.MsgInfo msgInfo = pattern.msgInfos.get(i);
            // A missing child or a null entry is skipped, leaving that row showing whatever it
            // held before.
            if (itemRoot == null || msgInfo == null) continue;
            // 添加点击事件数据
            itemRoot.setTag(R.id.r0, model);
            itemRoot.setTag(R.id.t0, msgInfo.linkUrl);
            itemRoot.setTag(R.id.s0, msgInfo.title);

            // 标识
            YppImageView msgIcon = itemRoot.findViewById(R.id.w3);
            // 标题
            TextView msgTitle = itemRoot.findViewById(R.id.u8);
            // 描述
            JRichTextView msgContent = itemRoot.findViewById(R.id.n9);
            // 链接文案
            TextView msgNavLink = itemRoot.findViewById(R.id.z8);
            // 分隔符
            View itemDivider = itemRoot.findViewById(R.id.X2);
            // 按钮
            Button btnLink = (LuxButton) itemRoot.findViewById(R.id.Z);
            // 跳转按钮
            View gotoLink = itemRoot.findViewById(R.id.y8);

            // 标识
            if (!TextUtils.isEmpty(msgInfo.icon)) {
                msgIcon.setVisibility(View.VISIBLE);
                msgIcon.setPlaceholderResource(R.drawable.F0);
                msgIcon.loadUrl(msgInfo.icon);
            } else {
                msgIcon.setVisibility(View.GONE);
            }
            // 标题
            TextStyleUtil.applyStrokeStyle(msgTitle);
            // The title is set even when empty, unlike the other fields, which hide their view.
            msgTitle.setText(msgInfo.title);
            // 描述
            if (!TextUtils.isEmpty(msgInfo.tag)) {
                msgContent.setVisibility(View.VISIBLE);
                msgContent.setRichText(msgInfo.tag);
            } else {
                msgContent.setVisibility(View.GONE);
            }
            // 按钮
            if (!TextUtils.isEmpty(msgInfo.btnName)) {
                // A button name takes precedence and hides the link text and y8. Otherwise the
                // button hides, the link text follows linkTitle, and y8 always shows.
                btnLink.setVisibility(View.VISIBLE);
                btnLink.setText(msgInfo.btnName);
                msgNavLink.setVisibility(View.GONE);
                gotoLink.setVisibility(View.GONE);
            } else {
                btnLink.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(msgInfo.linkTitle)) {
                    msgNavLink.setVisibility(View.VISIBLE);
                    msgNavLink.setText(msgInfo.linkTitle);
                } else {
                    msgNavLink.setVisibility(View.GONE);
                }
                gotoLink.setVisibility(View.VISIBLE);
            }
            // 分割线
            itemDivider.setVisibility(i == infoSize - 1 ? View.GONE : View.VISIBLE);
            // The whole row is the click target, and btnLink gets no listener of its own here.
            itemRoot.setOnClickListener(this);
        }
        AppMethodBeat.o(43776);
    }

    @TrackerDataInstrumented
    @Override
    public void onClick(View v) {
        AppMethodBeat.i(43777);
        // The listener is optional, and tracking runs regardless. The tags come from either the
        // image view or a card row.
        if (listener != null) {
            OfficialMessageModel model = (OfficialMessageModel) v.getTag(R.id.r0);
            String url = (String) v.getTag(R.id.t0);
            String title = (String) v.getTag(R.id.s0);
            listener.onChildClick(model, url, title);
        }
        AutoTrackerHelper.onViewClick(v);
        AppMethodBeat.o(43777);
    }
}

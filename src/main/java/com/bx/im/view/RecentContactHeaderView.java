/*
 * Renders the header of the recent-contact list, with three parts: a network-broken bar, a row of
 * what followed users are doing, and a dismissible rounded notice card. Callers push state in
 * through setNetBrokenVisible, setFollowingDoingResult and setNoticePopup. The card's own click
 * handlers read back the popup last stored by setNoticePopup. Closing or tapping the card hides
 * it, records an analytics event and reports the popup to the optional
 * RecentContactHeaderListener. A tap also routes to the popup's button scheme first.
 */
package com.bx.im.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.core.repository.model.NoticePopupMo;
import com.bx.im.R;
import com.bx.im.repository.model.FollowingDoingResult;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.utils.LuxShapeBuilder;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.util.log.LogUtil;

public class RecentContactHeaderView extends LinearLayout {
    /**
     * Optional callback for notice actions; while it is null, closing or tapping the notice only
     * hides the card.
     */
    public RecentContactHeaderListener listener;
    public View noticeView;
    public FollowingDoingListView followingListView;
    public TextView closeButton, titleView, subTitleView;
    public LuxButton actionButton;
    public View netBrokenView;
    /**
     * Last popup passed to setNoticePopup, kept even when it was hidden; both click handlers read
     * it and nothing here clears it.
     */
    public NoticePopupMo noticePopup;

    public RecentContactHeaderView(Context context) {
        this(context, null);
    }

    public RecentContactHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentContactHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(45171);
        initView(context);
        AppMethodBeat.o(45171);
    }

    public final void initView(Context context) {
        AppMethodBeat.i(45172);
        // With attachToRoot true, inflate returns this view itself, so the lookups below find
        // children of the inflated layout inside this header.
        View root = LayoutInflater.from(context).inflate(R.layout.view_recent_contact_header, this, true);
        noticeView = root.findViewById(R.id.notice_layout);
        netBrokenView = root.findViewById(R.id.net_broken_layout);
        followingListView = root.findViewById(R.id.following_doing_list);
        closeButton = root.findViewById(R.id.notice_close);
        titleView = root.findViewById(R.id.notice_title);
        subTitleView = root.findViewById(R.id.notice_sub_title);
        actionButton = root.findViewById(R.id.notice_button);

        // Builds the card background in code: a solid notice_background fill with 12dp corners,
        // converted to pixels for the current screen.
        LuxShapeBuilder builder = new LuxShapeBuilder();
        builder.solid(LuxResourcesKt.getColor(R.color.notice_background));
        builder.corner(LuxScreenUtil.dp2px(12.0F));
        noticeView.setBackground(builder.build());
        // A tap anywhere on the card counts as the action, so the card needs no listener on
        // actionButton.
        noticeView.setOnClickListener(this::onNoticeClicked);
        closeButton.setOnClickListener(this::onCloseClicked);
        AppMethodBeat.o(45172);
    }

    public void setNetBrokenVisible(boolean visible) {
        AppMethodBeat.i(45174);
        // GONE rather than INVISIBLE, so the bar gives up its space when the network is fine.
        netBrokenView.setVisibility(visible ? VISIBLE : GONE);
        AppMethodBeat.o(45174);
    }

    public void setNoticePopup(NoticePopupMo noticePopupMo) {
        AppMethodBeat.i(45173);
        this.noticePopup = noticePopupMo;
        // The card shows only when isShow equals 1; a null popup or any other value hides it, and
        // the texts keep their old contents.
        if (noticePopupMo != null && noticePopupMo.isShow == 1) {
            titleView.setText(noticePopupMo.title);
            subTitleView.setText(noticePopupMo.subTitle);
            actionButton.setText(noticePopupMo.buttonTitle);
            noticeView.setVisibility(VISIBLE);
            // The exposure event fires on every visible bind, so setting a visible popup twice
            // records it twice.
            AliyunAnalyticUtils.trackEvent("page_HomeMessage", "ElementId-EG694GE3");
        } else {
            noticeView.setVisibility(GONE);
        }
        AppMethodBeat.o(45173);
    }

    public RecentContactHeaderListener getRecentContactHeaderListener() {
        return listener;
    }

    public void setFollowingDoingResult(@NonNull FollowingDoingResult result) {
        AppMethodBeat.i(45176);
        // Delegates binding entirely to the list view; the result must be non-null.
        followingListView.bindData(result);
        AppMethodBeat.o(45176);
    }

    public void setNetBrokenOnClickListener(OnClickListener listener) {
        AppMethodBeat.i(45175);
        netBrokenView.setOnClickListener(listener);
        AppMethodBeat.o(45175);
    }

    public void setRecentContactHeaderListener(RecentContactHeaderListener listener) {
        this.listener = listener;
    }

    private void onCloseClicked(View v) {
        AppMethodBeat.i(45177);
        // The listener hears about the close only when both it and a popup exist; the card is
        // hidden in every case.
        if (listener != null && noticePopup != null) {
            listener.onNoticeClose(noticePopup);
        }
        noticeView.setVisibility(GONE);
        AliyunAnalyticUtils.trackEvent("page_HomeMessage", "ElementId-5E6H2EDF");
        AppMethodBeat.o(45177);
    }

    private void onNoticeClicked(View v) {
        AppMethodBeat.i(45178);
        if (noticePopup != null) {
            // Routes through ARouter only when the scheme is non-empty, and does so before the
            // listener is told about the tap.
            if (!TextUtils.isEmpty(noticePopup.buttonScheme)) {
                ARouter.getInstance().build(noticePopup.buttonScheme).navigation(getContext());
            } else {
                LogUtil.d("NoticePopupMo buttonScheme null");
            }
        }
        if (listener != null && noticePopup != null) {
            listener.onNoticeButtonClick(noticePopup);
        }
        // Hidden after every tap, whether or not navigation happened.
        noticeView.setVisibility(GONE);
        AliyunAnalyticUtils.trackEvent("page_HomeMessage", "ElementId-F44347FE");
        AppMethodBeat.o(45178);
    }

    public interface RecentContactHeaderListener {

        void onNoticeClose(NoticePopupMo noticePopupMo);
        void onNoticeButtonClick(NoticePopupMo noticePopupMo);
    }
}

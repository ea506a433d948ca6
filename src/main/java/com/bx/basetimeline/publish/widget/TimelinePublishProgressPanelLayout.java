/*
 * Shows the upload state of the shared TimelinePublishManagerV2 on one page, with a thumbnail,
 * title and subtitle texts, a progress line and a status icon. setPageSource stores the page key
 * and calls init, which registers the panel as a publish listener and lifecycle observer, inflates
 * and binds the views, and then replays any failed or uploading state. Manager callbacks pass
 * through onPublishStatusChanged to the show and clear methods, and each of these first asks
 * isPageSourceMatched whether this page owns the publish. On success the panel marks the bean
 * online, tells the selected-tab listener which tab to refresh and hides itself after two seconds,
 * and onDestroy undoes the registrations made in init.
 */
package com.bx.basetimeline.publish.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.bx.basetimeline.R;
import com.bx.basetimeline.publish.PublishStatus;
import com.bx.basetimeline.publish.v2.IPublishSelectedTabListener;
import com.bx.basetimeline.publish.v2.ITimelinePublishListener;
import com.bx.basetimeline.publish.v2.PublishSelectedTab;
import com.bx.basetimeline.publish.v2.TimelinePublishManagerV2;
import com.bx.basetimeline.publish.v2.TimelineUploadProgressPanelModel;
import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.basetimeline.utils.TimelineUtils;
import com.bx.repository.UserManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.widget.button.LuxButton;

/**
 * 上传进度面板
 */
public class TimelinePublishProgressPanelLayout extends FrameLayout implements LifecycleObserver, ITimelinePublishListener {
    public YppImageView avatarView;
    public TextView titleView;
    public TextView subtitleView;
    public TimelinePublishHorizontalProgressView progressView;
    public Group statusGroup;
    public YppImageView statusIcon;
    /**
     * Page key compared with the manager's page source; it decides whether this panel reacts to a
     * publish at all.
     */
    @Nullable
    public String pageSource;
    public IPublishSelectedTabListener selectedTabListener;

    /**
     * Resets the shared manager state, not just this panel, and then hides the panel.
     */
    private void onCloseClick(View view) {
        AppMethodBeat.i(9727);
        TimelinePublishManagerV2.getInstance().reset();
        setVisibility(GONE);
        AppMethodBeat.o(9727);
    }

    /**
     * Runs 2000 ms after a success. Setting progress back to zero means the next upload starts
     * from an empty line, and the null check covers a panel whose views were never bound.
     */
    private void hideAndReset() {
        AppMethodBeat.i(9730);
        setVisibility(GONE);
        TimelinePublishHorizontalProgressView progressView = this.progressView;
        if (progressView != null) {
            progressView.setProgress(0.0f);
        }
        AppMethodBeat.o(9730);
    }

    public TimelinePublishProgressPanelLayout(@NonNull Context context) {
        super(context);
    }

    public TimelinePublishProgressPanelLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TimelinePublishProgressPanelLayout(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Status values not listed here leave the panel as it is.
     */
    @Override
    public void onPublishStatusChanged(PublishStatus publishStatus, @Nullable TimelineBean timelineBean) {
        AppMethodBeat.i(9725);
        switch (publishStatus) {
            case SUCCESS:
                showSuccess(timelineBean);
                break;
            case UPLOADING:
                showUploading();
                break;
            case FAILURE:
                showFailure();
                break;
            case DEFAULT:
                clearStatus();
                break;
            default:
                break;
        }
        AppMethodBeat.o(9725);
    }

    public final void initViews() {
        AppMethodBeat.i(9712);
        this.avatarView = findViewById(R.id.l);
        this.titleView = findViewById(R.id.u);
        this.subtitleView = findViewById(R.id.v);
        this.progressView = findViewById(R.id.q);
        View closeView = findViewById(R.id.k);
        Button button = (LuxButton) findViewById(R.id.a);
        this.statusGroup = findViewById(R.id.c);
        this.statusIcon = findViewById(R.id.m);
        // Retry is requested only while the manager reports a failed publish, so taps in any other
        // state do nothing.
        button.setOnClickListener(view -> {
            AppMethodBeat.i(9728);
            if (TimelinePublishManagerV2.getInstance().isPublishFailed()) {
                TimelinePublishManagerV2.getInstance().retry();
            }
            AppMethodBeat.o(9728);
        });
        closeView.setOnClickListener(view -> onCloseClick(view));
        AppMethodBeat.o(9712);
    }

    public final void clearStatus() {
        AppMethodBeat.i(9708);
        // Resets the panel only when this page owns the publish; otherwise isPageSourceMatched has
        // already hidden it.
        if (isPageSourceMatched()) {
            this.titleView.setText("");
            this.subtitleView.setText("");
            setVisibility(GONE);
            this.statusGroup.setVisibility(GONE);
        }
        AppMethodBeat.o(9708);
    }

    public final void showFailure() {
        AppMethodBeat.i(9702);
        if (isPageSourceMatched()) {
            setVisibility(VISIBLE);
            this.statusGroup.setVisibility(VISIBLE);
            this.titleView.setTextColor(LuxResourcesKt.getColor(R.color.c));
            this.titleView.setText("发布失败，请稍后再试");
            this.subtitleView.setText("");
            // A negative progress makes the progress view draw its full-length line in its second
            // color instead of a partial line.
            this.progressView.setProgress(-1.0f);
            this.statusIcon.setImageDrawable(LuxResourcesKt.getDrawable(R.drawable.a));
        }
        AppMethodBeat.o(9702);
    }

    /**
     * Chooses the tab from the manager's page source, not from this panel's own pageSource.
     * followTab only matters for the square and user-detail sources.
     */
    public final void notifySelectedTab(@Nullable TimelineBean timelineBean, boolean followTab) {
        AppMethodBeat.i(9721);
        // The isEmpty check also keeps a null source out of the String switch, which would throw
        // NullPointerException.
        if (this.selectedTabListener != null && !TextUtils.isEmpty(TimelinePublishManagerV2.getInstance().getPageSource())) {
            String source = TimelinePublishManagerV2.getInstance().getPageSource();
            switch (source) {
                case "community_attention":
                    this.selectedTabListener.onTabSelected(PublishSelectedTab.COMMUNITY_ATTENTION, timelineBean);
                    break;
                case "bxcommunity_home":
                    this.selectedTabListener.onTabSelected(PublishSelectedTab.COMMUNITY_MAIN, timelineBean);
                    break;
                case "bxtimeline_square":
                case "bxtimeline_userdetail":
                    this.selectedTabListener.onTabSelected(followTab ? PublishSelectedTab.SQUARE_FOLLOW : PublishSelectedTab.SQUARE_RECOMMEND, timelineBean);
                    break;
                case "bxtimeline_topicdetail":
                    this.selectedTabListener.onTabSelected(PublishSelectedTab.TOPIC_NEWEST, timelineBean);
                    break;
                case "bxcommunity_detail":
                    this.selectedTabListener.onTabSelected(PublishSelectedTab.COMMUNITY_DETAIL, timelineBean);
                    break;
                // The classify source notifies two tabs with the same bean: classify first, then
                // attention.
                case "bxcommunity_classify":
                    this.selectedTabListener.onTabSelected(PublishSelectedTab.COMMUNITY_CLASSIFY, timelineBean);
                    this.selectedTabListener.onTabSelected(PublishSelectedTab.COMMUNITY_ATTENTION, timelineBean);
                    break;
                default:
                    break;
            }
        }
        AppMethodBeat.o(9721);
    }

    public final void showSuccess(@Nullable TimelineBean timelineBean) {
        AppMethodBeat.i(9700);
        boolean followTab = false;
        if (isPageSourceMatched()) {
            this.statusGroup.setVisibility(GONE);
            this.titleView.setTextColor(LuxResourcesKt.getColor(R.color.b));
            this.titleView.setText("动态发布成功");
            this.subtitleView.setText("");
            this.statusIcon.setImageDrawable(LuxResourcesKt.getDrawable(R.drawable.b));
            if (this.progressView != null) {
                this.progressView.setProgress(1.0f);
            }
            if (timelineBean != null) {
                // A visibility type of 2 sends square and user-detail publishes to SQUARE_FOLLOW.
                // Any other type, a missing visibilityInfo or a null bean keeps SQUARE_RECOMMEND.
                if (timelineBean.visibilityInfo != null && timelineBean.visibilityInfo.type == 2) {
                    followTab = true;
                }
                // The bean is flagged online before the tab listener receives it.
                timelineBean.isOnline = true;
            }
            notifySelectedTab(timelineBean, followTab);
            // Panel visibility is not changed here, so the panel keeps the state the uploading
            // status left it in until hideAndReset hides it two seconds later.
            TimelineUtils.postDelayed(() -> hideAndReset(), 2000L);
        }
        AppMethodBeat.o(9700);
    }

    public final void showUploading() {
        AppMethodBeat.i(9705);
        if (isPageSourceMatched()) {
            setVisibility(VISIBLE);
            this.statusGroup.setVisibility(GONE);
            this.titleView.setTextColor(LuxResourcesKt.getColor(R.color.b));
            this.titleView.setText("动态发送中，请稍后");
        }
        AppMethodBeat.o(9705);
    }

    @Nullable
    public String getPageSource() {
        return this.pageSource;
    }

    /**
     * Registers for status callbacks and binds the views. The constructors inflate nothing, so
     * views exist only after this runs from setPageSource.
     */
    public final void init(@NonNull Context context) {
        AppMethodBeat.i(9696);
        TimelinePublishManagerV2.getInstance().addListener(this);
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
        LayoutInflater.from(context).inflate(R.layout.a, this, true);
        initViews();
        setVisibility(GONE);
        TimelineUploadProgressPanelModel panelModel = TimelinePublishManagerV2.getInstance().getUploadProgressPanelModel();
        // With no panel model, the avatar view loads nothing. Otherwise the model's image uri is
        // used first, and the user's avatar URL is the fallback.
        if (panelModel != null) {
            if (panelModel.imageUri != null) {
                this.avatarView.setResourceClass(Bitmap.class);
                this.avatarView.loadUri(panelModel.imageUri);
            } else {
                String avatar = UserManager.getInstance().getAvatar();
                this.avatarView.setResourceClass(Bitmap.class);
                this.avatarView.loadUrl(avatar);
            }
        }
        // Replays the current state for a panel created during a publish. Failure takes precedence
        // over uploading, and if neither applies the panel stays hidden.
        if (TimelinePublishManagerV2.getInstance().isPublishFailed()) {
            showFailure();
        } else if (TimelinePublishManagerV2.getInstance().isUploading()) {
            showUploading();
        }
        AppMethodBeat.o(9696);
    }

    public final boolean isPageSourceMatched() {
        AppMethodBeat.i(9710);
        // TextUtils.equals treats two nulls as equal, so a panel with no page source matches a
        // manager that has none.
        boolean matched = TextUtils.equals(getPageSource(), TimelinePublishManagerV2.getInstance().getPageSource());
        // A square panel also claims publishes started from user detail. The reverse does not
        // hold: a panel keyed bxtimeline_userdetail with the manager on bxtimeline_square gives
        // false.
        if (TextUtils.equals(getPageSource(), "bxtimeline_square") && TextUtils.equals(TimelinePublishManagerV2.getInstance().getPageSource(), "bxtimeline_userdetail")) {
            matched = true;
        }
        // Every show and clear method relies on this side effect of hiding on a mismatch, which
        // keeps a panel on another page out of view.
        if (!matched) {
            setVisibility(GONE);
        }
        AppMethodBeat.o(9710);
        return matched;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        AppMethodBeat.i(9714);
        // Undoes both registrations from init so that status callbacks stop reaching this view
        // after its host is destroyed.
        if (getContext() instanceof LifecycleOwner) {
            ((LifecycleOwner) getContext()).getLifecycle().removeObserver(this);
        }
        TimelinePublishManagerV2.getInstance().removeListener(this);
        AppMethodBeat.o(9714);
    }

    public void setPageSource(@Nullable String pageSource) {
        AppMethodBeat.i(9716);
        this.pageSource = pageSource;
        // Each call runs init again with the new key, so the key is already set when init replays
        // the manager's state.
        init(getContext());
        AppMethodBeat.o(9716);
    }

    /**
     * Read only by notifySelectedTab on success; while it is null, no tab is notified.
     */
    public void setSelectedTabListener(IPublishSelectedTabListener selectedTabListener) {
        this.selectedTabListener = selectedTabListener;
    }
}

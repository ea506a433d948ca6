package com.bx.user.controler.userdetail.viewmodel;

import android.text.TextUtils;
import android.widget.TextView;

import com.bx.basetimeline.manager.action.TimelineActionCountBean;
import com.bx.basetimeline.manager.action.TimelineActionCountManager;
import com.bx.basetimeline.manager.action.TimelineActionType;
import com.bx.basetimeline.repository.model.PraiseResponse;
import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.core.utils.CommonUtil;
import com.elralix.net.lift.ResultSubscriber;

import org.jetbrains.annotations.Nullable;

/**
 * Handles the reply to a praise request for one timeline. viewModel is dereferenced in both
 * callbacks, so it must be set before a reply arrives.
 */
public class UserDetailDynamicViewModel$4 extends ResultSubscriber {

    public UserDetailDynamicViewModel viewModel;
    public TextView praiseCountView;
    public TimelineActionCountBean actionCount;
    public TimelineBean timeline;

    @Override
    public void onSuccesses(Object o) {
        // The reply is cast to PraiseResponse; any other type throws ClassCastException.
        handlePraiseResponse((PraiseResponse) o);
    }

    public void handlePraiseResponse(PraiseResponse data) {
        super.onSuccesses(data);
        if (data != null) {
            // Nothing is updated when praiseCountView is null, neither the timeline nor any
            // listener.
            if (praiseCountView != null) {
                praiseCountView.setText(CommonUtil.pickNonZeroOrDefault(data.totalPraiseCount, "点赞"));
                // The timeline object is given the server counts and icon before listeners are
                // notified.
                timeline.browPraiseCount = data.browPraiseCount;
                timeline.totalPraiseCount = data.totalPraiseCount;
                timeline.iconUrl = data.iconUrl;
                timeline.iconId = data.iconId;
                TimelineActionCountBean praiseCountBean = new TimelineActionCountBean();
                praiseCountBean.browIconId = data.iconId;
                praiseCountBean.browIconUrl = data.iconUrl;
                praiseCountBean.browPraiseCount = data.browPraiseCount;
                praiseCountBean.totalPraiseCount = data.totalPraiseCount;
                praiseCountBean.timelinePraiseIconVOS = data.timelinePraiseIconVOS;
                praiseCountBean.isPraise = data.praise;
                // All listeners of this timelineId are notified. The bound actionCountListener is
                // additionally updated only when the timeline itself is marked praised.
                TimelineActionCountManager.getInstance().notifyListeners(timeline.timelineId, TimelineActionType.PRAISE, praiseCountBean);
                if (viewModel.actionCountListener != null && timeline != null
                        && timeline.praise && !TextUtils.isEmpty(timeline.timelineId)) {
                    TimelineActionCountManager.getInstance().updateActionCount(viewModel.actionCountListener, timeline.timelineId, praiseCountBean);
                }
            }
        }
    }

    @Override
    public void onFailure(@Nullable String code, @Nullable String msg) {
        super.onFailure(code, msg);
        if (viewModel.actionCountListener != null && timeline != null
                && !TextUtils.isEmpty(timeline.timelineId)) {
            // On failure the stored actionCount is pushed back to the bound listener, regardless
            // of the server message.
            TimelineActionCountManager.getInstance().updatePraiseCount(viewModel.actionCountListener,
                    timeline.timelineId, actionCount);
        }
    }
}

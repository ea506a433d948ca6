/*
 * Backs a user profile's timeline tab: loadTimeline fetches pages by anchor into timelinePage, and
 * each page's video items are converted into VideoTimeLineListBean entries collected in videoList.
 * A first page (empty anchor) clears videoList and bumps videoListGeneration, and appendVideoList
 * drops any conversion that finishes after such a reset. userDetail, when set, supplies the alias
 * copied into every converted video, and updateFollowState edits follow flags in place. Deletion
 * results go to deleteResult, and the nested PraiseResponseSubscriber applies praise responses to
 * a view, a timeline and TimelineActionCountManager.
 */
package com.bx.user.controler.userdetail.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.bx.basetimeline.manager.action.ITimelineActionCountListener;
import com.bx.basetimeline.manager.action.TimelineActionCountBean;
import com.bx.basetimeline.manager.action.TimelineActionCountManager;
import com.bx.basetimeline.manager.action.TimelineActionType;
import com.bx.basetimeline.repository.model.PraiseResponse;
import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.basetimeline.repository.model.VideoTimeLineListBean;
import com.bx.basetimeline.repository.net.TimeLineApi;
import com.bx.basetimeline.timelineadapter.ITimeLineAdapterService;
import com.bx.basetimeline.timelineadapter.ITimelineViewModel;
import com.bx.core.utils.CommonUtil;
import com.bx.repository.UserManager;
import com.bx.repository.model.base.PageModel;
import com.bx.repository.model.timeline.TimeLineVideoInfo;
import com.bx.repository.model.user.ShareModelBean;
import com.bx.repository.model.user.UserDetailData;
import com.bx.repository.net.RxSchedulers;
import com.bx.repository.viewmodel.RxViewModel;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.elralix.pay.SimpleSubscriber;
import com.velvatra.util.base.ListUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import java.util.ArrayList;
import java.util.List;

public class UserDetailDynamicViewModel extends RxViewModel implements ITimelineViewModel {

    /**
     * Read during convertToVideos only for followRelationInfo.alias. Set it before loading so
     * converted videos carry the alias.
     */
    public UserDetailData userDetail;
    public  ITimeLineAdapterService mAdapterService;
    /** 个人主页首页数据    */
    public final MutableLiveData<PageModel<TimelineBean>> timelinePage = new MutableLiveData<>();
    /** 动态删除结果 */
    public final MutableLiveData<Boolean> deleteResult = new MutableLiveData<>();

    /**
     * Mutated only here: cleared on a first page, appended per page, and follow flags changed.
     * Callers holding the reference see these changes directly.
     */
    public final List<VideoTimeLineListBean> videoList = new ArrayList<>();

    /** Incremented each time videoList is cleared; conversions started earlier are not appended. */
    private int videoListGeneration;

    @Nullable public ITimelineActionCountListener actionCountListener;

    public UserDetailDynamicViewModel(@NonNull Application application) {
        super(application);

    }

    /**
     * timelineId is accepted for the interface but not stored. Only the adapter service and
     * listener are kept, replacing any earlier ones.
     */
    @Override public void bindAdapterAndListener(String timelineId, ITimeLineAdapterService adapterService,
        ITimelineActionCountListener listener) {
        this.mAdapterService = adapterService;
        this.actionCountListener = listener;
    }

    /**
     * Updates every entry whose uid matches, since one user can own several videos. Entries are
     * changed in place and none are added or removed.
     */
    public void updateFollowState(String uid, boolean isFollow) {
        if (!ListUtils.isEmpty(videoList)) {
            for (int i = 0; i < videoList.size(); i++) {
                VideoTimeLineListBean videoTimeLineListBean = videoList.get(i);
                if (videoTimeLineListBean != null && TextUtils.equals(videoTimeLineListBean.getUid(), uid)) {
                    videoTimeLineListBean.setFollow(isFollow);
                }
            }
        }
    }

    /**
     * 把timeline列表中的视频动态转换后追加到videoList
     */
    public final void appendVideoList(PageModel<TimelineBean> pageModel) {
        // pageModel must be non-null. An absent or empty list returns before any conversion
        // starts.
        List<TimelineBean> timeLineList = pageModel.list;
        if (timeLineList == null || timeLineList.isEmpty()) {
            return;
        }
        // Captured now so a later reset can be detected. For example, a page loaded at generation
        // 2 whose conversion finishes after a refresh moved the counter to 3 is discarded.
        final int generation = videoListGeneration;
        // Conversion runs inside Flowable.create and is delivered through
        // RxSchedulers.getFlowableTransformer(). LATEST keeps only the newest pending list if the
        // subscriber falls behind.
        Flowable.<List<VideoTimeLineListBean>>create(emitter -> convertTimelines(timeLineList,emitter), BackpressureStrategy.LATEST)
                .compose(RxSchedulers.getFlowableTransformer())
                .subscribe(new SimpleSubscriber<List<VideoTimeLineListBean>>() {
                    @Override
                    public void onNext(List<VideoTimeLineListBean> videoListBeans) {
                        super.onNext(videoListBeans);
                        // Empty results are skipped as well; for example, a page with no video
                        // items adds nothing.
                        if (generation != videoListGeneration || videoListBeans == null || videoListBeans.isEmpty()) {
                            return;
                        }

                        videoList.addAll(videoListBeans);
                    }
                });

    }

    /**
     * Emits a single converted list. An exception thrown by convertToVideos leaves create as an
     * error signal.
     */
    private void convertTimelines(@NonNull List<TimelineBean> list, FlowableEmitter emitter) throws Exception {
        List<VideoTimeLineListBean> videoListBeans = convertToVideos(list);
        emitter.onNext(videoListBeans);
    }

    /**
     * 删除动态
     */
    public void deleteTimeline(String timelineId) {
        Log.d("personal-delete-free","UserDetailDynamicViewModel deleteFreePlay" + timelineId);
        Flowable<ResponseResult<Void>> flowable = TimeLineApi.deleteContent(timelineId);
        ResultSubscriber<Void> subscriber = new ResultSubscriber<Void>() {
            @Override public void onSuccess(@androidx.annotation.NonNull ResponseResult<Void> result) {
                super.onSuccess(result);
                // postValue hands the value to the main thread, so this works whichever thread
                // calls the subscriber. Rapid repeats may merge into one observer update.
                deleteResult.postValue(true);
            }
        };
        flowable.subscribe(subscriber);
        addDisposable(subscriber);
    }

    public MutableLiveData<Boolean> getDeleteResult() {
        return deleteResult;
    }

    public void observeTimelinePage(@NonNull LifecycleOwner owner, @NonNull Observer<PageModel<TimelineBean>> observer) {
        this.timelinePage.observe(owner, observer);
    }

    public void loadTimeline(String userId, boolean isRefresh) {
        // On refresh the current page's anchor is reset in place, so the request below starts from
        // the first page. This mutates the object observers already received.
        if (isRefresh && timelinePage.getValue() != null) {
            timelinePage.getValue().anchor = "";
        }
        // Anchor trace: with no page yet, or after a refresh, the anchor is "". Otherwise the
        // anchor returned with the previous page is sent; for example, after page one returns
        // anchor A, the next call requests from A.
        final String anchor;
        if (null == timelinePage.getValue()) {
            anchor = "";
        } else {
            anchor = timelinePage.getValue().anchor;
        }

        Flowable<ResponseResult<PageModel<TimelineBean>>> flowable = TimeLineApi
                .getTimelineList(userId, anchor
                        , TextUtils.equals(UserManager.getInstance().getUid(), userId) ? "seeSelf" : "seeOther"
                        , "");
        ResultSubscriber<PageModel<TimelineBean>> subscriber = new ResultSubscriber<PageModel<TimelineBean>>(false) {
            @Override public void onSuccesses(PageModel<TimelineBean> data) {
                super.onSuccesses(data);
                if (null != data) {
                    // isRefresh is copied onto the page before it is published, so observers
                    // receive it together with the data.
                    data.isRefresh = isRefresh;
                    timelinePage.setValue(data);

                    // Keyed on the anchor actually sent, not on isRefresh, so a first load without
                    // refresh also resets videoList. The generation bump makes in-flight
                    // conversions of older pages drop their results.
                    if (TextUtils.isEmpty(anchor)) {
                        videoList.clear();
                        videoListGeneration++;
                    }

                    appendVideoList(data);
                }
            }
        };
        flowable.subscribe(subscriber);
        addDisposable(subscriber);
    }

    /**
     * Non-video items are skipped. Each video item is mapped field by field, and only the first
     * entry of its videoList becomes the video info.
     */
    public final List<VideoTimeLineListBean> convertToVideos(List<TimelineBean> timelineList) {
        List<VideoTimeLineListBean> tempVideos = new ArrayList<>();
        for (TimelineBean item : timelineList) {
            if (!item.isVideo()) {
                continue;
            }

            VideoTimeLineListBean videoTimeLineListBean = new VideoTimeLineListBean();
            videoTimeLineListBean.setUserId(item.userId);
            videoTimeLineListBean.setUid(item.uid);
            // The alias comes from the profile, not the item, so every video in the list gets the
            // same alias.
            if (userDetail != null && userDetail.followRelationInfo != null) {
                videoTimeLineListBean.setAlias(userDetail.followRelationInfo.alias);
            }
            videoTimeLineListBean.setUserToken(item.token);
            videoTimeLineListBean.setNickname(item.nickname);
            videoTimeLineListBean.setGender(item.gender);
            videoTimeLineListBean.setAge(item.age);
            videoTimeLineListBean.setAvatar(item.avatar);
            videoTimeLineListBean.setAvatarFrame(item.avatarFrame);
            // Diamond VIP fields are always set to empty strings and biggie is always true,
            // whatever the item holds.
            videoTimeLineListBean.setDiamondVipLevel("");
            videoTimeLineListBean.setDiamondVipName("");
            videoTimeLineListBean.setVipLevel(item.vipLevel);
            videoTimeLineListBean.setVipStatus(item.vipStatus);
            videoTimeLineListBean.setVipType(item.vipType);
            videoTimeLineListBean.setTimeDesc(item.timeDesc);

            videoTimeLineListBean.setBiggie(true);
            videoTimeLineListBean.setTimeLineId(item.timelineId);
            videoTimeLineListBean.setContent(item.textContent);
            videoTimeLineListBean.setTimeLineType(item.timelineType);
            if (item.videoList != null && !item.videoList.isEmpty()) {
                TimeLineVideoInfo timeLineVideoInfo = new TimeLineVideoInfo();
                // Width and height become strings by concatenation; for example, 1080 becomes
                // "1080".
                timeLineVideoInfo.setVideoHeight(item.videoList.get(0).videoHeight + "");
                timeLineVideoInfo.setVideoUrl(item.videoList.get(0).videoUrl);
                timeLineVideoInfo.setVideoWidth(item.videoList.get(0).videoWidth + "");
                timeLineVideoInfo.setVideoFirstImg(item.videoList.get(0).videoFirstImg);
                videoTimeLineListBean.setVideoInfo(timeLineVideoInfo);
            }

            videoTimeLineListBean.setPosition(item.positionName);
            videoTimeLineListBean.setPositionLat(item.lat + "");
            videoTimeLineListBean.setPositionLng(item.lng + "");
            videoTimeLineListBean.setDistance(item.distance);
            videoTimeLineListBean.setLike(item.praise);
            videoTimeLineListBean.setLikesCount(item.praiseCount);
            videoTimeLineListBean.setCommentCount(item.commentCount);
            videoTimeLineListBean.setRewardCount(item.rewardCount);

            //猫技能
            videoTimeLineListBean.setCatId(item.catId);
            videoTimeLineListBean.setCatName(item.catName);
            videoTimeLineListBean.setCatStatus(item.catStatus);
            videoTimeLineListBean.setCatPriceDesc(item.catPrice);
            videoTimeLineListBean.setCatImage(item.catImage);

            //勋章icon
            videoTimeLineListBean.setBadgeIcon(item.badgeIcon);
            //大咖信息
            videoTimeLineListBean.setBiggieId(item.godId);
            //话题信息
            if (item.topic != null) {
                videoTimeLineListBean.topic = item.topic;
            }
            videoTimeLineListBean.aiteInfoDTOList = item.aiteInfoDTOList;

            //分享模块
            if (item.shareBO != null) {
                ShareModelBean shareModelBean = new ShareModelBean();
                shareModelBean.title = item.shareBO.title;
                shareModelBean.desc = item.shareBO.desc;
                shareModelBean.url = item.shareBO.url;
                shareModelBean.icon = item.shareBO.icon;
                shareModelBean.shareIcon = item.shareBO.shareIcon;
                videoTimeLineListBean.setShareBO(shareModelBean);
            }

            //超链
            videoTimeLineListBean.linkText = item.linkText;
            videoTimeLineListBean.linkUrl = item.linkUrl;

            //分享动态类型
            videoTimeLineListBean.shareTimelineType = item.shareTimelineType;

            videoTimeLineListBean.setFollow(item.follow);

            // contains relies on VideoTimeLineListBean.equals, so duplicates within one page are
            // dropped. Duplicates across pages are not checked, because videoList itself is not
            // consulted.
            if (!tempVideos.contains(videoTimeLineListBean)) {
                tempVideos.add(videoTimeLineListBean);
            }
        }
        return tempVideos;
    }

    @Override public void onVisibleChanged(boolean visible) {

    }

    /**
     * Raw ResultSubscriber for a praise request. viewModel, timeline, praiseCountView and
     * actionCount are public fields that the caller fills before subscribing.
     */
    public static class PraiseResponseSubscriber extends ResultSubscriber {

        public UserDetailDynamicViewModel viewModel;
        public TextView praiseCountView;
        public TimelineActionCountBean actionCount;
        public TimelineBean timeline;

        @Override
        public void onSuccesses(Object response) {
            handlePraiseResponse((PraiseResponse) response);
        }

        public void handlePraiseResponse(PraiseResponse data) {
            super.onSuccesses(data);
            // Nothing is applied unless both the response and praiseCountView are present. When a
            // view is set, timeline and viewModel must be non-null because they are dereferenced.
            if (data != null) {
                if (praiseCountView != null) {
                    praiseCountView.setText(CommonUtil.pickNonZeroOrDefault(data.totalPraiseCount, "点赞"));
                    timeline.browPraiseCount = data.browPraiseCount;
                    timeline.totalPraiseCount = data.totalPraiseCount;
                    timeline.iconUrl = data.iconUrl;
                    timeline.iconId = data.iconId;
                    // A fresh count bean built from the response is passed to
                    // TimelineActionCountManager.notifyListeners for this timelineId under PRAISE.
                    TimelineActionCountBean praiseCountBean = new TimelineActionCountBean();
                    praiseCountBean.browIconId = data.iconId;
                    praiseCountBean.browIconUrl = data.iconUrl;
                    praiseCountBean.browPraiseCount = data.browPraiseCount;
                    praiseCountBean.totalPraiseCount = data.totalPraiseCount;
                    praiseCountBean.timelinePraiseIconVOS = data.timelinePraiseIconVOS;
                    praiseCountBean.isPraise = data.praise;
                    TimelineActionCountManager.getInstance().notifyListeners(timeline.timelineId, TimelineActionType.PRAISE, praiseCountBean);
                    // The bound listener is also updated, but only when the timeline is marked
                    // praised and has an id.
                    if (viewModel.actionCountListener != null && timeline != null
                            && timeline.praise && !TextUtils.isEmpty(timeline.timelineId)) {
                        TimelineActionCountManager.getInstance().updateActionCount(viewModel.actionCountListener, timeline.timelineId, praiseCountBean);
                    }
                }
            }
        }

        @Override
        public void onFailure(@org.jetbrains.annotations.Nullable String code, @org.jetbrains.annotations.Nullable String msg) {
            super.onFailure(code, msg);
            // On failure the stored actionCount, not a response value, is sent to
            // updatePraiseCount for the bound listener. viewModel must be non-null here too.
            if (viewModel.actionCountListener != null && timeline != null
                    && !TextUtils.isEmpty(timeline.timelineId)) {
                TimelineActionCountManager.getInstance().updatePraiseCount(viewModel.actionCountListener,
                        timeline.timelineId, actionCount);
            }
        }
    }
}

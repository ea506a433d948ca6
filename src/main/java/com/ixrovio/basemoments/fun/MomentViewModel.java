/*
 * Holds the LiveData streams behind a moments feed: the first page, appended pages, refresh state,
 * like, follow, delete and update results, topics, recommended anchors and a comment count. The
 * nested static subscriber classes receive network results and write this model's private state
 * through the static accessors, using a viewModel field that each subscriber holds. Success
 * handlers store the page cursor and the hasMore flag, then publish the item list. Most error
 * handlers publish false to refreshing. pageCursor and hasMore are shared by the first-page and
 * load-more paths, so whichever response arrives last sets them.
 */
package com.ixrovio.basemoments.fun;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.bx.soraka.MonitorSubType;
import com.bx.soraka.MonitorType;
import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.R;
import com.ixrovio.basemoments.data.api.BaseMomentsApi;
import com.ixrovio.basemoments.service.PublishDynamicManager;
import com.ixrovio.data.response.BaseBean;
import com.ixrovio.basemoments.data.response.FunInfo;
import com.ixrovio.basemoments.data.response.FunList;
import com.ixrovio.basemoments.data.response.FunListInfo;
import com.ixrovio.basemoments.data.response.RecommendAnchor;
import com.ixrovio.basemoments.data.response.TopicInfo;
import com.ixrovio.network.XxqResultSubscriber;
import com.ixrovio.userinfo.provider.LoginManager;
import com.mivomex.common.toastview.SnackBarUtil;
import com.mivomex.common.toastview.ToastUtil;
import com.bx.repository.viewmodel.RxViewModel;
import com.mivomex.common.util.ResourceUtil;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.ArrayList;
import java.util.List;

public class MomentViewModel extends RxViewModel {
    //话题流信息
    private MutableLiveData<List<FunInfo>> moments = new MutableLiveData<>();
    //话题流加载更多信息
    private MutableLiveData<List<FunInfo>> moreMoments = new MutableLiveData<>();
    //刷新状态
    private MutableLiveData<Boolean> refreshing = new MutableLiveData<>();
    //关注用户状态
    private MutableLiveData<Boolean> attentionState = new MutableLiveData<>();
    //推荐主播流
    private MutableLiveData<List<RecommendAnchor>> anchorsLive = new MutableLiveData<>();
    /**
     * Published by TopicsSubscriber, which sets hasTopics from the same list right after
     * publishing it.
     */
    private MutableLiveData<List<TopicInfo>> topics = new MutableLiveData<>();
    //话题互动删除状态
    private MutableLiveData<Boolean> deleteState = new MutableLiveData<>();
    //点赞状态
    private MutableLiveData<Boolean> followState = new MutableLiveData<>();
    //话题更新状态
    private MutableLiveData<Boolean> updateState = new MutableLiveData<>();
    /**
     * Written in two ways: FirstPageInfoSubscriber sets it directly, and FirstFunListSubscriber
     * posts it 1500 ms after delivering the list.
     */
    private MutableLiveData<Integer> commentCount = new MutableLiveData<>();

    /**
     * Holds the anchors from the latest first-page response, and the same list is then published
     * through anchorsLive.
     */
    private List<RecommendAnchor> recommendAnchors;
    /**
     * Starts empty and is replaced by each page's anchor, so the next load-more request can
     * continue from the last page received.
     */
    private String pageCursor = "";
    private boolean hasMore = true;
    /**
     * reportDrawEnd reports only while this is 1.
     */
    private int page = 1;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds this view model and runs the delayed comment-count post there.
     */
    private Handler handler = new Handler();

    // 供回调类访问内部状态的静态方法
    public static MutableLiveData getTopics(MomentViewModel model) {
        return model.topics;
    }

    /**
     * Returns the value it stored, so a subscriber can assign and use the cursor in one
     * expression; the other setters follow the same pattern.
     */
    public static String setPageCursor(MomentViewModel model, String pageCursor) {
        model.pageCursor = pageCursor;
        return pageCursor;
    }

    public static List setRecommendAnchors(MomentViewModel model, List recommendAnchors) {
        model.recommendAnchors = recommendAnchors;
        return recommendAnchors;
    }

    /**
     * Lets the nested subscribers reach the private applyFunList; the matching AppMethodBeat.i and
     * AppMethodBeat.o calls bracket the delegated call.
     */
    public static void applyFunList(MomentViewModel model, FunListInfo infos, boolean more) {
        AppMethodBeat.i(31252);
        model.applyFunList(infos, more);
        AppMethodBeat.o(31252);
    }

    public static boolean setHasMore(MomentViewModel model, boolean hasMore) {
        model.hasMore = hasMore;
        return hasMore;
    }

    public static MutableLiveData getMoments(MomentViewModel model) {
        return model.moments;
    }

    public static Handler getHandler(MomentViewModel model) {
        return model.handler;
    }

    public static MutableLiveData getRefreshing(MomentViewModel model) {
        return model.refreshing;
    }

    public static void reportDrawEnd(MomentViewModel model) {
        AppMethodBeat.i(31251);
        model.reportDrawEnd();
        AppMethodBeat.o(31251);
    }

    public static MutableLiveData getCommentCount(MomentViewModel model) {
        return model.commentCount;
    }

    public static List getRecommendAnchors(MomentViewModel model) {
        return model.recommendAnchors;
    }

    public static MutableLiveData getRecommendAnchorsLive(MomentViewModel model) {
        return model.anchorsLive;
    }

    public static MutableLiveData getMoreMoments(MomentViewModel model) {
        return model.moreMoments;
    }

    public static MutableLiveData getDeleteState(MomentViewModel model) {
        return model.deleteState;
    }

    public static MutableLiveData getFollowState(MomentViewModel model) {
        return model.followState;
    }

    public static MutableLiveData getAttentionStateLiveData(MomentViewModel model) {
        return model.attentionState;
    }

    public static MutableLiveData getUpdateState(MomentViewModel model) {
        return model.updateState;
    }

    /**
     * The handler field initializer runs as part of this constructor, so the model must be built
     * on a thread that has a Looper.
     */
    public MomentViewModel(Application application) {
        super(application);
        AppMethodBeat.i(31233);
        AppMethodBeat.o(31233);
    }

    public MutableLiveData<Boolean> getAttentionState() {
        return attentionState;
    }

    public int getPage() {
        return page;
    }

    private void applyFunList(FunListInfo infos, boolean more) {
        // When PatchDispatcher.dispatch reports isSupported, the method returns before its body
        // runs; most methods in both files open with this guard.
        if (PatchDispatcher.dispatch(new Object[]{infos, new Boolean(more)}, this, false, 1760, 2).isSupported) {
            return;
        }
        // Each AppMethodBeat.i is matched by an AppMethodBeat.o with the same number on every exit
        // path after it, including early returns.
        AppMethodBeat.i(31242);
        // infos must be non-null, because getFunList is called on it without a check.
        FunList funList = infos.getFunList();
        if (funList != null) {
            // For example, a page with anchor "abc" and end true leaves pageCursor "abc" and
            // hasMore false, so no further page should be requested.
            pageCursor = funList.anchor;
            hasMore = !funList.end;
            // more chooses the stream: true appends through moreMoments, and false replaces the
            // list through moments.
            if (more) {
                moreMoments.setValue(funList.list);
            } else {
                moments.setValue(funList.list);
            }
        } else {
            // A missing list only clears refreshing; pageCursor and hasMore keep their previous
            // values.
            refreshing.setValue(false);
        }
        AppMethodBeat.o(31242);
    }

    public void likeMoment(FunInfo funInfo, boolean isLiked) {
        if (PatchDispatcher.dispatch(new Object[]{funInfo, new Boolean(isLiked)}, this, false, 1760, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(31244);
        // When the user is not logged in, no request is sent and no LiveData changes.
        if (!LoginManager.checkLogin(null)) {
            AppMethodBeat.o(31244);
            return;
        }
        addDisposable(BaseMomentsApi.INSTANCE.likeFun(funInfo.getFunId(), isLiked)
                .subscribeWith(new XxqResultSubscriber() {
                    @Override
                    public void onSuccesses(Object data) {
                        AppMethodBeat.i(31226);
                        handleLike((BaseBean) data);
                        AppMethodBeat.o(31226);
                    }

                    public void handleLike(BaseBean baseBean) {
                        if (PatchDispatcher.dispatch(new Object[]{baseBean}, this, false, 1755, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(31224);
                        // The base success handling runs before followState is published.
                        super.onSuccesses(baseBean);
                        followState.setValue(true);
                        AppMethodBeat.o(31224);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (PatchDispatcher.dispatch(new Object[]{code, message}, this, false, 1755, 1).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(31225);
                        super.onFailure(code, message);
                        // Only the failure code "8500" publishes false; any other code leaves
                        // followState unchanged and relies on the base onFailure handling.
                        if (TextUtils.equals(code, "8500")) {
                            followState.setValue(false);
                        }
                        AppMethodBeat.o(31225);
                    }
                }));
        AppMethodBeat.o(31244);
    }

    public void followUser(String userId) {
        if (PatchDispatcher.dispatch(new Object[]{userId}, this, false, 1760, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(31245);
        // Delegates with a fixed followSource of 308.
        followUser(userId, 308);
        AppMethodBeat.o(31245);
    }

    public void followUser(String userId, int followSource) {
        if (PatchDispatcher.dispatch(new Object[]{userId, new Integer(followSource)}, this, false, 1760, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(31246);
        // The follow request is sent only from onLoginSuccess, so if login does not succeed,
        // nothing is requested or published.
        LoginManager.checkLogin(new LoginManager.SimpleLoginListener() {
            @Override
            public void onLoginSuccess() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 1757, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(31229);
                super.onLoginSuccess();
                MomentViewModel.this.addDisposable(BaseMomentsApi.INSTANCE.followUser(userId, followSource)
                        .subscribeWith(new XxqResultSubscriber() {
                            @Override
                            public void onSuccesses(Object data) {
                                AppMethodBeat.i(31228);
                                handleFollow((BaseBean) data);
                                AppMethodBeat.o(31228);
                            }

                            public void handleFollow(BaseBean baseBean) {
                                if (PatchDispatcher.dispatch(new Object[]{baseBean}, this, false, 1756, 0).isSupported) {
                                    return;
                                }
                                AppMethodBeat.i(31227);
                                // attentionState is set to true before the toast is shown, so
                                // observers update even if the toast fails to appear.
                                attentionState.setValue(true);
                                ToastUtil.showToast("关注成功");
                                AppMethodBeat.o(31227);
                            }
                        }));
                AppMethodBeat.o(31229);
            }
        });
        AppMethodBeat.o(31246);
    }

    /**
     * Public so that TopicsSubscriber can write it directly; it is true only after a non-empty
     * topic list arrives.
     */
    public boolean hasTopics = false;
    /**
     * Cleared after the first report, and nothing shown sets it back to true, so the draw-end
     * event fires at most once for each instance.
     */
    private boolean drawEndPending = true;

    private void reportDrawEnd() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1760, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(31250);
        // For example, when the first-page error path and then a retry success both call this,
        // only the first call tracks the event.
        if (getPage() == 1 && drawEndPending) {
            Soraka.INSTANCE.track(this, MonitorType.CUSTOM, "Explore", MonitorSubType.END, "DrawEnd", false);
            drawEndPending = false;
        }
        AppMethodBeat.o(31250);
    }

    /**
     * Each subscriber here needs its viewModel field set before a callback arrives; otherwise the
     * handlers fail when they use the static accessors.
     */
    public static class TopicsSubscriber extends XxqResultSubscriber {
        MomentViewModel viewModel;

        @Override
        public void onSuccesses(Object data) {
            AppMethodBeat.i(31195);
            handleTopics((ArrayList) data);
            AppMethodBeat.o(31195);
        }
        /**
         * Publishes the topics first, then derives hasTopics. A null data leaves hasTopics false.
         */
        public void handleTopics(ArrayList<TopicInfo> data){
            if (PatchDispatcher.dispatch(new Object[]{data},this,false,1748,0).isSupported) {
                return;
            }
            AppMethodBeat.i(31193);
            super.onSuccesses(data);
            MomentViewModel.getTopics(viewModel).setValue(data);
            // An empty list also yields false, so a later empty response turns a previous true
            // back to false.
            viewModel.hasTopics = data != null && !data.isEmpty();
            AppMethodBeat.o(31193);
        }
    }

    public static class FirstFunListSubscriber extends XxqResultSubscriber {
        MomentViewModel viewModel;

        @Override
        public void onSuccesses(Object data) {
            AppMethodBeat.i(31207);
            handleFunList((FunList) data);
            AppMethodBeat.o(31207);
        }
        public void handleFunList(FunList data){
            if (PatchDispatcher.dispatch(new Object[]{data},this,false,1750,0).isSupported) {
                return;
            }
            AppMethodBeat.i(31205);
            super.onSuccesses(data);
            // A null page is ignored entirely, so refreshing is not updated on that path.
            if (data != null) {
                MomentViewModel.setPageCursor(viewModel, data.anchor);
                MomentViewModel.setHasMore(viewModel, !data.end);
                MomentViewModel.getMoments(viewModel).setValue(data.list);
                // The count is delivered 1500 ms after the list. The runnable keeps a reference to
                // data until it runs on the handler's Looper.
                MomentViewModel.getHandler(viewModel).postDelayed(() -> postCommentCount(data), 1500);
                // Published after moments, so an observer of refreshing sees the new list already
                // in place.
                MomentViewModel.getRefreshing(viewModel).setValue(true);
                // Called on success as well as in reportError, so the draw-end event fires
                // whichever way the first load ends.
                MomentViewModel.reportDrawEnd(viewModel);
            }
            AppMethodBeat.o(31205);
        }

        private void postCommentCount(FunList data) {
            if (PatchDispatcher.dispatch(new Object[]{data},this,false,1750,2).isSupported) {
                return;
            }
            AppMethodBeat.i(31208);
            // Uses postValue rather than setValue, so the update is queued to the main thread
            // instead of being set directly.
            MomentViewModel.getCommentCount(viewModel).postValue(data.count);
            AppMethodBeat.o(31208);
        }

        @Override
        public void reportError(String code) {
            if (PatchDispatcher.dispatch(new Object[]{code},this,false,1750,1).isSupported) {
                return;
            }
            AppMethodBeat.i(31206);
            super.reportError(code);
            // The failure clears refreshing, logs the error through Soraka with the error code,
            // and still reports the draw end.
            MomentViewModel.getRefreshing(viewModel).setValue(false);
            Soraka.INSTANCE.error("MOMENT", "MOMENT_FAILED", "XXQ:动态页加载失败", code);
            MomentViewModel.reportDrawEnd(viewModel);
            AppMethodBeat.o(31206);
        }
    }

    public static class FirstPageInfoSubscriber extends XxqResultSubscriber {
        MomentViewModel viewModel;

        @Override
        public void onSuccesses(Object data) {
            AppMethodBeat.i(31211);
            handleFirstPage((FunListInfo) data);
            AppMethodBeat.o(31211);
        }
        public void handleFirstPage(FunListInfo data){
            if (PatchDispatcher.dispatch(new Object[]{data},this,false,1751,0).isSupported) {
                return;
            }
            AppMethodBeat.i(31209);
            // Order matters: the count is set first, then the list through applyFunList, then the
            // anchors. data must be non-null, because getCount is called on it first.
            MomentViewModel.getCommentCount(viewModel).setValue(data.getCount());
            MomentViewModel.applyFunList(viewModel, data, false);
            MomentViewModel.setRecommendAnchors(viewModel, data.getRecommendAnchor());
            // Publishes the same list reference just stored in recommendAnchors.
            MomentViewModel.getRecommendAnchorsLive(viewModel).setValue(MomentViewModel.getRecommendAnchors(viewModel));
            AppMethodBeat.o(31209);
        }

        @Override
        public void reportError(String code) {
            if (PatchDispatcher.dispatch(new Object[]{code},this,false,1751,1).isSupported) {
                return;
            }
            AppMethodBeat.i(31210);
            super.reportError(code);
            MomentViewModel.getRefreshing(viewModel).setValue(false);
            AppMethodBeat.o(31210);
        }
    }

    public static class MoreFunListSubscriber extends XxqResultSubscriber {
        MomentViewModel viewModel;

        @Override
        public void onSuccesses(Object data) {
            AppMethodBeat.i(31218);
            handleAnchors((FunList) data);
            AppMethodBeat.o(31218);
        }
        /**
         * Handles the next page of items despite its name; it updates the cursor and hasMore and
         * appends the list through moreMoments, and it ignores null.
         */
        public void handleAnchors(FunList data){
            if (PatchDispatcher.dispatch(new Object[]{data},this,false,1752,0).isSupported) {
                return;
            }
            AppMethodBeat.i(31215);
            if (data != null) {
                MomentViewModel.setPageCursor(viewModel, data.anchor);
                MomentViewModel.setHasMore(viewModel, !data.end);
                MomentViewModel.getMoreMoments(viewModel).setValue(data.list);
            }
            AppMethodBeat.o(31215);
        }

        @Override
        public void reportError(String code) {
            if (PatchDispatcher.dispatch(new Object[]{code},this,false,1752,1).isSupported) {
                return;
            }
            AppMethodBeat.i(31216);
            super.reportError(code);
            MomentViewModel.getRefreshing(viewModel).setValue(false);
            AppMethodBeat.o(31216);
        }
    }

    public static class MorePageInfoSubscriber extends XxqResultSubscriber {
        MomentViewModel viewModel;

        @Override
        public void onSuccesses(Object data) {
            AppMethodBeat.i(31221);
            handleMoreList((FunListInfo) data);
            AppMethodBeat.o(31221);
        }
        public void handleMoreList(FunListInfo data){
            if (PatchDispatcher.dispatch(new Object[]{data},this,false,1753,0).isSupported) {
                return;
            }
            AppMethodBeat.i(31219);
            // Passing true sends the items to moreMoments; if the response has no list,
            // applyFunList only clears refreshing.
            MomentViewModel.applyFunList(viewModel, data, true);
            AppMethodBeat.o(31219);
        }

        @Override
        public void reportError(String code) {
            if (PatchDispatcher.dispatch(new Object[]{code},this,false,1753,1).isSupported) {
                return;
            }
            AppMethodBeat.i(31220);
            super.reportError(code);
            MomentViewModel.getRefreshing(viewModel).setValue(false);
            AppMethodBeat.o(31220);
        }
    }

    public static class DeleteMomentSubscriber extends XxqResultSubscriber {
        MomentViewModel viewModel;

        @Override
        public void onSuccesses(Object data) {
            AppMethodBeat.i(31223);
            handleDelete((BaseBean) data);
            AppMethodBeat.o(31223);
        }
        /**
         * There is no reportError override, so a failed delete leaves deleteState unchanged.
         */
        public void handleDelete(BaseBean data){
            if (PatchDispatcher.dispatch(new Object[]{data},this,false,1754,0).isSupported) {
                return;
            }
            AppMethodBeat.i(31222);
            super.onSuccesses(data);
            SnackBarUtil.showNormal(ResourceUtil.getString(R.string.basemoments_delete_success));
            // Goes through the publish-success notification after the snackbar, and before
            // deleteState is set.
            PublishDynamicManager.notifyPublishSuccess();
            MomentViewModel.getDeleteState(viewModel).setValue(true);
            AppMethodBeat.o(31222);
        }
    }

    /**
     * viewModel and userId must both be set before login succeeds, because onLoginSuccess reads
     * them to send the unfollow request.
     */
    public static class UnfollowLoginListener extends LoginManager.SimpleLoginListener {
        MomentViewModel viewModel;
        String userId;

        @Override
        public void onLoginSuccess() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 1759, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(31232);
            super.onLoginSuccess();
            viewModel.addDisposable(BaseMomentsApi.INSTANCE.unfollowUser(userId)
                    .subscribeWith(new XxqResultSubscriber() {
                        @Override
                        public void onSuccesses(Object data) {
                            AppMethodBeat.i(31231);
                            handleUnfollow((BaseBean) data);
                            AppMethodBeat.o(31231);
                        }
                        public void handleUnfollow(BaseBean data){
                            if (PatchDispatcher.dispatch(new Object[]{data},this,false,1758,0).isSupported) {
                                return;
                            }
                            AppMethodBeat.i(31230);
                            // A successful unfollow publishes false on the same attentionState
                            // stream that followUser sets to true.
                            MomentViewModel.getAttentionStateLiveData(viewModel).setValue(false);
                            AppMethodBeat.o(31230);
                        }
                    }));
            AppMethodBeat.o(31232);
        }
    }

    public static class UpdateStateSubscriber extends XxqResultSubscriber {
        MomentViewModel viewModel;

        @Override
        public void onSuccesses(Object data) {
            AppMethodBeat.i(31201);
            handleUpdate((Boolean) data);
            AppMethodBeat.o(31201);
        }

        /**
         * The server's Boolean is published as is, so a null body reaches observers as null rather
         * than false.
         */
        public void handleUpdate(Boolean data) {
            if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 1749, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(31198);
            super.onSuccesses(data);
            MomentViewModel.getUpdateState(viewModel).setValue(data);
            AppMethodBeat.o(31198);
        }

        @Override
        public void reportError(String code) {
            if (PatchDispatcher.dispatch(new Object[]{code}, this, false, 1749, 1).isSupported) {
                return;
            }
            AppMethodBeat.i(31199);
            super.reportError(code);
            // A failure always publishes false.
            MomentViewModel.getUpdateState(viewModel).setValue(false);
            AppMethodBeat.o(31199);
        }
    }
}

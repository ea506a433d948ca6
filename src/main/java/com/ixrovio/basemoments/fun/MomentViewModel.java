package com.ixrovio.basemoments.fun;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.bx.soraka.MonitorSubType;
import com.bx.soraka.MonitorType;
import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.data.api.BaseMomentsApi;
import com.ixrovio.data.response.BaseBean;
import com.ixrovio.basemoments.data.response.FunInfo;
import com.ixrovio.basemoments.data.response.FunList;
import com.ixrovio.basemoments.data.response.FunListInfo;
import com.ixrovio.basemoments.data.response.RecommendAnchor;
import com.ixrovio.basemoments.data.response.TopicInfo;
import com.ixrovio.network.XxqResultSubscriber;
import com.ixrovio.userinfo.provider.LoginManager;
import com.mivomex.common.toastview.ToastUtil;
import com.bx.repository.viewmodel.RxViewModel;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.List;

/**
 * Backs the moments feed. All state lives in LiveData fields, and the static accessors below let
 * the separate subscriber classes read and write that private state.
 */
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
    private MutableLiveData<List<TopicInfo>> topics = new MutableLiveData<>();
    //话题互动删除状态
    private MutableLiveData<Boolean> deleteState = new MutableLiveData<>();
    //点赞状态
    private MutableLiveData<Boolean> followState = new MutableLiveData<>();
    //话题更新状态
    private MutableLiveData<Boolean> updateState = new MutableLiveData<>();
    private MutableLiveData<Integer> commentCount = new MutableLiveData<>();

    private List<RecommendAnchor> recommendAnchors;
    /**
     * Starts empty and is replaced by the anchor of each page received. hasMore starts true and
     * always holds the inverse of the last page's end flag.
     */
    private String pageCursor = "";
    private boolean hasMore = true;
    /**
     * Starts at 1. reportDrawEnd only reports while getPage() returns 1.
     */
    private int page = 1;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this view model. The
     * delayed comment count post from the first-page subscriber runs there.
     */
    private Handler handler = new Handler();

    // 供回调类访问内部状态的静态方法
    public static MutableLiveData getTopics(MomentViewModel model) {
        return model.topics;
    }

    /**
     * These setters return the value they were given, so a caller can assign and use it in one
     * expression.
     */
    public static String setPageCursor(MomentViewModel model, String pageCursor) {
        model.pageCursor = pageCursor;
        return pageCursor;
    }

    public static List setRecommendAnchors(MomentViewModel model, List recommendAnchors) {
        model.recommendAnchors = recommendAnchors;
        return recommendAnchors;
    }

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

    /**
     * Cursor and hasMore are updated before the list is published, so observers reacting to the
     * list already see the new paging state. more=true goes to moreMoments and more=false replaces
     * moments. A null funList only sets refreshing to false and keeps the old cursor and hasMore.
     * infos itself must be non-null.
     */
    private void applyFunList(FunListInfo infos, boolean more) {
        // When the dispatch reports the call as supported, nothing below runs, including the
        // AppMethodBeat pair.
        if (PatchDispatcher.dispatch(new Object[]{infos, new Boolean(more)}, this, false, 1760, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(31242);
        FunList funList = infos.getFunList();
        if (funList != null) {
            pageCursor = funList.anchor;
            hasMore = !funList.end;
            if (more) {
                moreMoments.setValue(funList.list);
            } else {
                moments.setValue(funList.list);
            }
        } else {
            refreshing.setValue(false);
        }
        AppMethodBeat.o(31242);
    }

    public void likeMoment(FunInfo funInfo, boolean isLiked) {
        if (PatchDispatcher.dispatch(new Object[]{funInfo, new Boolean(isLiked)}, this, false, 1760, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(31244);
        // Without a login nothing is sent. The null listener means the like is not repeated after
        // the user logs in.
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
                        super.onSuccesses(baseBean);
                        // Despite its name, followState carries the like result, matching the
                        // field's own comment.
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
                        // Only code "8500" publishes false. Any other failure leaves followState
                        // unchanged, so observers see no change.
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
        // Uses follow source 308 when the caller gives none.
        followUser(userId, 308);
        AppMethodBeat.o(31245);
    }

    public void followUser(String userId, int followSource) {
        if (PatchDispatcher.dispatch(new Object[]{userId, new Integer(followSource)}, this, false, 1760, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(31246);
        // The request is made only inside onLoginSuccess, so nothing is sent unless that callback
        // runs.
        LoginManager.checkLogin(new LoginManager.SimpleLoginListener() {
            @Override
            public void onLoginSuccess() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 1757, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(31229);
                super.onLoginSuccess();
                // The disposable is registered with the outer view model, not the login listener.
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
                                // There is no failure override, so a failed follow leaves
                                // attentionState as it was.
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
     * Set by the topics subscriber from the latest response: true when it holds at least one
     * topic.
     */
    public boolean hasTopics = false;
    /**
     * Makes the DrawEnd event fire at most once per view model instance.
     */
    private boolean drawEndPending = true;

    private void reportDrawEnd() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1760, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(31250);
        // Both the success and failure paths of the first load call this, so whichever finishes
        // first reports and later calls do nothing.
        if (getPage() == 1 && drawEndPending) {
            Soraka.INSTANCE.track(this, MonitorType.CUSTOM, "Explore", MonitorSubType.END, "DrawEnd", false);
            drawEndPending = false;
        }
        AppMethodBeat.o(31250);
    }
}

/*
 * Supplies the paged list of followed users, plus follow and unfollow actions on its entries.
 * loadPage requests each page with the current keyword value and keeps only the response data for
 * BasePageResultViewModel. followUser waits for a successful login before sending, while
 * unfollowUser sends straight away. On success, each posts true or false to followResult and sets
 * isFollow on the item that was at the given position.
 */
package com.ixrovio.usercenter.personal.viewmodel;

import android.app.Application;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.network.XxqResultSubscriber;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.api.UserCenterUserApi;
import com.ixrovio.data.response.BaseBean;
import com.ixrovio.usercenter.data.response.FollowInfo;
import com.ixrovio.usercenter.data.response.FollowPageResult;
import com.ixrovio.userinfo.provider.LoginManager;
import com.mivomex.common.SingleLiveData;
import com.mivomex.common.toastview.SnackBarUtil;
import com.mivomex.common.util.ResourceUtil;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel;

import io.reactivex.Flowable;

public class FollowViewModel extends BasePageResultViewModel<FollowPageResult, FollowInfo> {

    /**
     * getValue is read on each loadPage, so a changed keyword takes effect from the next request;
     * it is null until set.
     */
    private SingleLiveData<String> keyword;
    /**
     * Posts true when a follow succeeds and false when an unfollow succeeds.
     */
    private SingleLiveData<Boolean> followResult;

    public FollowViewModel(Application application) {
        super(application);
        AppMethodBeat.i(48093);
        this.keyword = new SingleLiveData<>();
        this.followResult = new SingleLiveData<>();
        AppMethodBeat.o(48093);
    }

    public SingleLiveData<String> getKeyword() {
        return keyword;
    }

    public SingleLiveData<Boolean> getFollowResult() {
        return followResult;
    }

    /**
     * 关注
     */
    public void followUser(final int position, final String userId) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position), userId}, this, false, 749, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(48094);
        // The item is taken before login and before the request, so position must index the
        // current data list at call time.
        final FollowInfo item = getDataList().get(position);
        // Sending happens only inside onLoginSuccess; without that callback there is no request
        // and no followResult value.
        LoginManager.requireLogin(new LoginManager.SimpleLoginListener() {
            @Override
            public void onLoginSuccess() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 747, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(48086);
                super.onLoginSuccess();
                // Failures reach XxqResultSubscriber's own handling, since only onSuccesses is
                // overridden; the subscription goes to addDisposable.
                FollowViewModel.this.addDisposable(UserCenterUserApi.followUser(userId, 307).subscribeWith(new XxqResultSubscriber<BaseBean>() {
                    @Override
                    public void onSuccesses(BaseBean baseBean) {
                        if (PatchDispatcher.dispatch(new Object[]{baseBean}, this, false, 746, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(48080);
                        super.onSuccesses(baseBean);
                        FollowViewModel.this.followResult.setValue(true);
                        // The item was taken by position from the list as it was when the request
                        // was made.
                        item.isFollow = true;
                        // Only a successful follow shows a message; unfollow changes its state
                        // without one.
                        SnackBarUtil.showNormal(ResourceUtil.getString(R.string.uc_follow_success_text));
                        AppMethodBeat.o(48080);
                    }
                }));
                AppMethodBeat.o(48086);
            }
        });
        AppMethodBeat.o(48094);
    }

    /**
     * No login check: the unfollow request is sent at once.
     */
    public void unfollowUser(final int position, final String userId) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position), userId}, this, false, 749, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(48095);
        final FollowInfo item = getDataList().get(position);
        addDisposable(UserCenterUserApi.unfollowUser(userId).subscribeWith(new XxqResultSubscriber<BaseBean>() {
            @Override
            public void onSuccesses(BaseBean baseBean) {
                if (PatchDispatcher.dispatch(new Object[]{baseBean}, this, false, 748, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(48090);
                super.onSuccesses(baseBean);
                FollowViewModel.this.followResult.setValue(false);
                item.isFollow = false;
                AppMethodBeat.o(48090);
            }
        }));
        AppMethodBeat.o(48095);
    }

    @Override
    public Flowable<FollowPageResult> loadPage(boolean isRefresh) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{new Boolean(isRefresh)}, this, false, 749, 2);
        if (dispatch.isSupported) {
            return (Flowable) dispatch.result;
        }
        AppMethodBeat.i(48096);
        // Sends the keyword, getPageParam(isRefresh) and a fixed 20; map unwraps each
        // ResponseResult to its data.
        Flowable<FollowPageResult> flowable = UserCenterUserApi.getFollowPage(keyword.getValue(), getPageParam(isRefresh), 20)
                .map(ResponseResult::getData);
        AppMethodBeat.o(48096);
        return flowable;
    }
}

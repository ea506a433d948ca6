/*
 * Supplies the paged fans list and follow or unfollow actions on its entries. loadPage requests
 * each page with the current keyword value and keeps only the response data for
 * BasePageResultViewModel. followUser sends its request only after login succeeds, while
 * unfollowUser sends at once. On success, each posts true or false to followResult and sets
 * isFollow on the item found at the given position.
 */
package com.ixrovio.usercenter.personal.viewmodel;

import android.app.Application;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.network.XxqResultSubscriber;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.api.UserCenterUserApi;
import com.ixrovio.data.response.BaseBean;
import com.ixrovio.usercenter.data.response.FansInfo;
import com.ixrovio.usercenter.data.response.FansPageResult;
import com.ixrovio.userinfo.provider.LoginManager;
import com.mivomex.common.SingleLiveData;
import com.mivomex.common.toastview.SnackBarUtil;
import com.mivomex.common.util.ResourceUtil;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel;

import io.reactivex.Flowable;

public class FansViewModel extends BasePageResultViewModel<FansPageResult, FansInfo> {

    /**
     * The keyword is read with getValue at every loadPage call, so a new value applies from the
     * next request; it is null if never set.
     */
    private SingleLiveData<String> keyword;
    /**
     * Receives true after a successful follow and false after a successful unfollow.
     */
    private SingleLiveData<Boolean> followResult;

    public FansViewModel(Application application) {
        super(application);
        AppMethodBeat.i(48072);
        this.keyword = new SingleLiveData<>();
        this.followResult = new SingleLiveData<>();
        AppMethodBeat.o(48072);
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
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position), userId}, this, false, 745, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(48074);
        // The item is fetched now, before login or the request, so position must index the current
        // data list.
        final FansInfo item = getDataList().get(position);
        // The request is sent only from onLoginSuccess; if that callback never runs, nothing is
        // sent and followResult stays unchanged.
        LoginManager.requireLogin(new LoginManager.SimpleLoginListener() {
            @Override
            public void onLoginSuccess() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 743, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(48067);
                super.onLoginSuccess();
                // Only the success callback is overridden, so failures are left to
                // XxqResultSubscriber; the subscription is handed to addDisposable.
                FansViewModel.this.addDisposable(UserCenterUserApi.followUser(userId, 307).subscribeWith(new XxqResultSubscriber<BaseBean>() {
                    @Override
                    public void onSuccesses(BaseBean baseBean) {
                        if (PatchDispatcher.dispatch(new Object[]{baseBean}, this, false, 742, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(48063);
                        super.onSuccesses(baseBean);
                        FansViewModel.this.followResult.setValue(true);
                        // The item was taken by position from the list as it was when the call
                        // was made.
                        item.isFollow = true;
                        // Only follow shows a success message; unfollow updates its state
                        // silently.
                        SnackBarUtil.showNormal(ResourceUtil.getString(R.string.uc_follow_success_text));
                        AppMethodBeat.o(48063);
                    }
                }));
                AppMethodBeat.o(48067);
            }
        });
        AppMethodBeat.o(48074);
    }

    /**
     * Unlike followUser there is no login step here: the request goes out immediately.
     */
    public void unfollowUser(final int position, final String userId) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position), userId}, this, false, 745, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(48076);
        final FansInfo item = getDataList().get(position);
        addDisposable(UserCenterUserApi.unfollowUser(userId).subscribeWith(new XxqResultSubscriber<BaseBean>() {
            @Override
            public void onSuccesses(BaseBean baseBean) {
                if (PatchDispatcher.dispatch(new Object[]{baseBean}, this, false, 744, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(48069);
                super.onSuccesses(baseBean);
                FansViewModel.this.followResult.setValue(false);
                item.isFollow = false;
                AppMethodBeat.o(48069);
            }
        }));
        AppMethodBeat.o(48076);
    }

    @Override
    public Flowable<FansPageResult> loadPage(boolean isRefresh) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{new Boolean(isRefresh)}, this, false, 745, 2);
        if (dispatch.isSupported) {
            return (Flowable) dispatch.result;
        }
        AppMethodBeat.i(48077);
        // Passes the keyword, getPageParam(isRefresh) and a fixed 20; map keeps only the data of
        // each ResponseResult.
        Flowable<FansPageResult> flowable = UserCenterUserApi.getFansPage(keyword.getValue(), getPageParam(isRefresh), 20)
                .map(ResponseResult::getData);
        AppMethodBeat.o(48077);
        return flowable;
    }
}

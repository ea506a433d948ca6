/*
 * Backs a paged list of room admins and a follow check for one admin. loadPage builds the request
 * from the base class's page parameters and hands the unwrapped page result to
 * BasePageResultViewModel, which drives the paging. updateAdmin is separate from paging: it asks
 * for the follow state of the admin's anchor uid and publishes either the admin or null through
 * adminResultLiveData. An observer therefore sees the admin only after a confirmed follow.
 */
package com.ixrovio.usercenter.personal.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.data.api.UserCenterUserApi;
import com.ixrovio.usercenter.data.response.UserAdminPageResult;
import com.ixrovio.usercenter.data.response.UserAdminResponseDo;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.NetSubscriber;
import com.elralix.net.lift.RxSchedulers;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

/**
 * 房管列表ViewModel
 */
public class RoomAdminViewModel extends BasePageResultViewModel<UserAdminPageResult, UserAdminResponseDo> {
    /**
     * Holds the outcome of the last follow check. Null covers not followed, no answer, and a
     * failed request, so observers cannot tell these apart.
     */
    private MutableLiveData<UserAdminResponseDo> adminResultLiveData;

    public MutableLiveData<UserAdminResponseDo> getAdminResultLiveData() {
        return adminResultLiveData;
    }

    public RoomAdminViewModel(Application application) {
        super(application);
        AppMethodBeat.i(48109);
        adminResultLiveData = new MutableLiveData<>();
        AppMethodBeat.o(48109);
    }

    /**
     * 检查用户的关注状态
     */
    public void updateAdmin(UserAdminResponseDo adminInfo) {
        // When the dispatcher reports the call as handled, the method returns before any request
        // is made.
        if (PatchDispatcher.dispatch(new Object[]{adminInfo}, this, false, 752, 0).isSupported) return;
        AppMethodBeat.i(48110);
        // The subscription goes through addDisposable so the base view model can dispose it. The
        // Boolean is unwrapped in map, and in RxJava 2 a null data field makes map fail, which
        // lands in onError.
        addDisposable(UserCenterUserApi.checkFollowState(adminInfo.getAnchorUid())
                .compose(RxSchedulers.ioToMain())
                .map((Function<ResponseResult<Boolean>, Boolean>) ResponseResult::getData)
                .subscribeWith(new NetSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isFollowed) {
                        if (PatchDispatcher.dispatch(new Object[]{isFollowed}, this, false, 751, 0).isSupported) return;
                        AppMethodBeat.i(48104);
                        super.onSuccess(isFollowed);
                        // Both a null and a false answer publish null; only an explicit true
                        // publishes adminInfo. setValue has to run on the main thread, and this
                        // relies on ioToMain to deliver there.
                        if (null != isFollowed && isFollowed) {
                            adminResultLiveData.setValue(adminInfo);
                        } else {
                            adminResultLiveData.setValue(null);
                        }
                        AppMethodBeat.o(48104);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (PatchDispatcher.dispatch(new Object[]{throwable}, this, false, 751, 1).isSupported) return;
                        AppMethodBeat.i(48105);
                        super.onError(throwable);
                        adminResultLiveData.setValue(null);
                        AppMethodBeat.o(48105);
                    }
                }));
        AppMethodBeat.o(48110);
    }

    @Override
    public Flowable<UserAdminPageResult> loadPage(boolean refresh) {
        // A handled dispatch supplies the Flowable directly and skips the network call.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{refresh}, this, false, 752, 1);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(48111);
        Flowable flowable = UserCenterUserApi.getAdminPage(getPageParam(refresh))
                .compose(RxSchedulers.ioToMain())
                .map((Function<ResponseResult<UserAdminPageResult>, UserAdminPageResult>) ResponseResult::getData);
        AppMethodBeat.o(48111);
        return flowable;
    }

}

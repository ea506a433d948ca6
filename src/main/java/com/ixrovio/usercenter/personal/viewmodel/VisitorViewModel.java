/*
 * Supplies pages of profile visitors to BasePageResultViewModel, which decides when loadPage runs
 * and with which refresh flag. Each page is fetched from getVisitorPage with the base class's page
 * parameters, passed through ioToMain and unwrapped from its ResponseResult.
 */
package com.ixrovio.usercenter.personal.viewmodel;

import android.app.Application;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.data.api.UserCenterUserApi;
import com.ixrovio.usercenter.data.response.VisitResponseDo;
import com.ixrovio.usercenter.data.response.VisitorPageResult;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.RxSchedulers;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

/**
 * 查看访客的列表ViewModel
 */
public class VisitorViewModel extends BasePageResultViewModel<VisitorPageResult, VisitResponseDo> {
    public VisitorViewModel(Application application) {
        super(application);
    }

    @Override
    public Flowable<VisitorPageResult> loadPage(boolean refresh) {
        // A handled dispatch returns its own Flowable in place of the request.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{refresh}, this, false, 755, 0);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(48126);
        Flowable flowable = UserCenterUserApi.getVisitorPage(getPageParam(refresh))
                .compose(RxSchedulers.ioToMain())
                .map((Function<ResponseResult<VisitorPageResult>, VisitorPageResult>) ResponseResult::getData);
        AppMethodBeat.o(48126);
        return flowable;
    }

}

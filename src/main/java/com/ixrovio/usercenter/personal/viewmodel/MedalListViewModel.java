/*
 * Loads the medal list page by page for BasePageResultViewModel. Each request takes the keyword
 * value at that moment and keeps only the response data.
 */
package com.ixrovio.usercenter.personal.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.data.api.UserCenterUserApi;
import com.ixrovio.usercenter.data.response.MedalListPageResult;
import com.ixrovio.usercenter.data.response.MedalResponseDo;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel;

import io.reactivex.Flowable;

public class MedalListViewModel extends BasePageResultViewModel<MedalListPageResult, MedalResponseDo> {

    /**
     * A plain MutableLiveData whose value is read at each loadPage call; it is null if never set.
     */
    private MutableLiveData<String> keyword;

    public MedalListViewModel(Application application) {
        super(application);
        AppMethodBeat.i(48099);
        this.keyword = new MutableLiveData<>();
        AppMethodBeat.o(48099);
    }

    public MutableLiveData<String> getKeyword() {
        return keyword;
    }

    @Override
    public Flowable<MedalListPageResult> loadPage(boolean isRefresh) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{new Boolean(isRefresh)}, this, false, 750, 0);
        if (dispatch.isSupported) {
            return (Flowable) dispatch.result;
        }
        AppMethodBeat.i(48101);
        // Passes the keyword, getPageParam(isRefresh) and a fixed 2 as the last argument, where
        // the fans and follow lists pass 20; map keeps only the response data.
        Flowable<MedalListPageResult> flowable = UserCenterUserApi.getMedalListPage(keyword.getValue(), getPageParam(isRefresh), 2)
                .map(ResponseResult::getData);
        AppMethodBeat.o(48101);
        return flowable;
    }
}

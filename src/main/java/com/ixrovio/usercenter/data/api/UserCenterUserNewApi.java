/*
 * Static wrappers around two UserCenterUserServiceNew calls, built on the same pattern as
 * UserCenterUserApi. Each method first gives its boxed argument to PatchDispatcher.dispatch with
 * the constant 640 and returns the dispatched Flowable when isSupported is set. Otherwise the
 * request is bracketed by a matching AppMethodBeat pair, and the service Flowable is composed with
 * RxSchedulers.applySchedulers().
 */
package com.ixrovio.usercenter.data.api;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.data.request.UserEditInfoRequest;
import com.ixrovio.usercenter.data.response.NobleActivityInfo;
import com.mivomex.common.util.RxSchedulers;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.params.RequestParam;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import io.reactivex.Flowable;

public class UserCenterUserNewApi {

    /**
     * liveRoomId is the only body key and stays a string.
     */
    public static Flowable<ResponseResult<NobleActivityInfo>> getNobleActivityInfo(String liveRoomId) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{liveRoomId}, null, true, 640, 0);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47205);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserServiceNew.class).getNobleLuckyDayInfo(RequestParam.paramBuilder().putParam("liveRoomId", liveRoomId).build().getRequestBody()).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47205);
        return flowable;
    }

    public static Flowable<ResponseResult<Boolean>> updateUserGender(String gender) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{gender}, null, true, 640, 1);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47207);
        // A UserEditInfoRequest object is passed instead of a RequestParam body. The field name is
        // fixed to "gender", the value is gender, and the third constructor argument is always null.
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserServiceNew.class).updateProfile(new UserEditInfoRequest("gender", gender, null)).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47207);
        return flowable;
    }
}

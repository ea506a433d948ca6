/*
 * Static entry points for follow, search, block and star requests: each gets a service proxy from
 * ApiServiceManager, builds the request, and returns a Flowable composed with the shared
 * RxSchedulers transformer, so the call runs only once a subscriber attaches. The search also
 * pulls the current token through getCurrentToken from UserManager and the stored location from
 * SPDistanceUtil. Every method brackets its body with paired AppMethodBeat calls that use one id
 * per method.
 */
package com.bx.baseuser.repository.user;

import com.amap.api.maps.model.LatLng;
import com.bx.baseuser.repository.model.SearchMyFollowsRequest;
import com.bx.baseuser.repository.model.UserFollowModel;
import com.bx.repository.UserManager;
import com.bx.repository.cache.sp.SPDistanceUtil;
import com.bx.repository.model.base.PageModel;
import com.bx.repository.model.wywk.FollowList;
import com.bx.repository.net.RequestParam;
import com.bx.repository.net.RxSchedulers;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import java.util.List;

public class BxUserApi {

    /**
     * 参考获取我的关注接口
     */
    public static Flowable<ResponseResult<PageModel<UserFollowModel>>> queryFollowList(String userId,
                                                                                       int pageSize,
                                                                                       int isAll,
                                                                                       int isOnline,
                                                                                       String filters) {
        AppMethodBeat.i(830);
        // Arguments pass by position to the service, so userId becomes the anchor query, pageSize
        // the size, isAll the star query and filters the scene; swapping them here changes which
        // query each value lands in.
        Flowable<ResponseResult<PageModel<UserFollowModel>>> flowable = ApiServiceManager.getInstance().obtainService(BxUserService.class)
            .queryFollowList(userId, pageSize, isAll, isOnline, filters)
            .compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(830);
        return flowable;
    }

    /**
     * Reads the logged-in user's id from UserManager at call time, so the value follows later
     * logins rather than being cached.
     */
    public static String getCurrentUid() {
        AppMethodBeat.i(829);
        String userId = UserManager.getInstance().getUserId();
        AppMethodBeat.o(829);
        return userId;
    }

    /**
     * Read fresh from UserManager on each call; searchMyFollows uses it to fill the request's
     * token.
     */
    public static String getCurrentToken() {
        AppMethodBeat.i(832);
        String token = UserManager.getInstance().getToken();
        AppMethodBeat.o(832);
        return token;
    }

    /**
     * @param anchor 关键字
     * @param count  返回数量
     */
    public static Flowable<ResponseResult<List<FollowList.User>>> searchMyFollows(String anchor,
                                                                                  int offset,
                                                                                  int count) {
        AppMethodBeat.i(831);
        // Numbers are turned into strings for the request body, for example offset 0 and count 20
        // become "0" and "20", and the stored latitude and longitude are each converted with
        // String.valueOf.
        LatLng location = SPDistanceUtil.getLatLng();
        Flowable<ResponseResult<List<FollowList.User>>> flowable =
            ApiServiceManager.getInstance().obtainService(BxUserService.class)
                .searchMyFollows(new SearchMyFollowsRequest(getCurrentToken(),
                    anchor,
                    String.valueOf(offset),
                    String.valueOf(count),
                    String.valueOf(location.latitude),
                    String.valueOf(location.longitude)))
                .compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(831);
        return flowable;
    }

    /**
     * 拉黑
     */
    public static Flowable<ResponseResult<String>> updateBlacklist(String toUserId, int action) {
        AppMethodBeat.i(827);
        // Builds a body with keys toUid and action and posts it to the block endpoint of
        // BxUserService.
        Flowable<ResponseResult<String>> flowable = ApiServiceManager.getInstance()
            .obtainService(BxUserService.class)
            .updateBlacklist(RequestParam.newBuilder().put("toUid", toUserId)
                .put("action", action)
                .build()
                .buildBody())
            .compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(827);
        return flowable;
    }

    /**
     * 关注/取关
     */
    public static Flowable<ResponseResult<String>> updateFollow(String toUserId, int action, int followSource) {
        AppMethodBeat.i(826);
        // Unlike the other writes this goes through UserGatewayService, and the body carries a
        // third key, source, alongside toUid and action.
        Flowable<ResponseResult<String>> flowable = ApiServiceManager.getInstance()
            .obtainService(UserGatewayService.class)
            .followPlaymate(RequestParam.newBuilder()
                .put("toUid", toUserId)
                .put("action", action)
                .put("source", followSource)
                .build()
                .buildBody())
            .compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(826);
        return flowable;
    }

    /**
     * 是否是明星关注
     */
    public static Flowable<ResponseResult<String>> updateStar(int action, String toUid) {
        // Takes action before the user id, the reverse of updateBlacklist and updateFollow, though
        // the body uses the same toUid and action keys.
        AppMethodBeat.i(833);
        Flowable<ResponseResult<String>> flowable = ApiServiceManager.getInstance()
            .obtainService(BxUserService.class)
            .updateStar(RequestParam.newBuilder()
                .put("toUid", toUid)
                .put("action", action)
                .build()
                .buildBody())
            .compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(833);
        return flowable;

    }
}

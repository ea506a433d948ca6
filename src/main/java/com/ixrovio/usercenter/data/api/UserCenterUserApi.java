/*
 * Static wrappers that turn user-center requests into calls on UserCenterUserService: profile and
 * achievement lookups, likes, paged lists (friends, blacklist, fans, follows, visitors, admins,
 * mutes, live video, medals), anchor notifications and praise calls. Each method first hands its
 * boxed arguments to PatchDispatcher.dispatch, and returns the dispatched Flowable unchanged when
 * the result reports isSupported. Otherwise it gets the service from the ApiServiceManager
 * singleton and builds the request, usually as a RequestParam body and sometimes as plain
 * arguments. It then calls one service method and composes the returned Flowable with
 * RxSchedulers.applySchedulers(). The class keeps no state, so its methods can be called in any
 * order and from any caller.
 */
package com.ixrovio.usercenter.data.api;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.data.response.AchievementData;
import com.ixrovio.data.response.BaseBean;
import com.ixrovio.usercenter.data.response.Black;
import com.ixrovio.usercenter.data.response.CityBean;
import com.ixrovio.usercenter.data.response.CustomerServiceInfo;
import com.ixrovio.usercenter.data.response.FansPageResult;
import com.ixrovio.usercenter.data.response.FollowPageResult;
import com.ixrovio.usercenter.data.response.Friend;
import com.ixrovio.usercenter.data.response.HighLightData;
import com.ixrovio.usercenter.data.response.LiveManagerInfo;
import com.ixrovio.usercenter.data.response.LiveVideoList;
import com.ixrovio.usercenter.data.response.MedalListPageResult;
import com.ixrovio.usercenter.data.response.MuteInfo;
import com.ixrovio.usercenter.data.response.UcTimeLine;
import com.ixrovio.usercenter.data.response.UcTimeLinePageResult;
import com.ixrovio.usercenter.data.response.UcUserInfo;
import com.ixrovio.usercenter.data.response.UserAdminPageResult;
import com.ixrovio.usercenter.data.response.VisitorPageResult;
import com.ixrovio.usercenter.personal.ui.AnchorNotifyInfo;
import com.mivomex.common.util.NumberConvertUtils;
import com.mivomex.common.util.RxSchedulers;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.params.RequestParam;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.paginglist.entity.PageResult;

import io.reactivex.Flowable;

import java.util.ArrayList;

/**
 * Holds only static methods and no fields; each method builds its request from its own arguments
 * and calls exactly one UserCenterUserService method.
 */
public class UserCenterUserApi {

    /**
     * Takes no arguments, so the dispatch array is empty and no request body is built;
     * getOnlineCustomerService is called with no parameters at all.
     */
    public static Flowable<ResponseResult<CustomerServiceInfo>> getCustomerServiceInfo() {
        // The dispatcher gets the arguments boxed in declaration order, then null, true, the
        // constant 639 and a second number; every method in this class passes 639 and a second
        // number of its own, and no two methods share one.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 639, 0);
        // When isSupported is set, the dispatcher's result object is cast to Flowable and returned
        // as it is, so the AppMethodBeat calls and the service request below are both skipped.
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        // AppMethodBeat.i and AppMethodBeat.o bracket the normal path with the same number, 47141
        // here; every method has its own matching pair, and the early return above reaches neither
        // call.
        AppMethodBeat.i(47141);
        // compose applies the transformer from RxSchedulers.applySchedulers() to the service
        // Flowable; every method here ends its chain this way, so callers always receive the
        // stream after that transform.
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).getOnlineCustomerService().compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47141);
        return flowable;
    }

    /**
     * source is boxed as an Integer under the key source, next to followUid; getRequestBody()
     * turns the built RequestParam into the argument that the service method takes.
     */
    public static Flowable<ResponseResult<BaseBean>> followUser(String followUid, int source) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{followUid, new Integer(source)}, null, true, 639, 1);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47142);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).followUser(RequestParam.paramBuilder().putParam("followUid", followUid).putParam("source", Integer.valueOf(source)).build().getRequestBody()).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47142);
        return flowable;
    }

    /**
     * Sends only followUid, the same key that followUser uses, so the same uid string serves both
     * calls.
     */
    public static Flowable<ResponseResult<BaseBean>> unfollowUser(String followUid) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{followUid}, null, true, 639, 2);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47143);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).unfollowUser(RequestParam.paramBuilder().putParam("followUid", followUid).build().getRequestBody()).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47143);
        return flowable;
    }

    public static Flowable<ResponseResult<Friend>> getFriendList(String cursor, int size) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{cursor, new Integer(size)}, null, true, 639, 4);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47145);
        // Cursor paging: the cursor and the page size go under the keys cursor and size.
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).getFriends(RequestParam.paramBuilder().putParam("cursor", cursor).putParam("size", Integer.valueOf(size)).build().getRequestBody()).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47145);
        return flowable;
    }

    /**
     * Builds the same cursor and size body as getFriendList, with the same keys; the cursor goes
     * into the body as given, with no check here.
     */
    public static Flowable<ResponseResult<Black>> getBlackList(String cursor, int size) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{cursor, new Integer(size)}, null, true, 639, 5);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47146);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).getBlacklist(RequestParam.paramBuilder().putParam("cursor", cursor).putParam("size", Integer.valueOf(size)).build().getRequestBody()).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47146);
        return flowable;
    }

    /**
     * The body holds the single key blockUid with the given string; the method itself does no
     * validation of it.
     */
    public static Flowable<ResponseResult<BaseBean>> blockUser(String blockUid) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{blockUid}, null, true, 639, 6);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47147);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).unblockUser(RequestParam.paramBuilder().putParam("blockUid", blockUid).build().getRequestBody()).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47147);
        return flowable;
    }

    /**
     * id arrives as a string but goes into the body as a Long after NumberConvertUtils.parseLong,
     * while like and type are boxed as they are. For example, setLikeState("42", true, 1) sends
     * id=42L, like=true and type=1.
     */
    public static Flowable<ResponseResult<Boolean>> setLikeState(String id, boolean like, int type) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{id, new Boolean(like), new Integer(type)}, null, true, 639, 7);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47148);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).likeUserProfile(RequestParam.paramBuilder().putParam("id", Long.valueOf(NumberConvertUtils.parseLong(id))).putParam("like", Boolean.valueOf(like)).putParam("type", Integer.valueOf(type)).build().getRequestBody()).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47148);
        return flowable;
    }

    /**
     * Unlike most methods here, no body is built: the uid string is parsed to a long and passed
     * straight to getUserHomepage.
     */
    public static Flowable<ResponseResult<UcUserInfo>> getUserInfo(String uid) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{uid}, null, true, 639, 8);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47149);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).getUserHomepage(NumberConvertUtils.parseLong(uid)).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47149);
        return flowable;
    }

    /**
     * filterNonClickable is always sent as true; the caller chooses only targetUid, which stays a
     * string in the body.
     */
    public static Flowable<ResponseResult<AchievementData>> getAchievementData(String targetUid) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{targetUid}, null, true, 639, 9);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47150);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).getAchievementWall(RequestParam.paramBuilder().putParam("targetUid", targetUid).putParam("filterNonClickable", Boolean.valueOf(true)).build().getRequestBody()).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47150);
        return flowable;
    }

    /**
     * The body carries only blockUid, the same key and shape that blockUser builds.
     */
    public static Flowable<ResponseResult<BaseBean>> unblockUser(String blockUid) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{blockUid}, null, true, 639, 10);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47151);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).blockUser(RequestParam.paramBuilder().putParam("blockUid", blockUid).build().getRequestBody()).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47151);
        return flowable;
    }

    /**
     * uid, cursor and size go into the body as they are; uid stays a string here, where
     * getTimeLinePage converts it to a long.
     */
    public static Flowable<ResponseResult<FansPageResult>> getFansPage(String uid, String cursor, int size) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{uid, cursor, new Integer(size)}, null, true, 639, 12);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47153);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).getFans(RequestParam.paramBuilder().putParam("uid", uid).putParam("cursor", cursor).putParam("size", Integer.valueOf(size)).build().getRequestBody()).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47153);
        return flowable;
    }

    /**
     * Builds the same uid, cursor and size body as getFansPage and passes it to getFollows
     * instead.
     */
    public static Flowable<ResponseResult<FollowPageResult>> getFollowPage(String uid, String cursor, int size) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{uid, cursor, new Integer(size)}, null, true, 639, 13);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47154);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).getFollows(RequestParam.paramBuilder().putParam("uid", uid).putParam("cursor", cursor).putParam("size", Integer.valueOf(size)).build().getRequestBody()).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47154);
        return flowable;
    }

    /**
     * Here anchor fills the cursor role. uid is converted to a long before the call, where
     * getFansPage and getFollowPage keep it as a string.
     */
    public static Flowable<ResponseResult<UcTimeLinePageResult>> getTimeLinePage(String uid, String anchor, int size) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{uid, anchor, new Integer(size)}, null, true, 639, 14);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47155);
        // The service takes its arguments in a different order from this method. It receives the
        // uid as a long, then the size, then the cursor anchor.
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).getVideoTimeline(NumberConvertUtils.parseLong(uid), size, anchor).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47155);
        return flowable;
    }

    /**
     * A RequestParam is built with no parameters, so getAreas still receives a request body, not
     * an empty argument list; the response is read as an ArrayList of CityBean.
     */
    public static Flowable<ResponseResult<ArrayList<CityBean>>> getCityList() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 639, 15);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47156);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).getAreas(RequestParam.paramBuilder().build().getRequestBody()).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47156);
        return flowable;
    }

    /**
     * Pages by cursor and size under the same keys as getFriendList and getBlackList.
     */
    public static Flowable<ResponseResult<LiveVideoList>> getLiveVideoList(String cursor, int size) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{cursor, new Integer(size)}, null, true, 639, 18);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47159);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).getLiveVideoList(RequestParam.paramBuilder().putParam("cursor", cursor).putParam("size", Integer.valueOf(size)).build().getRequestBody()).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47159);
        return flowable;
    }

    /**
     * videoId is boxed as a Long, both for the dispatcher and under the key videoId in the body.
     */
    public static Flowable<ResponseResult<Boolean>> checkLiveVideo(long videoId) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Long(videoId)}, null, true, 639, 19);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47160);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).deleteLiveVideo(RequestParam.paramBuilder().putParam("videoId", Long.valueOf(videoId)).build().getRequestBody()).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47160);
        return flowable;
    }

    /**
     * Pages with a single anchor key and sends no size, so the caller cannot choose the page
     * length.
     */
    public static Flowable<ResponseResult<VisitorPageResult>> getVisitorPage(String anchor) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{anchor}, null, true, 639, 21);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47164);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).getVisitors(RequestParam.paramBuilder().putParam("anchor", anchor).build().getRequestBody()).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47164);
        return flowable;
    }

    /**
     * Like getCityList, it takes no arguments and passes the body of an empty RequestParam, here
     * to getAnchorAdminList.
     */
    public static Flowable<ResponseResult<ArrayList<LiveManagerInfo>>> getLiveManagerList() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 639, 22);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47165);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).getAnchorAdminList(RequestParam.paramBuilder().build().getRequestBody()).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47165);
        return flowable;
    }

    /**
     * Anchor-only paging with the same body shape as getVisitorPage; the response is read as a
     * UserAdminPageResult.
     */
    public static Flowable<ResponseResult<UserAdminPageResult>> getAdminPage(String anchor) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{anchor}, null, true, 639, 23);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47166);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).getRoleAdminList(RequestParam.paramBuilder().putParam("anchor", anchor).build().getRequestBody()).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47166);
        return flowable;
    }

    /**
     * The paging key here is cursor, not anchor, and no size is sent.
     */
    public static Flowable<ResponseResult<MuteInfo>> getMuteList(String cursor) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{cursor}, null, true, 639, 24);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47167);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).getForbiddenWordsList(RequestParam.paramBuilder().putParam("cursor", cursor).build().getRequestBody()).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47167);
        return flowable;
    }

    /**
     * The body is uid alone, kept as a string, and the response is read as a Boolean.
     */
    public static Flowable<ResponseResult<Boolean>> checkFollowState(String uid) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{uid}, null, true, 639, 25);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47168);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).cancelAdmin(RequestParam.paramBuilder().putParam("uid", uid).build().getRequestBody()).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47168);
        return flowable;
    }

    /**
     * Builds the same cursor-only body as getMuteList, and its response type is also MuteInfo.
     */
    public static Flowable<ResponseResult<MuteInfo>> getMuteHistoryList(String cursor) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{cursor}, null, true, 639, 26);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47169);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).getKickList(RequestParam.paramBuilder().putParam("cursor", cursor).build().getRequestBody()).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47169);
        return flowable;
    }

    public static Flowable<ResponseResult<Boolean>> checkMuteState(String uid) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{uid}, null, true, 639, 27);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47170);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).removeAdmin(RequestParam.paramBuilder().putParam("uid", uid).build().getRequestBody()).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47170);
        return flowable;
    }

    /**
     * type is boxed as an Integer, while uid and anchor stay strings in the body.
     */
    public static Flowable<ResponseResult<MedalListPageResult>> getMedalListPage(String uid, String anchor, int type) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{uid, anchor, new Integer(type)}, null, true, 639, 28);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47171);
        // Keys are filled out of parameter order: the second goes to anchor and the first to uid. A call
        // getMedalListPage(a, b, 2) sends anchor=b, type=2, uid=a.
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).getMedalWall(RequestParam.paramBuilder().putParam("anchor", anchor).putParam("type", Integer.valueOf(type)).putParam("uid", uid).build().getRequestBody()).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47171);
        return flowable;
    }

    /**
     * Builds the same uid-only body as checkFollowState, checkMuteState and checkLiveManagerState;
     * only the service method it calls differs.
     */
    public static Flowable<ResponseResult<Boolean>> checkAdminState(String uid) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{uid}, null, true, 639, 29);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47173);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).cancelOutLiveKick(RequestParam.paramBuilder().putParam("uid", uid).build().getRequestBody()).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47173);
        return flowable;
    }

    public static Flowable<ResponseResult<Boolean>> checkLiveManagerState(String uid) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{uid}, null, true, 639, 30);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47174);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).cancelOutLiveMute(RequestParam.paramBuilder().putParam("uid", uid).build().getRequestBody()).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47174);
        return flowable;
    }

    /**
     * anchor is passed as a plain argument with no RequestParam body, and the result is typed as a
     * PageResult of AnchorNotifyInfo.
     */
    public static Flowable<ResponseResult<PageResult<AnchorNotifyInfo>>> getAnchorNotifyPage(String anchor) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{anchor}, null, true, 639, 31);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47175);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).getAnchorNotifySettings(anchor).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47175);
        return flowable;
    }

    /**
     * anchor and openOrClose go to setAnchorNotifyLive as plain arguments, with no body built.
     */
    public static Flowable<ResponseResult<Boolean>> setAnchorNotify(String anchor, boolean openOrClose) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{anchor, new Boolean(openOrClose)}, null, true, 639, 32);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47176);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).setAnchorNotifyLive(anchor, openOrClose).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47176);
        return flowable;
    }

    /**
     * bizId and ugcType both go into the body as strings under their own names.
     */
    public static Flowable<ResponseResult<Object>> submitUgcBiz(String bizId, String ugcType) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{bizId, ugcType}, null, true, 639, 36);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47184);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).praiseFun(RequestParam.paramBuilder().putParam("bizId", bizId).putParam("ugcType", ugcType).build().getRequestBody()).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47184);
        return flowable;
    }

    /**
     * Takes the same bizId and ugcType body as submitUgcBiz and passes it to cancelPraiseFun, so
     * the two calls pair on the same keys.
     */
    public static Flowable<ResponseResult<Object>> removeUgcBiz(String bizId, String ugcType) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{bizId, ugcType}, null, true, 639, 37);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47186);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).cancelPraiseFun(RequestParam.paramBuilder().putParam("bizId", bizId).putParam("ugcType", ugcType).build().getRequestBody()).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47186);
        return flowable;
    }

    /**
     * funId is passed to getHighlight as a plain string argument, with no body built.
     */
    public static Flowable<ResponseResult<HighLightData>> getHighLightData(String funId) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{funId}, null, true, 639, 39);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47190);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).getHighlight(funId).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47190);
        return flowable;
    }

    /**
     * Passes the same plain funId argument as getHighLightData, here to getPlayback; the response
     * type is UcTimeLine.
     */
    public static Flowable<ResponseResult<UcTimeLine>> getTimeLine(String funId) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{funId}, null, true, 639, 40);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(47193);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class).getPlayback(funId).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(47193);
        return flowable;
    }
}

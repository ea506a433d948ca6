/*
 * Declares the user-center HTTP endpoints as a Retrofit interface. Retrofit builds an
 * implementation that turns each method's annotations into a request and returns the decoded reply
 * as a ResponseResult inside a Flowable. A caller subscribes to run the call, then reads the typed
 * payload from that wrapper. Simple reads such as the homepage, timeline, highlight, playback and
 * notify-setting calls use GET with @Query or @Path values. Most list and mutation calls POST a
 * RequestBody that the caller builds, so the body's contents are not fixed here. The methods share
 * no state and need no call order.
 */
package com.ixrovio.usercenter.data.api;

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
import com.elralix.net.annotations.ApplicationId;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.paginglist.entity.PageResult;

import io.reactivex.Flowable;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit puts path values into the URL as their text form, so setAnchorNotifyLive with isAccept
 * true requests /setting/notify/live/{anchor}/true. A null anchor in either notify method makes
 * Retrofit throw instead of sending. A null query value is left out, so getVideoTimeline with a
 * null anchor sends only uid and size. getHighlight sends its roomId argument under the funId
 * query key. A long uid is sent as decimal text, for example 1024 becomes uid=1024.
 */
@ApplicationId("com.mivomex.xiaoyuzhou")
@Host("https://api.usercenter.example")
public interface UserCenterUserService {
    /**
     * 获取个人中心信息
     */
    @GET("/user/homepage")
    Flowable<ResponseResult<UcUserInfo>> getUserHomepage(@Query("uid") long uid);

    /**
     * 视频回访
     */
    @GET("/live/video/timeline")
    Flowable<ResponseResult<UcTimeLinePageResult>> getVideoTimeline(@Query("uid") long uid, @Query("size") int size,
                                                                    @Query(
                                                                            "anchor") String anchor);

    /**
     * 主播通知设置
     * /setting/notify/live/{anchor}
     */
    @GET("/setting/notify/live/{anchor}")
    Flowable<ResponseResult<PageResult<AnchorNotifyInfo>>> getAnchorNotifySettings(@Path("anchor") String anchor);

    /**
     * 主播通知设置
     * /setting/notify/live/{anchor}/{openOrClose}
     */
    @POST("/setting/notify/live/{anchor}/{openOrClose}")
    Flowable<ResponseResult<Boolean>> setAnchorNotifyLive(@Path("anchor") String anchor,
                                                          @Path("openOrClose") boolean isAccept);

    /**
     * 关注用户
     * /user/relation/follow
     */
    @POST("/user/relation/follow")
    Flowable<ResponseResult<BaseBean>> followUser(@Body RequestBody body);

    /**
     * 直播视频集锦
     */
    @GET(value = "/live/video/highlight")
    Flowable<ResponseResult<HighLightData>> getHighlight(@Query("funId") String roomId);

    /**
     * 取消关注用户
     * /user/relation/unfollow
     */
    @POST("/user/relation/unfollow")
    Flowable<ResponseResult<BaseBean>> unfollowUser(@Body RequestBody body);

    /**
     * 正播时播放
     * /live/video/playback?funId={funId}
     */
    @GET("/live/video/playback")
    Flowable<ResponseResult<UcTimeLine>> getPlayback(@Query("funId") String funId);

    /**
     * 好友
     */
    @POST("/user/relation/v1/friends")
    Flowable<ResponseResult<Friend>> getFriends(@Body RequestBody body);

    /**
     * 黑名单
     */
    @POST("/user/relation/v1/blocks")
    Flowable<ResponseResult<Black>> getBlacklist(@Body RequestBody body);

    /**
     * 取消拉黑
     */
    @POST("/user/relation/unblock")
    Flowable<ResponseResult<BaseBean>> unblockUser(@Body RequestBody body);


    /**
     * 喜欢/取消喜欢主播头像
     */
    @POST("/user/profile/like")
    Flowable<ResponseResult<Boolean>> likeUserProfile(@Body RequestBody body);

    /**
     * 拉黑用户
     */
    @POST("/user/relation/block")
    Flowable<ResponseResult<BaseBean>> blockUser(@Body RequestBody body);

    /**
     * 粉丝
     */
    @POST("/user/relation/v1/fans")
    Flowable<ResponseResult<FansPageResult>> getFans(@Body RequestBody body);

    /**
     * 关注
     */
    @POST("/user/relation/v1/follows")
    Flowable<ResponseResult<FollowPageResult>> getFollows(@Body RequestBody body);

    /**
     * 获取城市列表
     */
    @POST("/basic/get/areas")
    Flowable<ResponseResult<ArrayList<CityBean>>> getAreas(@Body RequestBody body);

    /**
     * 获取视频回放列表
     */
    @POST("/live/video/list")
    Flowable<ResponseResult<LiveVideoList>> getLiveVideoList(@Body RequestBody body);

    /**
     * 删除视频回放item
     */
    @POST("/live/video/delete")
    Flowable<ResponseResult<Boolean>> deleteLiveVideo(@Body RequestBody body);

    /**
     * 访客列表
     */
    @POST("/user/relation/my/visit")
    Flowable<ResponseResult<VisitorPageResult>> getVisitors(@Body RequestBody body);

    /**
     * 房管列表
     */
    @POST("/live/command/role/list")
    Flowable<ResponseResult<UserAdminPageResult>> getRoleAdminList(@Body RequestBody body);

    /**
     * 取消房管
     */
    @POST("live/command/admin/cancel")
    Flowable<ResponseResult<Boolean>> cancelAdmin(@Body RequestBody body);

    /**
     * 获取勋章墙数据
     */
    @POST("user/medal/wall")
    Flowable<ResponseResult<MedalListPageResult>> getMedalWall(@Body RequestBody body);

    /**
     * 主播管理员列表
     */
    @POST("/live/command/anchor/admin/list")
    Flowable<ResponseResult<ArrayList<LiveManagerInfo>>> getAnchorAdminList(@Body RequestBody body);

    /**
     * 房间屏蔽词列表
     */
    @POST("/live/command/forbidden/words/list")
    Flowable<ResponseResult<MuteInfo>> getForbiddenWordsList(@Body RequestBody body);

    /**
     *  踢人列表
     */
    @POST("/live/command/kick/list")
    Flowable<ResponseResult<MuteInfo>> getKickList(@Body RequestBody body);

    /**
     *  解除管理员
     */
    @POST("/live/command/admin/remove")
    Flowable<ResponseResult<Boolean>> removeAdmin(@Body RequestBody body);

    /**
     * 解除踢人
     */
    @POST("/live/command/out/live/kick/cancel")
    Flowable<ResponseResult<Boolean>> cancelOutLiveKick(@Body RequestBody body);

    /**
     * 解除禁言
     */
    @POST("live/command/out/live/mute/cancel")
    Flowable<ResponseResult<Boolean>> cancelOutLiveMute(@Body RequestBody body);

    /**
     * 给视频点赞
     */
    @POST("/fun/common/praise")
    Flowable<ResponseResult<Object>> praiseFun(@Body RequestBody body);

    /**
     * 取消点赞视频
     */
    @POST("/fun/common/praise/cancel")
    Flowable<ResponseResult<Object>> cancelPraiseFun(@Body RequestBody body);

    /**
     * 获取成就墙数据
     */
    @POST("/draw/achievement/wall/base")
    Flowable<ResponseResult<AchievementData>> getAchievementWall(@Body RequestBody body);

    /**
     * 官方线上客服
     */
    @GET("/dock/online/service")
    Flowable<ResponseResult<CustomerServiceInfo>> getOnlineCustomerService();
}

/*
 * Declares the chat module's HTTP endpoints as a Retrofit interface: each method maps to one path,
 * GET arguments become query parameters, and POST arguments become the request body. Every call
 * returns a Flowable of ResponseResult wrapping the payload. With the RxJava adapter, a request is
 * sent only when the Flowable is subscribed to. The class-level annotations name the host and the
 * interceptor class that the network layer applies to every call here. Methods taking a raw
 * RequestBody or JsonObject leave the body's fields to the caller, while typed request classes fix
 * them.
 */
package com.bx.im.repository;

import androidx.annotation.NonNull;

import com.bx.im.model.DubbingMessageModel;
import com.bx.im.model.ExtEmojiBean;
import com.bx.im.model.OfficialMessageModel;
import com.bx.im.repository.model.AVChatStatusInfo;
import com.bx.im.repository.model.EggConfigModel;
import com.bx.im.repository.model.EggConfigRequest;
import com.bx.im.repository.model.EmojiMappingConfig;
import com.bx.im.repository.model.FollowedFriend;
import com.bx.im.repository.model.GameInfoBean;
import com.bx.im.repository.model.GiftCardAppraiseInfo;
import com.bx.im.repository.model.GiftCardAppraiseInfoRequest;
import com.bx.im.repository.model.GiftCardPraiseRequest;
import com.bx.im.repository.model.AllMessageAuthority;
import com.bx.im.repository.model.BxImGiftRequest;
import com.bx.im.repository.model.BxImGiftResult;
import com.bx.im.repository.model.GiftCardRequest;
import com.bx.im.repository.model.IMSearchResultList;
import com.bx.im.repository.model.IMUserState;
import com.bx.im.repository.model.MsgUserInfo;
import com.bx.im.repository.model.NewEmojiResult;
import com.bx.im.repository.model.OrderRelations;
import com.bx.im.repository.model.TeamAtMsgResult;
import com.bx.im.repository.model.TeamReceiptRequest;
import com.bx.im.repository.model.UserThemeConfig;
import com.bx.im.repository.request.ActiveStatus;
import com.bx.im.repository.request.ActiveStatusRequest;
import com.bx.im.repository.request.AddEmotesRequest;
import com.bx.im.repository.request.ChangeImGameRequest;
import com.bx.im.repository.request.ChangeImGroupGameRequest;
import com.bx.im.repository.request.EmotesRequest;
import com.bx.im.repository.request.ImGameInviteRequest;
import com.bx.im.repository.request.ImGameInviteRequestFromH5;
import com.bx.im.repository.request.ImGroupGameInviteRequest;
import com.bx.im.repository.request.OnlineStateRequest;
import com.bx.im.resource.entity.IMThemeConfig;
import com.bx.im.share.model.ContactModel;
import com.bx.repository.model.base.PageModel;
import com.bx.repository.model.order.UnconfirmedOrderBean;
import com.google.gson.JsonObject;
import com.elralix.net.annotations.Host;
import com.elralix.net.annotations.InterceptorType;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@Host("https://api.service.example")
@InterceptorType("com.bx.repository.net.content.ClientInterceptor")
public interface IMService {

    /**
     * The caller builds the search body itself; the result comes back as a PageModel page of
     * followed friends.
     */
    @NonNull
    @POST("/search/v1/relation/friends")
    Flowable<ResponseResult<PageModel<FollowedFriend>>> searchFollowedFriends(@Body @NonNull RequestBody name);

    /**
     * The response lists TeamAtMsgResult entries for the receipts described in the request.
     */
    @NonNull
    @POST("/im/message/team/read/receipt")
    Flowable<ResponseResult<List<TeamAtMsgResult>>> reportTeamReadReceipt(
            @Body @NonNull TeamReceiptRequest request);

    /**
     * What the user may do in a chat with the session's peer (chat, pictures, gifts, pokes, ...).
     */
    @NonNull
    @GET("/msg/session/authority")
    Flowable<ResponseResult<AllMessageAuthority>> getMessageAuthority(@Query("sessionId") String sessionId, @Query("chatSource") String chatSource);

    /**
     * The chat gift panel's tabs, each with its gifts, for the chat's peer.
     */
    @NonNull
    @POST("/playmate/trade/gift/queryImGiftList")
    Flowable<ResponseResult<BxImGiftResult>> queryImGiftList(@Body @NonNull BxImGiftRequest request);

    /**
     * Takes the same sessionId and chatSource pair as getMessageAuthority but returns profile data
     * for the session instead of permissions.
     */
    @NonNull
    @GET("/msg/session/user/info")
    Flowable<ResponseResult<MsgUserInfo>> getSessionUserInfo(@Query("sessionId") String sessionId, @Query("chatSource") String chatSource);


    /**
     * Posts to a redirect path, and the returned ActiveStatus is derived from the
     * ActiveStatusRequest body.
     */
    @NonNull
    @POST("/msg/bx/im/redirect")
    Flowable<ResponseResult<ActiveStatus>> getActiveStatus(@Body @NonNull ActiveStatusRequest activeStatusRequest);

    /**
     * Has no parameters, so every call fetches the whole extended emoji list as an ArrayList.
     */
    @GET("/resource/v2/emoji")
    @NonNull
    Flowable<ResponseResult<ArrayList<ExtEmojiBean>>> getExtEmojiList();

    /**
     * The body is a prebuilt RequestBody, and the reply is a list of result groups rather than a
     * single page.
     */
    @POST("/search/v2/im")
    @NonNull
    Flowable<ResponseResult<List<IMSearchResultList>>> searchIm(@Body RequestBody body);

    /**
     * Uses the same OnlineStateRequest and result type as refreshImUserStates; only the path
     * differs.
     */
    @POST("/msg/im/user/state")
    @NonNull
    Flowable<ResponseResult<ArrayList<IMUserState>>> getImUserStates(
            @Body OnlineStateRequest request);

    /**
     * Pages official messages of one type: anchor marks where the next page starts and limit caps
     * its size; the caller passes the anchor from the previous page to continue.
     */
    @GET("/msg/erb/official")
    @NonNull
    Flowable<ResponseResult<PageModel<OfficialMessageModel>>> getOfficialMessages(
            @Query("type") int type,
            @Query("anchor") String anchor,
            @Query("limit") int limit);

    /**
     * The Boolean payload reports whether the server accepted the addition.
     */
    @POST("/mvpuser/v1/emoticon/add")
    @NonNull
    Flowable<ResponseResult<Boolean>> addEmoticon(
            @Body AddEmotesRequest request);

    /**
     * Delete and sort update share EmotesRequest, so the same request shape identifies the
     * emoticons for both.
     */
    @POST("/mvpuser/v1/emoticon/delete")
    @NonNull
    Flowable<ResponseResult<Boolean>> deleteEmoticon(
            @Body EmotesRequest request);

    /**
     * Sent as a POST with no body and no arguments.
     */
    @POST("/resource/v3/searchEmojiList")
    @NonNull
    Flowable<ResponseResult<EmojiMappingConfig>> searchEmojiList();

    @GET("/resource/v3/newEmojiList")
    @NonNull
    Flowable<ResponseResult<NewEmojiResult>> getNewEmojiList();

    @POST("/mvpuser/v1/emoticon/sort/update")
    @NonNull
    Flowable<ResponseResult<Boolean>> updateEmoticonSort(
            @Body EmotesRequest request);

    /**
     * The request body is required, and the reply is the egg configuration for it.
     */
    @POST("/msg/im/egg/config")
    @NonNull
    Flowable<ResponseResult<EggConfigModel>> getEggConfig(@Body @NonNull EggConfigRequest request);

    /**
     * Same request and result type as getImUserStates, under a /refresh path.
     */
    @POST("/msg/im/user/state/refresh")
    @NonNull
    Flowable<ResponseResult<ArrayList<IMUserState>>> refreshImUserStates(
            @Body OnlineStateRequest request);


    /**
     * 游戏邀请
     */
    @GET("/open/builtIn/findImGameList")
    @NonNull
    Flowable<ResponseResult<ArrayList<GameInfoBean>>> findImGameList(@Query("fromUid") String uid, @Query("inviteScene") String sence);

    /**
     * One-to-one invite; the group variant is sendImGroupGameInvite with ImGroupGameInviteRequest.
     */
    @POST("/open/builtIn/sendImGameInvite")
    @NonNull
    Flowable<ResponseResult<String>> sendImGameInvite(@Body ImGameInviteRequest body);

    /**
     * Changes the status of a one-to-one invite; group invites use changeImGroupGameStatus.
     */
    @POST("/open/builtIn/changeImGameStatus")
    @NonNull
    Flowable<ResponseResult<String>> changeImGameStatus(@Body ChangeImGameRequest request);

    /**
     * Creates an invite from ImGameInviteRequestFromH5 under the /game/im_invite path, separate
     * from the /open/builtIn invite calls above.
     */
    @POST("/game/im_invite/create")
    @NonNull
    Flowable<ResponseResult<String>> createImGameInvite(@Body ImGameInviteRequestFromH5 request);

    @POST("/game/imInvite/sendImGameGroupInvite")
    @NonNull
    Flowable<ResponseResult<String>> sendImGroupGameInvite(@Body ImGroupGameInviteRequest request);

    @POST("/game/imInvite/changeImGameGroupStatus")
    @NonNull
    Flowable<ResponseResult<String>> changeImGroupGameStatus(@Body ChangeImGroupGameRequest request);

    /**
     * No arguments; the server picks the order, and auditUnConfirmedCardOrder returns the same
     * UnconfirmedOrderBean type after an audit.
     */
    @POST("/playmate/v1/order/queryUnConfirmedOrderDetail")
    @NonNull
    Flowable<ResponseResult<UnconfirmedOrderBean>> getUnConfirmedOrderDetail();

    @POST("/playmate/v1/order/auditPlayOrderFromUnConfirmedCard")
    @NonNull
    Flowable<ResponseResult<UnconfirmedOrderBean>> auditUnConfirmedCardOrder(@Body RequestBody body);

    /**
     * The body is named rtcTokenTime but its type is AVChatStatusInfo; the reply is a Boolean
     * flag.
     */
    @POST("/msg/im/av/stream/switch")
    @NonNull
    Flowable<ResponseResult<Boolean>> switchAvStream(@Body @NonNull AVChatStatusInfo rtcTokenTime);

    /**
     * The only input is the target uid, sent as toUid.
     */
    @GET("/biggie/v1/invite/pre/enter")
    @NonNull
    Flowable<ResponseResult<String>> getBiggieInvitePreEnter(@Query("toUid") String uid);

    /**
     * Paged like getOfficialMessages, with anchor and limit, plus a scene query value.
     */
    @GET("/msg/contact/list")
    @NonNull
    Flowable<ResponseResult<PageModel<ContactModel>>> getContactList(
            @Query("anchor") String anchor,
            @Query("limit") int limit,
            @Query("scene") String scene);

    /**
     * Takes a Gson JsonObject body, so field names are chosen by the caller rather than a request
     * class.
     */
    @POST("/playmateLite/chat/v1/getUserProgressOrder")
    @NonNull
    Flowable<ResponseResult<OrderRelations>> getUserProgressOrder(@Body JsonObject body);


    /**
     * Void payload: the caller can act only on the ResponseResult wrapper, not on returned data.
     */
    @POST("/playmate/v1/order/customerDealWithAheadStartOrder")
    @NonNull
    Flowable<ResponseResult<Void>> customerDealWithAheadStartOrder(@Body RequestBody body);


    /**
     * Also returns a Void payload; the caller builds the whole body.
     */
    @POST("/playmate/v1/chat/remindComplete")
    @NonNull
    Flowable<ResponseResult<Void>> remindComplete(@Body RequestBody body);

    /**
     * Reports an order from the chat (the body holds orderId); nothing calls it but IMApi.
     */
    @POST("/playmate/v1/chat/reportOrder")
    @NonNull
    Flowable<ResponseResult<Void>> reportOrder(@Body RequestBody body);

    /**
     * Reports an order with its type (the body holds orderId and type).
     */
    @POST("/playmate/v1/chat/reportOrderType")
    @NonNull
    Flowable<ResponseResult<Void>> reportOrderType(@Body RequestBody body);

    /**
     * The reply payload is a String.
     */
    @NonNull
    @POST("/playmateLite/giftCard/v1/biggieStartService")
    Flowable<ResponseResult<String>> startBiggieService(@Body @NonNull GiftCardRequest giftCardRequest);

    /**
     * Gets the rating info for a gift card; rateGiftCard submits a rating with
     * GiftCardPraiseRequest.
     */
    @NonNull
    @POST("/playmateLite/giftCard/v1/getGiftCardRate")
    Flowable<ResponseResult<GiftCardAppraiseInfo>> getGiftCardRate(@Body @NonNull GiftCardAppraiseInfoRequest giftCardAppraiseInfoRequest);

    @NonNull
    @POST("/playmateLite/giftCard/v1/userRateGiftCard")
    Flowable<ResponseResult<String>> rateGiftCard(@Body @NonNull GiftCardPraiseRequest giftCardPraiseRequest);

    /**
     * The per-user chat config is a UserThemeConfig, while getImChatConfig returns the general
     * IMThemeConfig.
     */
    @NonNull
    @GET("/msg/im/user/chat/config")
    Flowable<ResponseResult<UserThemeConfig>> getUserChatConfig();

    @NonNull
    @GET("/msg/im/chat/config")
    Flowable<ResponseResult<IMThemeConfig>> getImChatConfig();

    /**
     * Paged by anchor alone; there is no limit parameter.
     */
    @GET("/dubbing/v1/msg/notify/list")
    @NonNull
    Flowable<ResponseResult<PageModel<DubbingMessageModel>>> getDubbingNotifyList(@Query("anchor") String anchor);

}

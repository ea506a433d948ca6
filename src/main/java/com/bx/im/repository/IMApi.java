/*
 * Wraps the chat feature's remote calls as static methods. Each one builds one request, passes it
 * to a service interface obtained from ApiServiceManager, and returns the resulting Flowable of
 * ResponseResult without subscribing to it. Requests are either typed request objects passed
 * straight through or bodies assembled with RequestParam.paramBuilder(), sometimes with fixed
 * values such as a page size or the uid read from UserManager. Three service interfaces are used:
 * IMService, IMGatewayService and, for interaction messages alone, ErbIMService.
 * getEmojiMappingConfig, getNewEmojis, getThemeConfig and getEggConfig skip
 * RxSchedulers.getFlowableTransformer(), and every other chain ends in it, so callers of those
 * four must know what stream they receive.
 */
package com.bx.im.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.core.net.BxBaseRequest;
import com.bx.im.model.DubbingMessageModel;
import com.bx.im.model.ExtEmojiBean;
import com.bx.im.model.InteractMessage;
import com.bx.im.model.InteractMessageRequest;
import com.bx.im.model.OfficialMessageModel;
import com.bx.im.repository.model.AVChatStatusInfo;
import com.bx.im.repository.model.AuditPurchaseOrder;
import com.bx.im.repository.model.BXGroupRedPacketInfoModel;
import com.bx.im.repository.model.BXRedPacketRequest;
import com.bx.im.repository.model.BackpackDetailItem;
import com.bx.im.repository.model.BackpackDetailRequest;
import com.bx.im.repository.model.BxBackpackResult;
import com.bx.im.repository.model.CreateGroupRequest;
import com.bx.im.repository.model.CreateGroupResult;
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
import com.bx.im.repository.model.GroupNotice;
import com.bx.im.repository.model.GroupNotifyInfo;
import com.bx.im.repository.model.GroupNotifyInfoRequest;
import com.bx.im.repository.model.GroupSettingInfo;
import com.bx.im.repository.model.GroupUserInfo;
import com.bx.im.repository.model.GroupVoiceRoomStatusInfo;
import com.bx.im.repository.model.GroupVoiceRoomStatusRequest;
import com.bx.im.repository.model.IMSearchResultList;
import com.bx.im.repository.model.IMUserState;
import com.bx.im.repository.model.ManageApplyResult;
import com.bx.im.repository.model.ManageGroupApply;
import com.bx.im.repository.model.ModifyGroupInfoResult;
import com.bx.im.repository.model.MsgUserInfo;
import com.bx.im.repository.model.NewEmojiResult;
import com.bx.im.repository.model.OrderGroupInvitationModel;
import com.bx.im.repository.model.OrderGroupItemModel;
import com.bx.im.repository.model.OrderRelations;
import com.bx.im.repository.model.SendGroupAtMsgRequest;
import com.bx.im.repository.model.TeamAtMsgResult;
import com.bx.im.repository.model.TeamReceiptRequest;
import com.bx.im.repository.model.UserThemeConfig;
import com.bx.im.repository.model.briralio.UserInfoCardModel;
import com.bx.im.repository.request.ActiveStatus;
import com.bx.im.repository.request.ActiveStatusRequest;
import com.bx.im.repository.request.AddEmotesRequest;
import com.bx.im.repository.request.ChangeImGameRequest;
import com.bx.im.repository.request.ChangeImGroupGameRequest;
import com.bx.im.repository.request.EmotesRequest;
import com.bx.im.repository.request.GameCardRequest;
import com.bx.im.repository.request.GroupChatSettingInfoRequest;
import com.bx.im.repository.request.ImGameInviteRequest;
import com.bx.im.repository.request.ImGameInviteRequestFromH5;
import com.bx.im.repository.request.ImGroupGameInviteRequest;
import com.bx.im.repository.request.ModifyGroupInfoRequest;
import com.bx.im.repository.request.OnlineStateRequest;
import com.bx.im.repository.request.RoomMoreAction;
import com.bx.im.resource.entity.IMThemeConfig;
import com.bx.im.resource.helper.RetryWithDelay;
import com.bx.im.share.model.ContactModel;
import com.bx.repository.UserManager;
import com.bx.repository.model.base.PageModel;
import com.bx.repository.model.order.UnconfirmedOrderBean;
import com.bx.repository.net.RxSchedulers;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.JsonObject;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.params.RequestParam;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;

/**
 * Has no fields, and every method is static and independent, so calls may come in any order. Most
 * methods bracket their work with AppMethodBeat.i and AppMethodBeat.o, using one integer per
 * method and a different integer in each method. The o call runs once the Flowable is assembled,
 * so the pair brackets building the chain. getMessageAuthority and queryImGiftList make no such
 * calls. Bodies built with RequestParam are assembled while the method runs, before any
 * subscription, so the arguments are captured at call time.
 */
public class IMApi {

    /**
     * Takes no arguments, and the service call gets none either, so every call asks for the same
     * mapping config.
     */
    public static Flowable<ResponseResult<EmojiMappingConfig>> getEmojiMappingConfig() {
        AppMethodBeat.i(44134);
        // Unlike most methods here, this chain does not go through
        // RxSchedulers.getFlowableTransformer(). It applies Schedulers.io() and a RetryWithDelay(3,
        // 3000) instead. Switching it to the shared transformer changes the stream every caller
        // receives. getNewEmojis is built the same way, so keep the two in step.
        Flowable<ResponseResult<EmojiMappingConfig>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .searchEmojiList()
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3000));
        AppMethodBeat.o(44134);
        return result;
    }

    /**
     * Returns the extended emoji list as an ArrayList. Unlike getNewEmojis and
     * getEmojiMappingConfig, it goes through the shared transformer and adds no RetryWithDelay of
     * its own.
     */
    public static Flowable<ResponseResult<ArrayList<ExtEmojiBean>>> getExtEmojis() {
        AppMethodBeat.i(44051);
        Flowable<ResponseResult<ArrayList<ExtEmojiBean>>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .getExtEmojiList()
                .compose(RxSchedulers.<ResponseResult<ArrayList<ExtEmojiBean>>>getFlowableTransformer());
        AppMethodBeat.o(44051);
        return result;
    }

    /**
     * Wraps the result in NewEmojiResult rather than returning a bare list as getExtEmojis does.
     */
    public static Flowable<ResponseResult<NewEmojiResult>> getNewEmojis() {
        AppMethodBeat.i(44132);
        // Same chain shape as getEmojiMappingConfig: Schedulers.io() plus RetryWithDelay(3, 3000),
        // with no RxSchedulers transformer.
        Flowable<ResponseResult<NewEmojiResult>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .getNewEmojiList()
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3000));
        AppMethodBeat.o(44132);
        return result;
    }

    /**
     * A new, empty JsonObject is created for each call and sent as the body, so the server
     * receives no fields from this method.
     */
    public static Flowable<ResponseResult<OrderRelations>> getOrderRelations() {
        AppMethodBeat.i(44053);
        Flowable<ResponseResult<OrderRelations>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .getUserProgressOrder(new JsonObject()).compose(RxSchedulers.<ResponseResult<OrderRelations>>getFlowableTransformer());
        AppMethodBeat.o(44053);
        return result;
    }

    public static Flowable<ResponseResult<Void>> reportOrder(String orderId) {
        AppMethodBeat.i(44046);
        // orderId is the only field in the body, and it is put in under the key orderId as given,
        // with no check on its contents.
        Flowable<ResponseResult<Void>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .reportOrder(RequestParam.paramBuilder()
                        .putParam("orderId", orderId)
                        .build()
                        .getRequestBody())
                .compose(RxSchedulers.<ResponseResult<Void>>getFlowableTransformer());
        AppMethodBeat.o(44046);
        return result;
    }

    /**
     * Same body as reportOrder with an extra type field. Both values are strings and go to
     * reportOrderType unchanged.
     */
    public static Flowable<ResponseResult<Void>> reportOrderType(String orderId, String type) {
        AppMethodBeat.i(44050);
        Flowable<ResponseResult<Void>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .reportOrderType(RequestParam.paramBuilder()
                        .putParam("orderId", orderId)
                        .putParam("type", type)
                        .build()
                        .getRequestBody())
                .compose(RxSchedulers.<ResponseResult<Void>>getFlowableTransformer());
        AppMethodBeat.o(44050);
        return result;
    }

    /**
     * type, anchor and pageSize are passed to the service as separate arguments rather than in a
     * body, and the caller chooses the page size.
     */
    public static Flowable<ResponseResult<PageModel<OfficialMessageModel>>> getOfficialMessages(int type, String anchor, int pageSize) {
        AppMethodBeat.i(44054);
        Flowable<ResponseResult<PageModel<OfficialMessageModel>>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .getOfficialMessages(type, anchor, pageSize)
                .compose(RxSchedulers.<ResponseResult<PageModel<OfficialMessageModel>>>getFlowableTransformer());
        AppMethodBeat.o(44054);
        return result;
    }

    /**
     * Only an anchor is sent. There is no page-size argument, so the length of each page is left
     * to the service call.
     */
    public static Flowable<ResponseResult<PageModel<DubbingMessageModel>>> getDubbingMessages(String anchor) {
        AppMethodBeat.i(44055);
        Flowable<ResponseResult<PageModel<DubbingMessageModel>>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .getDubbingNotifyList(anchor)
                .compose(RxSchedulers.<ResponseResult<PageModel<DubbingMessageModel>>>getFlowableTransformer());
        AppMethodBeat.o(44055);
        return result;
    }

    public static Flowable<ResponseResult<PageModel<InteractMessage>>> getInteractMessages(String anchor) {
        AppMethodBeat.i(44056);
        // This is the only method here that uses ErbIMService. The second constructor argument is
        // always the literal 10, so callers can vary only the anchor.
        Flowable<ResponseResult<PageModel<InteractMessage>>> result = ApiServiceManager.getInstance().obtainService(ErbIMService.class)
                .getInteractiveMessagesList(new InteractMessageRequest(anchor, 10))
                .compose(RxSchedulers.<ResponseResult<PageModel<InteractMessage>>>getFlowableTransformer());
        AppMethodBeat.o(44056);
        return result;
    }

    /**
     * Takes no arguments and returns a single UnconfirmedOrderBean, the same type that auditOrder
     * returns.
     */
    public static Flowable<ResponseResult<UnconfirmedOrderBean>> getUnconfirmedOrder() {
        AppMethodBeat.i(44058);
        Flowable<ResponseResult<UnconfirmedOrderBean>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .getUnConfirmedOrderDetail()
                .compose(RxSchedulers.<ResponseResult<UnconfirmedOrderBean>>getFlowableTransformer());
        AppMethodBeat.o(44058);
        return result;
    }

    public static Flowable<ResponseResult<UnconfirmedOrderBean>> auditOrder(String auditType, String orderId, String uid, boolean isRemindRisk) {
        AppMethodBeat.i(44059);
        // Puts four fields into one body: auditType, orderId, uid and isRemindRisk. Here auditType
        // is a String, whereas getAuditPurchaseOrder takes it as an int.
        Flowable<ResponseResult<UnconfirmedOrderBean>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .auditUnConfirmedCardOrder(RequestParam.paramBuilder()
                        .putParam("auditType", auditType)
                        .putParam("orderId", orderId)
                        .putParam("uid", uid)
                        .putParam("isRemindRisk", isRemindRisk)
                        .build()
                        .getRequestBody())
                .compose(RxSchedulers.<ResponseResult<UnconfirmedOrderBean>>getFlowableTransformer());
        AppMethodBeat.o(44059);
        return result;
    }

    public static Flowable<ResponseResult<ArrayList<GameInfoBean>>> getGameInfos(String gameCode) {
        AppMethodBeat.i(44061);
        // The uid comes from UserManager.getInstance().getUid(), read when this method runs and
        // sent with gameCode. Callers cannot pass a different uid through this method.
        Flowable<ResponseResult<ArrayList<GameInfoBean>>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .findImGameList(UserManager.getInstance().getUid(), gameCode)
                .compose(RxSchedulers.<ResponseResult<ArrayList<GameInfoBean>>>getFlowableTransformer());
        AppMethodBeat.o(44061);
        return result;
    }

    public static Flowable<ResponseResult<String>> inviteToGame(@NonNull String uid, @NonNull String gameId, @Nullable String sessionId) {
        AppMethodBeat.i(44062);
        Flowable<ResponseResult<String>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .sendImGameInvite(new ImGameInviteRequest(uid, gameId, sessionId))
                .compose(RxSchedulers.<ResponseResult<String>>getFlowableTransformer());
        AppMethodBeat.o(44062);
        return result;
    }

    /**
     * Takes no session id, unlike inviteToGame, and calls createImGameInvite with an
     * ImGameInviteRequestFromH5. The two invite paths use separate request types, so a change to
     * one does not carry over to the other.
     */
    public static Flowable<ResponseResult<String>> inviteToGameFromH5(String uid, String gameId) {
        AppMethodBeat.i(44064);
        Flowable<ResponseResult<String>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .createImGameInvite(new ImGameInviteRequestFromH5(uid, gameId))
                .compose(RxSchedulers.<ResponseResult<String>>getFlowableTransformer());
        AppMethodBeat.o(44064);
        return result;
    }

    /**
     * Passes the caller's prepared ChangeImGameRequest to changeImGameStatus unchanged, so the
     * caller fills in every field.
     */
    public static Flowable<ResponseResult<String>> changeGame(ChangeImGameRequest newRequest) {
        AppMethodBeat.i(44066);
        Flowable<ResponseResult<String>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .changeImGameStatus(newRequest)
                .compose(RxSchedulers.<ResponseResult<String>>getFlowableTransformer());
        AppMethodBeat.o(44066);
        return result;
    }

    /**
     * Group counterpart of inviteToGame with the same nullability on its arguments. It builds an
     * ImGroupGameInviteRequest and calls sendImGroupGameInvite.
     */
    public static Flowable<ResponseResult<String>> inviteToGroupGame(@NonNull String uid, @NonNull String gameId, @Nullable String sessionId) {
        AppMethodBeat.i(44067);
        Flowable<ResponseResult<String>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .sendImGroupGameInvite(new ImGroupGameInviteRequest(uid, gameId, sessionId))
                .compose(RxSchedulers.<ResponseResult<String>>getFlowableTransformer());
        AppMethodBeat.o(44067);
        return result;
    }

    /**
     * Group counterpart of changeGame: the caller's ChangeImGroupGameRequest goes to
     * changeImGroupGameStatus as is.
     */
    public static Flowable<ResponseResult<String>> changeGroupGame(ChangeImGroupGameRequest changeImGroupGameRequest) {
        AppMethodBeat.i(44068);
        Flowable<ResponseResult<String>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .changeImGroupGameStatus(changeImGroupGameRequest)
                .compose(RxSchedulers.<ResponseResult<String>>getFlowableTransformer());
        AppMethodBeat.o(44068);
        return result;
    }

    /**
     * Sends an EmotesRequest to updateEmoticonSort. deleteEmotes uses the same request type, so a
     * change to EmotesRequest affects both calls.
     */
    public static Flowable<ResponseResult<Boolean>> updateEmotes(EmotesRequest emotesRequest) {
        AppMethodBeat.i(44070);
        Flowable<ResponseResult<Boolean>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .updateEmoticonSort(emotesRequest)
                .compose(RxSchedulers.<ResponseResult<Boolean>>getFlowableTransformer());
        AppMethodBeat.o(44070);
        return result;
    }

    /**
     * Sends an AddEmotesRequest to addEmoticon. The Boolean in the response is passed through
     * without being inspected here.
     */
    public static Flowable<ResponseResult<Boolean>> addEmotes(AddEmotesRequest addEmotesRequest) {
        AppMethodBeat.i(44072);
        Flowable<ResponseResult<Boolean>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .addEmoticon(addEmotesRequest)
                .compose(RxSchedulers.<ResponseResult<Boolean>>getFlowableTransformer());
        AppMethodBeat.o(44072);
        return result;
    }

    /**
     * Uses the same EmotesRequest type as updateEmotes but calls deleteEmoticon instead.
     */
    public static Flowable<ResponseResult<Boolean>> deleteEmotes(EmotesRequest deleteEmotesRequest) {
        AppMethodBeat.i(44074);
        Flowable<ResponseResult<Boolean>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .deleteEmoticon(deleteEmotesRequest)
                .compose(RxSchedulers.<ResponseResult<Boolean>>getFlowableTransformer());
        AppMethodBeat.o(44074);
        return result;
    }

    public static Flowable<ResponseResult<Void>> sendGameCard(GameCardRequest request) {
        AppMethodBeat.i(44076);
        // Goes through IMGatewayService rather than IMService. The response carries Void, so
        // subscribers learn the outcome only from the ResponseResult itself.
        Flowable<ResponseResult<Void>> result = ApiServiceManager.getInstance().obtainService(IMGatewayService.class)
                .sendGameCard(request)
                .compose(RxSchedulers.<ResponseResult<Void>>getFlowableTransformer());
        AppMethodBeat.o(44076);
        return result;
    }

    /**
     * Calls refreshImUserStates. getOnlineStatusList takes the same OnlineStateRequest and returns
     * the same type but calls getImUserStates, so pick between them by the service call wanted,
     * not by signature.
     */
    @NonNull
    public static Flowable<ResponseResult<ArrayList<IMUserState>>> getOnlineStates(OnlineStateRequest request) {
        AppMethodBeat.i(44082);
        Flowable<ResponseResult<ArrayList<IMUserState>>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .refreshImUserStates(request)
                .compose(RxSchedulers.<ResponseResult<ArrayList<IMUserState>>>getFlowableTransformer()
                );
        AppMethodBeat.o(44082);
        return result;
    }

    /**
     * Twin of getOnlineStates, with getImUserStates as the service call.
     */
    public static Flowable<ResponseResult<ArrayList<IMUserState>>> getOnlineStatusList(OnlineStateRequest request) {
        AppMethodBeat.i(44080);
        Flowable<ResponseResult<ArrayList<IMUserState>>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .getImUserStates(request)
                .compose(RxSchedulers.<ResponseResult<ArrayList<IMUserState>>>getFlowableTransformer()
                );
        AppMethodBeat.o(44080);
        return result;
    }

    /**
     * Reads the chat config into an IMThemeConfig from the resource entity package, while
     * getUserThemeConfig returns a UserThemeConfig from the repository model package.
     */
    public static Flowable<ResponseResult<IMThemeConfig>> getThemeConfig() {
        AppMethodBeat.i(44085);
        // The service Flowable is returned untouched, with no RxSchedulers transformer, no
        // Schedulers.io() and no retry. Anything the other methods add through those, the caller
        // has to add itself.
        Flowable<ResponseResult<IMThemeConfig>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .getImChatConfig();
        AppMethodBeat.o(44085);
        return result;
    }

    /**
     * Takes no arguments and, unlike getThemeConfig, goes through the shared transformer.
     */
    public static Flowable<ResponseResult<UserThemeConfig>> getUserThemeConfig() {
        AppMethodBeat.i(44088);
        Flowable<ResponseResult<UserThemeConfig>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .getUserChatConfig()
                .compose(RxSchedulers.<ResponseResult<UserThemeConfig>>getFlowableTransformer());
        AppMethodBeat.o(44088);
        return result;
    }

    /**
     * Passes uid to getBiggieInvitePreEnter and returns its String result with the shared
     * transformer applied.
     */
    @NonNull
    public static Flowable<ResponseResult<String>> getRemoteString(String uid) {
        AppMethodBeat.i(44102);
        Flowable<ResponseResult<String>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .getBiggieInvitePreEnter(uid)
                .compose(RxSchedulers.<ResponseResult<String>>getFlowableTransformer()
                );
        AppMethodBeat.o(44102);
        return result;
    }

    /**
     * uid and sessionId go to getSessionUserInfo as two separate arguments, not in a body, and the
     * result is one MsgUserInfo.
     */
    public static Flowable<ResponseResult<MsgUserInfo>> getMsgUserInfo(String uid, String sessionId) {
        AppMethodBeat.i(44095);
        Flowable<ResponseResult<MsgUserInfo>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .getSessionUserInfo(uid, sessionId)
                .compose(RxSchedulers.<ResponseResult<MsgUserInfo>>getFlowableTransformer()
                );
        AppMethodBeat.o(44095);
        return result;
    }

    public static Flowable<ResponseResult<List<IMSearchResultList>>> searchImResults(String key, String anchor, int type) {
        AppMethodBeat.i(44100);
        // The int parameter named type is sent under the key pageSize, next to keyword and anchor.
        // For example, searchImResults("abc", "p2", 20) sends keyword abc, anchor p2 and pageSize
        // 20.
        Flowable<ResponseResult<List<IMSearchResultList>>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .searchIm(RequestParam.paramBuilder()
                        .putParam("keyword", key)
                        .putParam("anchor", anchor)
                        .putParam("pageSize", type)
                        .build()
                        .getRequestBody()
                )
                .compose(RxSchedulers.<ResponseResult<List<IMSearchResultList>>>getFlowableTransformer());
        AppMethodBeat.o(44100);
        return result;
    }

    @NonNull
    public static Flowable<ResponseResult<AuditPurchaseOrder>> getAuditPurchaseOrder(String orderId, int auditType, String biggieUid) {
        AppMethodBeat.i(44101);
        // Uses IMGatewayService and puts orderId, auditType and biggieUid in one body. auditType
        // is an int here but a String in auditOrder, so the two audit calls are not
        // interchangeable.
        Flowable<ResponseResult<AuditPurchaseOrder>> result = ApiServiceManager.getInstance().obtainService(IMGatewayService.class)
                .auditPurchaseOrder(RequestParam.paramBuilder()
                        .putParam("orderId", orderId)
                        .putParam("auditType", auditType)
                        .putParam("biggieUid", biggieUid)
                        .build()
                        .getRequestBody()
                )
                .compose(RxSchedulers.<ResponseResult<AuditPurchaseOrder>>getFlowableTransformer());
        AppMethodBeat.o(44101);
        return result;
    }

    /**
     * Builds and returns the chain directly, with no AppMethodBeat bracket. sessionId and
     * chatSource go to the service as separate arguments.
     */
    @NonNull
    public static Flowable<ResponseResult<AllMessageAuthority>> getMessageAuthority(String sessionId, String chatSource) {
        return ApiServiceManager.getInstance().obtainService(IMService.class)
                .getMessageAuthority(sessionId, chatSource)
                .compose(RxSchedulers.<ResponseResult<AllMessageAuthority>>getFlowableTransformer());
    }

    /**
     * Same shape as getMessageAuthority: there is no AppMethodBeat bracket, and the
     * BxImGiftRequest is passed through as is.
     */
    @NonNull
    public static Flowable<ResponseResult<BxImGiftResult>> queryImGiftList(@NonNull BxImGiftRequest request) {
        return ApiServiceManager.getInstance().obtainService(IMService.class)
                .queryImGiftList(request)
                .compose(RxSchedulers.<ResponseResult<BxImGiftResult>>getFlowableTransformer());
    }

    /**
     * Sends the GiftCardRequest through startBiggieService and returns the String result.
     */
    @NonNull
    public static Flowable<ResponseResult<String>> sendGiftCard(@NonNull GiftCardRequest giftCardRequest) {
        AppMethodBeat.i(44106);
        Flowable<ResponseResult<String>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .startBiggieService(giftCardRequest)
                .compose(RxSchedulers.<ResponseResult<String>>getFlowableTransformer());
        AppMethodBeat.o(44106);
        return result;
    }

    /**
     * Posts the caller's AVChatStatusInfo unchanged to switchAvStream. The Boolean result is not
     * inspected here.
     */
    @NonNull
    public static Flowable<ResponseResult<Boolean>> updateAvChatStatus(@Body @NonNull AVChatStatusInfo statusInfo) {
        AppMethodBeat.i(44104);
        Flowable<ResponseResult<Boolean>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .switchAvStream(statusInfo)
                .compose(RxSchedulers.<ResponseResult<Boolean>>getFlowableTransformer());
        AppMethodBeat.o(44104);
        return result;
    }

    /**
     * Here anchor is an int, unlike the String anchors used elsewhere in this class. key, anchor
     * and type go to getContactList as separate arguments.
     */
    public static Flowable<ResponseResult<PageModel<ContactModel>>> getContacts(String key, int anchor, String type) {
        AppMethodBeat.i(44105);
        Flowable<ResponseResult<PageModel<ContactModel>>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .getContactList(key, anchor, type)
                .compose(RxSchedulers.<ResponseResult<PageModel<ContactModel>>>getFlowableTransformer());
        AppMethodBeat.o(44105);
        return result;
    }

    /**
     * Passes the GiftCardPraiseRequest to rateGiftCard. getGiftCardAppraiseInfo reads through the
     * related getGiftCardRate call.
     */
    @NonNull
    public static Flowable<ResponseResult<String>> praiseGiftCard(@NonNull GiftCardPraiseRequest giftCardPraiseRequest) {
        AppMethodBeat.i(44108);
        Flowable<ResponseResult<String>> result =ApiServiceManager.getInstance().obtainService(IMService.class)
                .rateGiftCard(giftCardPraiseRequest)
                .compose(RxSchedulers.<ResponseResult<String>>getFlowableTransformer());
        AppMethodBeat.o(44108);
        return result;
    }

    /**
     * Fetches one GiftCardAppraiseInfo for the request through getGiftCardRate on IMService.
     */
    @NonNull
    public static Flowable<ResponseResult<GiftCardAppraiseInfo>> getGiftCardAppraiseInfo(@NonNull GiftCardAppraiseInfoRequest giftCardAppraiseInfoRequest) {
        AppMethodBeat.i(44107);
        Flowable<ResponseResult<GiftCardAppraiseInfo>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .getGiftCardRate(giftCardAppraiseInfoRequest)
                .compose(RxSchedulers.<ResponseResult<GiftCardAppraiseInfo>>getFlowableTransformer());
        AppMethodBeat.o(44107);
        return result;
    }

    /**
     * Group creation goes through IMGatewayService, and the CreateGroupRequest is sent as is.
     */
    public static Flowable<ResponseResult<CreateGroupResult>> createGroup(CreateGroupRequest request) {
        AppMethodBeat.i(44111);
        Flowable<ResponseResult<CreateGroupResult>> result = ApiServiceManager.getInstance().obtainService(IMGatewayService.class)
                .createGroup(request)
                .compose(RxSchedulers.<ResponseResult<CreateGroupResult>>getFlowableTransformer());
        AppMethodBeat.o(44111);
        return result;
    }

    public static Flowable<ResponseResult<PageModel<FollowedFriend>>> searchFollowedFriends(String key, String anchor) {
        AppMethodBeat.i(44113);
        // pageSize is fixed at 20 in the body, so callers can vary only keyword and anchor. This
        // call uses IMService, while getFollowedFriends uses IMGatewayService, although both
        // return PageModel<FollowedFriend>.
        Flowable<ResponseResult<PageModel<FollowedFriend>>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .searchFollowedFriends(RequestParam.paramBuilder()
                        .putParam("keyword", key)
                        .putParam("anchor", anchor)
                        .putParam("pageSize", 20)
                        .build()
                        .getRequestBody()
                )
                .compose(RxSchedulers.<ResponseResult<PageModel<FollowedFriend>>>getFlowableTransformer());
        AppMethodBeat.o(44113);
        return result;
    }

    public static Flowable<ResponseResult<PageModel<FollowedFriend>>> getFollowedFriends(String anchor) {
        AppMethodBeat.i(44112);
        // Calls listMutualFollowedFriends with only an anchor in the body, so no page size is sent
        // from here.
        Flowable<ResponseResult<PageModel<FollowedFriend>>> result = ApiServiceManager.getInstance().obtainService(IMGatewayService.class)
                .listMutualFollowedFriends(RequestParam.paramBuilder()
                        .putParam("anchor", anchor)
                        .build()
                        .getRequestBody()
                )
                .compose(RxSchedulers.<ResponseResult<PageModel<FollowedFriend>>>getFlowableTransformer());
        AppMethodBeat.o(44112);
        return result;
    }

    public static Flowable<ResponseResult<ManageApplyResult>> manageGroupApply(ManageGroupApply requestBody) {
        AppMethodBeat.i(44115);
        // Sends the ManageGroupApply object to agreeGroupApply on IMGatewayService and returns a
        // ManageApplyResult.
        Flowable<ResponseResult<ManageApplyResult>> result = ApiServiceManager.getInstance().obtainService(IMGatewayService.class)
                .agreeGroupApply(requestBody)
                .compose(RxSchedulers.<ResponseResult<ManageApplyResult>>getFlowableTransformer());
        AppMethodBeat.o(44115);
        return result;
    }

    /**
     * Forwards the request unchanged to getGroupSettings on IMGatewayService.
     */
    public static Flowable<ResponseResult<GroupSettingInfo>> getGroupSettingInfo(@Body @NonNull GroupChatSettingInfoRequest request) {
        AppMethodBeat.i(44116);
        Flowable<ResponseResult<GroupSettingInfo>> result =ApiServiceManager.getInstance().obtainService(IMGatewayService.class)
                .getGroupSettings(request)
                .compose(RxSchedulers.<ResponseResult<GroupSettingInfo>>getFlowableTransformer());
        AppMethodBeat.o(44116);
        return result;
    }

    /**
     * Sends the caller's ModifyGroupInfoRequest unchanged to modifyGroupInfo on IMGatewayService.
     */
    public static Flowable<ResponseResult<ModifyGroupInfoResult>> modifyGroupInfo(@Body @NonNull ModifyGroupInfoRequest request) {
        AppMethodBeat.i(44117);
        Flowable<ResponseResult<ModifyGroupInfoResult>> result =ApiServiceManager.getInstance().obtainService(IMGatewayService.class)
                .modifyGroupInfo(request)
                .compose(RxSchedulers.<ResponseResult<ModifyGroupInfoResult>>getFlowableTransformer());
        AppMethodBeat.o(44117);
        return result;
    }

    public static Flowable<ResponseResult<PageModel<GroupNotice>>> getGroupNotices(String anchor) {
        AppMethodBeat.i(44114);
        // Only an anchor goes into the body. Unlike getGroupUsers, no group id is sent.
        Flowable<ResponseResult<PageModel<GroupNotice>>> result = ApiServiceManager.getInstance().obtainService(IMGatewayService.class)
                .listGroupNotices(RequestParam.paramBuilder()
                        .putParam("anchor", anchor)
                        .build()
                        .getRequestBody()
                )
                .compose(RxSchedulers.<ResponseResult<PageModel<GroupNotice>>>getFlowableTransformer());
        AppMethodBeat.o(44114);
        return result;
    }

    // Paged query of group members
    public static Flowable<ResponseResult<PageModel<GroupUserInfo>>> getGroupUsers(String gid, String anchor) {
        // The gid argument is sent under the key groupId, together with anchor, in a single body
        // for listGroupMembers.
        AppMethodBeat.i(44124);
        Flowable<ResponseResult<PageModel<GroupUserInfo>>> result = ApiServiceManager.getInstance().obtainService(IMGatewayService.class)
                .listGroupMembers(RequestParam.paramBuilder()
                        .putParam("groupId", gid)
                        .putParam("anchor", anchor)
                        .build()
                        .getRequestBody()
                )
                .compose(RxSchedulers.<ResponseResult<PageModel<GroupUserInfo>>>getFlowableTransformer());
        AppMethodBeat.o(44124);
        return result;
    }

    /**
     * Posts the SendGroupAtMsgRequest to sendGroupAtMessage on IMGatewayService and returns its
     * Boolean result.
     */
    public static Flowable<ResponseResult<Boolean>> sendGroupAtMessage(@Body @NonNull SendGroupAtMsgRequest request) {
        AppMethodBeat.i(44128);
        Flowable<ResponseResult<Boolean>> result =ApiServiceManager.getInstance().obtainService(IMGatewayService.class)
                .sendGroupAtMessage(request)
                .compose(RxSchedulers.<ResponseResult<Boolean>>getFlowableTransformer());
        AppMethodBeat.o(44128);
        return result;
    }

    /**
     * Goes through IMService's reportTeamReadReceipt rather than IMGatewayService, as the
     * neighbouring group calls do, and returns a list of TeamAtMsgResult.
     */
    public static Flowable<ResponseResult<List<TeamAtMsgResult>>> getTeamAtMsgReceipts(@Body @NonNull TeamReceiptRequest request) {
        AppMethodBeat.i(44129);
        Flowable<ResponseResult<List<TeamAtMsgResult>>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .reportTeamReadReceipt(request)
                .compose(RxSchedulers.<ResponseResult<List<TeamAtMsgResult>>>getFlowableTransformer());
        AppMethodBeat.o(44129);
        return result;
    }

    /**
     * Sends the ActiveStatusRequest through IMService and returns one ActiveStatus.
     */
    @NonNull
    public static Flowable<ResponseResult<ActiveStatus>> getActiveStatus(@Body @NonNull ActiveStatusRequest request) {
        AppMethodBeat.i(44143);
        Flowable<ResponseResult<ActiveStatus>> result = ApiServiceManager.getInstance().obtainService(IMService.class)
                .getActiveStatus(request)
                .compose(RxSchedulers.<ResponseResult<ActiveStatus>>getFlowableTransformer());
        AppMethodBeat.o(44143);
        return result;
    }

    /**
     * Takes no arguments. The action list comes from listChatRoomActions on IMGatewayService.
     */
    @NonNull
    public static Flowable<ResponseResult<List<RoomMoreAction>>> getRoomMoreActions() {
        AppMethodBeat.i(44145);
        Flowable<ResponseResult<List<RoomMoreAction>>> result = ApiServiceManager.getInstance().obtainService(IMGatewayService.class)
                .listChatRoomActions()
                .compose(RxSchedulers.<ResponseResult<List<RoomMoreAction>>>getFlowableTransformer());
        AppMethodBeat.o(44145);
        return result;
    }

    /**
     * Forwards the GroupNotifyInfoRequest unchanged to getGroupNotifyInfo on IMGatewayService.
     */
    @NonNull
    public static Flowable<ResponseResult<GroupNotifyInfo>> getGroupNotifyInfo(@Body @NonNull GroupNotifyInfoRequest request) {
        AppMethodBeat.i(44146);
        Flowable<ResponseResult<GroupNotifyInfo>> result = ApiServiceManager.getInstance().obtainService(IMGatewayService.class)
                .getGroupNotifyInfo(request)
                .compose(RxSchedulers.<ResponseResult<GroupNotifyInfo>>getFlowableTransformer());
        AppMethodBeat.o(44146);
        return result;
    }

    /**
     * A single request yields a list of GroupVoiceRoomStatusInfo, so one call can return several
     * statuses.
     */
    @NonNull
    public static Flowable<ResponseResult<List<GroupVoiceRoomStatusInfo>>> getGroupVoiceRoomStatuses(@Body @NonNull GroupVoiceRoomStatusRequest request) {
        AppMethodBeat.i(44147);
        Flowable<ResponseResult<List<GroupVoiceRoomStatusInfo>>> result = ApiServiceManager.getInstance().obtainService(IMGatewayService.class)
                .getGroupVoiceRoomStatus(request)
                .compose(RxSchedulers.<ResponseResult<List<GroupVoiceRoomStatusInfo>>>getFlowableTransformer());
        AppMethodBeat.o(44147);
        return result;
    }

    /**
     * Paging fields travel only inside BackpackDetailRequest, since this method adds no anchor of
     * its own.
     */
    @NonNull
    public static Flowable<ResponseResult<PageModel<BackpackDetailItem>>> getBackpackDetails(@Body @NonNull BackpackDetailRequest request) {
        AppMethodBeat.i(44149);
        Flowable<ResponseResult<PageModel<BackpackDetailItem>>> result = ApiServiceManager.getInstance().obtainService(IMGatewayService.class)
                .queryBackpackDetail(request)
                .compose(RxSchedulers.<ResponseResult<PageModel<BackpackDetailItem>>>getFlowableTransformer());
        AppMethodBeat.o(44149);
        return result;
    }

    /**
     * Forwards a BXRedPacketRequest to getGroupRedPacketInfo on IMGatewayService.
     */
    @NonNull
    public static Flowable<ResponseResult<BXGroupRedPacketInfoModel>> getGroupRedPacketInfo(@Body @NonNull BXRedPacketRequest request) {
        AppMethodBeat.i(44150);
        Flowable<ResponseResult<BXGroupRedPacketInfoModel>> result = ApiServiceManager.getInstance().obtainService(IMGatewayService.class)
                .getGroupRedPacketInfo(request)
                .compose(RxSchedulers.<ResponseResult<BXGroupRedPacketInfoModel>>getFlowableTransformer());
        AppMethodBeat.o(44150);
        return result;
    }

    /**
     * Uses IMService, and the EggConfigRequest is sent as given.
     */
    @NonNull
    public static Flowable<ResponseResult<EggConfigModel>> getEggConfig(@Body @NonNull EggConfigRequest request) {
        AppMethodBeat.i(44148);
        // Only Schedulers.io() is applied here, with no RxSchedulers transformer. Unlike the two
        // emoji calls that also use Schedulers.io(), there is no RetryWithDelay.
        Flowable<ResponseResult<EggConfigModel>> result =ApiServiceManager.getInstance().obtainService(IMService.class)
                .getEggConfig(request)
                .subscribeOn(Schedulers.io());
        AppMethodBeat.o(44148);
        return result;
    }

    /**
     * Each call creates a new BxBaseRequest and sets nothing on it before sending it to
     * queryBackpackGifts.
     */
    @NonNull
    public static Flowable<ResponseResult<BxBackpackResult>> getBackpack() {
        AppMethodBeat.i(44142);
        Flowable<ResponseResult<BxBackpackResult>> result = ApiServiceManager.getInstance().obtainService(IMGatewayService.class)
                .queryBackpackGifts(new BxBaseRequest())
                .compose(RxSchedulers.<ResponseResult<BxBackpackResult>>getFlowableTransformer());
        AppMethodBeat.o(44142);
        return result;
    }

    public static Flowable<ResponseResult<UserInfoCardModel>> getUserInfoCard(@Nullable String sessionId) {
        AppMethodBeat.i(44151);
        Flowable<ResponseResult<UserInfoCardModel>> result = ApiServiceManager.getInstance().obtainService(IMGatewayService.class)
                .getMatchCardInfo(RequestParam.paramBuilder()
                        .putParam("sessionId", sessionId)
                        .build().getRequestBody())
                .compose(RxSchedulers.<ResponseResult<UserInfoCardModel>>getFlowableTransformer());
        AppMethodBeat.o(44151);
        return result;
    }

    /**
     * The uid argument is sent under the key toUid, the same key that getOrderGroupInvitation and
     * submitGroupIdList use.
     */
    public static Flowable<ResponseResult<List<OrderGroupItemModel>>> getOrderGroupItems(String uid) {
        AppMethodBeat.i(44153);
        Flowable<ResponseResult<List<OrderGroupItemModel>>> result = ApiServiceManager.getInstance().obtainService(IMGatewayService.class)
                .queryGroupList(RequestParam.paramBuilder()
                        .putParam("toUid", uid)
                        .build().getRequestBody())
                .compose(RxSchedulers.<ResponseResult<List<OrderGroupItemModel>>>getFlowableTransformer());
        AppMethodBeat.o(44153);
        return result;
    }

    /**
     * Same body as getOrderGroupItems, a single toUid, but the call goes to showGroupInvitation.
     */
    public static Flowable<ResponseResult<OrderGroupInvitationModel>> getOrderGroupInvitation(String uid) {
        AppMethodBeat.i(44152);
        Flowable<ResponseResult<OrderGroupInvitationModel>> result = ApiServiceManager.getInstance().obtainService(IMGatewayService.class)
                .showGroupInvitation(RequestParam.paramBuilder()
                        .putParam("toUid", uid)
                        .build().getRequestBody()
                )
                .compose(RxSchedulers.<ResponseResult<OrderGroupInvitationModel>>getFlowableTransformer());
        AppMethodBeat.o(44152);
        return result;
    }

    public static Flowable<ResponseResult<Void>> submitGroupIdList(String uid, List<String> groupIdList) {
        AppMethodBeat.i(44154);
        // Sends toUid and the whole groupIdList in one body. For example, submitGroupIdList("u1",
        // ["g1", "g2"]) sends toUid u1 and a two-item groupIdList. No check is made here for an
        // empty or null list.
        Flowable<ResponseResult<Void>> result = ApiServiceManager.getInstance().obtainService(IMGatewayService.class)
                .operateGroupInvitation(RequestParam.paramBuilder()
                        .putParam("toUid", uid)
                        .putParam("groupIdList", groupIdList)
                        .build().getRequestBody())
                .compose(RxSchedulers.<ResponseResult<Void>>getFlowableTransformer());
        AppMethodBeat.o(44154);
        return result;
    }

    /**
     * Only invitationId is sent to agreeEnterGroup; no uid or group id goes with it.
     */
    public static Flowable<ResponseResult<Boolean>> acceptInvitation(String invitationId) {
        AppMethodBeat.i(44155);
        Flowable<ResponseResult<Boolean>> result = ApiServiceManager.getInstance().obtainService(IMGatewayService.class)
                .agreeEnterGroup(RequestParam.paramBuilder()
                        .putParam("invitationId", invitationId)
                        .build().getRequestBody())
                .compose(RxSchedulers.<ResponseResult<Boolean>>getFlowableTransformer());
        AppMethodBeat.o(44155);
        return result;
    }

}

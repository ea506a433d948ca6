/*
 * Static helpers that turn message, gift, lucky-coin, community and error-report calls into
 * Flowables. Each helper fetches a service proxy from ApiServiceManager (MessageService or
 * MessageGatewayService), invokes one endpoint and returns the stream for the caller to subscribe
 * to. Scheduling differs by method: the gift, coin and error-report calls compose the
 * com.bx.repository.net transformer, and the two custom-message sends compose the imported
 * ioToMain. The rest apply no transformer, so the subscriber decides their threading. Each
 * method's AppMethodBeat i/o pair closes before the Flowable is returned.
 */
package com.bx.baseim.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.bx.baseim.model.GlobalTipBlackListModel;
import com.bx.baseim.model.SystemOfficialAccountModel;
import com.bx.baseim.model.community.CommunityChatTopRequest;
import com.bx.baseim.model.community.CommunityGroupChatRequest;
import com.bx.baseim.model.community.CommunityTeamInfo;
import com.bx.baseim.model.gift.BxCoinAwardBean;
import com.bx.baseim.model.gift.BxGiftRequest;
import com.bx.baseim.model.gift.BxGiftResult;
import com.bx.baseim.model.gift.BxGreetingGiftResult;
import com.bx.baseim.model.gift.BxLuckCoinInfo;
import com.bx.baseim.model.gift.CoinInfoRequest;
import com.bx.baseim.model.gift.luckcoin.LuckyCoinGain;
import com.bx.baseim.model.gift.luckcoin.LuckyCoinRechargeResult;
import com.bx.baseim.model.gift.luckcoin.LucyCoinRechargeRequest;
import com.bx.baseim.request.AccIdRequest;
import com.bx.baseim.request.GroupMessageRequest;
import com.bx.baseim.request.MessageRequest;
import com.bx.baseim.request.UidToSessionIdResp;
import com.bx.repository.net.RequestParam;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.RxSchedulers;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;

public class MessageApi {

    /**
     * Calls MessageService.parseSessionId with the request unchanged and returns the raw Flowable
     * with no transformer, so the subscriber picks the threads.
     */
    public static Flowable<ResponseResult<List<UidToSessionIdResp>>> parseSessionId(@Body @NonNull AccIdRequest request) {
        AppMethodBeat.i(29611);
        Flowable<ResponseResult<List<UidToSessionIdResp>>> listFlowable = ApiServiceManager.getInstance().
                obtainService(MessageService.class).parseSessionId(request);
        AppMethodBeat.o(29611);
        return listFlowable;
    }

    @NonNull
    public static Flowable<ResponseResult<BxGiftResult>> sendGift(@NonNull BxGiftRequest request) {
        // Sends the gift request through MessageGatewayService.queryGiftList rather than
        // MessageService. The result arrives as a BxGiftResult.
        AppMethodBeat.i(29591);
        // The fully qualified com.bx.repository RxSchedulers is named to keep it apart from the
        // imported com.elralix.net.lift RxSchedulers used by the send methods.
        Flowable<ResponseResult<BxGiftResult>> flowable =  ApiServiceManager.getInstance()
                .obtainService(MessageGatewayService.class)
                .queryGiftList(request)
                .compose(com.bx.repository.net.RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(29591);
        return flowable;
    }

    @NonNull
    public static Flowable<ResponseResult<BxGreetingGiftResult>> sendGreetingGift(@NonNull BxGiftRequest request) {
        // Same path as sendGift but through queryGreetingGiftList, with BxGreetingGiftResult as
        // the payload. Both take a BxGiftRequest, so the request type alone does not choose the
        // endpoint.
        AppMethodBeat.i(29595);
        Flowable<ResponseResult<BxGreetingGiftResult>> flowable =  ApiServiceManager.getInstance()
                .obtainService(MessageGatewayService.class)
                .queryGreetingGiftList(request)
                .compose(com.bx.repository.net.RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(29595);
        return flowable;
    }

    @NonNull
    public static Flowable<ResponseResult<BxLuckCoinInfo>> getLuckCoinInfo(@NonNull CoinInfoRequest request) {
        // Unlike the two gift calls, this goes to MessageService.getLuckCoinInfo, then applies the
        // same repository transformer.
        AppMethodBeat.i(29599);
        Flowable<ResponseResult<BxLuckCoinInfo>> flowable =  ApiServiceManager.getInstance()
                .obtainService(MessageService.class)
                .getLuckCoinInfo(request)
                .compose(com.bx.repository.net.RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(29599);
        return flowable;
    }

    public static Flowable<ResponseResult<ArrayList<CommunityTeamInfo>>> getCommunityTeams() {
        // A fresh CommunityGroupChatRequest with no arguments is built on each call, so the
        // request carries no caller data. No transformer is applied.
        AppMethodBeat.i(29621);
        Flowable<ResponseResult<ArrayList<CommunityTeamInfo>>> information =  ApiServiceManager.getInstance()
                .obtainService(MessageGatewayService.class)
                .queryTeamList(new CommunityGroupChatRequest());
        AppMethodBeat.o(29621);
        return information;
    }

    @NonNull
    public static Flowable<ResponseResult<GlobalTipBlackListModel>> getGlobalTipBlackList() {
        // Takes no arguments and returns MessageService's Flowable as is, without a transformer
        // and without unwrapping the ResponseResult.
        AppMethodBeat.i(29584);
        Flowable<ResponseResult<GlobalTipBlackListModel>> flowable = ApiServiceManager.getInstance()
                .obtainService(MessageService.class).getGlobalTipBlackList();
        AppMethodBeat.o(29584);
        return flowable;
    }

    //人品值对应的幸运币
    @NonNull
    public static Flowable<ResponseResult<LuckyCoinGain>> getLuckyCoinGain() {
        // Calls the no-argument lucky-coin page endpoint on MessageService and applies the
        // repository transformer.
        AppMethodBeat.i(29605);
        Flowable<ResponseResult<LuckyCoinGain>> flowable = ApiServiceManager.getInstance()
                .obtainService(MessageService.class).getLuckyCoinPage()
                .compose(com.bx.repository.net.RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(29605);
        return flowable;

    }

    /**
     * 阻塞线程在回调中获取该官方账号消息数据
     */
    @WorkerThread
    public static Flowable<ArrayList<SystemOfficialAccountModel>> getOfficialAccounts() {
        // The outer AppMethodBeat pair closes once the chain is built. The mapping lambda has its
        // own pair, which runs later for each emitted result.
        AppMethodBeat.i(29581);
        Flowable<ArrayList<SystemOfficialAccountModel>> accounts = ApiServiceManager.getInstance()
                .obtainService(MessageService.class).getOfficialAccounts()
                .map(listResult -> {
                    AppMethodBeat.i(29629);
                    // A null ResponseResult or null data becomes a new empty list, because RxJava
                    // 2 rejects a null value returned from map. Subscribers therefore always get a
                    // list, possibly empty.
                    if (listResult != null && listResult.getData() != null) {
                        ArrayList<SystemOfficialAccountModel> data = listResult.getData();
                        // AppMethodBeat.o is called on each return path, so the lambda's trace
                        // pair closes whichever branch runs.
                        AppMethodBeat.o(29629);
                        return data;
                    }
                    ArrayList<SystemOfficialAccountModel> resultNull = new ArrayList<>();
                    AppMethodBeat.o(29629);
                    return resultNull;
                });
        AppMethodBeat.o(29581);
        return accounts;
    }

    @NonNull
    public static Flowable<ResponseResult<LuckyCoinRechargeResult>> rechargeLuckyCoin(@NonNull LucyCoinRechargeRequest request) {
        // Passes the LucyCoinRechargeRequest straight to MessageService.rechargeLuckyCoin and
        // schedules it with the repository transformer.
        AppMethodBeat.i(29608);
        Flowable<ResponseResult<LuckyCoinRechargeResult>> flowable = ApiServiceManager.getInstance()
                .obtainService(MessageService.class).rechargeLuckyCoin(request)
                .compose(com.bx.repository.net.RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(29608);
        return flowable;
    }

    @NonNull
    public static Flowable<ResponseResult<String>> reportError(String accId, String errCode, String exClass, String exMsg) {
        AppMethodBeat.i(29588);
        MessageService messageService = ApiServiceManager.getInstance()
                .obtainService(MessageService.class);
        // reportYunxin takes a raw RequestBody, so the body is built by hand with RequestParam
        // under the keys accId, errCode, exClass and exMsg. For example, reportError("a1", "500",
        // "IOException", "timeout") puts those four values under those four keys.
        RequestParam.Builder builder = RequestParam.newBuilder();
        builder.put("accId", accId);
        builder.put("errCode", errCode);
        builder.put("exClass", exClass);
        builder.put("exMsg", exMsg);
        Flowable<ResponseResult<String>> flowable =  messageService.reportYunxin(builder.build().buildBody()).compose(com.bx.repository.net.RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(29588);
        return flowable;
    }

    @NonNull
    public static Flowable<ResponseResult<BxCoinAwardBean>> awardBxCoin(@Nullable String giftId, @NonNull String toToken, @Nullable String amount,
                                                                        boolean isRemindRisk, int giftType) {
        AppMethodBeat.i(29602);
        MessageGatewayService messageService = ApiServiceManager.getInstance()
                .obtainService(MessageGatewayService.class);
        // giftId and amount are marked Nullable and are put into the builder as given. toToken is
        // required.
        RequestParam.Builder builder = RequestParam.newBuilder();
        builder.put("giftId", giftId);
        builder.put("toToken", toToken);
        builder.put("amount", amount);
        // The boolean is sent as an int flag, true as 1 and false as 0. giftType passes through
        // unchanged, so (true, 2) yields isRemindRisk=1 and giftType=2.
        builder.put("isRemindRisk", isRemindRisk? 1:0);
        builder.put("giftType", giftType);
        // Sent through MessageGatewayService.rewardMessage, so the award goes to the gateway
        // service, like the gift sends.
        Flowable<ResponseResult<BxCoinAwardBean>> flowable =  messageService.rewardMessage(builder.build().buildBody()).compose(com.bx.repository.net.RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(29602);
        return flowable;
    }

    @NonNull
    public static  Flowable<ResponseResult<Boolean>> sendCustomMessage(@NonNull MessageRequest request) {
        AppMethodBeat.i(29574);
        // This method and sendGroupCustomMessage compose the imported com.elralix.net.lift
        // RxSchedulers.ioToMain() instead of the repository transformer used by the gift and coin
        // calls.
        Flowable<ResponseResult<Boolean>> flowable =  ApiServiceManager.getInstance()
                .obtainService(MessageService.class)
                .sendCustomMessage(request)
                .compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(29574);
        return flowable;
    }

    @NonNull
    public static  Flowable<ResponseResult<Boolean>> sendGroupCustomMessage(@NonNull GroupMessageRequest request) {
        // Same as sendCustomMessage but for a GroupMessageRequest, sent through
        // MessageService.sendGroupCustomMessage.
        AppMethodBeat.i(29577);
        Flowable<ResponseResult<Boolean>> flowable =  ApiServiceManager.getInstance()
                .obtainService(MessageService.class)
                .sendGroupCustomMessage(request)
                .compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(29577);
        return flowable;
    }

    public static Flowable<ResponseResult<Boolean>> setChatTop(String accId, boolean top) {
        AppMethodBeat.i(29625);
        // The flag goes first as an int and accId second. setChatTop("u1", true) builds
        // CommunityChatTopRequest(1, "u1"), and false gives 0. No transformer is applied.
        Flowable<ResponseResult<Boolean>> information =  ApiServiceManager.getInstance()
                .obtainService(MessageGatewayService.class)
                .updateChatTop(new CommunityChatTopRequest(top?1:0, accId));
        AppMethodBeat.o(29625);
        return information;
    }

}

/*
 * Retrofit interface declaring the HTTP endpoints that MessageApi calls through ApiServiceManager.
 * They cover custom message sending, blacklist and official-account lookups, session-id parsing,
 * lucky-coin info, recharge and page, and an error report. The interface-level @Host and
 * @InterceptorType annotations attach one host and one interceptor class name to the whole
 * interface. Each method returns a Flowable of ResponseResult wrapping its typed payload.
 */
package com.bx.baseim.net;

import androidx.annotation.NonNull;

import com.bx.baseim.model.GlobalTipBlackListModel;
import com.bx.baseim.model.SystemOfficialAccountModel;
import com.bx.baseim.model.gift.BxLuckCoinInfo;
import com.bx.baseim.model.gift.CoinInfoRequest;
import com.bx.baseim.model.gift.luckcoin.LuckyCoinGain;
import com.bx.baseim.model.gift.luckcoin.LuckyCoinRechargeResult;
import com.bx.baseim.model.gift.luckcoin.LucyCoinRechargeRequest;
import com.bx.baseim.request.AccIdRequest;
import com.bx.baseim.request.GroupMessageRequest;
import com.bx.baseim.request.MessageRequest;
import com.bx.baseim.request.UidToSessionIdResp;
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

@Host("https://api.host.example")
@InterceptorType("com.bx.repository.net.content.ClientInterceptor")
public interface MessageService {

    /**
     * 发送自定义消息
     */
    @POST("/msg/send/custom")
    @NonNull
    Flowable<ResponseResult<Boolean>> sendCustomMessage(@Body @NonNull MessageRequest request);

    /**
     * 发送群自定义消息
     */
    @POST("/msg/group/send/custom")
    @NonNull
    Flowable<ResponseResult<Boolean>> sendGroupCustomMessage(@Body @NonNull GroupMessageRequest request);

    /**
     * 获取全局消息黑名单
     *
     * @return flowable
     */
    @GET("/msg/appkit/global/tip/blacklist")
    @NonNull
    Flowable<ResponseResult<GlobalTipBlackListModel>> getGlobalTipBlackList();

    /**
     * 获取系统官方账号-消息免打扰 ID列表
     */
    @GET("/msg/appkit/official/account/list")
    @NonNull
    Flowable<ResponseResult<ArrayList<SystemOfficialAccountModel>>> getOfficialAccounts();

    /**
     * POST with an AccIdRequest body. The response data is a List of UidToSessionIdResp, which
     * MessageApi.parseSessionId returns untouched.
     */
    @POST("/im/parse/sessionId")
    @NonNull
    Flowable<ResponseResult<List<UidToSessionIdResp>>> parseSessionId(@Body @NonNull AccIdRequest request);

    /**
     * The lucky-coin endpoints use /trade paths, while the others start with /msg or /im. All of
     * them share the one interface-level host.
     */
    @POST("/trade/v1/account/point/info")
    @NonNull
    Flowable<ResponseResult<BxLuckCoinInfo>> getLuckCoinInfo(@Body @NonNull CoinInfoRequest request);

    /**
     * Takes a LucyCoinRechargeRequest body and answers with a LuckyCoinRechargeResult.
     */
    @POST("/trade/v1/luckyCoin/recharge")
    @NonNull
    Flowable<ResponseResult<LuckyCoinRechargeResult>> rechargeLuckyCoin(@Body @NonNull LucyCoinRechargeRequest request);

    /**
     * Declared as POST although it takes no parameters, so the caller supplies no body.
     */
    @POST("/trade/v1/luckyCoin/page")
    @NonNull
    Flowable<ResponseResult<LuckyCoinGain>> getLuckyCoinPage();

    /**
     * Takes a raw okhttp3 RequestBody instead of a model class, which is why
     * MessageApi.reportError builds the body itself with RequestParam.
     */
    @POST("/msg-report/yunxin-report")
    @NonNull
    Flowable<ResponseResult<String>> reportYunxin(@Body @NonNull RequestBody requestBody);
}

/*
 * Wraps one gift reward HTTP request as a Flowable source. On subscribe it builds a request body
 * from the RewardParameter fields, enqueues getGiftRewardTab through Retrofit and forwards the
 * outcome to the emitter. A non-null response body is tagged with the request's Framework_Trace_Id
 * header and emitted through onNext. A null body or a transport failure ends the stream through
 * onError. Each subscription makes a new request.
 */
package com.ixrovio.live.liveroom.common.data.api

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.giftcontainer.gift.RewardParameter
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RewardGiftOnSubscribe(private val parameter: RewardParameter) :
    FlowableOnSubscribe<ResponseResult<GiftRewardResult>> {

    override fun subscribe(emitter: FlowableEmitter<ResponseResult<GiftRewardResult>>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(emitter), this, false, 3026, 0).isSupported) {
            return
        }
        AppMethodBeat.i(20064)
        val apiService: LiveApiService =
            ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)

        // The server receives the putParam key names, not the RewardParameter property names, so
        // any change to the mapping must be made here key by key.
        val requestParam = RequestParam.paramBuilder()
            .putParam("giftId", parameter.rewardType)
            .putParam("liveRoomId", parameter.userId)
            .putParam("graffitiRoute", parameter.extraInfo)
            .putParam("count", parameter.unitCount)
            .putParam("giftType", parameter.sequence)
            .putParam("hitCount", parameter.repeatCount)
            .putParam("warnCode", parameter.comboIndex)
            .putParam("restDiamond", parameter.timestamp)
            .putParam("opId", parameter.batchIndex)
            .putParam("rewardType", parameter.amount)
            .putParam("rewardUUID", parameter.uuid)
            .putParam("customGiftType",parameter.position)
            .putParam("customGiftData",parameter.message)
            .putParam("riskTraceId",parameter.tips)
            .build()

        // enqueue is asynchronous, so subscribe returns as soon as the call is queued and the
        // emitter is signalled later from one of the callbacks.
        apiService.getGiftRewardTab(requestParam.requestBody)
            .enqueue(object : Callback<ResponseResult<GiftRewardResult>> {
                override fun onResponse(
                    call: Call<ResponseResult<GiftRewardResult>>,
                    response: Response<ResponseResult<GiftRewardResult>>
                ) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(call, response), this, false, 3025, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(20050)
                    // Retrofit gives a null body for a non-2xx response or an empty body; both
                    // cases become an onError with a bare Throwable that has no message.
                    val result = response.body()
                    if (result == null) {
                        emitter.onError(Throwable())
                    } else {
                        // The id is read from the request that was sent, not from the response,
                        // and it is null if that header was absent. The ext map and data each get
                        // the id only when they are non-null.
                        val traceId = response.raw().request().header("Framework_Trace_Id")
                        result.ext?.put("rewardTraceId", traceId)
                        result.data?.traceId = traceId
                        emitter.onNext(result)
                    }
                    AppMethodBeat.o(20050)
                }

                override fun onFailure(
                    call: Call<ResponseResult<GiftRewardResult>>,
                    t: Throwable
                ) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(call, t), this, false, 3025, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(20049)
                    // Network and conversion failures reach the subscriber with their original
                    // throwable.
                    emitter.onError(t)
                    AppMethodBeat.o(20049)
                }
            })
        AppMethodBeat.o(20064)
    }

}

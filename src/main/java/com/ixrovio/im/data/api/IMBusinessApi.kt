/*
 * Wraps the instant-messaging endpoints in one-call functions that each return a Flowable of
 * ResponseResult. Most functions put their arguments into named fields with RequestParam's builder
 * and take the built requestBody. They then look up a service interface through ApiServiceManager,
 * call the endpoint of the same name with that body, and compose the result with
 * RxSchedulers.ioToMain. The three union-member functions go through NewIMAPIService, while the
 * rest use IMBusinessApiService. getEmoticons and checkVideoPlayback build no body at all, and the
 * object holds no state between calls.
 */
package com.ixrovio.im.data.api

import com.ixrovio.im.data.bean.ConfirmVideoItem
import com.ixrovio.im.data.bean.InteractNotifyList
import com.ixrovio.im.data.bean.NoticeList
import com.ixrovio.im.data.bean.NotifyUnionList
import com.ixrovio.im.data.bean.PickerInfoRequest
import com.ixrovio.live.pages.api.bean.res.SimpleEmoticonsInfo
import com.ixrovio.im.data.bean.UnionCompanyInfo
import com.ixrovio.im.data.bean.UnionMsgCheckResult
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam

import io.reactivex.Flowable

import java.util.ArrayList
import java.util.HashMap

object   IMBusinessApi {
    /**
     * Sends bizId, type and empiric as three flat body fields, and the reply's data is left typed
     * as Any.
     */
    fun reportEmpiric(bizId: String, type: Int, empiric: Long): Flowable<ResponseResult<Any>> {
        val param = RequestParam.paramBuilder()
            .putParam("bizId", bizId)
            .putParam("type", type)
            .putParam("empiric", empiric)
            .build()
        return ApiServiceManager.getInstance().obtainService(IMBusinessApiService::class.java).reportEmpiric(param.requestBody).compose(
            RxSchedulers.ioToMain())
    }

    /**
     * type, anchor and limit are passed through unchanged, with type sent as an Int. anchor is
     * nullable, so a null reaches the builder as is. getUnionNotifyPage posts to this same path.
     */
    fun getNoticePage(type: Int, anchor: String?, limit: Int): Flowable<ResponseResult<NoticeList>> {
        val param = RequestParam.paramBuilder()
            .putParam("type", type)
            .putParam("anchor", anchor)
            .putParam("limit", limit)
            .build()
        return ApiServiceManager.getInstance().obtainService(IMBusinessApiService::class.java).getNoticePage(param.requestBody).compose(
            RxSchedulers.ioToMain())
    }

    /**
     * Goes to NewIMAPIService rather than IMBusinessApiService. The whole data map, which may be
     * null, is put in as one nested field next to status.
     */
    fun checkUnionMessage(data: HashMap<String,String>?,status:Int): Flowable<ResponseResult<UnionMsgCheckResult>> {
        val param = RequestParam.paramBuilder()
            .putParam("data", data)
            .putParam("status", status)
            .build()
        return ApiServiceManager.getInstance().obtainService(NewIMAPIService::class.java).checkUnionMessage(param.requestBody).compose(
            RxSchedulers.ioToMain())
    }

    /**
     * Sends the same data and status fields as checkUnionMessage plus unionCompanyId, and the
     * reply data is typed Boolean.
     */
    fun updateUnionMemberStatus(data: HashMap<String, String>?, status: Int, unionCompanyId: String?): Flowable<ResponseResult<Boolean>> {
        val param = RequestParam.paramBuilder()
            .putParam("data", data)
            .putParam("status", status)
            .putParam("unionCompanyId",unionCompanyId)
            .build()
        return ApiServiceManager.getInstance().obtainService(NewIMAPIService::class.java).updateUnionMemberStatus(param.requestBody).compose(
            RxSchedulers.ioToMain())
    }

    /**
     * Puts the whole PickerInfoRequest under the single key requestDTO, so its fields sit nested
     * in the body rather than at the top level.
     */
    fun getUnionCompanyList(request: PickerInfoRequest): Flowable<ResponseResult<List<UnionCompanyInfo>>> {
        val param = RequestParam.paramBuilder()
            .putParam("requestDTO", request)
            .build()
        return ApiServiceManager.getInstance().obtainService(NewIMAPIService::class.java).getUnionCompanyList(param.requestBody).compose(
            RxSchedulers.ioToMain())
    }

    fun getInteractNotifyPage(anchor: String?, limit: Int): Flowable<ResponseResult<InteractNotifyList?>> {
        val param = RequestParam.paramBuilder()
            .putParam("anchor", anchor)
            .putParam("limit", limit)
            .build()
        return ApiServiceManager.getInstance().obtainService(IMBusinessApiService::class.java).getInteractNotifyPage(param.requestBody).compose(
            RxSchedulers.ioToMain())
    }

    /**
     * Always adds a fixed source of 2 next to followUid, whereas unfollowUser sends followUid
     * alone.
     */
    fun followUser(followUid: String?): Flowable<ResponseResult<Any?>> {
        val param = RequestParam.paramBuilder()
            .putParam("followUid", followUid)
            .putParam("source", 2)
            .build()
        return ApiServiceManager.getInstance().obtainService(IMBusinessApiService::class.java).followUser(param.requestBody).compose(
            RxSchedulers.ioToMain())
    }

    fun unfollowUser(followUid: String?): Flowable<ResponseResult<Any?>> {
        val param = RequestParam.paramBuilder()
            .putParam("followUid", followUid)
            .build()
        return ApiServiceManager.getInstance().obtainService(IMBusinessApiService::class.java).unfollowUser(param.requestBody).compose(
            RxSchedulers.ioToMain())
    }

    /**
     * Hits the same endpoint as getNoticePage, but type is fixed to the string "4" instead of an
     * Int from the caller, and the reply is typed NotifyUnionList.
     */
    fun getUnionNotifyPage(anchor: String?, limit: Int): Flowable<ResponseResult<NotifyUnionList?>> {
        val param = RequestParam.paramBuilder()
            .putParam("anchor", anchor)
            .putParam("type", "4")
            .putParam("limit", limit)
            .build()
        return ApiServiceManager.getInstance().obtainService(IMBusinessApiService::class.java).getUnionNotifyPage(param.requestBody).compose(
            RxSchedulers.ioToMain())
    }

    /**
     * blockUser and unblockUser send the same single blockUid field and differ only in the
     * endpoint they call.
     */
    fun blockUser(blockUid: String?): Flowable<ResponseResult<Any?>> {
        val param = RequestParam.paramBuilder()
            .putParam("blockUid", blockUid)
            .build()
        return ApiServiceManager.getInstance().obtainService(IMBusinessApiService::class.java).blockUser(param.requestBody).compose(
            RxSchedulers.ioToMain())
    }

    fun unblockUser(blockUid: String?): Flowable<ResponseResult<Any?>> {
        val param = RequestParam.paramBuilder()
            .putParam("blockUid", blockUid)
            .build()
        return ApiServiceManager.getInstance().obtainService(IMBusinessApiService::class.java).unblockUser(param.requestBody).compose(
            RxSchedulers.ioToMain())
    }

    /**
     * Takes the same anchor and limit body as getInteractNotifyPage, but the reply is read as
     * NotifyUnionList.
     */
    fun getUnionLog(anchor: String?, limit: Int): Flowable<ResponseResult<NotifyUnionList?>> {
        val param = RequestParam.paramBuilder()
            .putParam("anchor", anchor)
            .putParam("limit", limit)
            .build()
        return ApiServiceManager.getInstance().obtainService(IMBusinessApiService::class.java).getUnionLog(param.requestBody).compose(
            RxSchedulers.ioToMain())
    }


    /**
     * Has an expression body, so its return type is inferred. The explicit type argument on
     * ioToMain is what makes it Flowable<ResponseResult<ArrayList<SimpleEmoticonsInfo>?>>.
     */
    fun getEmoticons() = ApiServiceManager.getInstance().obtainService(IMBusinessApiService::class.java).getEmoticons().compose(RxSchedulers.ioToMain<ResponseResult<ArrayList<SimpleEmoticonsInfo>?>>())

    /**
     * funId travels as a query parameter, so no RequestParam is built, and the reply data may be
     * null.
     */
    fun checkVideoPlayback(funId:String)=ApiServiceManager.getInstance()
        .obtainService(IMBusinessApiService::class.java)
        .checkVideoPlayback(funId)
        .compose(RxSchedulers.ioToMain<ResponseResult<ConfirmVideoItem?>>())
}

/*
 * Wraps each moments-related POST endpoint of BaseMomentsApiService in a Kotlin call that takes
 * plain arguments. Every method runs the same steps in the same order. First it asks
 * PatchDispatcher whether to short-circuit, and if so returns that result. Otherwise it brackets
 * its work with AppMethodBeat.i and o, gets the service from the ApiServiceManager singleton,
 * packs its arguments under fixed keys with RequestParam and hands the body to the matching
 * service method. The Flowable that comes back is composed with RxSchedulers.ioToMain() and left
 * for the caller to subscribe to, and the object keeps no state of its own.
 */
package com.ixrovio.basemoments.data.api

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.data.request.ImageParam
import com.ixrovio.basemoments.data.request.VideoParams
import com.ixrovio.basemoments.data.request.VoiceInfoRequest
import com.ixrovio.data.response.BaseBean
import com.ixrovio.basemoments.data.response.FunCommentList
import com.ixrovio.basemoments.data.response.FunInfo
import com.ixrovio.basemoments.data.response.UserFunInfo
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

import io.reactivex.Flowable

import java.util.ArrayList

object BaseMomentsApi {

    fun addPageView(
        funId: String?,
        count: Int
    ): Flowable<ResponseResult<Boolean>> {
        // Each method passes its own arguments, in declaration order, plus a trailing index of its
        // own; when isSupported is true the rest of the method, including both AppMethodBeat
        // calls, is skipped.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(funId, count), this, false, 1836, 0)
        if (result.isSupported) {
            // The cast checks only that the value is a Flowable; its type argument is erased, so a
            // mismatched element type would show up only when the caller reads an item.
            return result.result as Flowable<ResponseResult<Boolean>>
        }
        // Opens a bracket that the AppMethodBeat.o call with the same number closes at the end of
        // the method.
        AppMethodBeat.i(32012)
        // The service is looked up on every call rather than cached in this object, so whatever
        // ApiServiceManager returns at that moment is used.
        val service = ApiServiceManager.getInstance().obtainService(
            BaseMomentsApiService::class.java
        )
        // apply runs as soon as the Flowable has been assembled, so AppMethodBeat.o marks the end
        // of building the request, not the end of the network call.
        return service.addPageView(
            RequestParam.paramBuilder()
                .putParam("funId", funId)
                .putParam("count", count).build().requestBody
        ).compose(RxSchedulers.ioToMain()).apply { AppMethodBeat.o(32012) }
    }

    /**
     * Posts followUid and source unchanged, and the caller receives the generic BaseBean result
     * wrapped in ResponseResult.
     */
    fun followUser(
        followUid: String?,
        source: Int
    ): Flowable<ResponseResult<BaseBean>> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(followUid, source), this, false, 1836, 1)
        if (result.isSupported) {
            return result.result as Flowable<ResponseResult<BaseBean>>
        }
        AppMethodBeat.i(32014)
        val service = ApiServiceManager.getInstance().obtainService(
            BaseMomentsApiService::class.java
        )
        return service.followUser(
            RequestParam.paramBuilder()
                .putParam("followUid", followUid)
                .putParam("source", source).build().requestBody
        ).compose(RxSchedulers.ioToMain()).apply { AppMethodBeat.o(32014) }
    }

    /**
     * Counterpart of followUser that sends only followUid, with no source field.
     */
    fun unfollowUser(
        followUid: String?
    ): Flowable<ResponseResult<BaseBean>> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(followUid), this, false, 1836, 2)
        if (result.isSupported) {
            return result.result as Flowable<ResponseResult<BaseBean>>
        }
        AppMethodBeat.i(32016)
        val service = ApiServiceManager.getInstance().obtainService(
            BaseMomentsApiService::class.java
        )
        return service.unfollowUser(
            RequestParam.paramBuilder()
                .putParam("followUid", followUid).build().requestBody
        ).compose(RxSchedulers.ioToMain()).apply { AppMethodBeat.o(32016) }
    }

    /**
     * The caller picks like or unlike with the liked flag, which is sent unchanged next to funId.
     */
    fun likeFun(
        funId: String,
        liked: Boolean
    ): Flowable<ResponseResult<BaseBean>> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(funId, liked), this, false, 1836, 9)
        if (result.isSupported) {
            return result.result as Flowable<ResponseResult<BaseBean>>
        }
        AppMethodBeat.i(32030)
        val service = ApiServiceManager.getInstance().obtainService(
            BaseMomentsApiService::class.java
        )
        return service.likeFun(
            RequestParam.paramBuilder()
                .putParam("funId", funId)
                .putParam("liked", liked).build().requestBody
        ).compose(RxSchedulers.ioToMain()).apply { AppMethodBeat.o(32030) }
    }

    /**
     * Sends only uid, and the caller receives the Boolean payload that
     * BaseMomentsApiService.getFunCount declares.
     */
    fun getFunCount(uid: String): Flowable<ResponseResult<Boolean>> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(uid), this, false, 1836, 11)
        if (result.isSupported) {
            return result.result as Flowable<ResponseResult<Boolean>>
        }
        AppMethodBeat.i(32034)
        val service = ApiServiceManager.getInstance().obtainService(
            BaseMomentsApiService::class.java
        )
        return service.getFunCount(
            RequestParam.paramBuilder()
                .putParam("uid", uid).build().requestBody
        ).compose(RxSchedulers.ioToMain()).apply { AppMethodBeat.o(32034) }
    }

    /**
     * Both arguments are non-null Strings, so an empty content is still sent; no trimming or
     * length check happens here.
     */
    fun createComment(funId: String, content: String): Flowable<ResponseResult<Boolean>> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(funId, content), this, false, 1836, 13)
        if (result.isSupported) {
            return result.result as Flowable<ResponseResult<Boolean>>
        }
        AppMethodBeat.i(32039)
        val service = ApiServiceManager.getInstance().obtainService(
            BaseMomentsApiService::class.java
        )
        return service.createComment(
            RequestParam.paramBuilder()
                .putParam("funId", funId)
                .putParam("content", content).build().requestBody
        ).compose(RxSchedulers.ioToMain()).apply { AppMethodBeat.o(32039) }
    }

    /**
     * Both ids are nullable and are passed to putParam as they are, so what a null turns into in
     * the body depends on RequestParam.
     */
    fun removeComment(
        funId: String?,
        commentId: String?
    ): Flowable<ResponseResult<Boolean>> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(funId, commentId), this, false, 1836, 14)
        if (result.isSupported) {
            return result.result as Flowable<ResponseResult<Boolean>>
        }
        AppMethodBeat.i(32040)
        val service = ApiServiceManager.getInstance().obtainService(
            BaseMomentsApiService::class.java
        )
        return service.removeComment(
            RequestParam.paramBuilder()
                .putParam("funId", funId)
                .putParam("commentId", commentId).build().requestBody
        ).compose(RxSchedulers.ioToMain()).apply { AppMethodBeat.o(32040) }
    }

    /**
     * Builds the body from four caller-supplied fields, funId, uid, content and commentId, with no
     * defaults filled in here.
     */
    fun replyComment(
        funId: String, uid: String, content: String, commentId: String
    ): Flowable<ResponseResult<Boolean>> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(funId, uid, content, commentId), this, false, 1836, 15)
        if (result.isSupported) {
            return result.result as Flowable<ResponseResult<Boolean>>
        }
        AppMethodBeat.i(32041)
        val service = ApiServiceManager.getInstance().obtainService(
            BaseMomentsApiService::class.java
        )
        return service.replyComment(
            RequestParam.paramBuilder()
                .putParam("funId", funId)
                .putParam("uid", uid)
                .putParam("content", content)
                .putParam("commentId", commentId).build().requestBody
        ).compose(RxSchedulers.ioToMain()).apply { AppMethodBeat.o(32041) }
    }

    /**
     * Unlike the other methods, it adds a field the caller cannot set: type is always 2. For
     * example, likeProfile(7, true) sends id 7, like true and type 2.
     */
    fun likeProfile(id: Long, like: Boolean): Flowable<ResponseResult<Boolean>> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(id, like), this, false, 1836, 16)
        if (result.isSupported) {
            return result.result as Flowable<ResponseResult<Boolean>>
        }
        AppMethodBeat.i(32043)
        val service = ApiServiceManager.getInstance().obtainService(
            BaseMomentsApiService::class.java
        )
        return service.likeProfile(
            RequestParam.paramBuilder()
                .putParam("id", id)
                .putParam("like", like)
                .putParam("type", 2).build().requestBody
        ).compose(RxSchedulers.ioToMain()).apply { AppMethodBeat.o(32043) }
    }

    /**
     * The caller supplies cursor and size on every call, because this object does not remember the
     * last cursor; commentId may be null. The payload type is nullable, so a successful response
     * can still carry no FunCommentList.
     */
    fun listComments(
        funId: String?,
        cursor: String,
        size: Int,
        commentId: String?
    ): Flowable<ResponseResult<FunCommentList?>> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(funId, cursor, size, commentId), this, false, 1836, 17)
        if (result.isSupported) {
            return result.result as Flowable<ResponseResult<FunCommentList?>>
        }
        AppMethodBeat.i(32045)
        val service = ApiServiceManager.getInstance().obtainService(
            BaseMomentsApiService::class.java
        )
        return service.listComments(
            RequestParam.paramBuilder()
                .putParam("funId", funId)
                .putParam("cursor", cursor)
                .putParam("size", size)
                .putParam("commentId", commentId).build().requestBody
        ).compose(RxSchedulers.ioToMain()).apply { AppMethodBeat.o(32045) }
    }

    /**
     * Argument names and body keys differ: list goes out as imgParams, params as videoParams and
     * request as voiceParams, while the other six keep their names. All nine values are put in
     * whether or not they are null.
     */
    fun createFun(
        topicId: Long?,
        description: String,
        address: String,
        list: ArrayList<ImageParam?>?,
        params: VideoParams?,
        request: VoiceInfoRequest?,
        type: Int,
        lat: Double,
        lng: Double
    ): Flowable<ResponseResult<FunInfo>> {
        // The argument array holds the nine parameters in declaration order, as in every other
        // method here.
        val result: PatchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(topicId, description, address, list, params, request, type, lat, lng),
            this, false, 1836, 19
        )
        if (result.isSupported) {
            return result.result as Flowable<ResponseResult<FunInfo>>
        }
        AppMethodBeat.i(32049)
        val service = ApiServiceManager.getInstance().obtainService(
            BaseMomentsApiService::class.java
        )
        return service.createFun(
            RequestParam.paramBuilder()
                .putParam("topicId", topicId)
                .putParam("description", description)
                .putParam("address", address)
                .putParam("imgParams", list)
                .putParam("videoParams", params)
                .putParam("voiceParams", request)
                .putParam("type", type)
                .putParam("lat", lat)
                .putParam("lng", lng)
                .build().requestBody
        ).compose(RxSchedulers.ioToMain()).apply { AppMethodBeat.o(32049) }
    }

    /**
     * Pages like listComments, by cursor and size, but over one user's funs keyed by uid; the
     * UserFunInfo payload is nullable and no paging state is kept between calls.
     */
    fun listUserFuns(
        uid: String, cursor: String, size: Int
    ): Flowable<ResponseResult<UserFunInfo?>> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(uid, cursor, size), this, false, 1836, 20)
        if (result.isSupported) {
            return result.result as Flowable<ResponseResult<UserFunInfo?>>
        }
        AppMethodBeat.i(32051)
        val service = ApiServiceManager.getInstance().obtainService(
            BaseMomentsApiService::class.java
        )
        return service.listUserFuns(
            RequestParam.paramBuilder()
                .putParam("uid", uid)
                .putParam("cursor", cursor)
                .putParam("size", size).build().requestBody
        ).compose(RxSchedulers.ioToMain()).apply { AppMethodBeat.o(32051) }
    }
}

/*
 * Builds and starts the three comment network calls (post, remove and paged list), each returning
 * a Flowable composed with RxSchedulers.ioToMain(). Each method first passes its arguments to
 * PatchDispatcher.dispatch. When the returned PatchResult reports isSupported, its result is cast
 * and returned, and no request is built. Otherwise post and remove send their fields as a
 * RequestParam body, while the list call passes its fields as query parameters through
 * CommentApiService. The object keeps no state, so callers own the subscription to whatever
 * Flowable comes back.
 */
package com.ixrovio.usercenter.comment

import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

import io.reactivex.Flowable

object CommentApi {

    fun sendComment(bizId: String?,
                    content: String,
                    ugcType: String?,
                    originCommentId: String? = null,
                    toUid: String? = null): Flowable<ResponseResult<kotlin.Any>> {
        // The argument array mirrors the parameter order. When the dispatcher supports the call,
        // its cast result replaces the whole body below, including the AppMethodBeat i/o pair.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(bizId, content, ugcType, originCommentId, toUid), this, false, 805, 0)
        if (result.isSupported) {
            return result.result as Flowable<ResponseResult<kotlin.Any>>
        }
        AppMethodBeat.i(49785)
        // content, bizId and ugcType are always handed to putParam, even when null. Only the two
        // optional fields below are filtered.
        var builder : RequestParam.Builder = RequestParam.paramBuilder()
                .putParam("content", content)
                .putParam("bizId", bizId)
                .putParam("ugcType", ugcType)
        // TextUtils.isEmpty is true for both null and "", so a top-level comment sent with the
        // default nulls omits both originCommentId and toUid from the body.
        if (!TextUtils.isEmpty(originCommentId)) {
            builder.putParam("originCommentId", originCommentId)
        }
        if (!TextUtils.isEmpty(toUid)) {
            builder.putParam("toUid", toUid)
        }
        // The built RequestParam becomes the POST body. ioToMain is applied here, so callers
        // subscribe without choosing schedulers themselves.
        val task = ApiServiceManager.getInstance()
                .obtainService(CommentApiService::class.java)
                .postComment(builder.build().requestBody)
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(49785)
        return task
    }

    fun deleteComment(bizId: String?, commentId: String, ugcType: String?): Flowable<ResponseResult<kotlin.Any>> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(bizId, commentId, ugcType), this, false, 805, 1)
        if (result.isSupported) {
            return result.result as Flowable<ResponseResult<kotlin.Any>>
        }
        AppMethodBeat.i(49787)
        // Unlike sendComment, all three fields are put without any emptiness check.
        val task = ApiServiceManager.getInstance()
                .obtainService(CommentApiService::class.java)
                .removeComment(RequestParam.paramBuilder()
                        .putParam("bizId", bizId)
                        .putParam("commentId", commentId)
                        .putParam("ugcType", ugcType)
                        .build().requestBody)
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(49787)
        return task
    }

    fun getCommentList(bizId: String?, ugcType: String?, anchor: String?, size: Int): Flowable<ResponseResult<CommentList>> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(bizId, ugcType, anchor, size), this, false, 805, 2)
        if (result.isSupported) {
            return result.result as Flowable<ResponseResult<CommentList>>
        }
        AppMethodBeat.i(49790)
        // The list is read with query parameters instead of a body. size comes straight from the
        // caller, and CommentViewModel passes 20.
        val task = ApiServiceManager.getInstance()
                .obtainService(CommentApiService::class.java)
                .fetchCommentList(bizId, ugcType, anchor, size)
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(49790)
        return task
    }

}

/*
 * Builds the client calls for the tutorial endpoints. Each method first asks PatchDispatcher
 * whether it handles the call. If not, it takes TutorialApiService from the shared
 * ApiServiceManager, calls the matching endpoint and composes the result with
 * RxSchedulers.ioToMain() before handing the Flowable back. The calls that change state (start,
 * finish, reset, view report and comment) send a RequestParam body plus the tutorial id, while the
 * two reads pass the id and query values directly. The object keeps no state of its own, so calls
 * can come in any order.
 */
package com.ixrovio.basemoments.data.api

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.data.TutorialCommentList
import com.ixrovio.basemoments.data.TutorialDetailDTO
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.Flowable
import java.util.ArrayList

object TutorialApi {
    /**
     * Only a pair of trace calls, with no setup work.
     */
    init {
        AppMethodBeat.i(32069)
        AppMethodBeat.o(32069)
    }

    /**
     * 教程详情
     */
    fun fetchTutorialDetail(tutorialId: String?): Flowable<ResponseResult<ArrayList<TutorialDetailDTO>>> {
        // When the dispatcher reports the call as supported, its result is cast and returned as
        // is, and no service call is made. The trace calls below are skipped on that path too.
        val flag = PatchDispatcher.dispatch(arrayOf(tutorialId), this, false, 1837, 0)
        if (flag.isSupported) {
            return flag.result as Flowable<ResponseResult<ArrayList<TutorialDetailDTO>>>
        }
        AppMethodBeat.i(32057)
        // Despite its name, this local holds the composed Flowable returned by the service, not
        // the manager itself.
        val apiServiceManager = ApiServiceManager.getInstance()
            .obtainService(TutorialApiService::class.java)
            .fetchTutorialDetail(tutorialId)
            .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(32057)
        return apiServiceManager
    }

    fun startTutorial(tutorialId: String?): Flowable<ResponseResult<Any>> {
        val flag = PatchDispatcher.dispatch(arrayOf(tutorialId), this, false, 1837, 1)
        if (flag.isSupported) {
            return flag.result as Flowable<ResponseResult<Any>>
        }
        AppMethodBeat.i(32059)
        // An empty parameter set is built anyway, so the service still receives a request body
        // ahead of the tutorial id.
        val apiServiceManager = ApiServiceManager.getInstance()
            .obtainService(TutorialApiService::class.java)
            .startTutorial(RequestParam.paramBuilder().build().requestBody, tutorialId)
            .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(32059)
        return apiServiceManager
    }

    fun finishTutorial(tutorialId: String?): Flowable<ResponseResult<Any>> {
        val flag = PatchDispatcher.dispatch(arrayOf(tutorialId), this, false, 1837, 2)
        if (flag.isSupported) {
            return flag.result as Flowable<ResponseResult<Any>>
        }
        AppMethodBeat.i(32060)
        // Same body-plus-id shape as startTutorial, sent to the finish endpoint instead.
        val apiServiceManager = ApiServiceManager.getInstance()
            .obtainService(TutorialApiService::class.java)
            .finishTutorial(RequestParam.paramBuilder().build().requestBody, tutorialId)
            .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(32060)
        return apiServiceManager
    }

    fun postTutorialComment(tutorialId: String, content: String, replyCommentId: String?, replyUid: String?): Flowable<ResponseResult<Any>> {
        val flag = PatchDispatcher.dispatch(arrayOf(tutorialId, content, replyCommentId, replyUid), this, false, 1837, 3)
        if (flag.isSupported) {
            return flag.result as Flowable<ResponseResult<Any>>
        }
        AppMethodBeat.i(32061)
        // Content is a non-null String and is always sent. Only the reply fields below are
        // conditional.
        val commentBuilder = RequestParam.paramBuilder()
            .putParam("content", content)
        // Reply keys are added only when non-empty. TextUtils.isEmpty treats null and "" alike, so
        // a top-level comment sends just content. For example, replyCommentId "" with replyUid
        // "42" sends content and replyUid only.
        if (!TextUtils.isEmpty(replyCommentId)) {
            commentBuilder.putParam("replyCommentId", replyCommentId)
        }
        if (!TextUtils.isEmpty(replyUid)) {
            commentBuilder.putParam("replyUid", replyUid)
        }
        val apiServiceManager = ApiServiceManager.getInstance()
            .obtainService(TutorialApiService::class.java)
            .postTutorialComment(commentBuilder.build().requestBody, tutorialId)
            .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(32061)
        return apiServiceManager
    }

    fun getTutorialComments(tutorialId: String?, cursor: String?, pageSize: Int): Flowable<ResponseResult<TutorialCommentList>> {
        val flag = PatchDispatcher.dispatch(arrayOf(tutorialId, cursor, pageSize), this, false, 1837, 4)
        if (flag.isSupported) {
            return flag.result as Flowable<ResponseResult<TutorialCommentList>>
        }
        AppMethodBeat.i(32064)
        // The cursor and pageSize reach the service unchanged. A null cursor or a zero size is not
        // filtered here.
        val apiServiceManager = ApiServiceManager.getInstance()
            .obtainService(TutorialApiService::class.java)
            .getTutorialComments(tutorialId, cursor, pageSize)
            .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(32064)
        return apiServiceManager
    }

    fun resetTutorial(tutorialId: String?): Flowable<ResponseResult<Any>> {
        val flag = PatchDispatcher.dispatch(arrayOf(tutorialId), this, false, 1837, 5)
        if (flag.isSupported) {
            return flag.result as Flowable<ResponseResult<Any>>
        }
        AppMethodBeat.i(32066)
        // Reset follows the same empty-body pattern as start and finish.
        val apiServiceManager = ApiServiceManager.getInstance()
            .obtainService(TutorialApiService::class.java)
            .resetTutorial(
                RequestParam.paramBuilder().build().requestBody,
                tutorialId
            )
            .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(32066)
        return apiServiceManager
    }

    /**
     * 教程播放量
     */
    fun reportTutorialView(tutorialId: String?): Flowable<ResponseResult<Any>> {
        val flag = PatchDispatcher.dispatch(arrayOf(tutorialId), this, false, 1837, 6)
        if (flag.isSupported) {
            return flag.result as Flowable<ResponseResult<Any>>
        }
        AppMethodBeat.i(32068)
        // The count is fixed at 1, so each call reports exactly one view, and reporting three
        // views means three calls.
        val apiServiceManager = ApiServiceManager.getInstance()
            .obtainService(TutorialApiService::class.java)
            .reportTutorialView(
                RequestParam.paramBuilder().putParam("count", 1).build().requestBody,
                tutorialId
            )
            .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(32068)
        return apiServiceManager
    }
}

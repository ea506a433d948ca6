package com.ixrovio.im.data.api

import com.ixrovio.im.data.bean.AnotherInfo
import com.ixrovio.im.data.bean.ChatSetInfo
import com.ixrovio.im.data.bean.MessageSecretVO
import com.ixrovio.im.msg.msg.XxqIMessage
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import io.reactivex.Flowable

/**
 * The IM calls of [IMApiService], each composed with RxSchedulers.ioToMain.
 */
object IMApi {

    private fun service() = ApiServiceManager.getInstance().obtainService(IMApiService::class.java)

    /** The signed-in account's IM login secret. */
    fun getMessageSecret(): Flowable<ResponseResult<MessageSecretVO>> {
        return service().getMessageSecret().compose(RxSchedulers.ioToMain())
    }

    /** The IM SDK config of the account, which tells whether it uses the Mercury channel ("useMercury"). */
    fun getImChannel(): Flowable<ResponseResult<Any>> {
        return service().postImConfig(RequestParam.paramBuilder().build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /** Sends a chat message of the app's own channel; the answer is the message's id. */
    fun sendMessage(message: XxqIMessage): Flowable<ResponseResult<String>> {
        return service().sendMessage(messageBody(message)).compose(RxSchedulers.ioToMain())
    }

    /**
     * Sends a custom message (the emoticon message is its only caller, and the service has no other
     * endpoint a message of that type could go to); the answer is the message's id.
     */
    fun recallMessage(message: XxqIMessage): Flowable<ResponseResult<String>> {
        return service().sendCustomMessage(messageBody(message)).compose(RxSchedulers.ioToMain())
    }

    /** The other side of a one-to-one chat (its avatar frame and the like), by its uid and the session. */
    fun getAnotherInfo(anotherUid: String, sessionId: String): Flowable<ResponseResult<AnotherInfo>> {
        return service().getLiveSessionInfo(anotherUid, sessionId).compose(RxSchedulers.ioToMain())
    }

    /** The settings of the one-to-one chat with the user uid (the user, its switches). */
    fun getChatSetInfo(uid: String?): Flowable<ResponseResult<ChatSetInfo>> {
        return service().getChatSettings(uid ?: "").compose(RxSchedulers.ioToMain())
    }

    /** Tells the backend that the message messageId of the session has been read. */
    fun sendReceipt(messageId: String?, sessionId: String?): Flowable<ResponseResult<String>> {
        val body = RequestParam.paramBuilder()
            .putParam("messageId", messageId)
            .putParam("sessionId", sessionId)
            .build().requestBody
        return service().sendReceipt(body).compose(RxSchedulers.ioToMain())
    }

    private fun messageBody(message: XxqIMessage) = RequestParam.paramBuilder()
        .putParam("toUid", message.sessionId)
        .putParam("localMsgId", message.localMessageId)
        .putParam("msgType", message.msgType.name)
        .putParam("content", message.content?.toJson())
        .putParam("ext", message.extension)
        .putParam("thirdParty", message.thirdParty)
        .build().requestBody
}

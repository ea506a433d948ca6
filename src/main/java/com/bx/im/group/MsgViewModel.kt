/*
 * Holds the state of one open chat and connects the IM SDK to the screen through LiveData.
 * initSession must run before anything else: it sets sessionId, the session type and msgHelper,
 * and registers the listeners that send SDK events into onIncomingMessage and updateMessageInList.
 * History pages, incoming, changed and deleted messages update the shared messages list and
 * duplicateChecker, and each kind of change is posted on its own LiveData so the UI can apply the
 * change without reloading. Outgoing messages go either through the SDK (sendIMessage) or through
 * HTTP custom-message requests (sendRequest), and checkMsgAuthority, which subclasses may
 * override, gates both. onCleared unregisters what initSession registered.
 */
package com.bx.im.group

import android.app.Application
import android.app.Dialog
import android.text.TextUtils
import androidx.annotation.MainThread
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.IMMessageHelper
import com.bx.baseim.IMMessageLoader
import com.bx.baseim.IMMessageManager
import com.bx.baseim.extension.session.OrderOperationAttachment
import com.bx.baseim.extension.session.P2pMsgBxCoinGiftAttachment
import com.bx.baseim.listener.IMMessageChangedListener
import com.bx.baseim.listener.IMMessageComingJumpListener
import com.bx.baseim.model.GameInvitePatternModel
import com.bx.baseim.model.UIPattern17Model
import com.bx.baseim.model.UIPattern19Model
import com.bx.baseim.model.UIPattern22Model
import com.bx.baseim.model.UIPattern28Model
import com.bx.baseim.model.UIPattern30Model
import com.bx.baseim.msg.IMMessageBase
import com.bx.baseim.net.MessageApi
import com.bx.baseim.order.TimelyMsgCheckUtil
import com.bx.baseim.request.CallBack
import com.bx.baseim.request.GroupMessageRequest
import com.bx.baseim.request.MessageRequest
import com.bx.core.base.viewmodel.BXBaseViewModel
import com.bx.im.emoji.EmojiData
import com.bx.im.gift.EffectManager
import com.bx.im.gift.EffectModel
import com.bx.im.group.revoke.BooleanCallback
import com.bx.im.group.revoke.MsgRevokeHelper
import com.bx.im.repository.model.GroupSettingInfo
import com.bx.im.repository.request.DynamicStickerRequest
import com.bx.im.repository.request.StickerRequest
import com.bx.im.ui.GameMessageFilter
import com.bx.im.utils.PerfMonitor
import com.bx.repository.UserManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.environment.EnvironmentService
import com.velvatra.hermes.channel.impl.ISendCallback
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.consts.MsgTypeEnum
import com.velvatra.hermes.common.consts.SessionTypeEnum
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.entity.ISessionInfo
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.hermes.sdk.adapter.interfaces.IMessageCallback
import com.velvatra.hermes.sdk.adapter.interfaces.IMessageManager
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

/**
 * desc   : 公共功能 viewmodel
 */
open class MsgViewModel(application: Application) : BXBaseViewModel(application) {
    //--------------------------------session data----------------------------------
    lateinit var sessionId: String
    /**
     * Like sessionId, this is set only in initSession; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sessionTypeEnum: SessionTypeEnum
    /**
     * Builds outgoing messages and fills their sender and extension fields; it is created in
     * initSession from the session type and id.
     */
    lateinit var msgHelper: MsgHelper
    var sessionInfo: ISessionInfo? = null
    /**
     * Kept so that registerListeners(false) can remove the same instance that
     * registerListeners(true) added.
     */
    private var messageCallback: IMessageCallback? = null
    /**
     * Created on first use by showLoadingDialog and reused after that; dismissLoadingDialog drops
     * the reference only when the dialog was showing.
     */
    var loadingDialog: Dialog? = null

    //---------------------------------history------------------------------
    var historyLoading = false
    /**
     * historyLoading stops loadHistoryMessage from starting a second load while one is running.
     * historyEnd becomes true when the loader returns an empty page.
     */
    var historyEnd = false

    //---------------------------------functional------------------------------
    val className = this.javaClass.simpleName
    /**
     * When resolveInvite returns a message, that message is posted as updated and the message
     * passed in is not added as a new list item.
     */
    val gameMessageFilter = GameMessageFilter()

    //---------------------------------ui data-------------------------------
    //消息列表，修改时请使用 onIncomingMessage等方法，如果使用 list.add 等其他方法，该数据与 duplicateChecker中的数据可能不一致
    val messages = mutableListOf<IMMessageBase>()
    /**
     * Carries only the page that was just prepended, not the whole list.
     */
    val historyMessages = MutableLiveData<List<IMMessageBase>>()
    /**
     * Each value is a one-element list holding the message that onIncomingMessage just appended.
     */
    val incomingMessages = MutableLiveData<List<IMMessageBase>>()
    /**
     * Posted by deleteMessages after the items have left messages and duplicateChecker.
     */
    val deletedMessages = MutableLiveData<List<IMMessageBase>>()
    /**
     * Carries items changed in place, items rebuilt at the same index, or earlier messages that an
     * invite or order update changed.
     */
    val updatedMessages = MutableLiveData<List<IMMessageBase>>()
    val sessionInfoLiveData = MutableLiveData<ISessionInfo>()
    /**
     * Set to true when an appended incoming message has isReceived true.
     */
    val receivedFlag = MutableLiveData<Boolean>()
    /**
     * Set to true when an order-type attachment reports needRefreshIM.
     */
    val refreshFlag = MutableLiveData<Boolean>()

    /**
     * The first value is the item's msgUuid from before updateMessage, so the UI can still find an
     * item whose uuid the update changed.
     */
    val updatedMessagePair = MutableLiveData<Pair<String?, IMMessageBase>>()
    /**
     * Carries the outcome of each sendEmoji call: the text send result, or the request's success
     * or failure callback.
     */
    val stickerSent = MutableLiveData<Boolean>()

    //------------------------------attention! duplicateChecker不应该与 messages混用
    val duplicateChecker = MessageDuplicateChecker()

    /**
     * Gift effects built by EffectManager from incoming gift attachments.
     */
    val effectLiveData = MutableLiveData<EffectModel>()

    /**
     * Makes reportLoadStart run only for the first history load of this ViewModel.
     */
    private var firstLoad = true

    //-----------------------------------------------------------------------------
    private val messageChangedListener: IMMessageChangedListener =
        object : IMMessageChangedListener {
            // A null message is ignored. Otherwise the change is matched against the items already
            // in the list.
            override fun onMessageChanged(message: IMessage?) {
                message?.apply {
                    updateMessageInList(this)
                }
            }
        }

    /**
     * Removes the items locally first and then through the SDK. The order keeps messages and
     * duplicateChecker in step with the deletedMessages event that the UI receives.
     */
    fun deleteMessages(list: List<IMMessageBase>) {
        this@MsgViewModel.messages.removeAll(list)
        duplicateChecker.removeMessages(list)
        this@MsgViewModel.deletedMessages.setValue(list)
        list.forEach {
            val messageManager: IMessageManager =
                HermesSDK.getMessageManager()
            val imMessage = it.imMessage
            messageManager.deleteMessage(imMessage.messageId, false)
        }
    }

    /**
     * filterJumpMessages returns only the messages it navigated for. The caller can then pass them
     * back as usedMessages so that the same invite does not navigate twice.
     */
    private val comingJumpListener: IMMessageComingJumpListener =
        object : IMMessageComingJumpListener {
            override fun filterJumpMessages(
                messages: List<IMMessageBase>,
                usedMessages: List<IMMessageBase>
            ): List<IMMessageBase> {
                val resultList: MutableList<IMMessageBase> = ArrayList()
                for (imMessageBase in messages) {
                    val imMessage = imMessageBase.imMessage
                    // Invites that belong to other sessions are skipped and never returned.
                    if (imMessage.sessionId != sessionId) {
                        continue
                    }
                    val attachment = imMessageBase.msgAttachment
                    if (attachment is GameInvitePatternModel) {
                        //跳转
                        if (attachment.patternData?.status == 1) {
                            val dataUrl = attachment.dataUrl
                            // The usedMessages.contains check depends on how IMMessageBase defines
                            // equality.
                            if (!TextUtils.isEmpty(dataUrl) && !usedMessages.contains(
                                    imMessageBase
                                )
                            ) {
                                // Navigation errors are ignored, and the message is still added to
                                // the result, so it counts as used even if the navigation failed.
                                try {
                                    ARouter.getInstance().build(dataUrl).navigation()
                                } catch (ignore: Exception) {
                                }
                                resultList.add(imMessageBase)
                            } else {
                                if (TextUtils.isEmpty(dataUrl)) {
                                    LogUtil.d("dataUrl == null ")
                                }
                            }
                        }
                    }
                }
                return resultList
            }
        }

    private val messageLoader: IMMessageLoader = IMMessageLoader(object : IMMessageLoader.MessageLoadListener {

        // Only the first page reports performance. markDrawEnd sets this flag to false, so the
        // first page counts as done only once a callback reaches markDrawEnd.
        private var isFirstPage = true
        override fun onMessagesLoaded(messages: List<IMMessageBase>, isRemainingEmpty: Boolean) {
            // Runs before the empty check, so an empty first page still reports its load end.
            markLoadEnd()
            LogUtil.e(
                className,
                "onMessageLoaded :" + messages.size + " , end = " + isRemainingEmpty
            )
            // An empty page means there is no older history. The load ends without changing the
            // list.
            if (messages.isEmpty()) {
                historyEnd = true
                historyLoading = false
                markDrawEnd()
                return
            }
            // Drops messages that the checker already holds. For example, a page of 20 with 3
            // already shown leaves 17; if all 20 are known, the load ends without posting
            // anything.
            val list = duplicateChecker.filterDuplicates(messages)
            if (list.isEmpty()) {
                historyLoading = false
                markDrawEnd()
                return
            }
            // Invite messages that update an earlier invite are taken out of the page and posted
            // as updates instead of being shown as new items.
            val iterator = list.iterator()
            val updatedMsgList = mutableListOf<IMMessageBase>()
            while (iterator.hasNext()) {
                val message = iterator.next()
                val resolveInvite = gameMessageFilter.resolveInvite(message)
                if (resolveInvite != null) {
                    updatedMsgList.add(resolveInvite)
                    iterator.remove()
                }
            }
            if (updatedMsgList.isNotEmpty()) {
                updatedMessages.setValue(updatedMsgList)
            }
            // History is older than everything on screen, so the page is inserted at index 0 in
            // the order the loader gave it.
            this@MsgViewModel.messages.addAll(0, list)
            historyMessages.setValue(list)
            historyLoading = false
            markDrawEnd()
        }

        // markDrawEnd is not called here, so after a failed first page the next successful page
        // still reports as the first page.
        override fun onLoadFailed() {
            historyLoading = false
            LogUtil.e(className, "onMessageLoadFailed")
        }

        // 仅第一页记录绘制结束
        fun markDrawEnd() {
            // Only this method sets isFirstPage to false. markLoadEnd must therefore run before it
            // in the same callback, or the load end would be skipped.
            if (isFirstPage) {
                isFirstPage = false
                PerfMonitor.reportDrawEnd(this@MsgViewModel, "LOAD_GROUP_MESSAGE")
            }
        }

        // 仅第一页记录加载结束
        fun markLoadEnd() {
            // Reads the flag without changing it, so the following markDrawEnd can still report.
            if (isFirstPage) {
                PerfMonitor.reportLoadEnd(this@MsgViewModel, "LOAD_GROUP_MESSAGE")
            }
        }

    })

    /**
     * The dialog is dismissed and dropped only while it is showing. A dialog that is not showing
     * stays stored, and showLoadingDialog reuses it.
     */
    private fun dismissLoadingDialog() {
        loadingDialog?.apply {
            takeIf { it.isShowing }?.run {
                dismiss()
                loadingDialog = null
            }
        }
    }

    //--------------------------load from db--------------------------

    fun loadHistoryMessage(loadSize: Int? = null) {
        // A request made while a page is loading is ignored, not queued; the loader callbacks set
        // historyLoading back to false.
        if (historyLoading) {
            return
        }
        historyLoading = true
        if (firstLoad) {
            firstLoad = false
            PerfMonitor.reportLoadStart(this, "LOAD_GROUP_MESSAGE")
        }
        LogUtil.e(className, "loadDBHistoryMessage")
        // A null, zero or negative loadSize uses the loader's default paging. For example,
        // loadHistoryMessage(0) calls loadHistory, and loadHistoryMessage(30) asks for a page of
        // 30.
        if (loadSize != null && loadSize > 0) {
            messageLoader.loadHistoryPage(sessionId, SessionTypeEnum.Team, loadSize)
        } else {
            messageLoader.loadHistory(sessionId, SessionTypeEnum.Team)
        }
    }

    //初始化一些变量与监听
    open fun initSession(groupId: String, sessionTypeEnum: SessionTypeEnum) {
        // sessionId must be set before registerListeners, because the SDK callback is built with
        // it.
        sessionId = groupId
        this.sessionTypeEnum = sessionTypeEnum
        msgHelper = MsgHelper(sessionTypeEnum, groupId)
        registerListeners(true)
    }

    /**
     * Scans from the newest item backwards and stops at the first match, found either by dbMsgId
     * or by a shared UIPattern19Model referenceOrderId.
     */
    private fun updateMessageInList(message: IMessage) {
        val size = messages.size
        var index = size - 1
        while (index >= 0) {
            val messageBase = messages[index]
            // With the same dbMsgId and the same type, the item is updated in place. If the type
            // changed, a new base is built and swapped in at the same index. If no base can be
            // built, the item is deleted.
            if (messageBase.dbMsgId == message.dbMsgId) {
                if (messageBase.itemType == message.msgType.value) {
                    messageBase.updateMessage(message)
                    updatedMessages.setValue(arrayListOf(messageBase))
                    return
                }
                val transForm = IMMessageHelper.createMessageBase(message)
                if (transForm != null) {
                    messages[index] = transForm
                    updatedMessages.setValue(arrayListOf(transForm))
                } else {
                    deleteMessages(arrayListOf(messageBase))
                }
                return
            }
            // A second way to match: two UIPattern19Model attachments with the same non-empty
            // referenceOrderId count as the same order card, even when their dbMsgId values
            // differ.
            if (message.attachment is UIPattern19Model && messageBase.msgAttachment is UIPattern19Model) {

                val msgGetReferenceOrderId = (messageBase.msgAttachment as UIPattern19Model).referenceOrderId
                val messageGetReferenceOrderId = (message.attachment as UIPattern19Model).referenceOrderId
                if (messageGetReferenceOrderId.isNotEmpty()) {
                    if (msgGetReferenceOrderId == messageGetReferenceOrderId) {
                        val msgUuid = messageBase.msgUuid
                        messageBase.updateMessage(message)
                        // msgUuid is read before updateMessage so that observers receive the uuid
                        // the item had before the update.
                        updatedMessagePair.setValue(Pair(msgUuid, messageBase))
                        return
                    }
                }
            }
            index--
        }
    }

    /**
     * LiveData.setValue must be called on the main thread; everything posted here uses setValue.
     */
    @MainThread
    fun onIncomingMessage(msg: IMessage) {
        // The message is dispatched globally before any filtering, so messages from other sessions
        // and duplicates are dispatched too.
        IMMessageManager.getInstance().dispatchMessage(msg)
        var messageBase = IMMessageHelper.createMessageBase(msg)
        //消息为空无需后续逻辑
        if (messageBase == null) return
        // A null result from addIfNotDuplicate means the message is already known. It is posted as
        // an update, and this happens before the session check.
        if (duplicateChecker.addIfNotDuplicate(messageBase) == null) {
            updatedMessages.setValue(listOf(messageBase))
            return
        }
        //不属于该群消息，返回
        if (msg.sessionId != sessionId) return

        var msgAttachment = messageBase.msgAttachment
        //特效
        if (msgAttachment is P2pMsgBxCoinGiftAttachment || msgAttachment is UIPattern28Model) {
            val createEffectModel = EffectManager.createEffectModel(
                messageBase,
                messageBase.userId == UserManager.getInstance().token
            )
            if (createEffectModel != null) {
                effectLiveData.setValue(createEffectModel)
            }
        } else if (msgAttachment is OrderOperationAttachment) {
            if (msgAttachment.needRefreshIM()) {
                refreshFlag.setValue(true)
            }
        } else if (msgAttachment is UIPattern17Model) {
            if (msgAttachment.needRefreshIM()) {
                refreshFlag.setValue(true)
            }
        } else if (msgAttachment is GameInvitePatternModel) {
            //更新游戏邀请函状态
            val invitesUpdate = gameMessageFilter.resolveInvite(messageBase)
            if (invitesUpdate != null) {
                updatedMessages.setValue(listOf(invitesUpdate))
                return
            }
        } else if (msgAttachment is UIPattern22Model) {
            if (msgAttachment.needRefreshIM()) {
                refreshFlag.setValue(true)
            }
            // An update message copies its attachment onto the earlier normal order message with
            // the same order uuid. The new message itself is still appended below.
            if (msgAttachment.checkIsUpdateMsg()) {
                val orderMsg = findOrder22Message(msgAttachment.getOrderUuid())
                if (orderMsg != null) {
                    orderMsg.setMsgAttachment(msgAttachment)
                    updatedMessages.setValue(listOf(orderMsg))
                }
            }
        } else if (msgAttachment is UIPattern30Model) {
            if (msgAttachment.needRefreshIM()) {
                refreshFlag.setValue(true)
            }
            // Same handling as the UIPattern22Model case, using findOrder30Message.
            if (msgAttachment.checkIsUpdateMsg()) {
                val orderMsg = findOrder30Message(msgAttachment.getOrderUuid())
                if (orderMsg != null) {
                    orderMsg.setMsgAttachment(msgAttachment)
                    updatedMessages.setValue(listOf(orderMsg))
                }
            }
        }

        // Attachment types with no early return end up here and are added to the end of the list.
        messageBase?.apply {
            if (isReceived) {
                this.let { receivedFlag.setValue(true) }
            }
            messages.add(this)
            incomingMessages.setValue(listOf(this))
        }
    }

    /** The open chat's messages are read: its unread count goes to zero. */
    open fun clearUnreadCount() {
        HermesSDK.getSessionManager().clearSessionUnread(sessionId)
    }

    /**
     * The base class allows everything. Every send path calls this first, so subclasses can block
     * sending by overriding it.
     */
    open fun checkMsgAuthority(showToast: Boolean = true): Boolean {
        return true
    }

    /**
     * The same listener instances are passed for both registering and unregistering, so
     * unregistering removes exactly what was added.
     */
    fun registerListeners(register: Boolean) {
        IMMessageManager.getInstance().updateComingJumpListener(comingJumpListener, register)
        IMMessageManager.getInstance().updateChangedListener(messageChangedListener, register)
        if (register) {
            // The callback is created with the current sessionId, so initSession must have set it
            // before this runs.
            messageCallback = object : IMessageCallback(sessionId) {
                override fun onMessageReceived(message: IMessage) {
                    onIncomingMessage(message)
                }

                override fun onMessagesDeleted(sessionId: String, vararg messageIds: String) {
                    for (messageId in messageIds) {
                    }
                }

                override fun onMessageReadReceipt(sessionId: String, op: Int, eventTime: Long) {}
            }
            HermesSDK.getMessageManager().addMessageCallbacks(messageCallback!!)
        } else {
            // If the callback was never registered this does nothing; messageCallback is not reset
            // to null afterwards.
            messageCallback?.apply {
                HermesSDK.getMessageManager().removeMessageCallbacks(this)
            }
        }

    }

    /**
     * Unregisters before super.onCleared, so no SDK callback reaches this ViewModel after it is
     * cleared.
     */
    override fun onCleared() {
        registerListeners(false)
        super.onCleared()
    }

    /**
     * Only text, image, audio, video, location and file messages are resent, reusing the same
     * IMessage. Other types are only logged.
     */
    fun resendMessage(imMessageBase: IMMessageBase) {
        if (!checkMsgAuthority()) {
            return
        }
        var iMessage = imMessageBase.imMessage
        when (iMessage.msgType) {
            MsgTypeEnum.text, MsgTypeEnum.image, MsgTypeEnum.audio, MsgTypeEnum.video, MsgTypeEnum.location, MsgTypeEnum.file -> {
                sendIMessage(iMessage, imMessageBase, true)
            }
            else -> {
                iMessage = imMessageBase.imMessage
                val type = iMessage.msgType
                LogUtil.d(className + ", unsupported message type:" + type.value)
            }
        }
    }

    //--------------------------revoke--------------------------
    fun revokeMessage(messageBase: IMMessageBase, activity: FragmentActivity) {
        // The dialog is dismissed and msg is shown whatever the result is, so a failed revoke
        // shows its message the same way a successful one does.
        showLoadingDialog(activity)
        MsgRevokeHelper
            .revokeMessage(messageBase.imMessage, callback = object : BooleanCallback {
                override fun onResult(result: Boolean, code: String?, msg: String?) {
                    dismissLoadingDialog()
                    LuxToast.show(msg)
                }
            })
    }

    /**
     * searchType 0 and 4 send the tag as plain text, and a null tag sends nothing and leaves
     * stickerSent unset. Types 1 and 2 go through HTTP sticker requests, and any other type only
     * shows a toast.
     */
    fun sendEmoji(data: EmojiData) {
        if (!checkMsgAuthority()) {
            return
        }
        when (data.searchType) {
            0 -> {//文字表情
                data.emojiSearch.tag?.let {
                    val flag = sendText(it)
                    stickerSent.setValue(flag)
                }
            }
            1 -> {//普通表情
                sendRequest(
                    StickerRequest(
                        sessionId,
                        data.emojiSearch.catalog,
                        data.emojiSearch.chartlet,
                        data.emojiSearch.chartletExt,
                        data.emojiSearch.emojiId
                    ), isToast = true, object : CallBack {
                        override fun onSuccess(bool: Boolean) {
                            stickerSent.setValue(true)
                        }

                        override fun onFailure(e: Throwable?) {
                            stickerSent.setValue(false)
                        }
                    }
                )
            }
            2 -> {//动态表情
                sendRequest(
                    DynamicStickerRequest(
                        sessionId,
                        data.emojiSearch.stickerUrl,
                        data.emojiSearch.tag
                    ), isToast = true, object : CallBack {
                        override fun onSuccess(bool: Boolean) {
                            stickerSent.setValue(true)
                        }

                        override fun onFailure(e: Throwable?) {
                            stickerSent.setValue(false)
                        }
                    }
                )
            }
            4 -> {
                data.emojiSearch.tag?.let {
                    val flag = sendText(it)
                    stickerSent.setValue(flag)
                }
            }

            else -> {
                LuxToast.show("暂不支持的消息类型")
            }
        }
    }

    fun sendImage(path: String?) {
        if (!checkMsgAuthority()) {
            return
        }
        // If createFileMessage returns null, sendIMessage returns false without sending.
        val image = msgHelper.createFileMessage(path)

        sendMessage(image)
    }

    fun sendLocation(longitude: Double, latitude: Double, address: String?): Boolean {
        if (!checkMsgAuthority()) {
            return false
        }
        val location = msgHelper.createLocationMessage(longitude, latitude, address)
        // Returns false when authority is denied or no message was built; true only means the SDK
        // accepted the send.
        return sendIMessage(location, null, false)
    }

    fun sendMessage(message: IMessage?): Boolean {
        if (!checkMsgAuthority()) {
            return false
        }
        return sendIMessage(message, null, false)
    }

    /**
     * Returns true as soon as the SDK has been handed the message, not when it is delivered.
     * Authority is checked again here because resendMessage calls this directly.
     */
    private fun sendIMessage(message: IMessage?, messageBase: IMMessageBase?, isResend: Boolean): Boolean {
        if (message == null) {
            return false
        }
        if (!checkMsgAuthority()) {
            return false
        }
        // Sender and extension fields are filled on each call, including resends, before the
        // message goes to the SDK.
        msgHelper.fillFromAccount(message)
        msgHelper.fillExtension(message)
        HermesSDK.getMessageManager()
            .resendMessage(
                message,
                object : ISendCallback<IMessage> {
                    override fun onSuccess(t: IMessage) {
                        LogUtil.d(
                            "MessageViewModel send msg success msgId=" + message.messageId
                        )
                        // After a successful send, only P2P sessions run the timely-message check
                        // on the sent message.
                        if (sessionTypeEnum == SessionTypeEnum.P2P) {
                            TimelyMsgCheckUtil.checkMessage(sessionId, message)
                        }
                    }

                    override fun onError(e: HermesException) {
                        LogUtil.d("MessageViewModel send msg onFailed msgId=" + message.messageId + " code=" + e)
                    }

                    override fun onProgress(percent: Double) {}
                })
        return true
    }

    /**
     * P2P requests go to the custom message endpoint. Team requests are wrapped in a
     * GroupMessageRequest, with null content sent as an empty string. Any other session type
     * throws in overseas builds and is only logged otherwise.
     */
    fun sendRequest(request: MessageRequest?, isToast: Boolean, callBack: CallBack?) {
        if (!checkMsgAuthority()) {
            return
        }
        if (request == null) {
            LogUtil.d("$className , request is null")
            LuxToast.show("请求出错")
            return
        }

        var flowable: Flowable<ResponseResult<Boolean>>
        when (sessionTypeEnum) {
            SessionTypeEnum.P2P -> flowable = MessageApi.sendCustomMessage(request)
            SessionTypeEnum.Team -> {
                var entity =
                    GroupMessageRequest(sessionId, request.type, request.content.orEmpty())
                flowable = MessageApi.sendGroupCustomMessage(entity)
            }
            else -> {
                val isOverseas = EnvironmentService.getInstance().isOverseas
                if (isOverseas) {
                    throw IllegalStateException("$className sendMessageForNet sessionType Error:$sessionTypeEnum")
                } else {
                    LogUtil.d("$className, request sessionType Error:$sessionTypeEnum")
                    return
                }
            }
        }


        // onSuccess receives t == true, so a null body counts as false, for example
        // onSuccess(false) for a null result.
        val subscriber: ResultSubscriber<Boolean> =
            object : ResultSubscriber<Boolean>(isToast) {
                override fun onSuccesses(t: Boolean?) {
                    super.onSuccesses(t)

                    if (sessionTypeEnum == SessionTypeEnum.P2P) {
                        TimelyMsgCheckUtil.checkRequest(sessionId, request)
                    }
                    callBack?.onSuccess(t == true)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    callBack?.onFailure(e)
                }

                override fun onFailure(error: String?, message: String?) {
                    super.onFailure(error, message)
                    // The extra toast appears only when isToast is set and the server message is
                    // not empty. The callback still receives a failure built from a possibly null
                    // message.
                    if (isToast && !message.isNullOrEmpty()) {
                        showToast(message)
                    }
                    callBack?.onFailure(java.lang.Exception(message))
                }
            }
        flowable.subscribe(subscriber)
        // Added to the base class's disposables together with the subscription it owns.
        addDisposable(subscriber as Disposable)
    }

    fun sendText(text: String): Boolean {
        if (!checkMsgAuthority()) {
            return false
        }
        // Text goes through the SDK path, so the Boolean means the message was handed to the SDK.
        val imMessage = msgHelper.createTextMessage(text)
        return sendIMessage(imMessage, null, false)
    }

    /**
     * The dialog is created once per ViewModel and shown again on later calls.
     */
    fun showLoadingDialog(activity: FragmentActivity) {
        if (loadingDialog == null) {
            loadingDialog = LuxToast.showLoading(activity)
        }
        loadingDialog!!.show()
    }

    /**
     * Unlike onIncomingMessage, the session and type are checked before the duplicate check, a
     * duplicate is dropped instead of posted as an update, and nothing is appended to messages.
     */
    open fun handleGameInviteMessage(msg: IMessage) {
        if (msg.sessionId != sessionId) return
        if (msg.attachment !is GameInvitePatternModel) {
            return
        }
        val base = IMMessageHelper.createMessageBase(msg)
        if (base == null || duplicateChecker.addIfNotDuplicate(base) == null) {
            return
        }
        //更新游戏邀请函状态
        val invitesUpdate = gameMessageFilter.resolveInvite(base)
        if (invitesUpdate != null) {
            updatedMessages.setValue(listOf(invitesUpdate))
            return
        }
    }

    fun updateSessionInfo(sessionInfo: ISessionInfo) {
        // Passed to msgHelper, which uses it when building and filling outgoing messages.
        msgHelper.setSessionInfo(sessionInfo)
    }

    fun updateGroupSetting(groupInfo: GroupSettingInfo?) {
        msgHelper.setGroupSettingInfo(groupInfo)
    }

    /**
     * Searches from newest to oldest and returns only a UIPattern22Model item whose isNormalMsg()
     * is true and whose order uuid matches. A null or empty uuid returns null at once.
     */
    fun findOrder22Message(orderUuid: String?): IMMessageBase? {
        if (orderUuid.isNullOrEmpty()) {
            return null
        }
        var index = messages.size - 1
        while (index >= 0) {
            val messageBase = messages[index]
            if (messageBase.msgAttachment is UIPattern22Model) {
                val orderModel = messageBase.msgAttachment as UIPattern22Model
                if (orderModel.isNormalMsg() && orderUuid == orderModel.getOrderUuid()) {
                    return messageBase
                }
            }
            index--
        }
        return null
    }

    /**
     * Same search as findOrder22Message, but it matches UIPattern30Model attachments.
     */
    fun findOrder30Message(orderUuid: String?): IMMessageBase? {
        if (orderUuid.isNullOrEmpty()) {
            return null
        }
        var index = messages.size - 1
        while (index >= 0) {
            val messageBase = messages[index]
            if (messageBase.msgAttachment is UIPattern30Model) {
                val orderModel = messageBase.msgAttachment as UIPattern30Model
                if (orderModel.isNormalMsg() && orderUuid == orderModel.getOrderUuid()) {
                    return messageBase
                }
            }
            index--
        }
        return null
    }
}

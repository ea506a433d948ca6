/*
 * Backs a one-to-one chat screen: it loads paged history, listens for live messages, read
 * receipts, send-status results and custom notifications, and sends text, emoticon and image
 * messages, publishing each outcome through LiveData fields the screen observes. init must run
 * first, because it stores the P2PChatExt whose contactId the message filter, history query,
 * receipts and unread clearing all read, then registers the four observers and starts the first
 * history load. onCleared unregisters those same four observers. Except for the getters and the
 * init block, each method first calls PatchDispatcher.dispatch and returns at once when its result
 * isSupported, and pairs AppMethodBeat.i with AppMethodBeat.o on one matching number on every
 * later return path.
 */
package com.ixrovio.im.session.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.data.response.MediaItem
import com.ixrovio.im.data.api.IMApi
import com.ixrovio.im.data.api.IMBusinessApi
import com.ixrovio.live.pages.api.bean.res.EmoticonsInfo
import com.ixrovio.live.pages.api.bean.res.SimpleEmoticonsInfo
import com.ixrovio.im.data.bean.AnotherInfo
import com.ixrovio.im.data.bean.MessageState
import com.ixrovio.im.helper.UploadEmpiricHelper
import com.ixrovio.im.msg.IMMessageWrapper
import com.ixrovio.im.msg.MessageHelper
import com.ixrovio.im.msg.attachment.GiftAttachment
import com.ixrovio.im.msg.attachment.WarnAttachment
import com.ixrovio.im.msg.msg.XxqIMessage
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.bean.UserInfo
import com.mivomex.common.SimpleCallback
import com.mivomex.common.SingleLiveData
import com.bx.repository.viewmodel.RxViewModel
import com.velvatra.accountservice.AccountService
import com.velvatra.android.message.data.P2PChatExt
import com.velvatra.android.message.notification.IMNotificationManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.imservice.IMService
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.constant.MsgDirectionEnum
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.imservice.model.MessageConfig
import com.velvatra.imservice.model.MessageReceipt
import com.velvatra.imservice.model.P2PIMMessageResult
import com.velvatra.imservice.model.SessionInfo
import com.velvatra.imservice.sdk.IMObserver
import com.velvatra.imservice.sdk.RequestCallback
import com.velvatra.imservice.sdk.RequestCallbackWrapper
import java.io.File
import kotlin.Pair

/**
 * chatExt stays null until init runs, so any send, refresh or markContactRead before then sees a
 * null contactId.
 */
class P2PChatViewModel(application: Application) : RxViewModel(application) {
    /**
     * Written by messageStateCallback with each send-status result and exposed read-write through
     * messageStateLiveData.
     */
    private val messageState = MutableLiveData<MessageState>()
    val messageStateLiveData: MutableLiveData<MessageState> get() = messageState
    /**
     * Holds either the single local warning built for notification type "1006" or a filtered batch
     * from messageObserver.
     */
    private val messages = MutableLiveData<List<IMessage>>()
    /**
     * Fired with no payload for every receipt batch; the receipts themselves are never inspected.
     */
    private val receiptEvent = SingleLiveData<Void>()
    private val failedMessage = MutableLiveData<Void>()
    /**
     * Fed by uploads of an existing image message, whatever their result, and by failed uploads of
     * a new image.
     */
    private val sentMessage = MutableLiveData<IMMessageWrapper>()
    /**
     * Fed only by successful text and emoticon sends and successful new-image uploads.
     */
    private val resendMessage = MutableLiveData<IMMessageWrapper>()
    /**
     * Set to null as a bare signal when the history callback sees a code other than 200.
     */
    private val loadFailed = MutableLiveData<Void>()
    /**
     * Each non-empty history page, in the order left after loadHistory reverses it.
     */
    private val loadedMessages = MutableLiveData<List<IMessage>>()
    private val pageSize = 20
    /**
     * Starts at 0 for the first query, then takes result.lastTimestamp, so each later refresh
     * continues from where the previous page ended.
     */
    private var lastTimestamp: Long = 0
    private val followState = MutableLiveData<Boolean>()
    private var chatExt: P2PChatExt? = null
    /**
     * Cleared only by the first non-empty page, because handleMessages returns early on an empty
     * list before reaching this flag.
     */
    private var firstLoad: Boolean = true
    /**
     * The Int is the notice kind, 2 for type "1016" and 3 for "1017"; the String is the "msg"
     * field, or null when data or that field is absent.
     */
    private val notice = MutableLiveData<Pair<Int, String?>>()
    private val anotherInfo = MutableLiveData<AnotherInfo>()
    /**
     * Cached copy of the last successful emoticon load; getEmoticons returns null until then.
     */
    private var emoticons: ArrayList<SimpleEmoticonsInfo>? = null
    private val emoticonsLiveData = MutableLiveData<ArrayList<SimpleEmoticonsInfo>>()

    /**
     * Turns custom notifications into screen state; it is registered and unregistered by
     * registerObservers.
     */
    private val notificationObserver = object : IMNotificationManager.IMNotificationObserver {
        override fun onCustomNotificationComing(type: String, data: JSONObject?) {
            if (PatchDispatcher.dispatch(arrayOf(type, data),
                    this,
                    false,
                    1671,
                    0).isSupported) {
                return
            }


            AppMethodBeat.i(48952)
            // Only these three types act; any other type falls through with no effect.
            when (type) {
                "1006" -> {
                    // 您已拉黑对方，请解除黑名单后重新发送信息
                    val list = ArrayList<IMessage>()
                    // The !! throws if no UserInfo is available, so this branch needs a logged-in
                    // account.
                    val info = AccountService.getInstance().getService(UserInfo::class.java)
                    val attachment = WarnAttachment()
                    attachment.content = "您已拉黑对方，请解除黑名单后重新发送信息"
                    // The session is keyed on the user's own uid, and the built message is placed
                    // straight into messages without being sent from here, so it shows only
                    // locally.
                    val p2PMessage = SessionInfo(info!!.uid)
                    list.add(IMService.getInstance().getMessageBuilder().buildMessage(p2PMessage, SessionTypeEnum.P2P, attachment))
                    // setValue needs the main thread, unlike the postValue used in
                    // messageObserver.
                    messages.setValue(list)
                }
                "1016" -> {
                    val msg = data?.getString("msg")
                    notice.setValue(Pair(2, msg))
                }
                "1017" -> {
                    val msg = data?.getString("msg")
                    notice.setValue(Pair(3, msg))
                }
            }
            AppMethodBeat.o(48952)
        }
    }

    /**
     * Any receipt batch, including null or empty, fires receiptEvent once.
     */
    private val receiptObserver = object : IMObserver<List<MessageReceipt>> {
        override fun onEvent(list: List<MessageReceipt>?) {
            if (PatchDispatcher.dispatch(arrayOf(list), this, false, 1674, 0).isSupported) {
                return
            }

            AppMethodBeat.i(48984)
            receiptEvent.call()
            AppMethodBeat.o(48984)
        }
    }

    /**
     * Filters incoming live messages down to this conversation and sends a read receipt for the
     * newest incoming one.
     */
    private val messageObserver = object : IMObserver<List<IMessage>> {
        override fun onEvent(list: List<IMessage>?) {
            if (PatchDispatcher.dispatch(arrayOf(list), this, false, 1672, 0).isSupported) {
                return
            }

            AppMethodBeat.i(48959)
            if (list == null || list.isEmpty()) {
                AppMethodBeat.o(48959)
                return
            }
            var receiptable: IMessage? = null
            val arr = ArrayList<IMessage>()
            for (data in list) {
                // Skips other sessions; while chatExt is unset, TextUtils.equals matches only
                // messages whose sessionId is also null.
                if (!TextUtils.equals(data.sessionId, chatExt?.contactId)) {
                    continue
                }
                val isIncoming = data.direct == MsgDirectionEnum.In
                val isGift = data.attachment is GiftAttachment
                if (isIncoming) {
                    // Overwritten on each incoming message, so only the last incoming message in
                    // the batch gets a receipt.
                    receiptable = data
                } else {
                    // 标记已读
                    var ext = data.remoteExtension
                    // A null remoteExtension skips this via the safe call; only outgoing messages
                    // carrying this sessionType clear the unread count.
                    if (ext?.get("sessionType") == 3001) {
                        markContactRead()
                    }
                }
                // Gifts are kept in both directions, other outgoing messages are dropped; for
                // [incoming A, outgoing gift B, outgoing text C], arr is [A, B] and A gets the
                // receipt.
                if (isIncoming || isGift) {
                    arr.add(data)
                }

            }

            if (arr.isEmpty()) {
                AppMethodBeat.o(48959)
                return
            }
            // postValue can be called from any thread; the receipt below is sent only after the
            // batch has been posted.
            messages.postValue(arr)

            receiptable?.let {
                sendMsgReceipt(it)
            }
            AppMethodBeat.o(48959)
        }
    }

    /**
     * Wraps every send-status result, success or not, into a MessageState on messageState.
     */
    private val messageStateCallback = object : SimpleCallback<String> {
        override fun onResult(success: Boolean, data: String) {
            if (PatchDispatcher.dispatch(arrayOf(success, data), this, false, 1677, 0).isSupported) {
                return
            }

            AppMethodBeat.i(49005)
            messageState.setValue(MessageState(success, data))
            AppMethodBeat.o(49005)
        }
    }

    /**
     * Final stage of a history load: a failure code raises loadFailed, anything else goes to
     * handleMessages.
     */
    private val historyCallback = object : RequestCallbackWrapper<List<IMessage>>() {
        override fun handleResult(code: Int, result: List<IMessage>?, exception: Throwable?) {
            if (PatchDispatcher.dispatch(arrayOf(code, result, exception),
                    this,
                    false,
                    1668,
                    0).isSupported) {
                return
            }

            AppMethodBeat.i(48936)
            // Any code except 200 counts as failure and its result is discarded.
            if (code != 200) {
                notifyLoadFailed()
                AppMethodBeat.o(48936)
                return
            }
            handleMessages(result)
            AppMethodBeat.o(48936)
        }
    }

    init {
        AppMethodBeat.i(49085)
        AppMethodBeat.o(49085)
    }

    fun getMessages(): MutableLiveData<List<IMessage>> {
        return messages
    }

    fun getReceiptEvent(): SingleLiveData<Void> {
        return receiptEvent
    }

    fun getFailedMessage(): MutableLiveData<Void> {
        return failedMessage
    }

    fun getSentMessage(): MutableLiveData<IMMessageWrapper> {
        return sentMessage
    }

    fun getResendMessage(): MutableLiveData<IMMessageWrapper> {
        return resendMessage
    }

    fun getLoadFailed(): MutableLiveData<Void> {
        return loadFailed
    }

    fun getLoadedMessages(): MutableLiveData<List<IMessage>> {
        return loadedMessages
    }

    fun getFollowState(): MutableLiveData<Boolean> {
        return followState
    }

    fun getNotice(): MutableLiveData<Pair<Int, String?>> {
        return notice
    }

    fun getAnotherInfo(): MutableLiveData<AnotherInfo> {
        return anotherInfo
    }

    fun getEmoticons(): ArrayList<SimpleEmoticonsInfo>? {
        return emoticons
    }

    fun getEmoticonsLiveData(): MutableLiveData<ArrayList<SimpleEmoticonsInfo>> {
        return emoticonsLiveData
    }

    /**
     * Needs to be called once per ViewModel before the send methods, since they read chatExt.
     */
    fun init(ext: P2PChatExt) {
        if (PatchDispatcher.dispatch(arrayOf(ext),
                this,
                false,
                1682,
                10).isSupported) {
            return
        }

        AppMethodBeat.i(49055)
        // Stored before registering because messageObserver filters on chatExt.contactId from its
        // first event.
        this.chatExt = ext
        registerObservers(true)
        loadAnotherInfo(ext.uid, ext.contactId)
        loadEmoticons()

        refresh()
        AppMethodBeat.o(49055)
    }

    // 监听消息状态
    private fun registerObservers(register: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(register),
                this,
                false,
                1682,
                11).isSupported) {
            return
        }

        AppMethodBeat.i(49057)
        // One flag drives all four registrations, so init passes true and onCleared passes false
        // to undo exactly the same set.
        IMService.getInstance().getMessageManager().registerMessageObserver(messageObserver, register)
        IMService.getInstance().getMessageManager().registerReceiptObserver(receiptObserver, register)
        MessageHelper.setStatusCallback(messageStateCallback, register)
        IMNotificationManager.registerObserver(notificationObserver, register)
        AppMethodBeat.o(49057)
    }


    /**
     * Loads details for the pair (ext.uid, contactId); only success writes anotherInfo, possibly
     * with null, and failure leaves it unchanged.
     */
    private fun loadAnotherInfo(mine: String, contactId: String) {
        if (PatchDispatcher.dispatch(arrayOf(mine, contactId),
                this,
                false,
                1682,
                12).isSupported) {
            return
        }

        AppMethodBeat.i(49059)
        // The subscription is handed to addDisposable so it is tracked with the ViewModel's other
        // requests.
        val disposable = IMApi.getAnotherInfo(mine, contactId)
            .subscribeWith(object : XxqResultSubscriber<AnotherInfo>() {
                override fun onSuccesses(t: AnotherInfo?) {
                    if (PatchDispatcher.dispatch(arrayOf(t),
                            this,
                            false,
                            1670,
                            0).isSupported) {
                        return
                    }

                    AppMethodBeat.i(48946)
                    super.onSuccesses(t)
                    anotherInfo.setValue(t)
                    AppMethodBeat.o(48946)
                }
            })

        addDisposable(disposable)
        AppMethodBeat.o(49059)
    }

    /**
     * Public so the screen can reload; each success replaces both the cached list and the LiveData
     * value.
     */
    fun loadEmoticons() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0),
                this,
                false,
                1682,
                13).isSupported) {
            return
        }

        AppMethodBeat.i(49060)
        val disposable = IMBusinessApi.getEmoticons()
            .subscribeWith(object : XxqResultSubscriber<ArrayList<SimpleEmoticonsInfo>>() {
                override fun onSuccesses(t: ArrayList<SimpleEmoticonsInfo>?) {
                    if (PatchDispatcher.dispatch(arrayOf(t), this, false, 1669, 0).isSupported) {
                        return
                    }

                    AppMethodBeat.i(48940)
                    super.onSuccesses(t)
                    emoticons = t
                    emoticonsLiveData.setValue(t)
                    AppMethodBeat.o(48940)
                }
            })

        addDisposable(disposable)
        AppMethodBeat.o(49060)
    }

    /**
     * Sends a read receipt for one message to the server; the response is ignored.
     */
    private fun sendMsgReceipt(message: IMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message),
                this,
                false,
                1682,
                14).isSupported) {
            return
        }

        AppMethodBeat.i(49062)
        val xxqIMessage = MessageHelper.convertToXxqMessage(message)
        // Messages whose converted form has no messageId get no receipt.
        if (xxqIMessage.messageId.isNullOrEmpty()) {
            AppMethodBeat.o(49062)
            return
        }
        val disposable = IMApi.sendReceipt(xxqIMessage.messageId, chatExt?.contactId)
            .subscribeWith(object : XxqResultSubscriber<String>() {})

        addDisposable(disposable)
        AppMethodBeat.o(49062)
    }

    /**
     * Unregisters the observers added in init so they stop writing into this ViewModel after it is
     * cleared.
     */
    override fun onCleared() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0),
                this,
                false,
                1682,
                15).isSupported) {
            return
        }

        AppMethodBeat.i(49065)
        super.onCleared()
        registerObservers(false)
        AppMethodBeat.o(49065)
    }

    /**
     * Each item with a filePath becomes its own new image message; items without a path are
     * skipped silently.
     */
    fun sendImages(list: ArrayList<MediaItem>) {
        if (PatchDispatcher.dispatch(arrayOf(list),
                this,
                false,
                1682,
                16).isSupported) {
            return
        }

        AppMethodBeat.i(49066)
        for (item in list) {
            item.filePath?.let {
                sendImageFile(it, null)
            }
        }
        AppMethodBeat.o(49066)
    }

    /**
     * A non-null sendingMessage re-uploads that existing message; null creates a new message for
     * the current chat.
     */
    private fun sendImageFile(path: String, sendingMessage: XxqIMessage?) {
        if (PatchDispatcher.dispatch(arrayOf(path, sendingMessage),
                this,
                false,
                1682,
                17).isSupported) {
            return
        }

        AppMethodBeat.i(49067)
        val file = File(path)
        if (sendingMessage != null) {
            // The success flag is dropped; sentMessage gets the returned message either way.
            MessageHelper.uploadImage(sendingMessage, file, object : SimpleCallback<XxqIMessage> {
                override fun onResult(success: Boolean, data: XxqIMessage) {
                    if (PatchDispatcher.dispatch(arrayOf(success, data),
                            this,
                            false,
                            1679,
                            0).isSupported) {
                        return
                    }

                    AppMethodBeat.i(49008)
                    sentMessage.setValue(IMMessageWrapper(data))
                    AppMethodBeat.o(49008)
                }
            })
        } else {
            MessageHelper.createAndUploadImage(chatExt, file, object : SimpleCallback<XxqIMessage> {
                override fun onResult(success: Boolean, data: XxqIMessage) {
                    if (PatchDispatcher.dispatch(arrayOf(success, data),
                            this,
                            false,
                            1680,
                            0).isSupported) {
                        return
                    }

                    AppMethodBeat.i(49013)
                    // A new image success goes to resendMessage and clears unread, while a failure
                    // goes to sentMessage.
                    if (success) {
                        resendMessage.setValue(IMMessageWrapper(data))
                        markContactRead()
                    } else {
                        sentMessage.setValue(IMMessageWrapper(data))
                    }
                    AppMethodBeat.o(49013)
                }
            })

        }
        AppMethodBeat.o(49067)
    }

    /**
     * Empty or null-equivalent text is ignored; otherwise the text goes to MessageHelper with the
     * current chatExt.
     */
    fun sendText(content: String) {
        if (PatchDispatcher.dispatch(arrayOf(content),
                this,
                false,
                1682,
                18).isSupported) {
            return
        }

        AppMethodBeat.i(49068)
        if (TextUtils.isEmpty(content)) {
            AppMethodBeat.o(49068)
            return
        }
        MessageHelper.sendTextMessage(chatExt, content, object : SimpleCallback<XxqIMessage> {
            override fun onResult(success: Boolean, data: XxqIMessage?) {
                if (PatchDispatcher.dispatch(arrayOf(success, data),
                        this,
                        false,
                        1676,
                        0).isSupported) {
                    return
                }

                AppMethodBeat.i(48998)
                // Failure publishes nothing here, so any failure state reaches the screen only
                // through messageStateCallback.
                if (success) {
                    resendMessage.setValue(IMMessageWrapper(data))
                    markContactRead()
                    // Success also reports to UploadEmpiricHelper for this contact, the same call
                    // that sendEmoticon makes.
                    UploadEmpiricHelper.uploadEmpiric(chatExt?.contactId, 2, 1L)
                }
                AppMethodBeat.o(48998)
            }
        })
        AppMethodBeat.o(49068)
    }

    /**
     * A null emoticon is a no-op; success is handled the same way as in sendText.
     */
    fun sendEmoticon(data: EmoticonsInfo?) {
        if (PatchDispatcher.dispatch(arrayOf(data),
                this,
                false,
                1682,
                19).isSupported) {
            return
        }

        AppMethodBeat.i(49071)
        data?.let {
            MessageHelper.sendEmoticonMessage(chatExt, it, object : SimpleCallback<XxqIMessage> {
                override fun onResult(success: Boolean, data: XxqIMessage?) {
                    if (PatchDispatcher.dispatch(arrayOf(success, data),
                            this,
                            false,
                            1675,
                            0).isSupported) {
                        return
                    }

                    AppMethodBeat.i(48994)
                    if (success) {
                        resendMessage.setValue(IMMessageWrapper(data))
                        markContactRead()
                        UploadEmpiricHelper.uploadEmpiric(chatExt?.contactId, 2, 1L)
                    }
                    AppMethodBeat.o(48994)
                }
            })
        }
        AppMethodBeat.o(49071)
    }

    /**
     * Re-sends an image for an existing message; an empty path is ignored and the message is
     * passed on as is.
     */
    fun sendImage(imgPath: String, message: XxqIMessage) {
        if (PatchDispatcher.dispatch(arrayOf(imgPath, message),
                this,
                false,
                1682,
                20).isSupported) {
            return
        }

        AppMethodBeat.i(49073)
        if (TextUtils.isEmpty(imgPath)) {
            AppMethodBeat.o(49073)
            return
        }
        sendImageFile(imgPath, message)
        AppMethodBeat.o(49073)
    }

    /**
     * Clears the P2P unread count for the current contact; without chatExt or contactId it does
     * nothing.
     */
    fun markContactRead() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0),
                this,
                false,
                1682,
                21).isSupported) {
            return
        }

        AppMethodBeat.i(49075)
        chatExt?.contactId?.let {
            IMService.getInstance().getContactManager().clearUnreadCount(it, SessionTypeEnum.P2P)
        }
        AppMethodBeat.o(49075)
    }

    /**
     * Only toUid is sent; success sets followState to true, and nothing here ever sets it to
     * false.
     */
    fun followUser(fromUid: String?, toUid: String) {
        if (PatchDispatcher.dispatch(arrayOf(fromUid, toUid),
                this,
                false,
                1682,
                22).isSupported) {
            return
        }

        AppMethodBeat.i(49077)
        val disposable = IMBusinessApi.followUser(toUid)
            .subscribeWith(object : XxqResultSubscriber<Any?>() {
                override fun onSuccesses(t: Any?) {
                    if (PatchDispatcher.dispatch(arrayOf(t), this, false, 1681, 0).isSupported) {
                        return
                    }

                    AppMethodBeat.i(49020)
                    super.onSuccesses(t)
                    followState.setValue(true)
                    AppMethodBeat.o(49020)
                }
            })
        addDisposable(disposable)
        AppMethodBeat.o(49077)
    }

    /**
     * Loads the next page from lastTimestamp, so repeated calls page backward rather than reload
     * the first page.
     */
    fun refresh() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0),
                this,
                false,
                1682,
                23).isSupported) {
            return
        }

        AppMethodBeat.i(49079)
        loadHistory()
        AppMethodBeat.o(49079)
    }

    /**
     * Signals loadFailed with a null value, since observers only need the event.
     */
    private fun notifyLoadFailed() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0),
                this,
                false,
                1682,
                24).isSupported) {
            return
        }

        AppMethodBeat.i(49081)
        loadFailed.setValue(null)
        AppMethodBeat.o(49081)
    }

    /**
     * Publishes a non-empty page and, on the first such page only, sends a receipt for its last
     * incoming message.
     */
    private fun handleMessages(list: List<IMessage>?) {
        if (PatchDispatcher.dispatch(arrayOf(list),
                this,
                false,
                1682,
                25).isSupported) {
            return
        }

        AppMethodBeat.i(49083)
        if (list == null || list.isEmpty()) {
            AppMethodBeat.o(49083)
            return
        }
        loadedMessages.setValue(list)
        // 第一次加载时，对最后一条对方发来的消息发送已读回执
        if (firstLoad) {
            firstLoad = false
            var message: IMessage? = null
            // Scans from the end: for [in A, out B, in C, out D] it stops at C, and a page with no
            // incoming message sends no receipt.
            for (i in list.indices.reversed()) {
                val data = list[i]
                if (data.direct == MsgDirectionEnum.In) {
                    message = data
                    break
                }
            }
            if (message != null) {
                sendMsgReceipt(message)
            }
        }
        AppMethodBeat.o(49083)
    }

    /**
     * Queries one page of pageSize messages before lastTimestamp and routes every outcome through
     * historyCallback.
     */
    private fun loadHistory() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0),
                this,
                false,
                1682,
                26).isSupported) {
            return
        }

        AppMethodBeat.i(49084)
        val config = MessageConfig()
        config.unread = true
        // Without a contactId no query is made and historyCallback gets onException(null) instead.
        if (TextUtils.isEmpty(chatExt?.contactId)) {
            historyCallback.onException(null)
            AppMethodBeat.o(49084)
            return
        }
        IMService.getInstance().getMessageManager().queryMessageListEx(chatExt?.contactId,
            "",
            lastTimestamp,
            pageSize,
            config,
            object : RequestCallback<P2PIMMessageResult> {
                override fun onSuccess(result: P2PIMMessageResult?) {
                    if (PatchDispatcher.dispatch(arrayOf(result), this, false, 1673, 0).isSupported) {
                        return
                    }

                    AppMethodBeat.i(48967)
                    if (result == null) {
                        AppMethodBeat.o(48967)
                        return
                    }
                    // Saved before the list is handed on, so the next refresh starts from this
                    // page's end even if the list is empty.
                    lastTimestamp = result.lastTimestamp
                    // Reverses the list in place; a null list skips the reversal and is passed on
                    // as null, which handleMessages ignores.
                    result.list?.reverse()
                    historyCallback.onSuccess(result.list)
                    AppMethodBeat.o(48967)
                }

                // Passes the failure code to historyCallback, which receives failures by this path
                // as well as by onException below.
                override fun onFailed(code: Int) {
                    if (PatchDispatcher.dispatch(arrayOf(code),
                            this,
                            false,
                            1673,
                            1).isSupported) {
                        return
                    }

                    AppMethodBeat.i(48973)
                    historyCallback.onFailed(code)
                    AppMethodBeat.o(48973)
                }

                override fun onException(exception: Throwable) {
                    if (PatchDispatcher.dispatch(arrayOf(exception),
                            this,
                            false,
                            1673,
                            2).isSupported) {
                        return
                    }

                    AppMethodBeat.i(48975)
                    historyCallback.onException(exception)
                    AppMethodBeat.o(48975)
                }
            })
        AppMethodBeat.o(49084)
    }
}

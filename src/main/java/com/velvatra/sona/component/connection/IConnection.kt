/*
 * Routes room messages between a transport that subclasses supply and a RoomDriver. Incoming
 * ConnectionMessage values enter through onMessage. When a MessageCacheHelper with its arrival
 * switch on is set, they may be acked and checked for duplicates before being sent on to the
 * driver as CONNECT_REV_MESSAGE. Outgoing text goes through the abstract sendMessage overloads, or
 * through an HTTP path whose subscriptions are held in a CompositeDisposable. Data-store calls are
 * passed straight to the driver. assembling must run before messages arrive so that the user id
 * and dispatcher are set, and unAssembling releases the dispatcher and cancels pending HTTP sends.
 */
package com.velvatra.sona.component.connection

import android.os.HandlerThread
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.exception.ApiException
import com.velvatra.pattern.Observable
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.SonaComponent
import com.velvatra.sona.component.connection.netease.SessionTypeEnum
import com.velvatra.sona.data.ConnectSupplierEnum
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.data.entity.UserData
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent
import com.velvatra.sona.util.MessageParseUtil
import com.velvatra.sona.util.NumberParse
import com.velvatra.sona.util.SonaLogger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class IConnection(mRoomDriver: RoomDriver) : MessageCallback, SonaComponent() {
    private val roomDriver: RoomDriver = mRoomDriver
    /**
     * Stays empty until assembling reads UserData, so before that no ack uid list can match this
     * user.
     */
    private var userId: String? = ""
    private var dispatcher: MessageDispatcher? = null
    protected abstract fun createDispatcher(): MessageDispatcher?
    private var assembled = false
    private val disposables = CompositeDisposable()

    var suspended = false
    var handlerThread: HandlerThread? = null;
    /**
     * Assigned from outside; while it is null or its arrival switch is off, onMessage forwards
     * every message with no ack or duplicate check.
     */
    var cacheHelper: MessageCacheHelper? = null;

    val isActive: Boolean
        get() = assembled && !suspended

    /**
     * Picks the room id that matches the supplier: imRoomId for NETEASE, roomId for MERCURY, and
     * an empty string for any other type or when no SonaRoomData is stored.
     */
    protected fun getSupplierId(imType: String): String {
        acquire(SonaRoomData::class.java)?.let {
            if (TextUtils.equals(imType, ConnectSupplierEnum.NETEASE.value)) {
                return it.imRoomId
            } else if (TextUtils.equals(imType, ConnectSupplierEnum.MERCURY.value)) {
                return it.roomId
            }
        }
        return ""
    }

    protected fun sendMessageByHttp(message: String, callback: ComponentCallback?) {
        // Posts the message over HTTP and maps the outcome onto the optional callback; a false or
        // null result is reported as failure code 50012.
        val disposable = SonaApi.sendMessage(message).subscribeWith(object : ApiSubscriber<Boolean>() {
            override fun handleValue(value: Boolean?) {
                AppMethodBeat.i(45644);
                if (value == true) {
                    callback?.onSuccess()
                } else {
                    callback?.onFailure(50012, "发送失败");
                }
                // Each subscriber disposes itself once it has delivered a result or an error.
                dispose()
                AppMethodBeat.o(45644);
            }

            override fun handleError(e: Throwable?) {
                AppMethodBeat.i(45646);
                // For ApiException code "9011", the ext payload serialized as JSON is preferred as
                // the message. Any other code is parsed to an int with 50012 as the default. A
                // non-API error also falls back to 50012.
                if (e is ApiException) {
                    if (TextUtils.equals("9011", e.code)) {
                        if (e.ext != null) {
                            callback?.onFailure(9011, JSON.toJSONString(e.ext))
                        } else {
                            callback?.onFailure(9011, e.message)
                        }
                    } else {
                        callback?.onFailure(NumberParse.parseIntOrDefault(e.code, 50012), e.message)
                    }
                } else {
                    callback?.onFailure(50012, if (e == null) "服务器错误" else e.message)
                }
                dispose()
                AppMethodBeat.o(45646);
            }
        }) as Disposable

        // Kept so that unAssembling can cancel sends that are still pending.
        disposables.add(disposable)
    }

    override fun provide(obj: Any) {
        roomDriver.provide(obj)
    }

    override fun <T : Any?> acquire(clazz: Class<T>): T? {
        return roomDriver.acquire(clazz)
    }

    override fun <T : Any?> remove(clazz: Class<T>) {
        roomDriver.remove(clazz)
    }

    override fun <T : Any?> observe(clazz: Class<T>): Observable<T?>? {
        return roomDriver.observe(clazz)
    }

    override fun clear() {
        roomDriver.clear()
    }

    override fun dispatchMessage(roomMessage: ComponentMessage, message: Any?) {
        roomDriver.dispatchMessage(roomMessage, message)
    }

    /**
     * Must run before messages arrive: it captures the user id used for ack matching and creates
     * the dispatcher used by dispatchToDispatcher.
     */
    override fun assembling() {
        assembled = true
        userId = roomDriver.acquire(UserData::class.java)?.uid
        dispatcher = createDispatcher()
    }

    override fun unAssembling() {
        assembled = false;
        // The dispatcher is released but not nulled, so later dispatchToDispatcher calls still
        // reach it.
        dispatcher?.release();
        disposables.clear()
    }

    override fun onMessage(message: ConnectionMessage) {
        // Ack and duplicate handling happens only when a cache helper exists and its arrival
        // switch is on.
        if (cacheHelper != null && cacheHelper!!.isArrivalSwitchOn) {
            kotlin.runCatching {
                when (message.group) {
                    MessageGroupEnum.CUSTOM -> {
                        dispatchBatch(message, MessageItemEnum.CUSTOM_BATCH.value)
                    }
                    MessageGroupEnum.COMMAND -> {
                        dispatchBatch(message, MessageItemEnum.CMD_BATCH.value)
                    }
                    else -> {
                        dispatchBatch(message, -1)
                    }
                }
            }.exceptionOrNull()?.let {
                // If parsing or dispatch throws, the error is logged and the raw message is
                // forwarded, so a malformed body still reaches the room.
                SonaLogger.reportEvent(it.message)
                (it as java.lang.Throwable).printStackTrace()
                //防止异常情况导致接收不到任何消息
                dispatchMessage(ComponentMessage.CONNECT_REV_MESSAGE, message)
            }
        } else {
            dispatchMessage(ComponentMessage.CONNECT_REV_MESSAGE, message)
        }
    }

    /**
     * The group picks the batch type code to compare against; groups other than CUSTOM and COMMAND
     * compare against -1.
     */
    private fun dispatchBatch(message: ConnectionMessage, type: Int?) {
        val messageJson: JSONObject = JSONObject.parseObject(message.message);
        //判断是否是batchMsg
        if (TextUtils.equals(messageJson.getString("type"), type?.toString())) {
            // Every entry in a batch is acked if needed and recorded in the cache, but the
            // original message is still forwarded whole, even if some entries were already seen.
            messageJson.getJSONObject("data")?.getJSONArray("batchMsg")?.let {
                for (i in 0 until it.size) {
                    isDuplicate(it.getJSONObject(i))
                }
            }
            //使用原始消息体派发
            dispatchMessage(ComponentMessage.CONNECT_REV_MESSAGE, message)
        } else {
            // A single message is forwarded only when its messageId is not already cached.
            if (!isDuplicate(messageJson)) {
                //使用原始消息体派发
                dispatchMessage(ComponentMessage.CONNECT_REV_MESSAGE, message)
            }
        }
    }

    /**
     * Acks the message if required, then reports whether its id is cached, adding it when it is
     * not. A null object or an empty id is never treated as a duplicate.
     */
    private fun isDuplicate(obj: JSONObject?): Boolean {
        obj ?: return false;
        val messageId = obj.getString("messageId");
        val ack = obj.getIntValue("ack");
        val ackUids = obj.getString("ackUids")
        // With ack on, every message is acked. Otherwise ackUids decides: for ack 1 it is a plain
        // list, for ack 2 it is decoded first, and any other value acks nobody. Example: ack 1,
        // ackUids "7,12", userId "12" sends an ack.
        if (ackEnabled) {
            sendAck(messageId)
        } else if (!TextUtils.isEmpty(ackUids)) {
            val list = when (ack) {
                1 -> {
                    ackUids.split(",");
                }
                2 -> {
                    val parseUids = MessageParseUtil.decode(ackUids);
                    parseUids.split(",");
                }
                else -> {
                    mutableListOf<String>();
                }
            };
            if (userId in list) {
                sendAck(messageId)
            }
        }
        //判断重复消息
        if (cacheHelper != null && cacheHelper!!.containsMessage(messageId)) {
            SonaReport.reportEvent(
                    SonaReportEvent.Builder()
                            .setCode(-40001)
                            .setContent("收到重复消息messageId = $messageId")
                            .setType(3)
                            .build()
            )
            return true;
        } else {
            cacheHelper?.addMessage(messageId)
            return false;
        }
    }

    /**
     * Does nothing until assembling has created a dispatcher.
     */
    protected fun dispatchToDispatcher(message: Any) {
        dispatcher?.dispatch(message)
    }

    protected fun postRunnable(runnable: Runnable) {
        roomDriver.post(runnable)
    }

    abstract fun sendMessage(message: String)
    abstract fun sendMessage(message: String, ack: Boolean, callback: ComponentCallback?)
    abstract fun sendMessage(message: String, callback: ComponentCallback?)
    abstract fun sendAckList(ackList: List<String>)
    protected abstract val sessionType: SessionTypeEnum

    /**
     * Set through setAckEnabled; when true, every received message with an id is acked whatever
     * its ackUids.
     */
    private var ackEnabled: Boolean = false

    override fun setAckEnabled(enabled: Boolean) {
        ackEnabled = enabled
    }

    /**
     * Builds a type 106 message whose attach field holds the acked id as a JSON string, plus the
     * room id, or an empty string if there is no room data.
     */
    private fun sendAck(messageId: String?) {
        if (TextUtils.isEmpty(messageId)) return
        var roomId: String? = ""
        roomDriver.acquire(SonaRoomData::class.java)?.let {
            roomId = it.roomId ?: ""
        }
        val ack = JSONObject()
        ack.put("ackMessageId", messageId)
        val data = JSONObject()
        data.put("messageType", 106);
        data.put("attach", ack.toJSONString())
        data.put("roomId", roomId)
        // Sent through the subclass overload with ack set to true and no callback, so failures are
        // not reported here.
        sendMessage(data.toJSONString(), true, null)
    }
}

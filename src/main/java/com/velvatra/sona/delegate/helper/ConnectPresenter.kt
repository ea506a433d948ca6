/*
 * Sends a connect message into a room through a ConnectSender. Groups 100 and 101 go straight to
 * sendMessage, while other groups first upload their file with YppUploadManager and then send the
 * upload result as media info. The upload subscriber is handed to apiRegister. sendMessage builds
 * and sends the JSON payload only when the SonaRoomData held by roomDriver names a NETEASE or
 * MERCURY connection supplier. The caller's PluginCallback hears once about the whole chain, or
 * not at all when a step finds no matching case.
 */
package com.velvatra.sona.delegate.helper

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.sona.api.ApiRegister
import com.velvatra.sona.data.ConnectSupplierEnum
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.PluginCallback
import com.velvatra.sona.plugin.internal.ConnectMessage
import com.velvatra.sona.util.RxSchedulers
import com.velvatra.sona.util.ShortIdCreateHelper
import com.velvatra.sona.util.SonaLogger

import io.reactivex.Flowable

class ConnectPresenter(
        private val roomDriver: RoomDriver,
        private var apiRegister: ApiRegister,
        private var sender: ConnectSender
) {

    /**
     * needToSave and roomId pass through every path unchanged; needToSave only reaches the payload
     * when it is non-zero.
     */
    fun dispatchMessage(connectMessage: ConnectMessage, needToSave: Int, roomId: String, callback: PluginCallback?) {
        AppMethodBeat.i(49938);
        // types 100 and 101 are sent as they are, the other types upload their file first
        when (connectMessage.group) {
            100, 101 -> sendMessage(connectMessage.group, connectMessage.message, connectMessage.item, null, roomId, needToSave, callback)
            else -> sendAttachment(connectMessage, roomId, needToSave, callback)
        }
        AppMethodBeat.o(49938);
    }

    /**
     * Groups 102, 104 and 105 upload connectMessage.file under the same "yuerUser" name. Any other
     * group leaves flowable null, so no upload, registration or callback happens. A null file in
     * the three upload groups throws at the !! before any upload or callback.
     */
    private fun sendAttachment(connectMessage: ConnectMessage
                               , roomId: String
                               , needToSave: Int, callback: PluginCallback?) {
        AppMethodBeat.i(49940);
        var flowable: Flowable<UploadResult>? = null
        when (connectMessage.group) {
            102 -> flowable = YppUploadManager.uploadFileDefault("yuerUser", connectMessage.file!!.absolutePath)
            104 -> flowable = YppUploadManager.uploadFileDefault("yuerUser", connectMessage.file!!.absolutePath)
            105 -> flowable = YppUploadManager.uploadFileDefault("yuerUser", connectMessage.file!!.absolutePath)
        }
        // subscribeWith returns the subscriber object itself, so uploadApi is this anonymous
        // UploadResultSubscriber, or null when no upload was started.
        val uploadApi = flowable?.compose(RxSchedulers.applySchedulers())
                ?.subscribeWith(object : UploadResultSubscriber() {
                    override fun onSingleFileUploadSuccess(result: UploadResult?) {
                        AppMethodBeat.i(49925);
                        // A delivered but unsuccessful result fails with the same code and message
                        // as onError and onSingleFileUploadFailure, so the caller cannot tell
                        // these three cases apart.
                        if (result == null || !result.isSuccess) {
                            callback?.onFailure(50026, "\u53d1\u9001\u5931\u8d25")
                        } else {
                            // This JSON is sent as a string in the payload's mediaInfo field.
                            // Width, height, rotation, size and persistentId are stored as
                            // strings, while length is stored as audioVideoDuration is given.
                            val mediaInfoJson = JSONObject()
                            mediaInfoJson["host"] = result.host
                            mediaInfoJson["key"] = result.fileKey
                            mediaInfoJson["url"] = result.url
                            // type 102 carries image dimensions, the others duration and size
                            if (connectMessage.group == 102) {
                                mediaInfoJson["w"] = result.width.toString()
                                mediaInfoJson["h"] = result.height.toString()
                                mediaInfoJson["rotate"] = result.rotation.toString()
                            } else {
                                mediaInfoJson["length"] = result.audioVideoDuration
                                mediaInfoJson["size"] = result.remoteFileSize.toString()
                                mediaInfoJson["persistentId"] = result.persistentId.toString()
                            }
                            SonaLogger.logError("UploadResult = " + result)
                            SonaLogger.logError("mediaInfo = " + mediaInfoJson)
                            // The uploaded fileKey takes the message slot and connectMessage.item
                            // takes the attach slot, matching how groups 100 and 101 pass message
                            // and item directly.
                            sendMessage(connectMessage.group, result.fileKey
                                    , connectMessage.item, mediaInfoJson.toString()
                                    , roomId, needToSave, callback)
                        }
                        AppMethodBeat.o(49925);
                    }

                    override fun onError(t: Throwable?) {
                        AppMethodBeat.i(49926);
                        callback?.onFailure(50026, "\u53d1\u9001\u5931\u8d25")
                        AppMethodBeat.o(49926);
                    }

                    override fun onSingleFileUploadFailure(result: UploadResult?) {
                        AppMethodBeat.i(49927);
                        callback?.onFailure(50026, "\u53d1\u9001\u5931\u8d25")
                        AppMethodBeat.o(49927);
                    }
                })
        // The subscriber is registered only when an upload was actually started.
        uploadApi?.let {
            apiRegister.register(it)
        }
        AppMethodBeat.o(49940);
    }

    /**
     * Builds one JSON payload and passes its string form to sender.send. A result code of 0 calls
     * onSuccess; any other code forwards code and messageInfo to onFailure. Null room data, a null
     * imConfig or a supplier type other than NETEASE or MERCURY ends the call with nothing sent
     * and no callback.
     */
    private fun sendMessage(messageType: Int, message: String?
                            , attach: String?, mediaInfoJson: String?
                            , roomId: String, needToSave: Int
                            , callback: PluginCallback?) {
        AppMethodBeat.i(49943);
        roomDriver.acquire(SonaRoomData::class.java)?.let { sonaRoomData ->
            sonaRoomData.imConfig?.let { rongData ->
                when (rongData.type) {
                    ConnectSupplierEnum.NETEASE.value, ConnectSupplierEnum.MERCURY.value -> {
                        val json = JSONObject()
                        // For upload groups, message holds the file key and mediaInfo the upload
                        // JSON; for groups 100 and 101, mediaInfo is null.
                        json["message"] = message
                        json["messageType"] = messageType
                        json["attach"] = attach
                        json["mediaInfo"] = mediaInfoJson
                        json["roomId"] = roomId
                        // Each send draws a fresh id from ShortIdCreateHelper, so dispatching the
                        // same ConnectMessage twice yields two different messageIds.
                        json["messageId"] = ShortIdCreateHelper.createId()
                        // A needToSave of 0 leaves the key out of the payload entirely rather than
                        // writing 0.
                        if (needToSave != 0) {
                            json["needToSave"] = needToSave
                        }
                        val info = json.toJSONString()
                        sender.send(info) { code, messageInfo ->
                            AppMethodBeat.i(49934);
                            if (0 == code) {
                                callback?.onSuccess()
                            } else {
                                callback?.onFailure(code, messageInfo)
                            }
                            AppMethodBeat.o(49934);
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(49943);
    }

    init {
        AppMethodBeat.i(49950);
        AppMethodBeat.o(49950);
    }
}

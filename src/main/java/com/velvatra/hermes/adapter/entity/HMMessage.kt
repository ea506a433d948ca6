/*
 * Wraps a stored HMessageEntity as an IMessage. It translates between the entity's raw fields and
 * the interface's enums and objects: an integer type, read and send state ints, and JSON strings
 * for content, session info and extensions. Content and attachment are decoded once into mContent
 * and mAttachment, at construction unless initContent is false, and the setters keep that cache
 * and the entity's content in step. Most methods first call PatchDispatcher with their arguments
 * and their own index, and return its result instead of running their body when isSupported is
 * set. Most other getters read the entity on each call, so they reflect later writes to it.
 */
package com.velvatra.hermes.adapter.entity

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.auth.UserManager
import com.velvatra.hermes.channel.repository.model.HmSessionInfoExt
import com.velvatra.hermes.comm.utils.JSONHelper
import com.velvatra.hermes.comm.utils.JsonUtil
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.db.entity.HMessageSettingEntity
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.hermes.sdk.parser.HMMsgAttachmentParser
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.imservice.constant.AttachStatusEnum
import com.velvatra.imservice.constant.MsgDirectionEnum
import com.velvatra.imservice.constant.MsgStatusEnum
import com.velvatra.imservice.constant.MsgTypeEnum
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.imservice.model.AntiSpamOption
import com.velvatra.imservice.model.CustomMessageConfig

import org.json.JSONObject

/**
 * description: 基于 HMessageEntity 的 IMessage 实现
 */
class HMMessage(internal val message: HMessageEntity,initContent : Boolean = true) : IMessage {
    /**
     * Cached direction. It stays null until getDirect computes it or setDirect sets it.
     */
    private var direct: MsgDirectionEnum? = null
    /**
     * Decoded forms of message.content. When initContent is false they stay null until setContent
     * or setAttachment fills them.
     */
    private var mAttachment: MsgAttachment? = null
    private var mContent : String? = null
    /**
     * The tag is held only in memory and is never written to the entity.
     */
    private var tagObject : Any? = null
    init {
        AppMethodBeat.i(30026)
        // Passing false skips decoding, so getContent and getAttachment return null until a setter
        // runs.
        if (initContent){
            initContentAndAttachment()
        }
        AppMethodBeat.o(30026)
    }

    private fun initContentAndAttachment(){
        if(PatchDispatcher.dispatch(arrayOf(),this,false,9002,0).isSupported) return
        AppMethodBeat.i(29983)
        // For any nonzero type the attachment is parsed from the entity, and mContent keeps the
        // raw stored string.
        if (message.type != 0){
            mAttachment = HMMsgAttachmentParser.parseMessage(message)
            mContent = message.content
        }else{
            // Type 0 content is a JSON object whose "msg" field holds the text. For example,
            // {"msg":"hi"} gives "hi", and a valid object without "msg" gives an empty string, the
            // optString default.
            mContent = try {
                (JSONObject(message.content)).optString("msg")
            } catch (e : Exception){
                // Content that is not a JSON object, such as plain hello, is logged and then used
                // unchanged as the text.
                HLogUtil.logError("HMMessage","HMMessage id=${message.clientMsgId} content=${message.content} e=${e.message}")
                message.content
            }
        }

        AppMethodBeat.o(29983)
    }

    /**
     * The message's identity is its clientMsgId, which isTheSame and getDbMsgId both rely on.
     */
    override fun getUuid(): String? {
        @Suppress("DEPRECATION")
        val patchResultUuid = PatchDispatcher.dispatch(arrayOf(),this,false,9002,1)
        if (patchResultUuid.isSupported) {
            return patchResultUuid.result as String?
        }
        AppMethodBeat.i(29984)
        val clientMsgId = message.clientMsgId
        AppMethodBeat.o(29984)
        return clientMsgId
    }

    override fun isTheSame(message: IMessage?): Boolean {
        @Suppress("DEPRECATION")
        val patchResultIsTheSame = PatchDispatcher.dispatch(arrayOf(message),this,false,9002,2)
        if (patchResultIsTheSame.isSupported) {
            return patchResultIsTheSame.result as Boolean
        }
        AppMethodBeat.i(29985)
        // Equality is by uuid only. Two messages that both lack a clientMsgId count as the same,
        // and a null argument matches when this uuid is null.
        val isTheSame = uuid == message?.uuid
        AppMethodBeat.o(29985)
        return isTheSame
    }

    override fun getSessionId(): String {
        @Suppress("DEPRECATION")
        val patchResultSessionId = PatchDispatcher.dispatch(arrayOf(),this,false,9002,3)
        if (patchResultSessionId.isSupported) {
            return patchResultSessionId.result as String
        }
        AppMethodBeat.i(29986)
        // A missing session id becomes an empty string to satisfy the non-null return type.
        val sessionId = message.sessionId ?: ""
        AppMethodBeat.o(29986)
        return sessionId
    }

    @Suppress("DEPRECATION")
    override fun getSessionType(): SessionTypeEnum {
        val patchResultGetSessionType = PatchDispatcher.dispatch(arrayOf(),this,false,9002,4)
        if (patchResultGetSessionType.isSupported) {
            return patchResultGetSessionType.result as SessionTypeEnum
        }
        AppMethodBeat.i(29988)
        val sessionType = SessionTypeEnum.typeOfValue(message.sessionType)
        AppMethodBeat.o(29988)
        return sessionType
    }

    @Deprecated("用session的")
    override fun getFromNick(): String? {
        // The nickname comes from the JSON session info and is null whenever hmSessionInfo is
        // null.
        AppMethodBeat.i(29989)
        val fromName = hmSessionInfo?.fromName
        AppMethodBeat.o(29989)
        return fromName
    }

    /**
     * Session info is parsed from the hmSI JSON string on every access, with no caching, so each
     * read costs a parse.
     */
    internal val hmSessionInfo :HmSessionInfoExt?
    @Suppress("DEPRECATION")
    get(){
        val patchResultGetHmSessionInfo = PatchDispatcher.dispatch(arrayOf(),this,false,9002,5)
        if (patchResultGetHmSessionInfo.isSupported) {
            return  patchResultGetHmSessionInfo.result as HmSessionInfoExt?
        }
        AppMethodBeat.i(29991)
        val hmSessionInfo = JsonUtil.fromJson2(message.hmSI, HmSessionInfoExt::class.java)
        AppMethodBeat.o(29991)
        return hmSessionInfo
    }

    override fun getMsgType(): MsgTypeEnum {
        @Suppress("DEPRECATION")
        val patchResultGetMsgType = PatchDispatcher.dispatch(arrayOf(),this,false,9002,6)
        if (patchResultGetMsgType.isSupported) {
            return patchResultGetMsgType.result as MsgTypeEnum
        }
        AppMethodBeat.i(29992)
        val msgType = MsgTypeEnum.msgTypeOfValue(message.type)
        AppMethodBeat.o(29992)
        return msgType
    }

    override fun getStatus(): MsgStatusEnum {
        @Suppress("DEPRECATION")
        val patchResultGetStatus = PatchDispatcher.dispatch(arrayOf(),this,false,9002,7)
        if (patchResultGetStatus.isSupported) {
            return patchResultGetStatus.result as MsgStatusEnum
        }
        AppMethodBeat.i(29993)
        // A read state of 1 wins in both directions. Otherwise an outgoing message reports
        // statusOfValue of its send state (for example 2, the value setStatus stores for fail),
        // while an incoming one always reports success.
        val status = if (getDirect() == MsgDirectionEnum.Out){
            if (message.readState == 1){
                MsgStatusEnum.read
            }else{
                MsgStatusEnum.statusOfValue(message.msgSendState)
            }
        }else{
            if (message.readState == 1){
                MsgStatusEnum.read
            }else{
                MsgStatusEnum.success
            }
        }
        AppMethodBeat.o(29993)
        return status
    }

    override fun setStatus(status: MsgStatusEnum) {
        @Suppress("DEPRECATION")
        if(PatchDispatcher.dispatch(arrayOf(status),this,false,9002,8).isSupported) return
        AppMethodBeat.i(29995)
        // Send statuses set the send state int (sending 0, success 1, fail 2), and read statuses
        // set the read state int; any other status is ignored. For example, after
        // setStatus(unread) an outgoing message's getStatus returns its send status.
        when(status){
            MsgStatusEnum.sending -> msgSendState = 0
            MsgStatusEnum.success -> msgSendState = 1
            MsgStatusEnum.fail -> msgSendState = 2
            MsgStatusEnum.read -> msgReadState = 1
            MsgStatusEnum.unread -> msgReadState = 0
            else -> {}
        }
        AppMethodBeat.o(29995)
    }

    @Deprecated("")
    override fun setDirect(direct: MsgDirectionEnum) {
        AppMethodBeat.i(29996)
        // Replaces the cached direction, which getStatus and isRemoteRead then use as well.
        this.direct = direct
        AppMethodBeat.o(29996)
    }

    override fun getDirect(): MsgDirectionEnum? {
        @Suppress("DEPRECATION") val patchResultDirect  = PatchDispatcher.dispatch(arrayOf(),this ,false,9002,9)
        if (patchResultDirect.isSupported) return patchResultDirect.result as MsgDirectionEnum?
        AppMethodBeat.i(29997)
        // The direction is computed once and cached, so a later change of UserManager.getAccountId()
        // does not affect it; setDirect overrides the cache.
        if (direct == null){
            // A message counts as outgoing when its sender equals the logged-in account id, which
            // includes the case where both are null.
            direct = if (UserManager.getAccountId() == message.fromAccId){
                MsgDirectionEnum.Out
            }else{
                MsgDirectionEnum.In
            }
        }
        AppMethodBeat.o(29997)
        return direct
    }

    override fun setContent(content: String?) {
        @Suppress("DEPRECATION")
        if(PatchDispatcher.dispatch(arrayOf(content), this, false,9002, 10).isSupported) return
        AppMethodBeat.i(29999)
        var newContent = content
        // Type 0 is stored in the same {"msg": text} form that initContentAndAttachment unwraps,
        // while mContent keeps the plain text.
        if (message.type == 0){
            newContent = JSONObject().put("msg",content).toString()
        }
        mContent = content
        // mAttachment is not touched here; only setAttachment changes it.
        message.content = newContent
        AppMethodBeat.o(29999)
    }

    /**
     * Returns the cached text, not message.content, which for type 0 still holds the JSON wrapper.
     */
    override fun getContent(): String? {
        return mContent
    }

    override fun getTime(): Long {
        @Suppress("DEPRECATION") val patchResultTime  = PatchDispatcher.dispatch(arrayOf(), this,false, 9002, 11)
        if (patchResultTime.isSupported) return patchResultTime.result as Long
        AppMethodBeat.i(30001)
        val sendTime = message.sendTime
        AppMethodBeat.o(30001)
        return sendTime
    }

    override fun setFromAccount(account: String?) {
        @Suppress("DEPRECATION")
        if(PatchDispatcher.dispatch(arrayOf(account),this,false,9002,12).isSupported) return
        AppMethodBeat.i(30003)
        // Changing the sender does not reset the cached direction, so once getDirect has computed
        // a value it keeps returning it.
        message.fromAccId = account
        AppMethodBeat.o(30003)
    }

    override fun getFromAccount(): String? {
        @Suppress("DEPRECATION")
        val patchResultFromAccount = PatchDispatcher.dispatch(arrayOf(),this,false,9002,13)
        if (patchResultFromAccount.isSupported) {
            return patchResultFromAccount.result as String?
        }
        AppMethodBeat.i(30005)
        val fromAccId = message.fromAccId
        AppMethodBeat.o(30005)
        return fromAccId

    }

    override fun setAttachment(attachment: MsgAttachment?) {
        @Suppress("DEPRECATION")
        if(PatchDispatcher.dispatch(arrayOf(attachment),this,false,9002,14).isSupported) return
        AppMethodBeat.i(30006)
        mAttachment = attachment
        // The attachment's JSON replaces both content copies, with no msg wrapper whatever the
        // type. A null attachment clears mAttachment and leaves the content as an empty string.
        val content = attachment?.toJson(false)?:""
        mContent = content
        message.content = content
        AppMethodBeat.o(30006)
    }

    override fun getAttachment(): MsgAttachment? {
        return mAttachment
    }

    override fun getAttachStatus(): AttachStatusEnum {
        @Suppress("DEPRECATION")
        val patchResultAttachStatus = PatchDispatcher.dispatch(arrayOf(),this,false,9002,15)
        if (patchResultAttachStatus.isSupported) {
            return patchResultAttachStatus.result as AttachStatusEnum
        }
        AppMethodBeat.i(30008)
        val attachStatusEnum = AttachStatusEnum.statusOfValue(message.attachTransferStatus)
        AppMethodBeat.o(30008)
        return attachStatusEnum
    }

    override fun setAttachStatus(attachStatus: AttachStatusEnum?) {
        @Suppress("DEPRECATION")
        if(PatchDispatcher.dispatch(arrayOf(attachStatus),this,false,9002,16).isSupported) return
        AppMethodBeat.i(30010)
        // A null status is stored as the default value.
        message.attachTransferStatus = attachStatus?.value ?: AttachStatusEnum.def.value
        AppMethodBeat.o(30010)
    }

    override fun getConfig(): CustomMessageConfig {
        @Suppress("DEPRECATION")
        val patchResultConfig = PatchDispatcher.dispatch(arrayOf(),this,false,9002,17)
        if (patchResultConfig.isSupported) {
            return patchResultConfig.result as CustomMessageConfig
        }
        AppMethodBeat.i(30011)
        // Starts from a fresh CustomMessageConfig. Without stored settings, the roaming,
        // unread-count and persist flags keep that class's defaults.
        val config = CustomMessageConfig()
        val msgSetting = message.msgSetting
        if (msgSetting != null) {
            config.enableRoaming = msgSetting.syncEnabled
            config.enableUnreadCount = msgSetting.shouldBeCounted
            config.enablePersist = msgSetting.persistEnable
        }
        // Push and push nickname are always reported as off.
        config.enablePush = false
        config.enablePushNick = false
        AppMethodBeat.o(30011)
        return config
    }

    override fun setConfig(config: CustomMessageConfig?) {
        @Suppress("DEPRECATION")
        if(PatchDispatcher.dispatch(arrayOf(config),this,false,9002,18).isSupported) return
        AppMethodBeat.i(30013)
        // A new settings entity always replaces the stored one. With a null config it carries only
        // HMessageSettingEntity's defaults, and the config's push flags are not kept.
        message.msgSetting = HMessageSettingEntity().also {
            if (config != null) {
                it.syncEnabled = config.enableRoaming
            }
            if (config != null) {
                it.shouldBeCounted = config.enableUnreadCount
            }
            if (config != null) {
                it.persistEnable = config.enablePersist
            }
        }
        AppMethodBeat.o(30013)
    }

    override fun getRemoteExtension(): MutableMap<String, Any>? {
        @Suppress("DEPRECATION")
        val patchResultRemoteExtension = PatchDispatcher.dispatch(arrayOf(),this,false,9002,19)
        if (patchResultRemoteExtension.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return patchResultRemoteExtension.result as MutableMap<String, Any>?
        }
        AppMethodBeat.i(30014)
        // Extensions are parsed from the ext JSON string on every call.
        val toMapOrExt = JSONHelper.toMapOrExt(message.ext)
        AppMethodBeat.o(30014)
        @Suppress("UNCHECKED_CAST")
        return toMapOrExt as MutableMap<String, Any>?
    }

    override fun setRemoteExtension(remoteExtension: Map<String, Any>?) {
        @Suppress("DEPRECATION")
        if(PatchDispatcher.dispatch(arrayOf(remoteExtension),this,false,9002,20).isSupported) return

        AppMethodBeat.i(30015)
        // The whole map is serialized, replacing any earlier extension JSON.
        message.ext = JsonUtil.toJson2(remoteExtension)
        AppMethodBeat.o(30015)
    }

    override fun isRemoteRead(): Boolean {
        @Suppress("DEPRECATION")
        val patchResultRemoteRead = PatchDispatcher.dispatch(arrayOf(),this,false,9002,21)
        if (patchResultRemoteRead.isSupported) {
            return patchResultRemoteRead.result as Boolean
        }
        AppMethodBeat.i(30016)
        // Only outgoing messages report a remote read. An incoming message with readState 1 gives
        // false here but true from msgHasRead.
        val b = getDirect() == MsgDirectionEnum.Out && message.readState == 1
        AppMethodBeat.o(30016)
        return b
    }

    override fun getDbMsgId(): String? {
        @Suppress("DEPRECATION")
        val patchResultDbMsgId = PatchDispatcher.dispatch(arrayOf(),this,false,9002,22)
        if (patchResultDbMsgId.isSupported) {
            return patchResultDbMsgId.result as String?
        }
        AppMethodBeat.i(30017)
        // The database id is the same clientMsgId that getUuid returns.
        val uuid = uuid
        AppMethodBeat.o(30017)
        return uuid
    }

    override fun getMsgReadState(): Int {
        @Suppress("DEPRECATION")
        val patchResultMsgReadState = PatchDispatcher.dispatch(arrayOf(),this,false,9002,23)
        if (patchResultMsgReadState.isSupported) {
            return patchResultMsgReadState.result as Int
        }
        AppMethodBeat.i(30018)
        val msgReadState = message.readState
        AppMethodBeat.o(30018)
        return msgReadState
    }

    override fun setMsgReadState(state: Int) {
        @Suppress("DEPRECATION")
        if(PatchDispatcher.dispatch(arrayOf(state),this,false,9002,24).isSupported) return
        AppMethodBeat.i(30019)
        // The state is stored unchecked; getStatus, isRemoteRead and msgHasRead treat only the
        // value 1 as read.
        message.readState = state
        AppMethodBeat.o(30019)
    }

    fun msgHasRead(): Boolean {
        @Suppress("DEPRECATION")
        val patchResultMsgHasRead = PatchDispatcher.dispatch(arrayOf(),this,false,9002,25)
        if (patchResultMsgHasRead.isSupported) {
            return patchResultMsgHasRead.result as Boolean
        }
        AppMethodBeat.i(30020)
        val b = message.readState == 1
        AppMethodBeat.o(30020)
        return b
    }

    override fun getMsgSendState(): Int {
        @Suppress("DEPRECATION")
        val patchResultMsgSendState = PatchDispatcher.dispatch(arrayOf(),this,false,9002,26)
        if (patchResultMsgSendState.isSupported) {
            return patchResultMsgSendState.result as Int
        }
        AppMethodBeat.i(30021)
        val msgSendState = message.msgSendState
        AppMethodBeat.o(30021)
        return msgSendState
    }

    override fun setMsgSendState(state: Int) {
        @Suppress("DEPRECATION")
        if(PatchDispatcher.dispatch(arrayOf(state),this,false,9002,27).isSupported) return
        AppMethodBeat.i(30022)
        // Raw send state, which getStatus maps through MsgStatusEnum.statusOfValue for outgoing
        // messages that are not read.
        message.msgSendState = state
        AppMethodBeat.o(30022)
    }

    override fun getMsgAttachState(): Int {
        @Suppress("DEPRECATION")
        val patchResultMsgAttachState = PatchDispatcher.dispatch(arrayOf(),this,false,9002,28)
        if (patchResultMsgAttachState.isSupported) {
            return patchResultMsgAttachState.result as Int
        }
        AppMethodBeat.i(30023)
        // The attach state lives in msgExtStatus, separate from the attachTransferStatus that
        // getAttachStatus reads.
        val msgExtStatus = message.msgExtStatus
        AppMethodBeat.o(30023)
        return msgExtStatus
    }

    override fun setMsgAttachState(status: Int) {
        @Suppress("DEPRECATION")
        if(PatchDispatcher.dispatch(arrayOf(status),this,false,9002,29).isSupported) return
        AppMethodBeat.i(30024)
        message.msgExtStatus = status
        AppMethodBeat.o(30024)
    }

    /**
     * The anti-spam option is accepted and discarded.
     */
    override fun setNIMAntiSpamOption(nimAntiSpamOption: AntiSpamOption?) {}

    override fun setTag(any: Any?) {
        tagObject = any
    }

    override fun getTag(): Any? {
        return tagObject
    }

    override fun getChannelType(): Int {
        @Suppress("DEPRECATION")
        val patchResultChannelType = PatchDispatcher.dispatch(arrayOf(),this,false,9002,30)
        if (patchResultChannelType.isSupported) {
            return patchResultChannelType.result as Int
        }
        AppMethodBeat.i(30025)
        val channelType = message.channelType
        AppMethodBeat.o(30025)
        return channelType
    }

    /**
     * Local extensions, getYxMessageId and the push payload are not stored: these getters return
     * null and setLocalExtension drops its argument.
     */
    override fun getLocalExtension(): MutableMap<String, Any>? {
        return null
    }

    override fun getYxMessageId(): String? {
        return null
    }

    override fun setLocalExtension(localExtension: MutableMap<String, Any>?) {

    }
    override fun getPushPayload(): MutableMap<String, Any>? {
        return null
    }

}

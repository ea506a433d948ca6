/*
 * Presents a stored message entity as an IMessage. Most getters read the entity, and setters write
 * back into the same entity instance. Content and attachment are also cached in private fields:
 * getContent and getAttachment return only these caches, which start null and are filled only by
 * setContent or setAttachment, never from the entity's stored content. Many getters force-unwrap
 * nullable entity columns and throw when a column is null, while string ids fall back to "".
 * Direction is worked out afresh on each call by comparing the sender with the current login user.
 */
package com.velvatra.hermes.common.entity

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.consts.MsgDirectionEnum
import com.velvatra.hermes.common.consts.MsgTypeEnum
import com.velvatra.hermes.common.consts.SessionTypeEnum
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment
import com.velvatra.hermes.common.json.JSONHelper
import com.velvatra.hermes.common.json.JsonUtil
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.db.entity.HMessageSettingEntity
import com.velvatra.hermes.sdk.adapter.login.LoginManager
import com.velvatra.hermes.sdk.adapter.message.convert.ContentConvert
import com.velvatra.hermes.sdk.adapter.message.convert.convertConfigToSettingEntity
import com.velvatra.hermes.sdk.adapter.message.convert.convertToConfig

/**
 * The sender getter is named getSenderInfo for Java so it does not clash with the getSender
 * override, which returns the same object typed as ISessionInfo.
 */
class HMMessage(internal val message:HMessageEntity, @get:JvmName("getSenderInfo") var sender: HMSessionInfo?):IMessage{

    private var mAttachment: MsgAttachment? = null
    private var mContent: String? = null
    /**
     * Object owned by the caller, stored and returned unchanged by setTag/getTag; it is never
     * written to the entity.
     */
    private var tagObject: Any? = null

    init {
        AppMethodBeat.i(21172)
        AppMethodBeat.o(21172)
    }

    override fun getSender(): ISessionInfo? = sender

    override fun getAttachment(): MsgAttachment? {
        return mAttachment
    }

    /**
     * Throws NullPointerException when the entity's channelType is null; the same holds for the
     * attach, read and send state, type, parent type, session type, time and delete getters.
     */
    override fun getChannelType(): Int {
        AppMethodBeat.i(21163)
        val ret=  message.channelType!!
        AppMethodBeat.o(21163)
        return ret
    }

    override fun getConfig(): HMMessageConfig {
        AppMethodBeat.i(21139)
        // A missing setting row is replaced by a default HMessageSettingEntity, so a config is
        // always returned; that default is not stored back on the entity.
        val ret = (message.msgSetting ?: HMessageSettingEntity()).convertToConfig()
        AppMethodBeat.o(21139)
        return ret
    }

    override fun getContent(): String? {
        return mContent
    }

    override fun getDbMsgId(): String{
        AppMethodBeat.i(21146)
        // Resolves through getMessageId, so this equals the entity's clientMsgId, as getUuid does.
        val ret = messageId
        AppMethodBeat.o(21146)
        return  ret
    }

    override fun getDirect(): MsgDirectionEnum? {
        AppMethodBeat.i(21126)
        val user = LoginManager.getInstance().loginUser
        // With no login user, user?.accId is null, so a message whose fromAccId is also null
        // counts as Out. Any other mismatch counts as In.
        val ret =  if (user?.accId == message.fromAccId) MsgDirectionEnum.Out else MsgDirectionEnum.In
        AppMethodBeat.o(21126)
        return ret
    }

    override fun getFromAccount(): String? {
        AppMethodBeat.i(21133)
        val ret = message.fromAccId
        AppMethodBeat.o(21133)
        return ret
    }

    override fun getHmSI(): String{
        AppMethodBeat.i(21166)
        // A null hmSI becomes "", as a null sessionId does in getSessionId.
        val ret = message.hmSI ?: ""
        AppMethodBeat.o(21166)
        return ret
    }

    override fun getMessageId(): String {
        AppMethodBeat.i(21121)
        val ret =  message.clientMsgId
        AppMethodBeat.o(21121)
        return ret
    }

    override fun getMsgAttachState(): Int {
        AppMethodBeat.i(21158)
        val ret = message.msgExtStatus!!
        AppMethodBeat.o(21158)
        return ret
    }

    override fun getMsgReadState(): Int {
        AppMethodBeat.i(21148)
        val ret = message.readState!!
        AppMethodBeat.o(21148)
        return ret
    }

    override fun getMsgSendState(): Int {
        AppMethodBeat.i(21154)
        val ret = message.msgSendState!!
        AppMethodBeat.o(21154)
        return ret
    }

    override fun getMsgType(): MsgTypeEnum {
        AppMethodBeat.i(21124)
        val ret: MsgTypeEnum = MsgTypeEnum.msgTypeOfValue(message.type!!)
        AppMethodBeat.o(21124)
        return ret
    }

    override fun getParentType(): Int {
        AppMethodBeat.i(21118)
        val ret = message.sessionParentSetType!!
        AppMethodBeat.o(21118)
        return ret
    }

    override fun getRemoteExtension(): Map<String, Any>? {
        AppMethodBeat.i(21142)
        // The ext JSON text is parsed again on each call and cast unchecked; setRemoteExtension
        // writes the reverse through JsonUtil.toJson2.
        val ret = JSONHelper.toMapWithExt(message.ext) as Map<String, Any>?
        AppMethodBeat.o(21142)
        return ret
    }

    override fun getSessionId(): String {
        AppMethodBeat.i(21122)
        val ret = message.sessionId ?: ""
        AppMethodBeat.o(21122)
        return ret
    }

    override fun getSessionType(): SessionTypeEnum {
        AppMethodBeat.i(21123)
        val ret: SessionTypeEnum = SessionTypeEnum.typeOfValue(message.sessionType!!)
        AppMethodBeat.o(21123)
        return ret
    }

    override fun getTag(): Any? {
        return tagObject
    }

    override fun getTime(): Long {
        AppMethodBeat.i(21129)
        val ret = message.sendTime!!
        AppMethodBeat.o(21129)
        return ret
    }

    override fun getUuid(): String{
        AppMethodBeat.i(21117)
        val ret = messageId
        AppMethodBeat.o(21117)
        return ret
    }

    override fun isDelete(): Int {
        return  message.isDelete!!
    }

    override fun isRemoteRead(): Boolean {
        AppMethodBeat.i(21145)
        // True only for an outgoing message whose readState is exactly 1; a read incoming message
        // gives false, unlike msgHasRead.
        val ret =  direct == MsgDirectionEnum.Out && message.readState == 1
        AppMethodBeat.o(21145)
        return ret
    }

    fun msgHasRead(): Boolean {
        AppMethodBeat.i(21152)
        // A null readState gives false here, whereas getMsgReadState throws on it.
        val ret =   message.readState == 1
        AppMethodBeat.o(21152)
        return ret
    }

    override fun setAttachment(attachment: MsgAttachment?) {
        AppMethodBeat.i(21136)
        // The attachment is serialized once with toJson(false), and that JSON becomes both the
        // entity content and the cached content. A null attachment sets all three to null.
        val t = attachment?.toJson(false)
        this.message.content = t
        this.mContent = t
        this.mAttachment = attachment
        AppMethodBeat.o(21136)
    }

    override fun setConfig(config: HMMessageConfig) {
        AppMethodBeat.i(21140)
        this.message.msgSetting = config.convertConfigToSettingEntity()
        AppMethodBeat.o(21140)
    }

    override fun setContent(content: String?) {
        AppMethodBeat.i(21127)
        this.mContent = content
        // The cache keeps the raw text, but the entity stores it wrapped by ContentConvert for the
        // message type, so getContent and message.content can differ. A null type throws before
        // the entity is written, yet after the cache has changed.
        this.message.content = ContentConvert.wrapContent(message.type!!, content)
        AppMethodBeat.o(21127)
    }

    override fun setDelete(delete: Int) {
        this.message.isDelete = delete
    }

    override fun setFromAccount(account: String?) {
        AppMethodBeat.i(21131)
        this.message.fromAccId = account
        AppMethodBeat.o(21131)
    }

    override fun setMsgAttachState(status: Int) {
        AppMethodBeat.i(21160)
        this.message.msgExtStatus = status
        AppMethodBeat.o(21160)
    }

    override fun setMsgReadState(state: Int) {
        AppMethodBeat.i(21150)
        this.message.readState = state
        AppMethodBeat.o(21150)
    }

    override fun setMsgSendState(state: Int) {
        AppMethodBeat.i(21156)
        this.message.msgSendState = state
        AppMethodBeat.o(21156)
    }

    override fun setParentType(parentType: Int) {
        AppMethodBeat.i(21120)
        this.message.sessionParentSetType = parentType
        AppMethodBeat.o(21120)
    }

    override fun setRemoteExtension(remoteExtension: Map<String, Any>?) {
        AppMethodBeat.i(21143)
        // Serialized into ext, which getRemoteExtension parses back on each read.
        this.message.ext = JsonUtil.toJson2(remoteExtension)
        AppMethodBeat.o(21143)
    }


    override fun setTag(any: Any?) {
        tagObject = any
    }

}

/*
 * Wraps a stored chat session entity as a RecentContact, so recent-contact code can read it
 * without a separate copy of the data. Simple fields such as unread count, top flag, draft and
 * send state are read from or written to the entity on every call. Message-derived values go
 * through getLastMsg, which builds one HMMessage lazily from the entity's last message and then
 * keeps returning that same instance. Almost every method first asks PatchDispatcher and returns
 * its result when isSupported is set, and otherwise runs its own body between a matching
 * AppMethodBeat.i/o pair.
 */
package com.velvatra.hermes.adapter.entity

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.db.entity.HSessionEntity
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.hermes.common.consts.MsgTypeEnum
import com.velvatra.hermes.common.consts.SessionTypeEnum
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.entity.ISessionInfo
import com.velvatra.hermes.sdk.adapter.message.MessageManager
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.imservice.constant.MsgStatusEnum
import com.velvatra.imservice.model.ContactUser
import com.velvatra.imservice.sdk.RecentContact

/**
 * Adapts a stored HSessionEntity to RecentContact. Most getters read the entity on each call, but
 * the sender account and preview text are fixed when the object is built. It overrides every
 * member of RecentContact, so the session RecentContact would wrap stays null.
 */
class HMSession(
  private val session: HSessionEntity
) : RecentContact(null) {
  /**
   * Anyone can read this, but only code in the same module can assign it; nothing in this class
   * reads it.
   */
  var extInfo: Any? = null
    internal set

  // Anonymous object so the patch dispatcher receives the initializer itself as target
  private val lastMsgDelegate = lazy(object : () -> HMMessage? {
    // Runs at most once, on the first getLastMsg call, which the init block makes during
    // construction. Later changes to the entity's lastMessage are not reflected in the getters
    // that use getLastMsg.
    override fun invoke(): HMMessage? {
      val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9003, 0)
      if (result.isSupported) {
        return result.result as HMMessage?
      }
      AppMethodBeat.i(30033)
      // getSession() here is the outer HMSession's accessor, because the anonymous object has no
      // member of that name; a null lastMessage leaves the cached value null.
      val message = getSession().lastMessage?.let {
        HMMessage(it)
      }
      AppMethodBeat.o(30033)
      return message
    }
  })

  /**
   * Must be declared after lastMsgDelegate and before init, since initializers run in textual
   * order. If this line came after init, its null would overwrite the value set there.
   */
  private var fromAccount: String? = null

  private var lastContent: String? = null

  /**
   * Both fields are computed once, so getFromAccount and getContent keep their construction-time
   * values even if the entity changes later.
   */
  init {
    AppMethodBeat.i(30121)
    getLastMsg()?.let {
      fromAccount = it.getFromAccount()
    }

    // The stored preview wins when it is non-empty. Otherwise the parser builds one, for example:
    // stored "" with a last message whose parser result is null falls back to
    // getNoLastMsgContent(setType, ""). A null msgParser leaves lastContent null.
    lastContent = if (!session.lastContent.isNullOrEmpty()) {
      session.lastContent
    } else {
      val lastMsg = getLastMsg()
      if (lastMsg != null) {
        HermesSDK.msgParser?.getLastContactContent(lastMsg)
          ?: HermesSDK.msgParser?.getNoLastMsgContent(session.setType, session.lastContent)
      } else {
        HermesSDK.msgParser?.getNoLastMsgContent(session.setType, session.lastContent)
      }
    }
    AppMethodBeat.o(30121)
  }

  internal fun getSession(): HSessionEntity = session

  override fun getContactId(): String {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9004, 1)
    if (result.isSupported) {
      return result.result as String
    }
    AppMethodBeat.i(30091)
    val sessionId = session.sessionId
    AppMethodBeat.o(30091)
    return sessionId
  }

  /**
   * Empty string when the session had no last message at construction.
   */
  override fun getFromAccount(): String = fromAccount.orEmpty()

  override fun getFromNick(): String {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9004, 2)
    if (result.isSupported) {
      return result.result as String
    }
    AppMethodBeat.i(30093)
    val name = session.imSessionInfo?.name.orEmpty()
    AppMethodBeat.o(30093)
    return name
  }

  override fun getSessionType(): SessionTypeEnum {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9004, 3)
    if (result.isSupported) {
      return result.result as SessionTypeEnum
    }
    AppMethodBeat.i(30094)
    // The entity stores the type as a raw value, and typeOfValue maps it back to the enum on each
    // call.
    val ste = SessionTypeEnum.typeOfValue(session.sessionType)
    AppMethodBeat.o(30094)
    return ste
  }

  override fun getRecentMessageId(): String {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9004, 4)
    if (result.isSupported) {
      return result.result as String
    }
    AppMethodBeat.i(30095)
    // Empty string when there is no last message, so callers never get null.
    val uuid = getLastMsg()?.getUuid() ?: ""
    AppMethodBeat.o(30095)
    return uuid
  }

  override fun getMsgType(): MsgTypeEnum {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9004, 5)
    if (result.isSupported) {
      return result.result as MsgTypeEnum
    }
    AppMethodBeat.i(30096)
    // Maps across enum types by constant name, e.g. a last-message type named text becomes
    // MsgTypeEnum.text. A name that MsgTypeEnum lacks makes valueOf throw
    // IllegalArgumentException. No last message yields undef.
    val type = getLastMsg()?.getMsgType()?.let { MsgTypeEnum.valueOf(it.name) } ?: MsgTypeEnum.undef
    AppMethodBeat.o(30096)
    return type
  }

  @Deprecated("拆成两个")
  fun getMsgStatus(): MsgStatusEnum {
    AppMethodBeat.i(30097)
    // With no last message this reports success rather than null.
    val status = getLastMsg()?.getStatus() ?: MsgStatusEnum.success
    AppMethodBeat.o(30097)
    return status
  }

  fun setMsgStatus(msgStatus: MsgStatusEnum) {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(msgStatus), this, false, 9004, 6).isSupported) {
      return
    }
    AppMethodBeat.i(30098)
    // The status is set on the cached HMMessage, so later getMsgStatus calls on this object see
    // it; nothing happens when there is no last message.
    getLastMsg()?.setStatus(msgStatus)
    AppMethodBeat.o(30098)
  }

  override fun getUnreadCount(): Int {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9004, 7)
    if (result.isSupported) {
      return result.result as Int
    }
    AppMethodBeat.i(30099)
    val unreadCount = session.unreadCount
    AppMethodBeat.o(30099)
    return unreadCount
  }

  /**
   * Unlike lastContent(), this turns a null preview into an empty string.
   */
  override fun getContent(): String = lastContent.orEmpty()

  override fun getTime(): Long {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9004, 8)
    if (result.isSupported) {
      return result.result as Long
    }
    AppMethodBeat.i(30100)
    val lastMsgTime = session.lastMsgTime
    AppMethodBeat.o(30100)
    return lastMsgTime
  }

  override fun getAttachment(): MsgAttachment? {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9004, 9)
    if (result.isSupported) {
      return result.result as MsgAttachment?
    }
    AppMethodBeat.i(30101)
    val attachment = getLastMsg()?.getAttachment()
    AppMethodBeat.o(30101)
    return attachment
  }

  @Suppress("UNCHECKED_CAST")
  override fun getExtension(): MutableMap<String, Any>? {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9004, 10)
    if (result.isSupported) {
      return result.result as MutableMap<String, Any>?
    }
    AppMethodBeat.i(30102)
    // Null when there is no last message; setExtension writes to the same cached message.
    val map = getLastMsg()?.getRemoteExtension()
    AppMethodBeat.o(30102)
    return map
  }

  override fun setExtension(extension: Map<String, Any>?) {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(extension), this, false, 9004, 11).isSupported) {
      return
    }
    AppMethodBeat.i(30103)
    getLastMsg()?.setRemoteExtension(extension)
    AppMethodBeat.o(30103)
  }

  override fun getLastMessage(): IMessage? {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9004, 12)
    if (result.isSupported) {
      return result.result as IMessage?
    }
    AppMethodBeat.i(30104)
    // RecentContact gives the last message as the SDK's message model: the same stored message.
    val lastMsg = session.lastMessage?.let { MessageManager.getInstance().convertEntity(it, null) }
    AppMethodBeat.o(30104)
    return lastMsg
  }

  fun getUser(): ContactUser? {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9004, 13)
    if (result.isSupported) {
      return result.result as ContactUser?
    }
    AppMethodBeat.i(30105)
    val user = ContactUser()
    user.accId = session.sessionId
    // Unlike getAnotherAvatar and getAnotherName, these reads do not guard against a null
    // imSessionInfo.
    user.avatar = session.imSessionInfo.avatar
    user.nickname = session.imSessionInfo.name
    user.ext = session.imSessionInfo.ext
    user.version = session.imSessionInfo.version
    AppMethodBeat.o(30105)
    return user
  }

  override fun getContactSetType(): Int {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9004, 14)
    if (result.isSupported) {
      return result.result as Int
    }
    AppMethodBeat.i(30106)
    val parentSetType = session.parentSetType
    AppMethodBeat.o(30106)
    return parentSetType
  }

  override fun getContactType(): Int {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9004, 15)
    if (result.isSupported) {
      return result.result as Int
    }
    AppMethodBeat.i(30107)
    // Any non-zero parent set type counts as a subset, e.g. parentSetType 3 gives SUBSET and 0
    // gives NORMAL.
    val contactType =
      if (session.parentSetType == 0) RecentContact.Type.NORMAL else RecentContact.Type.SUBSET
    AppMethodBeat.o(30107)
    return contactType
  }

  override fun getSetType(): Int {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9004, 16)
    if (result.isSupported) {
      return result.result as Int
    }
    AppMethodBeat.i(30108)
    val setType = session.setType
    AppMethodBeat.o(30108)
    return setType
  }

  override fun isNoDisturb(): Boolean {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9004, 17)
    if (result.isSupported) {
      return result.result as Boolean
    }
    AppMethodBeat.i(30109)
    val noDisturb = session.isNoDisturb
    AppMethodBeat.o(30109)
    return noDisturb
  }

  override fun getAnotherAvatar(): String {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9004, 18)
    if (result.isSupported) {
      return result.result as String
    }
    AppMethodBeat.i(30110)
    // Empty string when either the session info or its avatar is null.
    val avatar = session.imSessionInfo?.avatar ?: ""
    AppMethodBeat.o(30110)
    return avatar
  }

  override fun getAnotherName(): String {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9004, 19)
    if (result.isSupported) {
      return result.result as String
    }
    AppMethodBeat.i(30111)
    val name = session.imSessionInfo?.name ?: ""
    AppMethodBeat.o(30111)
    return name
  }

  override fun setMsgSendStatus(status: Int) {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(status), this, false, 9004, 20).isSupported) {
      return
    }
    AppMethodBeat.i(30112)
    // Written straight to the entity, so getMsgSendStatus returns it at once; nothing in this
    // method stores the entity.
    session.lastMsgSendState = status
    AppMethodBeat.o(30112)
  }

  override fun getMsgSendStatus(): Int {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9004, 21)
    if (result.isSupported) {
      return result.result as Int
    }
    AppMethodBeat.i(30113)
    val lastMsgSendState = session.lastMsgSendState
    AppMethodBeat.o(30113)
    return lastMsgSendState
  }

  /**
   * Returns the construction-time preview and may be null, unlike getContent.
   */
  override fun lastContent(): String? = lastContent

  override fun clearUnreadCount() {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9004, 22).isSupported) {
      return
    }
    AppMethodBeat.i(30114)
    // Only the in-memory entity field changes here; getUnreadCount reads it back as 0.
    session.unreadCount = 0
    AppMethodBeat.o(30114)
  }

  override fun getTeamAtMsg(): String? {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9004, 23)
    if (result.isSupported) {
      return result.result as String
    }
    AppMethodBeat.i(30115)
    val teamAtMsg = session.teamAtMsg
    AppMethodBeat.o(30115)
    return teamAtMsg
  }

  override fun msgHasRead(): Boolean {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9004, 24)
    if (result.isSupported) {
      return result.result as Boolean
    }
    AppMethodBeat.i(30116)
    // False when there is no last message.
    val hasRead = getLastMsg()?.msgHasRead() ?: false
    AppMethodBeat.o(30116)
    return hasRead
  }

  override fun isTop(): Boolean {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9004, 25)
    if (result.isSupported) {
      return result.result as Boolean
    }
    AppMethodBeat.i(30117)
    val top = session.isTop
    AppMethodBeat.o(30117)
    return top
  }

  override fun setIsTop(isTop: Boolean) {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(isTop), this, false, 9004, 26).isSupported) {
      return
    }
    AppMethodBeat.i(30118)
    // Written to the entity, so the next isTop call on any wrapper of this entity sees it.
    session.isTop = isTop
    AppMethodBeat.o(30118)
  }

  override fun equals(other: Any?): Boolean {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 9004, 27)
    if (result.isSupported) {
      return result.result as Boolean
    }
    AppMethodBeat.i(30119)
    // Only another HMSession can be equal. A RecentContact of any other class compares false, even
    // with the same contact id.
    if (other !is HMSession) {
      AppMethodBeat.o(30119)
      return false
    }
    // Identity is the session id, so two wrappers of different entity objects with the same
    // sessionId are equal.
    val equals = contactId == other.contactId
    AppMethodBeat.o(30119)
    return equals
  }

  override fun hashCode(): Int {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9004, 28)
    if (result.isSupported) {
      return result.result as Int
    }
    AppMethodBeat.i(30120)
    // Hashes the same contactId that equals compares, keeping equal sessions in the same hash
    // bucket.
    val hashCode = contactId.hashCode()
    AppMethodBeat.o(30120)
    return hashCode
  }

  /**
   * Draft reads and writes skip the dispatcher and the AppMethodBeat calls and go straight to the
   * entity.
   */
  override fun getDraft(): String? = session.draft

  override fun setDraft(draft: String?) {
    session.draft = draft
  }

  /** The session's info (name, avatar, ext) as the entity keeps it. */
  override fun getSessionInfo(): ISessionInfo? = com.velvatra.hermes.common.entity.HMSessionInfo(session.imSessionInfo)

  private fun getLastMsg(): HMMessage? {
    // The lazy initializer makes its own dispatcher check with its own ids, so a dispatched result
    // here bypasses the lazy value entirely and is not cached.
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9004, 0)
    if (result.isSupported) {
      return result.result as HMMessage?
    }
    AppMethodBeat.i(30090)
    val value = lastMsgDelegate.value
    AppMethodBeat.o(30090)
    return value
  }

}

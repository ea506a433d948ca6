/*
 * Builds outgoing text, location and image messages for one chat session through the SDK message
 * builder, then decorates them with sender and extension data. The session type and id are fixed
 * at construction, while session info and group settings are pushed in later through setters. Each
 * create method needs setSessionInfo to have been called first; otherwise it logs and returns
 * null. fillExtension and fillFromAccount then act on a created message, reading the chat bubble
 * theme, authority level, current user token and group settings at call time.
 */
package com.bx.im.group

import com.bx.baseim.IMMessageHelper
import com.bx.baseim.model.MessageExtensionInfo
import com.bx.im.authority.AuthorityCenter
import com.bx.im.repository.model.GroupSettingInfo
import com.bx.im.resource.manager.IMThemeManager
import com.bx.repository.UserManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.consts.SessionTypeEnum
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.entity.ISessionInfo
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.util.log.LogUtil
import java.io.File

class MsgHelper(
    private val sessionType //会话类型（单聊&群聊）
    : SessionTypeEnum,
    private val sessionId //群id | 私聊对象token
    : String
) {
    private var extensionInfo: MessageExtensionInfo? = null


    /**
     * Every create method depends on this. While it is null, they log and return null without
     * calling the builder.
     */
    private var sessionInfo: ISessionInfo? = null

    /**
     * When no group settings are set, fillExtension sends version 0 and null values for the avatar
     * frames and the alias.
     */
    private var groupSettingInfo: GroupSettingInfo? = null

    private val TAG = "MsgHelper"


    fun setSessionInfo(sessionInfo: ISessionInfo) {
        AppMethodBeat.i(47387)
        this.sessionInfo = sessionInfo
        AppMethodBeat.o(47387)
    }

    fun setTeamUseMercury(teamUseMercury: Boolean) {
    }

    fun setGroupSettingInfo(groupInfo: GroupSettingInfo?) {
        groupSettingInfo = groupInfo
    }

    fun createTextMessage(text: String): IMessage? {
        AppMethodBeat.i(47393)
        var result: IMessage? = null

        // Inside apply, an unqualified sessionId resolves to a member of ISessionInfo if that type
        // declares one, ahead of this class's constructor property. sessionType, by contrast, is
        // qualified explicitly.
        sessionInfo?.apply {
            result = HermesSDK.getMessageManager().getMessageBuilder().createTextMessage(
                this@MsgHelper.sessionType.value,
                sessionId,
                text
            )
            if (result != null) {
                AppMethodBeat.o(47393)
                return result
            }
        }

        // Reached when sessionInfo is null or when the builder returned null; the logged
        // sessionInfo shows which case occurred.
        LogUtil.d("$TAG, createMsg sessionInfo:$sessionInfo")
        AppMethodBeat.o(47393)
        return null

    }

    fun createLocationMessage(
        lon: Double,
        lat: Double,
        address: String?
    ): IMessage? {
        AppMethodBeat.i(47394)

        sessionInfo?.apply {
            // The builder receives latitude before longitude, the reverse of this method's
            // parameter order.
            val msg = HermesSDK.getMessageManager().getMessageBuilder().createLocationMessage(
                this@MsgHelper.sessionType.value,
                sessionId,
                lat,
                lon,
                address
            )
            if (msg != null) {
                AppMethodBeat.o(47394)
                return msg
            }
        }

        LogUtil.d("$TAG, createMsg sessionInfo:$sessionInfo")
        AppMethodBeat.o(47394)
        return null
    }

    fun createFileMessage(filePath: String?): IMessage? {
        AppMethodBeat.i(47395)
        // The path checks run before sessionInfo is consulted, so a null, empty, missing or
        // directory path returns null without logging.
        if (filePath.isNullOrEmpty()) {
            AppMethodBeat.o(47395)
            return null
        }
        val imageFile = File(filePath)
        if (!imageFile.exists() || !imageFile.isFile) {
            AppMethodBeat.o(47395)
            return null
        }

        var imageMessage: IMessage? = null
        sessionInfo?.apply {
            // 图片消息
            imageMessage = HermesSDK.getMessageManager().getMessageBuilder().createImageMessage(
                this@MsgHelper.sessionType.value,
                sessionId,
                imageFile,
                null
            )
            if (imageMessage != null) {
                AppMethodBeat.o(47395)
                return imageMessage
            }
        }

        LogUtil.d("$TAG, createMsg sessionInfo:$sessionInfo")
        AppMethodBeat.o(47395)
        // At this point imageMessage is null in every case.
        return imageMessage
    }

    fun fillExtension(msg: IMessage) {
        AppMethodBeat.i(47391)

        //单聊
        if (sessionType == SessionTypeEnum.P2P) {
            IMMessageHelper.fillMessageExtension(
                msg,
                extensionInfo,
                getThemeName(),
                getAuthorityLevel(), "", ""
            )
            val extension: MutableMap<String?, Any?>? = msg.remoteExtension
            if (extension != null) {
                // Overwrites the sessionType key with this session's authority level after
                // fillMessageExtension has run. Writing the map back makes the change stick even
                // if the getter hands out a copy.
                extension["sessionType"] = getAuthorityLevel()
                msg.remoteExtension = extension
            }

            //群聊
        } else if (sessionType == SessionTypeEnum.Team) {
            //群头像
            var avatar: String? = sessionInfo?.avatar
            // A missing group avatar or name is sent as an empty string rather than null, with a
            // log line for each.
            if (avatar == null) {
                LogUtil.d("$TAG , teamAvatar null")
                avatar = ""
            }

            //群名称
            var teamName: String? = sessionInfo?.nickName
            if (teamName == null) {
                LogUtil.d("$TAG , teamName null")
                teamName = ""
            }

            //群聊版本号
            val version = groupSettingInfo?.sessionVersion ?: 0L

            IMMessageHelper.fillTeamExtension(
                msg,
                avatar,
                teamName,
                version,
                getThemeName(),
                groupSettingInfo?.currentUserAvatarFrame,
                groupSettingInfo?.currentUserAvatarRoundFrame,
                groupSettingInfo?.userAliasInGroupName
            )
        }
        AppMethodBeat.o(47391)
    }

    //发送方为空时补全为当前用户
    fun fillFromAccount(msg: IMessage) {
        AppMethodBeat.i(47392)
        msg.run {
            // Only an absent sender is filled in; if the current token is also null or empty,
            // fromAccount stays as it was, though the log line still runs.
            if (fromAccount.isNullOrEmpty()) {
                val currentToken = UserManager.getInstance().token

                LogUtil.d(
                    "MessageViewModel msg msgId=" + msg.uuid + ", currentToken=" + currentToken
                            + ", message=" + msg
                )

                if (!currentToken.isNullOrEmpty()) {
                    msg.fromAccount = currentToken
                }
            }
        }
        AppMethodBeat.o(47392)
    }


    //获取聊天气泡的皮肤id
    fun getThemeName(): String? {
        AppMethodBeat.i(47389)
        val chatBubbleId: String? = IMThemeManager.getChatBubbleId()
        AppMethodBeat.o(47389)
        return chatBubbleId
    }


    /**
     * AuthorityCenter is queried on every call, so fillExtension queries it twice for each P2P
     * message.
     */
    fun getAuthorityLevel(): Int {
        AppMethodBeat.i(47390)
        val sessionType: Int = AuthorityCenter.getSessionType(sessionId)
        AppMethodBeat.o(47390)
        return sessionType
    }
}

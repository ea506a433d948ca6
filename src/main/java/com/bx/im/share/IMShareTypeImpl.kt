package com.bx.im.share

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.bx.basecontainer.service.IShareTypeService
import com.bx.baseim.extension.session.ChatRoomShareAttachment
import com.bx.baseim.extension.session.CommonCardAttachment
import com.bx.baseim.extension.session.CommunityShareAttachment
import com.bx.baseim.extension.session.GodSkillAttachment
import com.bx.baseim.extension.session.HuoDongAttachment
import com.bx.baseim.extension.session.ShareTimelineAttachment
import com.bx.baseim.request.ShareRequest
import com.bx.im.R
import com.bx.repository.model.wywk.ShareUserCardImpl
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.entity.attchment.CustomAttachment
import com.velvatra.lux.utils.getResString
import com.velvatra.util.log.LogUtil

/**
 * Callers resolve this service through ARouter by this path, so changing it breaks that lookup.
 */
@Route(path = "/message/convertShareModel")
class IMShareTypeImpl : IShareTypeService {
    companion object {
        init {
            AppMethodBeat.i(49642)
            AppMethodBeat.o(49642)
        }
    }

    override fun init(context: Context?) {

    }

    /**
     * A null card returns before anything opens.
     */
    override fun shareUserCard(userCard: ShareUserCardImpl?) {
        AppMethodBeat.i(49631)
        if (userCard == null) {
            AppMethodBeat.o(49631)
            return
        }
        val request = ShareRequest("", userCard.toUid)
        val obj = JSONObject()
        obj.put("requestParams", request.jsonObject)
        obj.put("attachmentType", request.type)
        // The same person-style patternId as the GodSkillAttachment branch of share.
        obj.put("patternId", 4)
        obj.put("attachment", buildUserCardJson(userCard))
        openShareContainer(obj)
        AppMethodBeat.o(49631)
    }

    override fun share(shareRouter: String?, attachment: CustomAttachment?) {
        AppMethodBeat.i(49630)
        // A null attachment, or one for which createMessageRequest returns null, returns before
        // anything opens; each early return calls AppMethodBeat.o with the same id as the i call
        // so the pair stays balanced.
        if (attachment == null) {
            AppMethodBeat.o(49630)
            return
        }
        val request = ShareRequest.createMessageRequest("", attachment)
        if (request == null) {
            AppMethodBeat.o(49630)
            return
        }
        val obj = JSONObject()
        obj.put("requestParams", request.jsonObject)
        obj.put("attachmentType", request.type)
        // Types other than the six below still open the container, but without "attachment" or
        // "patternId"; the panel then gets only requestParams and attachmentType.
        if (attachment is CommonCardAttachment) {
            obj.put("attachment", buildCommonCardJson(attachment))
            // patternId is 4 for the person-style payloads (age, avatar, gender, nickname) and 10
            // for the card-style ones (title, thumbnail, messageContent).
            obj.put("patternId", 10)
        } else if (attachment is GodSkillAttachment) {
            obj.put("attachment", buildGodSkillJson(attachment))
            obj.put("patternId", 4)
        } else if (attachment is HuoDongAttachment) {
            obj.put("attachment", buildHuoDongJson(attachment))
            obj.put("patternId", 10)
        } else if (attachment is ChatRoomShareAttachment) {
            obj.put("attachment", buildChatRoomJson(attachment))
            obj.put("patternId", 10)
        } else if (attachment is ShareTimelineAttachment) {
            obj.put("attachment", buildShareTimelineJson(attachment))
            obj.put("patternId", 10)
        } else if (attachment is CommunityShareAttachment) {
            obj.put("attachment", buildCommunityShareJson(attachment))
            obj.put("patternId", 10)
        }
        openShareContainer(obj)
        AppMethodBeat.o(49630)
    }

    fun buildShareTimelineJson(attachment: ShareTimelineAttachment): JSONObject {
        AppMethodBeat.i(49640)
        val obj = JSONObject()
        obj.put("cardTitle", attachment.dongtaiTitle)
        obj.put("thumbnail", attachment.dongtaiIcon)
        obj.put(
            "messageContent",
            attachment.getTextContent(true)
        )
        obj.put("cardType", getResString(R.string.S2))
        AppMethodBeat.o(49640)
        return obj
    }


    fun buildGodSkillJson(attachment: GodSkillAttachment): JSONObject {
        AppMethodBeat.i(49636)
        val obj = JSONObject()
        obj.put("age", attachment.godAge)
        obj.put("avatar", attachment.godAvatar)
        obj.put("gender", attachment.godGender)
        obj.put("nickname", attachment.godNickName)
        // GodSkillAttachment carries no VIP data, so empty strings keep the same key set as
        // buildUserCardJson.
        obj.put("vipLevel", "")
        obj.put("vipStatus", "")
        obj.put("cardType", getResString(R.string.Q2))
        AppMethodBeat.o(49636)
        return obj
    }

    fun buildUserCardJson(userCard: ShareUserCardImpl): JSONObject {
        AppMethodBeat.i(49637)
        val obj = JSONObject()
        obj.put("age", userCard.age)
        obj.put("avatar", userCard.avatar)
        obj.put("gender", userCard.gender)
        obj.put("nickname", userCard.nickName)
        obj.put("vipLevel", userCard.vipLevel)
        obj.put("vipStatus", userCard.vipStatus)
        obj.put("cardType", getResString(R.string.R2))
        AppMethodBeat.o(49637)
        return obj
    }

    fun buildChatRoomJson(attachment: ChatRoomShareAttachment):JSONObject{
        AppMethodBeat.i(49639)
        val obj = JSONObject()
        obj.put("cardTitle", attachment.chatRoomTitle)
        obj.put("thumbnail", attachment.chatRoomIcon)
        obj.put(
            "messageContent", attachment.getTextContent(true)
        )
        obj.put("cardType", getResString(R.string.c2))
        AppMethodBeat.o(49639)
        return obj
    }

    fun buildHuoDongJson(attachment: HuoDongAttachment): JSONObject {
        AppMethodBeat.i(49638)
        val obj = JSONObject()
        obj.put("cardTitle", attachment.huodongTitle)
        obj.put("thumbnail", attachment.huodongIcon)
        obj.put(
            "messageContent", attachment.getTextContent(true)
        )
        obj.put("cardType", getResString(R.string.l2))
        AppMethodBeat.o(49638)
        return obj
    }

    fun buildCommunityShareJson(attachment: CommunityShareAttachment):JSONObject{
        AppMethodBeat.i(49641)
        val obj = JSONObject()
        obj.put("cardTitle", attachment.communityTitle)
        obj.put("thumbnail", attachment.communityIcon)
        obj.put(
            "messageContent", attachment.communityDes
        )
        // Community and common cards take cardType from the attachment; the other builders use a
        // fixed string resource.
        obj.put("cardType", attachment.communityType)
        AppMethodBeat.o(49641)
        return obj
    }

    fun buildCommonCardJson(attachment: CommonCardAttachment): JSONObject {
        AppMethodBeat.i(49635)
        val obj = JSONObject()
        obj.put("cardTitle", attachment.title)
        obj.put("thumbnail", attachment.thumbnail)
        obj.put("messageContent", attachment.messageContent)
        obj.put("cardType", attachment.cardType)
        AppMethodBeat.o(49635)
        return obj
    }

    /**
     * Wraps the share payload under "shareParams" and opens the share-list panel in the container
     * at "/briralio/container".
     */
    fun openShareContainer(shareParams: JSONObject) {
        AppMethodBeat.i(49632)
        val obj = JSONObject()
        obj.put("navTitle", "发送给")
        obj.put("hasTabBar", 1)
        obj.put("shareParams", shareParams)
        // The whole payload travels as one string extra, so its size grows with the attachment
        // text; the log records the length.
        val extra = obj.toString()
        ARouter.getInstance().build("/briralio/container")
            .withString("bundle", "BXGroupMessage_BXShareUserListPanel")
            .withInt("hideNavBar", 1)
            .withString("extra", extra)
            .navigation()
        LogUtil.d("IShareTypeService shareToBriralio extraParam=$extra length = ${extra.length}")
        AppMethodBeat.o(49632)
    }
}

/*
 * Turns a user card or a chat attachment into a JSON share payload and opens a share-list panel
 * through ARouter. Each of the two entry points, shareUserCard and share, builds a ShareRequest
 * and puts its jsonObject and type into shareParams. It then adds a card JSON from one of the
 * build methods, together with a patternId, and hands the result to openShareContainer. That
 * method nests the payload inside an extra JSON string and navigates. Every method wraps its body
 * in an AppMethodBeat.i/o pair with one matching number, and each early return calls o before it
 * leaves.
 */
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
 * The route path lets callers obtain this IShareTypeService implementation from ARouter by path
 * instead of by class.
 */
@Route(path = "/message/convertShareModel")
class IMShareTypeImpl : IShareTypeService {
    companion object {
        /**
         * Runs once when the class loads and holds only the i/o pair for 49642.
         */
        init {
            AppMethodBeat.i(49642)
            AppMethodBeat.o(49642)
        }
    }

    /**
     * Empty body, so no state is prepared and the share methods do not depend on it being called
     * first.
     */
    override fun init(context: Context?) {

    }

    /**
     * A null card returns without navigating. Otherwise the card is sent with patternId 4, the
     * same value the GodSkillAttachment branch uses for the same age/avatar/gender/nickname card
     * shape.
     */
    override fun shareUserCard(userCard: ShareUserCardImpl?) {
        AppMethodBeat.i(49631)
        if (userCard == null) {
            AppMethodBeat.o(49631)
            return
        }
        // The request takes its target from the card's toUid.
        val request = ShareRequest("", userCard.toUid)
        val shareParams = JSONObject()
        shareParams.put("requestParams", request.jsonObject)
        shareParams.put("attachmentType", request.type)
        shareParams.put("patternId", 4)
        shareParams.put("attachment", buildUserCardJson(userCard))
        openShareContainer(shareParams)
        AppMethodBeat.o(49631)
    }

    /**
     * shareRouter is never read here. The outgoing payload depends only on the attachment's
     * runtime type.
     */
    override fun share(shareRouter: String?, attachment: CustomAttachment?) {
        AppMethodBeat.i(49630)
        if (attachment == null) {
            AppMethodBeat.o(49630)
            return
        }
        val request = ShareRequest.createMessageRequest("", attachment)
        // createMessageRequest can return null, and in that case nothing is opened.
        if (request == null) {
            AppMethodBeat.o(49630)
            return
        }
        val shareParams = JSONObject()
        shareParams.put("requestParams", request.jsonObject)
        shareParams.put("attachmentType", request.type)
        // The checks run top-down and pick both the builder and the patternId. GodSkillAttachment
        // gets 4 and the other five types get 10. An attachment matching none of them is still
        // sent, with only requestParams and attachmentType set.
        if (attachment is CommonCardAttachment) {
            shareParams.put("attachment", buildCommonCardJson(attachment))
            shareParams.put("patternId", 10)
        } else if (attachment is GodSkillAttachment) {
            shareParams.put("attachment", buildGodSkillJson(attachment))
            shareParams.put("patternId", 4)
        } else if (attachment is HuoDongAttachment) {
            shareParams.put("attachment", buildHuoDongJson(attachment))
            shareParams.put("patternId", 10)
        } else if (attachment is ChatRoomShareAttachment) {
            shareParams.put("attachment", buildChatRoomJson(attachment))
            shareParams.put("patternId", 10)
        } else if (attachment is ShareTimelineAttachment) {
            shareParams.put("attachment", buildShareTimelineJson(attachment))
            shareParams.put("patternId", 10)
        } else if (attachment is CommunityShareAttachment) {
            shareParams.put("attachment", buildCommunityShareJson(attachment))
            shareParams.put("patternId", 10)
        }
        openShareContainer(shareParams)
        AppMethodBeat.o(49630)
    }

    /**
     * Maps the timeline title and icon into the cardTitle/thumbnail/messageContent shape. The text
     * comes from getTextContent(true), and cardType is a fixed resource string.
     */
    fun buildShareTimelineJson(attachment: ShareTimelineAttachment): JSONObject {
        AppMethodBeat.i(49640)
        val cardJson = JSONObject()
        cardJson.put("cardTitle", attachment.dongtaiTitle)
        cardJson.put("thumbnail", attachment.dongtaiIcon)
        cardJson.put(
            "messageContent",
            attachment.getTextContent(true)
        )
        cardJson.put("cardType", getResString(R.string.S2))
        AppMethodBeat.o(49640)
        return cardJson
    }


    /**
     * vipLevel and vipStatus are always empty strings here, which keeps the same keys that
     * buildUserCardJson sends.
     */
    fun buildGodSkillJson(attachment: GodSkillAttachment): JSONObject {
        AppMethodBeat.i(49636)
        val cardJson = JSONObject()
        cardJson.put("age", attachment.godAge)
        cardJson.put("avatar", attachment.godAvatar)
        cardJson.put("gender", attachment.godGender)
        cardJson.put("nickname", attachment.godNickName)
        cardJson.put("vipLevel", "")
        cardJson.put("vipStatus", "")
        cardJson.put("cardType", getResString(R.string.Q2))
        AppMethodBeat.o(49636)
        return cardJson
    }

    /**
     * Unlike the god-skill card, this copies vipLevel and vipStatus from the card itself.
     */
    fun buildUserCardJson(userCard: ShareUserCardImpl): JSONObject {
        AppMethodBeat.i(49637)
        val cardJson = JSONObject()
        cardJson.put("age", userCard.age)
        cardJson.put("avatar", userCard.avatar)
        cardJson.put("gender", userCard.gender)
        cardJson.put("nickname", userCard.nickName)
        cardJson.put("vipLevel", userCard.vipLevel)
        cardJson.put("vipStatus", userCard.vipStatus)
        cardJson.put("cardType", getResString(R.string.R2))
        AppMethodBeat.o(49637)
        return cardJson
    }

    /**
     * Same title/thumbnail/content shape as the timeline card, filled from the chat room fields.
     */
    fun buildChatRoomJson(attachment: ChatRoomShareAttachment):JSONObject{
        AppMethodBeat.i(49639)
        val cardJson = JSONObject()
        cardJson.put("cardTitle", attachment.chatRoomTitle)
        cardJson.put("thumbnail", attachment.chatRoomIcon)
        cardJson.put(
            "messageContent", attachment.getTextContent(true)
        )
        cardJson.put("cardType", getResString(R.string.c2))
        AppMethodBeat.o(49639)
        return cardJson
    }

    /**
     * Same shape again, filled from the huodong fields, with its own resource string as cardType.
     */
    fun buildHuoDongJson(attachment: HuoDongAttachment): JSONObject {
        AppMethodBeat.i(49638)
        val cardJson = JSONObject()
        cardJson.put("cardTitle", attachment.huodongTitle)
        cardJson.put("thumbnail", attachment.huodongIcon)
        cardJson.put(
            "messageContent", attachment.getTextContent(true)
        )
        cardJson.put("cardType", getResString(R.string.l2))
        AppMethodBeat.o(49638)
        return cardJson
    }

    /**
     * Unlike the other title/thumbnail builders, cardType comes from the attachment instead of a
     * resource string, and messageContent is communityDes rather than getTextContent.
     */
    fun buildCommunityShareJson(attachment: CommunityShareAttachment):JSONObject{
        AppMethodBeat.i(49641)
        val cardJson = JSONObject()
        cardJson.put("cardTitle", attachment.communityTitle)
        cardJson.put("thumbnail", attachment.communityIcon)
        cardJson.put(
            "messageContent", attachment.communityDes
        )
        cardJson.put("cardType", attachment.communityType)
        AppMethodBeat.o(49641)
        return cardJson
    }

    /**
     * Passes the four card fields through unchanged.
     */
    fun buildCommonCardJson(attachment: CommonCardAttachment): JSONObject {
        AppMethodBeat.i(49635)
        val cardJson = JSONObject()
        cardJson.put("cardTitle", attachment.title)
        cardJson.put("thumbnail", attachment.thumbnail)
        cardJson.put("messageContent", attachment.messageContent)
        cardJson.put("cardType", attachment.cardType)
        AppMethodBeat.o(49635)
        return cardJson
    }

    /**
     * Wraps the share payload under "shareParams" and opens the share-list panel in the container
     * at "/briralio/container".
     */
    fun openShareContainer(shareParams: JSONObject) {
        AppMethodBeat.i(49632)
        // The result has the form {"navTitle":..., "hasTabBar":1, "shareParams":{requestParams,
        // attachmentType, patternId, attachment}}. It is serialised to a string because the route
        // carries it through withString.
        val extraJson = JSONObject()
        extraJson.put("navTitle", "发送给")
        extraJson.put("hasTabBar", 1)
        extraJson.put("shareParams", shareParams)
        val extra = extraJson.toString()
        // The route arguments give the panel name in "bundle" and set hideNavBar to 1. The title
        // text travels in extra as navTitle.
        ARouter.getInstance().build("/briralio/container")
            .withString("bundle", "BXGroupMessage_BXShareUserListPanel")
            .withInt("hideNavBar", 1)
            .withString("extra", extra)
            .navigation()
        // Logs the whole serialised extra along with its character length.
        LogUtil.d("IShareTypeService shareToBriralio extraParam=$extra length = ${extra.length}")
        AppMethodBeat.o(49632)
    }
}

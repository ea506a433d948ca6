/*
 * Like notice. parseData fills user fields from the payload, reading fallback keys when a primary
 * one is empty. build produces either a separate user pack and content pair or a single line, and
 * both end with a heart icon. The class is open and has a type constructor so subclasses can reuse
 * it under another type; the no-arg constructor uses 11303. build calls super.build before its own
 * layout, so the content it assigns replaces any content the base produced.
 */
package com.ixrovio.baselive.im.msg

import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.R
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.ScreenUtil

/**
 * <p>
 * 点赞消息
 */
open class CRoomLikeMessage : AbsCRoomMessage {

    constructor() : this(11303)

    constructor(type: Int) : super(type)

    /**
     * Custom like text from the text key; null or empty means the default phrase is shown.
     */
    private var likeContent: String? = null

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8207, 0).isSupported) {
            return
        }
        AppMethodBeat.i(11809)
        super.parseData(data)
        uid = data.getString("uid")
        userId = data.getString("userId")
        username = data.getString("username")
        avatar = data.getString("avatar")
        level = data.getIntValue("level")
        levelIcon = data.getString("levelIcon")
        anchorLevelIcon = data.getString("anchorLevelIcon")
        isOwner = data.getBooleanValue("isOwner")
        nameColor = data.getString("nameColor")
        parseLabelList(data)
        likeContent = data.getString("text")

        //为空时回退到备用字段
        if (TextUtils.isEmpty(username)) {
            // Example: username missing and name "Kai" yields username "Kai". If both keys are
            // missing, username stays null.
            username = data.getString("name")
        }
        if (TextUtils.isEmpty(levelIcon)) {
            levelIcon = data.getString("vipLevel")
        }
        if (TextUtils.isEmpty(anchorLevelIcon)) {
            anchorLevelIcon = data.getString("anchorVipLevel")
        }
        AppMethodBeat.o(11809)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(richFormat), this, false, 8207, 1)
        if (dispatch.isSupported) {
            return dispatch.result as CRoomMessage
        }

        AppMethodBeat.i(11811)
        super.build(richFormat)

        // Null and empty likeContent both give the default phrase; the elvis branch is reached
        // only with non-empty text.
        val likeText = if (TextUtils.isEmpty(likeContent)) {
            "喜欢了主播"
        } else {
            likeContent ?: "喜欢了主播"
        }

        // The rich branch splits the output: userPack holds only the name, and content holds the
        // like text plus the heart. The flat branch puts the name, a space, the text and the heart
        // into content alone, and does not assign userPack.
        if (richFormat) {
            val userPackBuild = SpanUtils()
            buildName(userPackBuild, username)
            this.userPack = userPackBuild.create()
            val contentBuild = SpanUtils()
            contentBuild.append(likeText)
                    .setForegroundColor(LiveColorHelper.msgColor)
            ResourceUtil.getDrawable(R.drawable.base_live_like_heart)?.let {
                // The heart is a fixed 20dp square in both branches, unlike the minimum-size
                // bounds used for the kick-out badges. A null drawable also drops the margin_four
                // gap.
                val size = ScreenUtil.dp2px(20f)
                it.setBounds(0, 0, size, size)
                contentBuild.appendSpace(ResourceUtil.getDimensionPixelSize(R.dimen.margin_four))
                contentBuild.appendImage(it, 2)
            }
            content = contentBuild.create()
        } else {
            val builder = SpanUtils()
            buildName(builder, "$username ")
            builder.append(likeText)
                    .setForegroundColor(LiveColorHelper.msgColor)

            ResourceUtil.getDrawable(R.drawable.base_live_like_heart)?.let {
                val size = ScreenUtil.dp2px(20f)
                it.setBounds(0, 0, size, size)
                builder.appendSpace(ResourceUtil.getDimensionPixelSize(R.dimen.margin_four))
                builder.appendImage(it, 2)
            }
            content = builder.create()
        }
        AppMethodBeat.o(11811)
        return this
    }
}

/*
 * Shows a noble-tier notice banner. getImagePath supplies the current notice's backgroundImg, and
 * showNotice then receives a path plus the notice. Only an APNG file at that path leads to a bind:
 * the file goes into the background image view, and bindNotice fills in the avatar, name, room
 * label and description. Any other path invokes nextBlock instead. onHidden stops a running APNG
 * animation and clears the image. Every method first calls PatchDispatcher and skips its own body
 * when the result is supported.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view.notice

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.goneOrVisible
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.animation.apng.decode.APNGParser
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.LuxAvatarView

class NobleNoticeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LiveNoticeView(context, attrs, defStyleAttr) {


    override fun getImagePath(): String {
        // A supported dispatch result replaces this method's return value; in the other methods
        // the same check skips the body instead.
        val hookResult = PatchDispatcher.dispatch(arrayOf(), this, false, 5047, 0)
        if (hookResult.isSupported) {
            return hookResult.result as String
        }
        AppMethodBeat.i(54655);
        // orEmpty covers both a missing current notice and a missing background image.
        val imgPath: String = currentNotice?.backgroundImg.orEmpty()
        AppMethodBeat.o(54655);
        return imgPath
    }

    override fun getBannerType(): String {
        return "noble_banner"
    }

    override fun showNotice(path: String, notice: LiveRoomNotification) {
        if (!PatchDispatcher.dispatch(arrayOf(path, notice), this, false, 5047, 1).isSupported) {
            AppMethodBeat.i(54656);
            // A non-APNG path is never bound; the notice is dropped and nextBlock, if set, runs
            // instead.
            if (APNGParser.isAPNG(path)) {
                //通过 APNGDrawable 加载本地图片
                EffectHelper.loadFileImage(path, requireViewById<YppImageView>(R.id.ivNobilityBg));
                // Binding happens right after the background load is issued, so the text and
                // avatar are filled alongside it.
                bindNotice(notice);
            } else {
                nextBlock?.let {
                    it.invoke()
                }
            }
            AppMethodBeat.o(54656);
        }
    }

    override fun onHidden() {
        if (!PatchDispatcher.dispatch(arrayOf(), this, false, 5047, 2).isSupported) {
            AppMethodBeat.i(54657);
            // super runs first, then this view's own background is released.
            super.onHidden()
            (requireViewById<YppImageView>(R.id.ivNobilityBg).drawable as? APNGDrawable)?.let {
                it.stop();
            }
            // Clearing the drawable keeps the previous background from showing under the next
            // notice.
            requireViewById<YppImageView>(R.id.ivNobilityBg).setImageDrawable(null);
            AppMethodBeat.o(54657);
        }

    }


    /**
     * 绑定贵族
     */
    private fun bindNotice(notice: LiveRoomNotification) {
        if (!PatchDispatcher.dispatch(arrayOf(notice), this, false, 5047, 3).isSupported) {
            AppMethodBeat.i(54658);
            // The width is recomputed before the view is made visible.
            resetState();
            visibleOrGone(true);
            requireViewById<LuxAvatarView>(R.id.ivAvatar).apply { setPlaceholderResource(R.drawable.img_loading_small) }.loadImage(notice.avatar)
            requireViewById<TextView>(R.id.tvUserName).text = notice.userName

            val spanUtils: SpanUtils = SpanUtils()
            // Three cases choose the room label, and each then appends the same tier text through
            // bindDescription. Example: in another room with anchorName "A", the room label reads
            // "在 A" and the description starts with " 的房间" before the tier text.
            when {
                // This case is checked first, so the current room wins even when anchorName is
                // set.
                LiveRepository.getInstance().isCurrentRoom(notice.liveRoomId) -> {
                    requireViewById<TextView>(R.id.tvRoomName).text = "在 本房间 "
                    bindDescription(spanUtils, notice)
                    requireViewById<TextView>(R.id.tvNobilityDesc).text = spanUtils.create();
                }
                !notice.anchorName.isNullOrEmpty() -> {
                    requireViewById<TextView>(R.id.tvRoomName).text = "在 ${notice.anchorName}"
                    spanUtils.append(" 的房间")
                    bindDescription(spanUtils, notice)
                    requireViewById<TextView>(R.id.tvNobilityDesc).text = spanUtils.create();

                }
                else -> {
                    // The room id does not match and there is no anchor name, so the room label is
                    // blank.
                    requireViewById<TextView>(R.id.tvRoomName).text = ""
                    bindDescription(spanUtils, notice)
                    requireViewById<TextView>(R.id.tvNobilityDesc).text = spanUtils.create();
                }
            }

            // goneOrVisible(true) is applied when there is no room id, when the notice is for the
            // current room, or when LiveRepository reports isReserved. Only a notice from another
            // room, with no isReserved flag, gets visibleOrGone(true).
            if (TextUtils.isEmpty(notice.liveRoomId) || LiveRepository.getInstance().isCurrentRoom(notice.liveRoomId) || LiveRepository.getInstance().isReserved) {
                requireViewById<TextView>(R.id.tvKnowNobility).goneOrVisible(true)
                requireViewById<TextView>(R.id.tvNobility).goneOrVisible(true)
            } else {
                requireViewById<TextView>(R.id.tvKnowNobility).visibleOrGone(true)
                requireViewById<TextView>(R.id.tvNobility).visibleOrGone(true)
            }

            AppMethodBeat.o(54658)

        }

    }

    private fun bindDescription(spanUtils: SpanUtils, notice: LiveRoomNotification) {
        if (!PatchDispatcher.dispatch(arrayOf(spanUtils, notice), this, false, 5047, 4).isSupported) {
            AppMethodBeat.i(54659);
            // openType 0 selects the first verb and any other value selects the second; a null
            // nobleName leaves only the suffix.
            spanUtils.append(select(notice.openType == 0, "开通了", "续费了"))
                .append("${notice.nobleName ?: ""}贵族")
            AppMethodBeat.o(54659);
        }

    }

    private fun resetState() {
        if (!PatchDispatcher.dispatch(arrayOf(), this, false, 5047, 5).isSupported) {
            AppMethodBeat.i(54660);
            // Example: if qb_px_355 is 1000 px on a 1080 px screen where 20 dp is 60 px, the cap
            // is 1020 and the width stays 1000; on a 900 px screen it becomes 840.
            val width: Int = ResourceUtil.getDimen(R.dimen.qb_px_355)
            val maxWidth: Int = LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(20f)
            // Writes layoutParams directly, so the view must already have layout params when this
            // runs.
            layoutParams.width = width.coerceAtMost(maxWidth)
            AppMethodBeat.o(54660);
        }
    }


    init {
        AppMethodBeat.i(54661);
        // The layout is inflated into this view, and tvNobility gets its icon font before initView
        // runs.
        inflate(context, R.layout.live_notice_nobility_layout, this)
        IconFontUtils.applyIconFont(findViewById<TextView?>(R.id.tvNobility))
        initView()
        AppMethodBeat.o(54661);
    }
}

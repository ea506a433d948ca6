/*
 * Binds a rocket gift message onto an inflated notice row that the barrage channel slides across
 * the screen. setData sizes and fills the avatars, names, counts and icon from the message, then
 * loads the background image. reset stops that background if it is an APNG drawable and clears it,
 * so a recycled row carries no running animation. The channel calls setData before it measures the
 * row, so every size set here changes the width used for the slide.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.barrage

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.goneOrVisible
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.RocketGiftMessage
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.ixrovio.live.liveroom.giftcontainer.effect.barrage.base.BarrageItemView
import com.mivomex.common.util.SpanUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.avenger.base.PatchDispatcher

/** 用户送礼出火箭
 *
 */
class RocketGiftItemView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0)
    : BarrageItemView<RocketGiftMessage>(R.layout.live_rocket_gift_notice, context, attributeSet, defStyleAttr) {

    /**
     * Returns the constant 0 for every message.
     */
    override fun getType(): Int {
        return 0
    }

    override fun setData(data: RocketGiftMessage) {
        // When the dispatcher reports the call as supported, the whole binding is skipped before
        // the AppMethodBeat.i marker, so the i and o calls with the same number stay balanced.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 4948, 0).isSupported) {
            return
        }
        AppMethodBeat.i(54251)

        // Fonts are applied again on each bind. The views come from findView's cache, so repeated
        // binds reuse the same TextView instances.
        IconFontUtils.applyIconFont(findView(R.id.tvArightArrow) as TextView)
        DinFontUtils.applyItalicTypeface(findView(R.id.tvRocketGiftCount) as TextView)
        DinFontUtils.applyItalicTypeface(findView(R.id.tvRocketGiftHitCount) as TextView)

        // Levels above 2 use the larger set. For level 3 the sender avatar is qb_px_44 square and
        // the anchor avatar starts qb_px_36 in; for level 2 or lower the values are qb_px_36 and
        // qb_px_30. Both branches set every value, so a reused row never keeps the previous
        // message's sizes.
        if (data.rocketGiftLevel.intOrZero() > 2) {
            (findView(R.id.ivUserAvatar) as YppImageView).layoutParams.width = com.mivomex.common.util.ResourceUtil.getDimen(R.dimen.qb_px_44)
            (findView(R.id.ivUserAvatar) as YppImageView).layoutParams.height= com.mivomex.common.util.ResourceUtil.getDimen(R.dimen.qb_px_44)
            ((findView(R.id.ivAnchorAvatar) as YppImageView).layoutParams as? ConstraintLayout.LayoutParams)?.apply { marginStart = com.mivomex.common.util.ResourceUtil.getDimen(R.dimen.qb_px_36) }
        }
        else {
            (findView(R.id.ivUserAvatar) as YppImageView).layoutParams.width = com.mivomex.common.util.ResourceUtil.getDimen(R.dimen.qb_px_36)
            (findView(R.id.ivUserAvatar) as YppImageView).layoutParams.height= com.mivomex.common.util.ResourceUtil.getDimen(R.dimen.qb_px_36)
            ((findView(R.id.ivAnchorAvatar) as YppImageView).layoutParams as? ConstraintLayout.LayoutParams)?.apply { marginStart = com.mivomex.common.util.ResourceUtil.getDimen(R.dimen.qb_px_30) }
        }
        (findView(R.id.ivUserAvatar) as YppImageView).load( data.avatar)
        (findView(R.id.ivAnchorAvatar) as YppImageView).load(data.anchorAvatar)
        (findView(R.id.tvUserName) as TextView).text = data.username
        val anchorName = data.anchorName.orEmpty()
        (findView(R.id.tvRocketGiftName) as TextView).text = SpanUtils().append("赠送 ").setForegroundColor(com.mivomex.common.util.ResourceUtil.getColor(R.color.live_CCFFFFFF)).append(anchorName).create()
        // When rocketGiftCount is null, the count view is left exactly as the previous bind set
        // it. Otherwise its visibility follows giftCount > 1, so a count of 1 is handled
        // differently from 2.
        data.rocketGiftCount?.let { giftCount ->
            (findView(R.id.tvRocketGiftCount) as TextView).apply { visibleOrGone(giftCount > 1) }.text = giftCount.toString()
        }
        // The same null rule applies here. The hit count's visibility follows hitCount > 0, and
        // its text size switches between 16f and 18f at the 999 boundary, so 999 and 1000 get
        // different sizes.
        data.rocketGiftHitCount?.let { hitCount ->
            (findView(R.id.tvRocketGiftHitCount) as TextView).apply { visibleOrGone(hitCount > 0) }.textSize = select(hitCount > 999, 16f, 18f)
            (findView(R.id.tvRocketGiftHitCount) as TextView).text = com.mivomex.common.util.ResourceUtil.getString(R.string.live_rocket_hit_count,hitCount.toString())
        }
        (findView(R.id.ivRocketGiftIcon) as YppImageView).load(data.rocketGiftIcon)

        (findView(R.id.tvArightArrow) as TextView).apply { goneOrVisible(LiveRepository.getInstance().isAnchorUid(data.uid) || LiveRepository.getInstance().isCurrentRoom(data.liveRoomId)) }

        // The background is loaded from a file path carried by the message; reset later stops and
        // clears this image.
        EffectHelper.loadFileImage(data.rocketBgPath.orEmpty(), findView(R.id.ivRocketBg) as YppImageView)

        AppMethodBeat.o(54251)
    }

    override fun reset() {
        // Same early-return rule as setData.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4948, 1).isSupported) {
            return
        }
        AppMethodBeat.i(54253)
        ((findView(R.id.ivRocketBg) as YppImageView).drawable as? APNGDrawable)?.stop()
        (findView(R.id.ivRocketBg) as YppImageView).setImageDrawable(null)
        AppMethodBeat.o(54253)
    }
}

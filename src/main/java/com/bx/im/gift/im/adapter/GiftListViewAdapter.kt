/*
 * Binds a grid of gift cells from BxGiftInfo items and enlarges the selected cell. A single item
 * type is registered with holderBinder, which sets the visibility, price, title, badge, tag and
 * lock views for each item and then hands the cell to updateItemState. That step enlarges the
 * selected cell, instantly when it is rebound at the remembered selectedPosition and with a 350 ms
 * animation otherwise. Every other cell is returned to normal scale and offsets. The running
 * AnimatorSet is kept in a field so refreshData can cancel it before swapping in new data.
 */
package com.bx.im.gift.im.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bx.baseim.model.gift.BxGiftInfo
import com.bx.core.base.list.adapter.BXBaseAdapter
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.BaseItemDelegate
import com.bx.im.R
import com.bx.im.gift.normal.adapter.SpringInterpolator
import com.bx.im.utils.allNotNull
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lib.reddot.view.BadgeView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.setVisibleFlag
import java.util.concurrent.TimeUnit

/**
 * itemWidth is forced onto every cell's layout width, and isBackpackPage switches cells to the
 * text-only price with title countdown and owned count.
 */
class GiftListViewAdapter(private val itemWidth: Int = 0, private var isBackpackPage: Boolean = false) : BXBaseAdapter() {
    init {
        AppMethodBeat.i(46897)
    }

    /**
     * Position last bound as selected; it starts at 0, so a first selected bind at position 0
     * jumps straight to the enlarged state instead of animating.
     */
    private var selectedPosition: Int = 0
    /**
     * Last started selection animation, kept so refreshData can cancel it.
     */
    private var animatorSet: AnimatorSet? = null

    /**
     * Upward shift of the price, name and currency icon in the enlarged state, converted from 4dp
     * to pixels once at construction.
     */
    private var iconOffsetY = LuxScreenUtil.dpToPx(4f)
    /**
     * In the enlarged state rlRightView moves 13dp right and, by the next field, 14dp up.
     */
    private var rightOffsetX = LuxScreenUtil.dpToPx(13f)
    private var rightOffsetY = LuxScreenUtil.dpToPx(14f)

    /**
     * Binder for the single item type; it also takes the position, which updateItemState needs for
     * the selection check.
     */
    @SuppressLint("SetTextI18n")
    private val holderBinder: (BaseHolder, BxGiftInfo, Int) -> Unit =
        { holder: BaseHolder, itemData: BxGiftInfo, position: Int ->
            AppMethodBeat.i(46888)
            holder.itemView.apply {
                layoutParams.width = itemWidth
                // A null or empty giftId hides the cell with GONE and leaves all of its child
                // views untouched.
                if ((itemData.giftId == null) || itemData.giftId?.isEmpty() == true) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    val frameView = holder.getView<View>(R.id.c2)
                    val ivGiftIcon = holder.getView(R.id.s3) as YppImageView?
                    val diamondCount = holder.getView(R.id.V0) as TextView?
                    val imgTagView = holder.getView(R.id.u3) as YppImageView?
                    val tvGiftName = holder.getView(R.id.l8) as TextView?
                    val diamondImage = holder.getView(R.id.W0) as YppImageView?
                    val tvBadgeMusic = holder.getView(R.id.X5) as BadgeView?
                    val rlRightView = holder.getView<View>(R.id.o6)
                    val ivLock = holder.getView<View>(R.id.t3)
                    val tvGiftCount = holder.getView(R.id.k8) as TextView?
                    if (isBackpackPage || itemData.type == 5) {
                        // Backpack cells and type 5 items show the price as text only: the free
                        // label when isFreeGift(), otherwise amount followed by "钻石" for
                        // currencyType 2 and "币" for any other type.
                        diamondImage?.setVisibleFlag(false)
                        diamondCount?.text =
                            if (itemData.isFreeGift()) "免费" else "${itemData.amount}${if (itemData.currencyType == 2) "钻石" else "币"}"
                        // Only this branch shows the remaining-time title and the owned count.
                        bindTitleAndCount(tvGiftName, itemData, tvGiftCount)
                    } else {
                        // Other cells show the currency icon next to the raw amount, and the count
                        // view stays hidden.
                        setCurrencyIcon(diamondImage, itemData.currencyType)
                        diamondCount?.text = itemData.amount
                        if (itemData.type == 2) {
                            tvGiftName?.setTextColor(getResColor(R.color.E))
                            tvGiftName?.text = itemData.title
                            tvGiftCount?.visibility = View.GONE
                        } else {
                            tvGiftName?.setTextColor(getResColor(R.color.E))
                            tvGiftName?.text = itemData.title
                            tvGiftCount?.visibility = View.GONE
                        }
                    }
                    tvGiftName?.visibility = View.VISIBLE
                    diamondCount?.visibility = View.VISIBLE
                    ivGiftIcon?.loadUrl(itemData.giftImg)
                    rlRightView?.visibility = View.VISIBLE
                    tvBadgeMusic?.setBadgeId(itemData.tagId)
                    // An empty imgTag uses INVISIBLE rather than GONE, so the tag keeps its space
                    // in the layout.
                    if (TextUtils.isEmpty(itemData.imgTag)) {
                        imgTagView?.visibility = View.INVISIBLE
                    } else {
                        imgTagView?.visibility = View.VISIBLE
                        imgTagView?.loadUrl(itemData.imgTag)
                    }
                    ivLock?.visibility =
                        if (itemData.isLocked()) View.VISIBLE else View.GONE
                    updateItemState(
                        itemData,
                        rlRightView,
                        frameView,
                        ivGiftIcon,
                        diamondCount,
                        tvGiftName,
                        diamondImage,
                        position
                    )
                }
            }
            AppMethodBeat.o(46888)
        }

    /**
     * Runs after the property initializers above, so holderBinder is already assigned here; moving
     * this block above that property would register a null binder.
     */
    init {
        // Type 0 is the only registered type, matching getItemViewType.
        registerItemType(0, BaseItemDelegate(R.layout.Q, holderBinder))
        AppMethodBeat.o(46897)
    }

    /**
     * A selected item gets the frame background and the enlarged state, and its position is then
     * recorded. At the recorded position the enlargement is set without animation, so a rebind
     * does not replay it. For example, selecting item 3 while selectedPosition is 0 animates item
     * 3 and sets selectedPosition to 3; a later rebind of item 3 snaps it to 1.3x.
     */
    private fun updateItemState(
        itemData: BxGiftInfo,
        rlRightView: View?,
        frameView: View?,
        ivGiftIcon: YppImageView?,
        diamondCount: TextView?,
        tvGiftName: TextView?,
        diamondImage: YppImageView?,
        position: Int
    ) {
        AppMethodBeat.i(46889)
        if (itemData.isSelected) {
            rlRightView?.translationZ = 0f
            frameView?.setBackgroundResource(R.drawable.J0)
            // The !! casts below rely on this check, and selectedPosition is still updated when it
            // fails.
            if (allNotNull(frameView, ivGiftIcon, diamondCount, tvGiftName, diamondImage, rlRightView)) {
                if (selectedPosition == position) {
                    applyScaleUp(
                        frameView!!,
                        ivGiftIcon!!,
                        diamondCount!!,
                        tvGiftName!!,
                        diamondImage!!,
                        rlRightView!!
                    )
                } else {
                    playScaleAnimation(
                        frameView!!,
                        ivGiftIcon!!,
                        diamondCount!!,
                        tvGiftName!!,
                        diamondImage!!,
                        rlRightView!!
                    )
                }
            }
            selectedPosition = position
        } else {
            // Unselected type 2 items raise rlRightView by one unit of z, while selected and other
            // items keep it at 0.
            if (itemData.type == 2) {
                rlRightView?.translationZ = 1f
            } else {
                rlRightView?.translationZ = 0f
            }
            // resetScale also clears frameView's background, undoing the frame set for selected
            // cells.
            if (allNotNull(frameView, ivGiftIcon, diamondCount, tvGiftName, diamondImage, rlRightView)) {
                resetScale(
                    frameView!!,
                    ivGiftIcon!!,
                    diamondCount!!,
                    tvGiftName!!,
                    diamondImage!!,
                    rlRightView!!
                )
            }
        }
        AppMethodBeat.o(46889)
    }

    /**
     * Turns the title red when formatRemainTime reports an hours or minutes countdown, and fills
     * the owned count badge.
     */
    private fun bindTitleAndCount(
        tvGiftName: TextView?,
        itemData: BxGiftInfo,
        tvGiftCount: TextView?
    ) {
        AppMethodBeat.i(46890)
        tvGiftName?.apply {
            val (isTiming, info) = formatRemainTime(itemData.title.orEmpty(), itemData.remainTimeMs)
            setTextColor(if (isTiming) Color.parseColor("#FF294D") else getResColor(R.color.E))
            text = info
        }

        tvGiftCount?.let {
            // The rounded background does not depend on the item, so it is built once per view and
            // kept across rebinds.
            if (it.background == null) {
                it.background =
                    LuxShapeBuilder().run {
                        corner(255, LuxScreenUtil.dpToPxF(4f))
                        solid(getResColor(R.color.D))
                        build()
                    }
            }
            // Counts above 999 show as "999+", counts from 1 to 999 show as they are, and 0 or a
            // negative count hides the badge.
            if (itemData.num > 999) {
                it.visibility = View.VISIBLE
                it.text = "999+"
            } else if (itemData.num > 0) {
                it.visibility = View.VISIBLE
                it.text = itemData.num.toString()
            } else {
                it.visibility = View.GONE
            }
        }
        AppMethodBeat.o(46890)
    }

    /**
     * 设置币种
     */
    private fun setCurrencyIcon(
        diamondImage: YppImageView?,
        currencyType: Int
    ) {
        AppMethodBeat.i(46891)
        // Currency types 1, 2 and 3 each get their own icon, and any other type hides the icon.
        val show = when(currencyType) {
            2 -> {
                diamondImage?.setImageResource(R.drawable.H0)
                true
            }
            3 -> {
                diamondImage?.setImageResource(R.drawable.a)
                true
            }
            1 -> {
                diamondImage?.setImageResource(R.drawable.O0)
                true
            }
            else -> false
        }
        diamondImage?.setVisibleFlag(show)
        AppMethodBeat.o(46891)
    }

    /**
     * Returns a flag and the text to show. remainTime is parsed as whole seconds and reduced by 1.
     * The result is shown in days above 48 hours, in hours above 1 hour, and otherwise in minutes,
     * each truncated count raised by 1. The flag is true only for hours and minutes. For example,
     * "7200" becomes 7199, which is over 3600, so 1 hour plus 1 shows 2 hours with the flag true.
     */
    private fun formatRemainTime(title: String, remainTime: String?): Pair<Boolean, String> {
        AppMethodBeat.i(46893)
        // A null or empty remainTime falls back to the plain title.
        if (remainTime.isNullOrEmpty()) {
            AppMethodBeat.o(46893)
            return Pair(false, title)
        }
        try {
            // Subtracting 1 keeps exact boundaries in the lower unit: "3600" becomes 3599 and
            // shows 60 minutes rather than 2 hours.
            val totalMinutes = remainTime.toLong() - 1
            if (totalMinutes > TimeUnit.SECONDS.convert(48, TimeUnit.HOURS)) { // 大于48小时
                // For example, "259200" becomes 259199 seconds, which is 2 whole days and shows as
                // 3 days with the flag false, so the title keeps its normal color.
                val days = TimeUnit.DAYS.convert(totalMinutes, TimeUnit.SECONDS)
                val result = Pair(false, String.format("剩余%d天", days + 1))
                AppMethodBeat.o(46893)
                return result
            }

            if (totalMinutes > TimeUnit.SECONDS.convert(1, TimeUnit.HOURS)) { // 大于1小时
                val hours = TimeUnit.HOURS.convert(totalMinutes, TimeUnit.SECONDS)
                val result = Pair(true, String.format("剩余%d小时", hours + 1))
                AppMethodBeat.o(46893)
                return result
            }

            // Input "1" becomes 0 and shows 1 minute, while "0" or a negative value drops below
            // zero and falls through to the title.
            if (totalMinutes >= 0) {
                val minutes = TimeUnit.MINUTES.convert(totalMinutes, TimeUnit.SECONDS)
                val result = Pair(true, String.format("剩余%d分钟", minutes + 1))
                AppMethodBeat.o(46893)
                return result
            }
            AppMethodBeat.o(46893)
            return Pair(false, title)
        } catch (e: Exception) {
            // A parse failure such as non-numeric text also returns the title, since toLong
            // throws.
            AppMethodBeat.o(46893)
            return Pair(false, title)
        }
    }

    /**
     * Animates from normal size to the enlarged state over 350 ms, with all nine property
     * animations playing together. Start values are fixed at scale 1 and offset 0, so the views
     * jump to those values before growing.
     */
    private fun playScaleAnimation(
        frameView: View,
        ivGiftIcon: ImageView,
        diamondCount: TextView,
        tvGiftName: TextView,
        diamondImage: ImageView,
        rlRightView: View
    ) {
        AppMethodBeat.i(46896)
        val scale = 1.3f // 放大倍数

        // 背景框缩放
        val frameScaleX = ObjectAnimator.ofFloat(frameView, "scaleX", 1f, scale)
        val frameScaleY = ObjectAnimator.ofFloat(frameView, "scaleY", 1f, scale)

        // 递增icon缩放
        val iconScaleX = ObjectAnimator.ofFloat(ivGiftIcon, "scaleX", 1f, scale)
        val iconScaleY = ObjectAnimator.ofFloat(ivGiftIcon, "scaleY", 1f, scale)
        val diamondCountUp = ObjectAnimator.ofFloat(diamondCount, "translationY", 0f, -iconOffsetY.toFloat())
        val tvGiftNameUp = ObjectAnimator.ofFloat(tvGiftName, "translationY", 0f, -iconOffsetY.toFloat())
        val diamondImageUp = ObjectAnimator.ofFloat(diamondImage, "translationY", 0f, -iconOffsetY.toFloat())
        val rlRightViewUp = ObjectAnimator.ofFloat(rlRightView, "translationX", 0f, rightOffsetX.toFloat())
        val rlRightViewUpY = ObjectAnimator.ofFloat(rlRightView, "translationY", 0f, -rightOffsetY.toFloat())

        val animatorSet = AnimatorSet()
        animatorSet.interpolator = SpringInterpolator(0.5f)
        animatorSet.duration = 350
        animatorSet.playTogether(
            frameScaleX, frameScaleY,
            iconScaleX, iconScaleY,
            tvGiftNameUp, diamondCountUp, diamondImageUp, rlRightViewUp, rlRightViewUpY
        )

        // Stored so that refreshData can cancel it.
        this.animatorSet = animatorSet
        animatorSet.start()
        AppMethodBeat.o(46896)
    }

    /**
     * Sets the same end values as playScaleAnimation directly, for rebinding the cell that is
     * already selected.
     */
    private fun applyScaleUp(
        frameView: View,
        ivGiftIcon: ImageView,
        diamondCount: TextView,
        tvGiftName: TextView,
        diamondImage: ImageView,
        rlRightView: View
    ) {
        AppMethodBeat.i(46895)
        val scale = 1.3f // 直接放大到目标大小
        frameView.scaleX = scale
        frameView.scaleY = scale
        ivGiftIcon.scaleX = scale
        ivGiftIcon.scaleY = scale
        diamondCount.translationY = -iconOffsetY.toFloat()
        tvGiftName.translationY = -iconOffsetY.toFloat()
        diamondImage.translationY = -iconOffsetY.toFloat()
        rlRightView.translationX = rightOffsetX.toFloat()
        rlRightView.translationY = -rightOffsetY.toFloat()
        AppMethodBeat.o(46895)
    }

    /**
     * Restores scale 1 and zero offsets on the views the enlarging paths change, and removes the
     * frame background.
     */
    private fun resetScale(
        frameView: View,
        ivGiftIcon: ImageView,
        diamondCount: TextView,
        tvGiftName: TextView,
        diamondImage: ImageView,
        rlRightView: View
    ) {
        AppMethodBeat.i(46894)
        frameView.background = null
        frameView.scaleX = 1f
        frameView.scaleY = 1f
        ivGiftIcon.scaleX = 1f
        ivGiftIcon.scaleY = 1f

        ivGiftIcon.translationY = 0f
        diamondCount.translationY = 0f
        tvGiftName.translationY = 0f
        diamondImage.translationY = 0f
        rlRightView.translationX = 0f
        rlRightView.translationY = 0f
        AppMethodBeat.o(46894)
    }

    fun refreshData(data: List<BxGiftInfo>) {
        AppMethodBeat.i(46892)
        // Cancelling first stops an animation that is still running on views the data change is
        // about to rebind.
        animatorSet?.cancel()
        animatorSet = null
        setData(data, true)
        notifyDataSetChanged()
        AppMethodBeat.o(46892)
    }

    /**
     * Every row uses the single type 0 registered in the second init block.
     */
    override fun getItemViewType(position: Int): Int = 0

}

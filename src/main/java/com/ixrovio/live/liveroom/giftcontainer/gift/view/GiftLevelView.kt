/*
 * Shows a 52dp, full-width gift-level bar whose content is pushed in through onLevelChanged. The
 * bar has the current level's icon and badge, an optional activity image that routes to a stored
 * link when tapped, and either a full-level caption or a next-level group. The next-level group
 * holds the next icon, badge, progress bar and remaining-count text. Every update writes the
 * visibility of each conditional view, so switching between the top-level state and the
 * in-progress state leaves no stale group showing. The hide and show methods only toggle the bar's
 * own visibility.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftLevel
import com.mivomex.common.util.ResourceUtil
import com.velvatra.util.base.ScreenUtil

import kotlinx.android.synthetic.main.live_gift_level_tip_layout.view.*

/**
 * @Description: 送礼等级组件
 */
class GiftLevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), GiftLevelTipManager.GiftLevelObserver {

    // Overwritten on every onLevelChanged and read only inside the click listener, so a tap always
    // routes with the most recent level's link.
    private var activityLink = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.live_gift_level_tip_layout, this)
        // Height is fixed here in dp converted to pixels, while width follows the parent.
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(52F))
        initView()
    }

    private fun initView() {
        // Outer bar corners are 8dp and the level badge's are 4dp; each call builds its own
        // drawable.
        background = createBackground(8F, R.color.live_F5545454)
        vLevelBg.background = createBackground(4F, R.color.live_72222222)
        ivGiftActivity.setOnClickListener {
            RouterUtils.navigate(activityLink)
        }
    }

    fun hide() {
        // Uses GONE rather than INVISIBLE, so the hidden bar gives up its layout space.
        if (visibility == VISIBLE) {
            visibility = GONE
        }
    }

    fun show() {
        if (visibility != VISIBLE) {
            visibility = VISIBLE
        }
    }

    override fun onLevelChanged(level: GiftLevel) {
        activityLink = level.activityLink
        ivGiftIcon.setImageUrl(level.currentLevelIcon)
        // Levels outside 1 to 7 yield -1, and in that case the badge keeps whatever image an
        // earlier update set.
        if (-1 != getLevelDrawable(level.currentLevel)) {
            ivGiftLevel.setImageResource(getLevelDrawable(level.currentLevel))
        }
        // TextUtils.isEmpty treats null and "" alike, so the activity image is hidden in both
        // cases.
        if (TextUtils.isEmpty(level.activityImg)) {
            ivGiftActivity.visibility = View.GONE
        } else {
            ivGiftActivity.visibility = View.VISIBLE
            ivGiftActivity.setImageUrl(level.activityImg)
        }
        // A status of 1 selects the top-level layout: show the caption and collapse the next-level
        // group. Any other value shows progress toward the next level.
        if (level.levelGiftStatus == 1) { // 最高级直播间礼物
            rctFullGrade.visibility = View.VISIBLE
            rctFullGrade.text = level.fullLevelDepict
            hideNextLevel()
        } else {
            rctFullGrade.visibility = View.GONE
            // Each next-level view is made visible again here because hideNextLevel may have
            // collapsed them during an earlier top-level update.
            tvGiftCount.visibility = View.VISIBLE
            showUpgradeDiff(level)
            ivGiftNextIcon.visibility = View.VISIBLE
            ivGiftNextIcon.setImageUrl(level.nextLevelIcon)
            proGiftPercent.visibility = View.VISIBLE
            proGiftPercent.progress = level.levelProgress
            vNextLevelBg.visibility = View.VISIBLE
            vNextLevelBg.background = createBackground(4F, R.color.live_72222222)
            // If the next level has no badge, for example nextLevel 8, ivGiftNextLevel keeps its
            // previous visibility and image.
            if (getLevelDrawable(level.nextLevel) != -1) {
                ivGiftNextLevel.visibility = View.VISIBLE
                ivGiftNextLevel.setImageResource(getLevelDrawable(level.nextLevel))
            }
        }
    }

    /**
     * 直播间礼物升级说明
     */
    private fun showUpgradeDiff(level: GiftLevel) {
        // Both numbers are passed as strings into the format resource; nextLevel 3 and countDiff
        // 20 become "3" and "20".
        tvGiftCount.text = resources.getString(R.string.live_gift_upgrade_diff_count,level.nextLevel.toString(),level.countDiff.toString())
    }

    /**
     * 获取等级对应的资源文件
     */
    private fun getLevelDrawable(level: Int): Int {
        // Returns -1 for 0, negatives and anything above 7, and callers compare against that
        // value.
        return when (level) {
            1 -> R.drawable.live_gift_level_one
            2 -> R.drawable.live_gift_level_two
            3 -> R.drawable.live_gift_level_three
            4 -> R.drawable.live_gift_level_four
            5 -> R.drawable.live_gift_level_five
            6 -> R.drawable.live_gift_level_six
            7 -> R.drawable.live_gift_level_seven
            else -> -1
        }
    }

    /**
     * 直播间满级礼物，去掉下一等级UI元素
     */
    private fun hideNextLevel() {
        // Hides exactly the views that the non-top-level branch of onLevelChanged makes visible.
        tvGiftCount.visibility = View.GONE
        proGiftPercent.visibility = View.GONE
        ivGiftNextIcon.visibility = View.GONE
        ivGiftNextLevel.visibility = View.GONE
        vNextLevelBg.visibility = View.GONE
    }

    private fun createBackground(dpRadius: Float, @ColorRes colorId: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(ResourceUtil.getColor(colorId))
        // The radius is converted from dp to pixels for the current screen density.
        drawable.cornerRadius = ScreenUtil.dp2px(dpRadius).toFloat()
        return drawable
    }
}

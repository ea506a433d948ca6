/*
 * A two-sided PK score bar that inflates a layout with a left (red) and right (blue) score text, a
 * gap label, buff images, an animated indicator and a PKProgressView. onPkScoreChanged is the
 * entry point: it takes both rooms' totals and the buff info from each message and compares them
 * with the totals kept from the previous message. It then routes to the plain add methods or to
 * buff-specific ones. Those methods update the running totals lastLeftProgress and
 * lastRightProgress, animate the score texts with the please library and pass the same increase to
 * PKProgressView. reset zeroes all this shared state and every text.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.im.msg.AVPKLinkScoreChangeMessage
import com.ixrovio.baselive.im.msg.RoomPkInfo
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.livecommon.link.entity.LinkPKBuffType
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.widget.toast.LuxToast
import com.ixrovio.baselive.im.msg.PKBuffInfo
import com.velvatra.util.log.LogUtil

/**
 * PK 进度条容器
 * 分数计算以及展示
 */
class PKProgressContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    //上一次记录的我方分数
    private var lastMyScore = 0
    //上一次记录的对方分数
    private var lastOtherScore = 0
    //累计蓝方的分数
    internal var lastRightProgress = 0
    //累计红方的分数
    internal var lastLeftProgress = 0

    /**
     * Latest totals from the message being handled. applySpecialGiftBuff and notifyBuffTriggered
     * read these rather than parameters, so onPkScoreChanged sets them before calling either.
     */
    private var myScore = 0
    private var otherScore = 0


    init {
        inflate(context, R.layout.live_layout_video_link_pk_progress, this)
        val ivProgressIndicator = requireViewById<YppImageView>(R.id.ivProgressIndicator)

        ivProgressIndicator.load(R.raw.pk_progress_dy_indicator)
        DinFontUtils.applyAlternateTypeface(requireViewById<TextView>(R.id.redPKValue))
        DinFontUtils.applyAlternateTypeface(requireViewById<TextView>(R.id.bluePKValue))

        // Posting waits until layout has run, so measuredWidth, read here from this container,
        // holds the real width instead of 0.
        requireViewById<PKProgressView>(R.id.pkProgressView).post {

            val width = measuredWidth
            requireViewById<PKProgressView>(R.id.pkProgressView).setOnDrawIndicatorListener { x ->
                LogUtil.e("PKProgressView: x:${x} , (x - width / 2) = ${x - width / 2}")
                // Offsets the indicator from the container's center: with width 1000 and x 700 it
                // moves by 700 - 500 = 200.
                requireViewById<YppImageView>(R.id.ivProgressIndicator).translationX = x - width / 2
            }
        }

    }

    //重置分数及显示
    fun reset() {
        lastMyScore = 0
        myScore = 0
        lastOtherScore = 0
        otherScore = 0

        lastRightProgress = 0
        lastLeftProgress = 0
        // Puts the indicator back at its laid-out position, matching the cleared bar.
        requireViewById<YppImageView>(R.id.ivProgressIndicator).translationX = 0f
        requireViewById<TextView>(R.id.redPKValue).text = "0"
        requireViewById<TextView>(R.id.redPKDValue).text = ""
        requireViewById<TextView>(R.id.bluePKValue).text = "0"
        requireViewById<PKProgressView>(R.id.pkProgressView).reset()
    }

    private fun formatScoreText(myScore: Int, otherScore: Int): String {

        // Both totals at most 10000 give an empty label; the zero-zero test is already covered by
        // that. For 12000 against 9500 the result is "（领先2,500）", with %,d adding locale grouping
        // separators. Equal totals above 10000 give "（领先0）".
        if ((myScore == otherScore && myScore == 0) || (myScore <= 10000 && otherScore <= 10000)) {
            return ""
        }

        return when {
            myScore > otherScore -> "（领先" + "%,d".format(myScore - otherScore) + "）"
            myScore < otherScore -> "（落后" + "%,d".format(otherScore - myScore) + "）"
            else -> "（领先0）"
        }
    }

    fun addRight(delta: Int) {
        // A zero or negative delta changes neither the total nor the bar.
        if (delta <= 0) return

        lastRightProgress += delta
        please(100) {
            animate(requireViewById<TextView>(R.id.bluePKValue)) {
                flipY()
                scale(0f, 0.5f, 1f)
                rotation(0f, 2f, -2f, 2f, -2f, 0f)
                translateY(-100f, 0f)
            }
        }.withEndAction {
            // The text is set only after the 100 ms animation, so it shows the running total at
            // that moment, including any later additions.
            requireViewById<TextView>(R.id.bluePKValue).text = PKNumberUtils.formatNumber(lastRightProgress)
        }.start()
        requireViewById<PKProgressView>(R.id.pkProgressView).addRight(delta)
    }

    fun addLeft(myScore: Int, otherScore: Int, delta: Int) {
        try {
            // The gap label is refreshed before the delta check, so it updates even when this side
            // gained nothing.
            requireViewById<TextView>(R.id.redPKDValue).text = formatScoreText(myScore, otherScore)
            if (delta <= 0) return

            // The running total grows by the delta, not by the message total; it stays in step
            // only if reset starts each round at 0.
            lastLeftProgress += delta
            please(100) {
                animate(requireViewById<TextView>(R.id.redPKValue)) {
                    flipY()
                    scale(0f, 0.5f, 1f)
                    rotation(0f, 2f, -2f, 2f, -2f, 0f)
                    translateY(-100f, 0f)
                }
            }.withEndAction {
                requireViewById<TextView>(R.id.redPKValue).text = PKNumberUtils.formatNumber(lastLeftProgress)
            }.start()
            requireViewById<PKProgressView>(R.id.pkProgressView).addLeft(delta)
        } catch (e: Exception) {
            // Any exception here is printed and swallowed, so one bad update does not stop later
            // messages.
            e.printStackTrace()
        }
    }

    /**
     * @desc SPC礼物buff触发
     * @param leftOverAllScore 我方当前分数
     * @param rightOverAllScore 对方当前分数
     * @param delta 增加的分数
     * @param buffName buff名称
     */
    fun addLeftSPGiftBuffTouched(leftOverAllScore: Int, rightOverAllScore: Int, delta: Int, buffName: String) {
        try {
            // The gap label stays hidden while the buff image slides in and is shown again in the
            // final end action.
            requireViewById<TextView>(R.id.redPKDValue).setVisibility(View.GONE)
            requireViewById<TextView>(R.id.redPKDValue).text = formatScoreText(leftOverAllScore, rightOverAllScore)
            if (delta <= 0) return
            please(100) { animate(requireViewById<ImageView>(R.id.ivLeftSpBuff)) {
                flipY()
                alpha(0f, 1f)
                addOnUiThreadListener {
                    // While the buff slides in, the score shows the total without the bonus. With
                    // a total of 5000 and a bonus of 1000, it shows 1,000 less; the end action
                    // then shows the full total.
                    requireViewById<TextView>(R.id.redPKValue).text = PKNumberUtils.formatNumber((leftOverAllScore - delta))
                    requireViewById<ImageView>(R.id.ivLeftSpBuff).setVisibility(View.VISIBLE)
                    requireViewById<TextView>(R.id.tvLeftBuffDesc).text = "${buffName}+${PKNumberUtils.formatNumber(delta)}"
                }
                //从左面滑动到右面
                translate(-resources.displayMetrics.widthPixels.toFloat(), 0f)
            } }.withEndAction {
                requireViewById<ImageView>(R.id.ivLeftSpBuff).setVisibility(View.GONE)
            }.withEndAction {
                requireViewById<TextView>(R.id.redPKDValue).setVisibility(View.VISIBLE)
                requireViewById<TextView>(R.id.redPKValue).text = PKNumberUtils.formatNumber(leftOverAllScore)
            }.withStartDelay(800).start()
            // The bar moves by the gap between the message total and the running total, and the
            // running total is then set to the message total. Example: running 3000, total 5000
            // gives the bar 2000.
            requireViewById<PKProgressView>(R.id.pkProgressView).addLeft(leftOverAllScore - lastLeftProgress)
            lastLeftProgress = leftOverAllScore
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * @desc 对方SPC礼物buff触发
     * @param leftOverAllScore 我方当前分数
     * @param rightOverAllScore 对方当前分数
     * @param delta 增加的分数
     * @param buffName buff名称
     */
    fun addRightSPGiftBuffTouched(leftOverAllScore: Int, rightOverAllScore: Int, delta: Int, buffName: String) {
        // Unlike the left variant, there is no try/catch and the gap label is not hidden; it is
        // refreshed in the end action.
        if (delta <= 0) return
        please(100) { animate(requireViewById<ImageView>(R.id.ivRightSpBuff)) {
            flipY()
            scale(0f, 0.5f, 1f)
            rotation(0f, 2f, -2f, 2f, -2f, 0f).addOnUiThreadListener {
                requireViewById<ImageView>(R.id.ivRightSpBuff).setVisibility(View.VISIBLE)
                requireViewById<TextView>(R.id.tvRightBuffDesc).text = "${buffName}+${PKNumberUtils.formatNumber(delta)}"
                // While the image animates, the blue text shows the total minus the bonus, then
                // the full total at the end.
                requireViewById<TextView>(R.id.bluePKValue).text = PKNumberUtils.formatNumber((rightOverAllScore - delta))
            }
            translateY(-100f, 0f)
            //从右面滑动到左面
            translate(0f, resources.displayMetrics.widthPixels.toFloat())
        } }.withEndAction {
            requireViewById<ImageView>(R.id.ivRightSpBuff).setVisibility(View.GONE)
        }.withEndAction {
            requireViewById<TextView>(R.id.redPKDValue).text = formatScoreText(leftOverAllScore, rightOverAllScore)
            requireViewById<TextView>(R.id.bluePKValue).text = PKNumberUtils.formatNumber(rightOverAllScore)
        }.withStartDelay(800).start()
        // This resyncs to the message total in the same way as the left SPC path: the bar gets the
        // gap and lastRightProgress becomes the total.
        requireViewById<PKProgressView>(R.id.pkProgressView).addRight(rightOverAllScore - lastRightProgress)
        lastRightProgress = rightOverAllScore
    }

    /**
     * @desc 我方buff触发效果
     * @param myScore 我方当前分数
     * @param otherScore 对方当前分数
     * @param delta 增加的分数
     * @param buffName buff名称
     */
    fun addLeftWithBuffTouched(myScore: Int, otherScore: Int, delta: Int, buffName: String) {
        try {
            requireViewById<TextView>(R.id.redPKDValue).setVisibility(View.GONE)
            requireViewById<TextView>(R.id.redPKDValue).text = formatScoreText(myScore, otherScore)
            // As in addLeft, the gap label updates before a non-positive delta returns early.
            if (delta <= 0) return
            // Only the buff bonus is added here, not the score change in the message.
            lastLeftProgress += delta
            please(100) { animate(requireViewById<TextView>(R.id.redPKValue)) {
                flipY()
                //从左面滑动到右面
                translate(-resources.displayMetrics.widthPixels.toFloat(), 0f)
                scale(0f, 0.5f, 1f)
                rotation(0f, 2f, -2f, 2f, -2f, 0f).addOnUiThreadListener {
                    // During the animation the score text shows the buff name and bonus instead of
                    // a number. The end actions put the running total back.
                    requireViewById<TextView>(R.id.redPKValue).text = "${buffName}+${PKNumberUtils.formatNumber(delta)}"
                }

            } }.withEndAction {
                requireViewById<TextView>(R.id.redPKValue).text = PKNumberUtils.formatNumber(lastLeftProgress)
            }.withEndAction {
                requireViewById<TextView>(R.id.redPKDValue).setVisibility(View.VISIBLE)
                requireViewById<TextView>(R.id.redPKValue).text = PKNumberUtils.formatNumber(lastLeftProgress)
            }.withStartDelay(800).start()
            requireViewById<PKProgressView>(R.id.pkProgressView).addLeft(delta)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * @desc 对方buff触发效果
     * @param leftOverAllScore 我方当前分数
     * @param rightOverAllScore 对方当前分数
     * @param delta 增加的分数
     * @param buffName buff名称
     */
    fun addRightWithBuffTouched(leftOverAllScore: Int, rightOverAllScore: Int, delta: Int, buffName: String) {
        if (delta <= 0) return
        // The bonus goes into the running total before the animation, so the end action shows the
        // total with the bonus included.
        lastRightProgress += delta
        please(100) { animate(requireViewById<TextView>(R.id.bluePKValue)) {
            flipY()
            scale(0f, 0.5f, 1f)
            rotation(0f, 2f, -2f, 2f, -2f, 0f).addOnUiThreadListener {
                requireViewById<TextView>(R.id.bluePKValue).text = "${buffName}+${PKNumberUtils.formatNumber(delta)}"
            }
            translateY(-100f, 0f)

        } }.withEndAction {
            requireViewById<TextView>(R.id.bluePKValue).text = PKNumberUtils.formatNumber(lastRightProgress)
        }.withEndAction {
            requireViewById<TextView>(R.id.bluePKValue).text = PKNumberUtils.formatNumber((lastRightProgress))
            // The gap label is refreshed only when the delayed effect ends, about 800 ms after the
            // call.
            requireViewById<TextView>(R.id.redPKDValue).text = formatScoreText(leftOverAllScore, rightOverAllScore)
        }.withStartDelay(800).start()
        requireViewById<PKProgressView>(R.id.pkProgressView).addRight(delta)
    }

    /**
     * pk分数消息回调
     */
    fun onPkScoreChanged(message: AVPKLinkScoreChangeMessage) {
        val myPkInfo = message.myRoomPkInfo
        val otherPkInfo = message.otherRoomPkInfo
        val buffInfo = message.pkBuffInfo

        // A message missing any of the three parts is dropped whole. The last scores are kept, so
        // the next full message's difference covers both.
        if (myPkInfo == null || otherPkInfo == null || buffInfo == null) return
        myScore = myPkInfo.pkScore ?: 0
        otherScore = otherPkInfo.pkScore ?: 0

        // A bonus of 0 takes the plain path with the change since the last message. With
        // lastMyScore 2000 and a new score of 2600, addLeft gets 600. Any other bonus passes
        // buffAddScore as the delta instead.
        when (buffInfo.buffAddScore) {
            //buff加成分数为0表示buff无额外效果
            0 -> {
                addLeft(myScore, otherScore, myScore - lastMyScore)
                addRight(otherScore - lastOtherScore)
            }
            else -> {
                when (buffInfo.buffType) {
                    LinkPKBuffType.SPECIAL_GIFT_BUFF.type -> {
                        applySpecialGiftBuff(buffInfo, otherPkInfo, myPkInfo)
                    }
                    else -> notifyBuffTriggered(buffInfo, otherPkInfo, myPkInfo)
                }
            }
        }
        // The totals are saved after either branch, so the next plain update is measured from this
        // message.
        lastMyScore = myScore
        lastOtherScore = otherScore
    }

    //刷新ui显示SPC礼物的效果
    private fun applySpecialGiftBuff(buffInfo: PKBuffInfo, otherPkInfo: RoomPkInfo, myPkInfo: RoomPkInfo) {
        // The buff's owner is matched by anchor uid. An owner matching neither room animates
        // nothing, though the last scores are still saved.
        if (buffInfo.ownBuffAnchorUid == otherPkInfo.anchorUid) { //对方buff
            addRightSPGiftBuffTouched(myScore, otherScore, buffInfo.buffAddScore, buffInfo.buffName)
        } else if (buffInfo.ownBuffAnchorUid == myPkInfo.anchorUid) { //我方buff
            addLeftSPGiftBuffTouched(myScore, otherScore, buffInfo.buffAddScore, buffInfo.buffName)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Every touch is consumed here, so it does not reach the views behind this container.
        return true
    }

    /**
     * @desc 通知对方/我方buff触发了
     * @param buffInfo buff信息
     * @param otherPkInfo 对方信息
     * @param myPkInfo 己方信息
     */
    private fun notifyBuffTriggered(buffInfo: PKBuffInfo, otherPkInfo: RoomPkInfo, myPkInfo: RoomPkInfo) {
        // The toast is shown before the animation starts. It names which side triggered the buff.
        if (buffInfo.ownBuffAnchorUid == otherPkInfo.anchorUid) { //对方buff
            LuxToast.show("对方${buffInfo.buffName}已触发")
            addRightWithBuffTouched(
                    myScore,
                    otherScore,
                    buffInfo.buffAddScore,
                    buffInfo.buffName
            )
        } else if (buffInfo.ownBuffAnchorUid == myPkInfo.anchorUid) { //我方buff
            LuxToast.show("我方${buffInfo.buffName}已触发")
            addLeftWithBuffTouched(
                    myScore,
                    otherScore,
                    buffInfo.buffAddScore,
                    buffInfo.buffName
            )
        }
    }
}

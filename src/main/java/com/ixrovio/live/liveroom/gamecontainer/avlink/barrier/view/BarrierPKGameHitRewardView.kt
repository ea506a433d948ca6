/*
 * Stacks a PK score progress bar above a buff reward panel in a vertical rounded container and
 * routes PK updates to them. Seat and buff binding go straight to the reward panel, while score
 * updates reach the progress bar as totals plus per-side deltas. Those deltas come from old and
 * new score fields shared by updateScores and onBuffTriggered, and both methods overwrite the old
 * values at the end, so score updates must be applied in arrival order. Compact mode hides the
 * reward panel and moves the rounding from this container to the progress bar.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.ixrovio.baselive.extension.easyRoundView
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.im.msg.PKSeatInfo
import com.ixrovio.baselive.im.msg.RoomPkInfo
import com.ixrovio.live.R
import com.ixrovio.livecommon.link.entity.LinkPKBuffType
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.PKProgressContainer
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.ixrovio.baselive.im.msg.PKBuffInfo

import java.util.ArrayList

class BarrierPKGameHitRewardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Both children are built in init and added in order, with the progress bar on top and the
     * reward panel below it.
     */
    private val progressContainer: PKProgressContainer
    private val buffRewardView: BarrierPKBuffRewardView

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        // Lets children draw outside this container's bounds.
        clipChildren = false
        progressContainer = PKProgressContainer(context)
        buffRewardView = BarrierPKBuffRewardView(context)
        addView(progressContainer)
        addView(buffRewardView)
        easyRoundView(R.dimen.qb_px_8 , 2)
    }

    /**
     * Exposes the reward panel so callers can drive it directly.
     */
    fun getRushPKBuffRewardView(): BarrierPKBuffRewardView? {
        return buffRewardView
    }

    fun bindBuffInfo(info: PKBuffInfo?) {
        if (info == null) return

        buffRewardView?.initBuffView(info)
    }

    fun bindBuffInfoForRooms(pkBuffInfo: PKBuffInfo, myRoomPkInfo: RoomPkInfo, otherRoomPkInfo: RoomPkInfo) {
        buffRewardView?.updateBuffView(pkBuffInfo, myRoomPkInfo, otherRoomPkInfo)
    }

    fun bindSeatLists(
        redSeats: List<PKSeatInfo>?,
        blueSeats: List<PKSeatInfo>?,
        redCount: Int?,
        blueCount: Int?
    ) {
        // Null counts are passed on as zero through intOrZero.
        buffRewardView?.updateSeats(redSeats, blueSeats, redCount.intOrZero(), blueCount.intOrZero())
    }

    /**
     * Left is my room and right is the other room. The old fields hold the totals from the
     * previous update, and each delta is new minus old.
     */
    var oldLeftScore: Int = 0
    var oldRightScore: Int = 0
    var newLeftScore: Int = 0
    var newRightScore: Int = 0

    /**
     * For example, with old scores 100/80 and new totals 130/95, this calls addLeft(130, 95, 30)
     * and addRight(15), then the old scores become 130/95.
     */
    fun updateScores(pkBuffInfo: PKBuffInfo, myRoomPkInfo: RoomPkInfo, otherRoomPkInfo: RoomPkInfo) {
        newLeftScore = myRoomPkInfo.pkScore.intOrZero()
        newRightScore = otherRoomPkInfo.pkScore.intOrZero()
        progressContainer?.addLeft(newLeftScore,newRightScore,newLeftScore-oldLeftScore)
        progressContainer?.addRight(newRightScore-oldRightScore)
        oldLeftScore = newLeftScore
        oldRightScore = newRightScore
    }

    fun onBuffTriggered(pkBuffInfo: PKBuffInfo, myRoomPkInfo: RoomPkInfo, otherRoomPkInfo: RoomPkInfo) {
        newLeftScore = myRoomPkInfo.pkScore.intOrZero()
        newRightScore = otherRoomPkInfo.pkScore.intOrZero()
        val buffAddScore = pkBuffInfo.buffAddScore.intOrZero()
        val buffType = pkBuffInfo.buffType.intOrZero()
        // A zero buff bonus takes the same plain delta path as updateScores.
        if(buffAddScore == 0){
            progressContainer?.addLeft(newLeftScore,newRightScore,newLeftScore-oldLeftScore)
            progressContainer?.addRight(newRightScore-oldRightScore)
        }else{
            // The side is chosen by matching ownBuffAnchorUid against each room's anchor uid. If
            // neither matches, the bar is not touched, but the old scores still advance below.
            if(LinkPKBuffType.isSpecialGiftBuff(buffType)){
                //特殊礼物
                if(pkBuffInfo.ownBuffAnchorUid == otherRoomPkInfo.anchorUid){
                    progressContainer?.addRightSPGiftBuffTouched(newLeftScore,newRightScore,pkBuffInfo.buffAddScore,pkBuffInfo.buffName)
                }else if(pkBuffInfo.ownBuffAnchorUid == myRoomPkInfo.anchorUid){
                    progressContainer?.addLeftSPGiftBuffTouched(newLeftScore,newRightScore,pkBuffInfo.buffAddScore,pkBuffInfo.buffName)
                }
            }else{
                // 触发了buff
                if(pkBuffInfo.ownBuffAnchorUid == otherRoomPkInfo.anchorUid){
                    LuxToast.show("对方"+pkBuffInfo.buffName+"已触发")
                }else if(pkBuffInfo.ownBuffAnchorUid == myRoomPkInfo.anchorUid){
                    LuxToast.show("我方"+pkBuffInfo.buffName+"已触发")
                }
                if(pkBuffInfo.ownBuffAnchorUid == otherRoomPkInfo.anchorUid){
                    progressContainer?.addRightWithBuffTouched(newLeftScore,newRightScore,pkBuffInfo.buffAddScore,pkBuffInfo.buffName)
                }else if(pkBuffInfo.ownBuffAnchorUid == myRoomPkInfo.anchorUid){
                    progressContainer?.addLeftWithBuffTouched(newLeftScore,newRightScore,pkBuffInfo.buffAddScore,pkBuffInfo.buffName)
                }
            }
        }

        // Running this step on every branch keeps the next call's deltas relative to these totals.
        oldLeftScore = newLeftScore
        oldRightScore = newRightScore
    }

    /**紧凑布局模式*/
    fun setCompactLayout(compact: Boolean){
        // Only a true argument changes the layout; false leaves the current layout as it is.
        if(compact){
            buffRewardView?.visibility = View.GONE
            easyRoundView(R.dimen.qb_px_0, 0)
            progressContainer?.easyRoundView(R.dimen.qb_px_8, 0)
            // The progress bar gets 16dp margins at the bottom, left and right.
            val params = progressContainer?.layoutParams as LinearLayout.LayoutParams
            params?.bottomMargin = LuxScreenUtil.dp2px(16.0F)
            params?.leftMargin = LuxScreenUtil.dp2px(16.0F)
            params?.rightMargin = LuxScreenUtil.dp2px(16.0F)
        }
    }
}

/*
 * Renders a PK buff badge with a title, a status label and a one-shot animated image, and asks for
 * the PK dialog when the title or status is tapped. bindBuffInfo resets the badge to its unlock
 * state. updateBuff then either runs a per-second countdown in the title or, once the buff owner
 * matches one of the two rooms' anchors, shows who holds it. Both calls store the sanitized buff
 * in buffInfo for later reads. The countdown and the background load are Rx subscriptions kept in
 * fields, replaced on restart and disposed on detach.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.RoomPkInfo
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.link.entity.LinkPKBuffType
import com.ixrovio.livecommon.link.utils.sanitizeBuffInfo
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.RxSchedulers
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.baselive.im.msg.PKBuffInfo
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class LinkPKBuffView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Last sanitized buff; read by the title, owner check and dialog event, and cleared on detach.
     */
    private var buffInfo: PKBuffInfo? = null
    /**
     * At most one countdown runs, since each start or reset disposes the previous one first.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Disposed before each new load so an older result cannot overwrite a newer one.
     */
    private var imageDisposable: Disposable? = null

    init {
        AppMethodBeat.i(22289);
        inflate(context, R.layout.livecommon_view_link_pk_buff, this)
        DinFontUtils.applyAlternateTypeface(findViewById<TextView>(R.id.tvPkBuffTitle)!!)
        findViewById<IconFontDrawableView>(R.id.tvBuffStatus)!!.setIconFontContent(R.string.livecommon_question_icon)
        // Shared handler so the status icon and the title trigger the same event.
        val openPkDialog = {
            AppMethodBeat.i(22294);
            postPkDialogEvent()
            AppMethodBeat.o(22294);
            Unit
        }
        findViewById<IconFontDrawableView>(R.id.tvBuffStatus)!!
            .setOnClickListener { openPkDialog() }
        findViewById<TextView>(R.id.tvPkBuffTitle)!!.setOnClickListener { openPkDialog() }
        AppMethodBeat.o(22289);
    }

    /**
     * Stops any countdown, shows the gift or buff name, sets the unlock prompt and plays the
     * unlock animation once.
     */
    fun bindBuffInfo(info: PKBuffInfo?) {
        AppMethodBeat.i(22272);
        buffInfo = info.sanitizeBuffInfo()
        visibleOrGone(true)
        cancelTimer()
        loadBuffBackground()
        refreshTitle()
        findViewById<IconFontDrawableView>(R.id.tvBuffStatus)!!
            .setContentText("解锁本场BUFF")
        findViewById<YppImageView>(R.id.ivPkTitle)!!.setLoopCount(1).load(R.raw.livecommon_link_pk_buff_unlock_apng)
        AppMethodBeat.o(22272);
    }

    /**
     * A started non-gift buff counts down, and an unstarted unowned one shows its name. Any other
     * case keeps the current title, and updateStatus runs every time.
     */
    fun updateBuff(
        buff: PKBuffInfo,
        leftPkInfo: RoomPkInfo?,
        rightPkInfo: RoomPkInfo?,
        currentTimeStamp: Long
    ) {
        AppMethodBeat.i(22273);
        buffInfo = buff.sanitizeBuffInfo()
        if (!LinkPKBuffType.isSpecialGiftBuff(buff.buffType) && buff.startTime > 0) {
            // startTime and currentTimeStamp are milliseconds and duration is seconds. For
            // example, duration 60, startTime 1000 and now 16500 give 60 - 15500/1000 = 45, with
            // the partial second dropped.
            val remainingDuration = buff.duration - (currentTimeStamp - buff.startTime) / 1000
            // A result of zero or less is ignored, leaving the previous title and countdown.
            startBuffTimer(remainingDuration, buff.buffAddition)
        } else if (!LinkPKBuffType.isSpecialGiftBuff(buff.buffType) && buff.startTime == 0L && buff.ownBuffAnchorUid.isEmpty()) {
            cancelTimer()
            setTitle("${buff.buffName} 加成")
        }
        updateStatus(buff, leftPkInfo, rightPkInfo)
        AppMethodBeat.o(22273);
    }

    private fun setTitle(text: String) {
        AppMethodBeat.i(22274);
        findViewById<TextView>(R.id.tvPkBuffTitle)?.let {
            it.text = text.orEmpty()
        }
        AppMethodBeat.o(22274);
    }


    private fun cancelTimer() {
        AppMethodBeat.i(22275);
        timerDisposable?.dispose()
        timerDisposable = null
        AppMethodBeat.o(22275);
    }

    private fun startBuffTimer(remainingSeconds: Long, buffAdd: Int) {
        AppMethodBeat.i(22276);
        if (remainingSeconds <= 0) {
            AppMethodBeat.o(22276);
            return
        }
        cancelTimer()
        setTitle("${remainingSeconds}s 后PK值+${buffAdd}%")
        // intervalRange takes a count, so one extra tick reaches 0: for 3 seconds it emits
        // 0,1,2,3.
        val totalSeconds = remainingSeconds + 1
        // Counts down once per second from remainingSeconds to 0
        timerDisposable = Flowable.intervalRange(
            0, totalSeconds, 0, 1, TimeUnit.SECONDS
        ).compose(RxSchedulers.ioToMain()).map(Function {
            // Turns tick 0,1,2,3 into 3,2,1,0. The first tick has no delay, and the title stays at
            // 0s until something else sets it.
            remainingSeconds - it
        }).subscribeWith(object : SimpleSubscriber<Long?>() {
            override fun onResult(success: Boolean, remaining: Long?) {
                AppMethodBeat.i(22269);
                if (remaining != null && success) {
                    setTitle("${remaining}s 后PK值+${buffAdd}%")
                }
                AppMethodBeat.o(22269);
            }
        })
        AppMethodBeat.o(22276);
    }

    private fun refreshTitle() {
        AppMethodBeat.i(22278);
        val info = buffInfo ?: run {
            AppMethodBeat.o(22278);
            return
        }
        // Special gift buffs show the gift and its percentage; others show the buff name.
        if (LinkPKBuffType.isSpecialGiftBuff(info.buffType)) {
            setTitle("送 ${info.giftName} +${info.buffAddition}%")
        } else {
            setTitle("${info.buffName} 加成")
        }
        AppMethodBeat.o(22278);
    }


    /**
     * Acts only when the owner is one of the two anchors. A left-room owner counts as our side
     * (red lock); a right-room owner gets the opposing text and the blue lock.
     */
    private fun updateStatus(
        info: PKBuffInfo?,
        leftPkInfo: RoomPkInfo?,
        rightPkInfo: RoomPkInfo?
    ) {
        AppMethodBeat.i(22281);
        if (isOwnBuffAnchor(leftPkInfo, rightPkInfo)) {
            loadBuffBackground()
            val isOwnAnchor = info?.ownBuffAnchorUid == leftPkInfo?.anchorUid
            findViewById<IconFontDrawableView>(R.id.tvBuffStatus)!!.setContentText(
                when (LinkPKBuffType.fromType(info?.buffType)) {
                    LinkPKBuffType.SPECIAL_GIFT_BUFF -> "特定礼物达成"
                    LinkPKBuffType.POP_BUFF -> if (isOwnAnchor) "我方占领人气王" else "对方占领人气王"
                    LinkPKBuffType.MVP_BUFF -> if (isOwnAnchor) "我方占领MVP" else "对方占领MVP"
                }
            )
            findViewById<YppImageView>(R.id.ivPkTitle)!!
                .setLoopCount(1)
                .load(if (isOwnAnchor) { R.raw.livecommon_link_pk_lock_red_apng } else { R.raw.livecommon_link_pk_lock_blue_apng })
        }
        AppMethodBeat.o(22281);
    }


    private fun isOwnBuffAnchor(leftPkInfo: RoomPkInfo?, rightPkInfo: RoomPkInfo?): Boolean {
        AppMethodBeat.i(22283);
        // A null owner uid also matches a side whose info or anchor uid is null.
        val result = buffInfo?.ownBuffAnchorUid.let { uid ->
            uid == leftPkInfo?.anchorUid || uid == rightPkInfo?.anchorUid
        }
        AppMethodBeat.o(22283);
        return result
    }

    private fun loadBuffBackground() {
        AppMethodBeat.i(22285);
        imageDisposable?.dispose()
        imageDisposable = ImageLoaderNew.loadDrawable(R.drawable.livecommon_link_pk_buff_title, findViewById<IconFontDrawableView>(R.id.tvBuffStatus)!!)
            .subscribeWith(object : SimpleSubscriber<Drawable?>() {
                override fun onResult(success: Boolean, drawable: Drawable?) {
                    AppMethodBeat.i(22262);
                    if (success && drawable != null) {
                        findViewById<IconFontDrawableView>(R.id.tvBuffStatus)!!.background = drawable
                    } else {
                        // On failure the previous background stays.
                        LogUtil.error("StmLinkPK", "buff drawable load error")
                    }
                    AppMethodBeat.o(22262);
                }
            })
        AppMethodBeat.o(22285);
    }

    private fun postPkDialogEvent() {
        AppMethodBeat.i(22286);
        // Sends the current buff's type, name, description and icon as a JSON string.
        LiveHelper.postEvent(
            LiveEvent.BriralioEvent(
                "Live_showPkDialog", JSONObject().apply {
                    put("buffType", buffInfo?.buffType)
                    put("buffName", buffInfo?.buffName)
                    put("buffDesc", buffInfo?.buffDesc)
                    put("buffIcon", buffInfo?.buffIcon)
                }.toString()
            )
        )
        AppMethodBeat.o(22286);
    }

    /**
     * Disposes the countdown and background load so their callbacks stop touching this view. A
     * later tap then sends null buff values.
     */
    override fun onDetachedFromWindow() {
        AppMethodBeat.i(22287);
        cancelTimer()
        buffInfo = null
        imageDisposable?.dispose()
        imageDisposable = null
        super.onDetachedFromWindow()
        AppMethodBeat.o(22287);
    }

}

/*
 * Drives the footer of a flag PK link session, which shows either a PK buff bar with seats or a PK
 * icon, picked by the flag model's state. The host stores link data with bindLinkData first,
 * because onLinkStateChanged later reads its extra data's flag info and hands it to setFlagPkModel
 * after hiding the footer. Score-change room messages then update the buff, the seats and the
 * first-reward banners on the UI thread, unless the stored model is in state 2. Nothing here shows
 * the footer again after it is hidden; that is left to callers of showFooterView. All child views
 * are fetched through a lazily built id cache.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.flag

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.extension.visibleOrInvisible
import com.ixrovio.baselive.im.msg.AVPKLinkScoreChangeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.RoomPkInfo
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.gamecontainer.link.ILiveLinkDecorGameView
import com.ixrovio.live.liveroom.giftcontainer.effect.view.FirstRewardView
import com.ixrovio.live.utils.ServerTimeUtils
import com.ixrovio.livecommon.link.entity.FlagPkModel
import com.ixrovio.livecommon.link.utils.toRoomPkInfo
import com.ixrovio.livecommon.link.widget.LinkPKBuffView
import com.ixrovio.livecommon.link.widget.LinkPKSeatGroupView
import com.velvatra.lux.utils.LuxScreenUtil
import com.ixrovio.baselive.im.msg.PKBuffInfo

class LiveLinkFlagPKFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ILiveLinkDecorGameView {

    private var linkData: AVLinkData? = null
    private var linkExtraData: AVLinkExtraData? = null
    /**
     * The last non-null model given to setFlagPkModel; when its state is 2, onReceiveMsg drops
     * score changes.
     */
    private var flagPkModel: FlagPkModel? = null
    /**
     * Created on the first findViewCached call and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null
    init {
        AppMethodBeat.i(53170)
        LayoutInflater.from(context).inflate(R.layout.live_layout_link_flag_pk_footer, this, true)
        // The seat group passes the chosen board type here, and showPkRankContainer sends it on as
        // rankType.
        findViewCached(R.id.groupSeat).let { it as LinkPKSeatGroupView }.apply {
            setShowPKBoardBlock {
                AppMethodBeat.i(53151)
                showPkRankContainer(it)
                AppMethodBeat.o(53151)
            }
        }
        AppMethodBeat.o(53170)
    }

    /**
     * This only stores the data and updates no views, so it must run before onLinkStateChanged for
     * a start to pick up the flag info.
     */
    override fun bindLinkData(data: AVLinkData, extraData: AVLinkExtraData, anim: Boolean) {
        AppMethodBeat.i(53158)
        this.linkData = data
        this.linkExtraData = extraData
        AppMethodBeat.o(53158)
    }

    override fun onLinkStateChanged(isStart: Boolean, isBind: Boolean) {
        AppMethodBeat.i(53159)
        if (!isAttachedToWindow) {
            // Each early return closes its trace bracket with the same id as the matching i call.
            AppMethodBeat.o(53159)
            return
        }
        (parent as ViewGroup?)?.translationY = LuxScreenUtil.dp2px(-2f).toFloat()
        hideFooterView()
        if (isStart) {
            // With refreshPk false, a state 1 model fills the buff and seats from its own room
            // infos, but only when it carries buff info.
            setFlagPkModel(linkExtraData?.flagInfo, isBind, refreshPk = false)
        }
        AppMethodBeat.o(53159)
    }

    override fun release() {
        AppMethodBeat.i(53160)
        (parent as ViewGroup?)?.translationY = 0f
        AppMethodBeat.o(53160)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        AppMethodBeat.i(53161)
        when (message) {
            is AVPKLinkScoreChangeMessage -> {
                // All view work for this message runs inside the runOnUiThread block.
                runOnUiThread {
                    AppMethodBeat.i(53153)
                    // State 2 shows the PK icon instead of the buff bar, so score updates are
                    // skipped; a null model does not block them.
                    if (flagPkModel != null && flagPkModel?.state == 2) {
                        AppMethodBeat.o(53153)
                        return@runOnUiThread
                    }
                    val pkBuffInfo = message.pkBuffInfo
                    // Without buff info, nothing is updated, including the first-reward banners.
                    if (null != pkBuffInfo) {
                        val myRoomPK = message.myRoomPkInfo
                        val otherRoomPK = message.otherRoomPkInfo
                        updatePkBuff(myRoomPK, otherRoomPK, pkBuffInfo)
                        if (myRoomPK?.firstRewardInfo != null) {
                            // The boolean tells the banner whether the reward is for this room
                            // (true) or the other room (false).
                            findViewCached(R.id.firstRewardView).let { it as FirstRewardView }.show(myRoomPK?.firstRewardInfo, true)
                        }
                        if (otherRoomPK?.firstRewardInfo != null) {
                            findViewCached(R.id.firstRewardView).let { it as FirstRewardView }.show(otherRoomPK?.firstRewardInfo, false)
                        }
                    }
                    AppMethodBeat.o(53153)
                }
            }
        }
        AppMethodBeat.o(53161)
    }

    /**
     * The buff view is bound even with null info, but updateBuff runs only for non-null info,
     * timed with the local server clock.
     */
    private fun updatePkBuff(myInfo: RoomPkInfo?, otherInfo: RoomPkInfo?, buffInfo: PKBuffInfo?) {
        AppMethodBeat.i(53162)
        findViewCached(R.id.pkBuff).let { it as LinkPKBuffView }.bindBuffInfo(buffInfo)
        val curTime = ServerTimeUtils.getLocalServerTime()
        buffInfo?.let { findViewCached(R.id.pkBuff).let { view -> view as LinkPKBuffView }.updateBuff(it, myInfo, otherInfo, curTime) }
        findViewCached(R.id.groupSeat).let { it as LinkPKSeatGroupView }.bindPkInfo(myInfo, otherInfo)
        AppMethodBeat.o(53162)
    }

    private fun hideFooterView() {
        AppMethodBeat.i(53163)
        visibleOrInvisible(false)
        AppMethodBeat.o(53163)
    }

    fun showFooterView(anim: Boolean) {
        AppMethodBeat.i(53164)
        if (anim) {
            // Alpha is set to 0 before the view becomes visible so that it fades in from nothing
            // over 200 ms instead of flashing at full opacity.
            please(200L) {
                AppMethodBeat.i(53157)
                alpha = 0f
                visibleOrInvisible(true)
                animate(this@LiveLinkFlagPKFooter) {
                    AppMethodBeat.i(53155)
                    alpha = 1f
                    AppMethodBeat.o(53155)
                }
                AppMethodBeat.o(53157)
            }.start()
        } else {
            visibleOrInvisible(true)
        }
        AppMethodBeat.o(53164)
    }

    fun setFlagPkModel(model: FlagPkModel?, anim: Boolean, refreshPk: Boolean) {
        AppMethodBeat.i(53165)
        // A null model leaves both the previous model and the views unchanged.
        if (null == model) {
            AppMethodBeat.o(53165)
            return
        }
        flagPkModel = model
        // States other than 1 and 2 store the model but leave the views alone. For example, after
        // a state 2 model, later score messages are ignored until a state 1 model arrives.
        when (model.state) {
            1 -> {
                findViewCached(R.id.pkBuff).let { it as LinkPKBuffView }.visibleOrGone(true)
                findViewCached(R.id.ivPk).let { it as ImageView }.visibleOrGone(false)
                // The refresh path clears the seats and binds only the model's buff info, without
                // room infos.
                if (refreshPk) {
                    findViewCached(R.id.groupSeat).let { it as LinkPKSeatGroupView }.resetSeats()
                    findViewCached(R.id.pkBuff).let { it as LinkPKBuffView }.bindBuffInfo(model.pkBuffInfo)
                } else {
                    val pkBuffInfo = model.pkBuffInfo
                    if (pkBuffInfo != null) {
                        val myRoomPK = model.myRoomPkInfo.toRoomPkInfo()
                        val otherRoomPK = model.otherRoomPkInfo.toRoomPkInfo()
                        updatePkBuff(myRoomPK, otherRoomPK, pkBuffInfo)
                    }
                }
            }
            2 -> {
                findViewCached(R.id.pkBuff).let { it as LinkPKBuffView }.visibleOrGone(false)
                findViewCached(R.id.ivPk).let { it as ImageView }.visibleOrGone(true)
            }
        }
        AppMethodBeat.o(53165)
    }

    private fun showPkRankContainer(type: Int) {
        AppMethodBeat.i(53166)
        // The parameters are sent as a JSON string inside a Briralio event.
        val param = JSONObject()
        // For example, rankType 1 from a viewer gives
        // {"rankType":1,"isAnchor":false,"liveRoomId":...}.
        param["rankType"] = type
        param["isAnchor"] = LiveRepository.sharedInstance.isCurrentUserAnchor()
        param["liveRoomId"] = LiveRepository.sharedInstance.liveRoomId
        LiveHelper.postEvent(LiveEvent.BriralioEvent("Live_showNewPKRankContainer", param.toString()))
        AppMethodBeat.o(53166)
    }

    /**
     * The interface callbacks below do nothing for this footer.
     */
    override fun onLiveEvent(event: LiveEvent) {
        AppMethodBeat.i(53167)
        AppMethodBeat.o(53167)
    }

    override fun setFragmentManagerProvider(provide: () -> FragmentManager?) {
        AppMethodBeat.i(53168)
        AppMethodBeat.o(53168)
    }

    override fun onSeiData(data: SEIData) {
        AppMethodBeat.i(53169)
        AppMethodBeat.o(53169)
    }

    fun findViewCached(resId: Int): View? {
        AppMethodBeat.i(53174)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // getOrPut recomputes when the stored value is null, so an id that is not found is looked
        // up again on each call. Callers cast the result with as, so a missing view fails at that
        // cast.
        val view = viewCache?.getOrPut(resId, { findViewById(resId) })
        AppMethodBeat.o(53174)
        return view
    }
}

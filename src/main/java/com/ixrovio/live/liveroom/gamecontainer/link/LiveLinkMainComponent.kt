/*
 * Drives the viewer-side display of a two-anchor link in a live room by reacting to room lifecycle
 * callbacks, stream SEI data, IM link messages and bus events, fetching link details from the
 * server, and switching the room between linked and unlinked layouts. Every entry point first
 * calls needFilter and does nothing while an older face-link mode is active. Link state is shared
 * with other components through provide, acquire and remove of AVLinkData, AVLink and LinkData,
 * plus the PlayWithLinkState observable. linkStart sets all of these and linkEnd clears all of
 * them. reqLinkData both caches the last fetched data and blocks further fetches until linkEnd
 * resets it.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import android.view.View
import android.view.ViewStub
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.CRoomCommonMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.LinkStreamEndMessage
import com.ixrovio.baselive.im.msg.LinkStreamStartMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveRoomDriver
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.entity.LinkTempOldState
import com.ixrovio.live.liveroom.common.entity.PlayWithLinkState
import com.ixrovio.live.liveroom.common.event.LiveLinkEvent
import com.ixrovio.live.liveroom.common.view.WatermarkView
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveLinkUtils
import com.ixrovio.live.utils.TimeConvertUtil
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.toJsonString
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.Disposable
import org.apache.commons.lang3.math.NumberUtils
import org.greenrobot.eventbus.EventBus

/**
 * 直播连麦的处理组件
 */
class LiveLinkMainComponent : LiveComponent() {

    private var ivLiveBg: YppImageView? = null
    private var viewLinkDecor: LiveLinkDecorView? = null
    /**
     * Subscription of the pending link-data request, disposed before each new request and on room
     * exit so that a late response cannot start or end a link afterwards.
     */
    private var linkDataDisposable: Disposable? = null
    /**
     * Last server result with a non-blank faceId; while non-null, reqLinkInfo does nothing, and
     * only linkEnd sets it back to null.
     */
    private var reqLinkData: AVLinkData? = null

    /**
     * True when the repository reports a face link that is not the new kind, or when a provided
     * LinkTempOldState says it is linking; a missing state counts as false.
     */
    override fun needFilter(): Boolean {
        AppMethodBeat.i(52707);
        val open = (LiveRepository.sharedInstance.hasFaceLink && !LiveRepository.sharedInstance.isNewFaceLink) ||
                acquire(LinkTempOldState::class.java)?.isLinking.booleanOrFalse()
        AppMethodBeat.o(52707);
        return open
    }


    override fun onRoomResume(isRestore: Boolean) {
        AppMethodBeat.i(52708);
        if (needFilter()) {
            AppMethodBeat.o(52708);
            return
        }

        val isNewFaceLink = LiveRepository.sharedInstance.isNewFaceLink
        val isLinking = acquire(LinkData::class.java)?.isLinking.booleanOrFalse()
        // On resume, a fetch is started for a new face link or when a LinkData already says
        // linking; the entry animation is skipped on restore, so isRestore true gives showAnim
        // false.
        if (isNewFaceLink || isLinking) {
            reqLinkInfo(startLink = true, showAnim = isRestore.not())
        }
        AppMethodBeat.o(52708);
    }

    override fun onRoomExit(type: WhereType) {
        AppMethodBeat.i(52709);
        if (needFilter()) {
            AppMethodBeat.o(52709);
            return
        }
        // Disposed before linkEnd so that a response still in flight cannot start the link again
        // after the state is cleared.
        linkDataDisposable?.dispose()
        linkEnd()
        AppMethodBeat.o(52709);
    }

    override fun onReceiveSEI(data: SEIData) {
        AppMethodBeat.i(52710);
        if (needFilter()) {
            AppMethodBeat.o(52710);
            return
        }

        // Old face-link state frames are dropped entirely, so they never reach the decor view
        // either.
        if (data is SEIData.LinkStateData && !data.isNewFaceLink) {
            // 兼容老的面对面连麦
            AppMethodBeat.o(52710);
            return
        } else if (data is SEIData.AnchorLinkData) {
            val linkData = acquire(LinkData::class.java)
            LogUtil.log("[LiveRoom][LinkProcess] link onReceiveSEI data:${data.toJsonString()}")
            // An empty faceId means the anchor has left the link; the link is ended only if one is
            // showing, which avoids posting end events again.
            if (data.faceId.isNullOrEmpty()) {
                if (linkData?.isLinking.booleanOrFalse()) {
                    // 停止面对面连麦
                    linkEnd()
                }
            } else {
                data.isOnlyAudio?.let {
                    // 副播连麦 音质切换
                    LiveLinkUtils.setSwitchEnabled(it)
                }
                // When not yet linking, the cached reqLinkData is used directly, because
                // reqLinkInfo returns without fetching while that cache is set.
                if (!linkData?.isLinking.booleanOrFalse()) {
                    // 开始新的面对面连麦
                    reqLinkData?.also {
                        linkStart(it)
                    } ?: reqLinkInfo(startLink = true)
                } else if (linkData?.linkId != data.faceId) {
                    // 以最新的faceId为准
                    linkEnd()
                    reqLinkInfo(startLink = true)
                }
            }
        }

        // Every SEI frame that was not dropped above reaches the decor view, including ones that
        // caused no link change.
        linkLiveLinkDecor?.handleSeiData(data)

        AppMethodBeat.o(52710);
    }

    override fun onReceiveEvent(event: LiveEvent) {

        AppMethodBeat.i(52711);
        if (needFilter()) {
            AppMethodBeat.o(52711);
            return
        }
        when (event) {
            is LiveEvent.FollowResultEvent -> { // 关注pk对手结果
                val linkOtherUid = acquire(AVLinkData::class.java)?.otherUid
                // The follow result only updates the decor when it concerns the current link
                // opponent.
                if (event.uid == linkOtherUid) {
                    linkLiveLinkDecor?.setPkMode(event.status)
                }
            }
            is LiveEvent.OpenContributePKPanel -> {
                postEvent(LiveEvent.BriralioEvent("Live_showNewPKRankContainer", event.panelData))
            }
            else -> {}
        }
        AppMethodBeat.o(52711);
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        AppMethodBeat.i(52712);
        if (needFilter()) {
            AppMethodBeat.o(52712);
            return
        }
        // The handling runs on the UI thread because both branches change views.
        runOnUiThread {
            when (message) {
                is LinkStreamStartMessage -> {
                    val linkState = acquire(LinkData::class.java)
                    // A stream-start message only refreshes data (startLink false) when a link is
                    // already showing.
                    if (linkState?.isLinking.booleanOrFalse())
                        reqLinkInfo(startLink = false)
                }
                is LinkStreamEndMessage -> {
                    val otherUid = acquire(AVLinkData::class.java)?.otherUid
                    // The toast appears only when the ended uid is the current opponent and the
                    // message carries a game code; linkEnd runs for every end message regardless.
                    message.endUid?.takeIf { it.isNotBlank() && it == otherUid }?.let { _ ->
                        message.gameCode?.takeIf { it.isNotEmpty() }?.let {
                            LuxToast.show("对方主播异常下播，已断开连麦")
                        }
                    }
                    linkEnd()
                }
            }
        }
        AppMethodBeat.o(52712);
    }

    /**
     * Looked up on first access and cached; a null lookup is retried on the next access.
     */
    private val liveBg: YppImageView?
        get() {
            AppMethodBeat.i(52713);
            if (ivLiveBg == null) {
                ivLiveBg = getView<YppImageView>(R.id.ivLiveBackground)
            }
            var yppImageView = ivLiveBg;
            AppMethodBeat.o(52713);
            return yppImageView
        }

    private val linkLiveLinkDecor: LiveLinkDecorView?
        get() {
            AppMethodBeat.i(52714);
            var linkLiveLinkDecor = viewLinkDecor;
            if (linkLiveLinkDecor == null) {
                // The inflated container is tried first, because a ViewStub can be inflated only
                // once and leaves the hierarchy afterwards.
                linkLiveLinkDecor = getView(R.id.linkDecorViewContainer)
                if (linkLiveLinkDecor == null) {
                    linkLiveLinkDecor = (getView(R.id.linkDecorViewStub) as ViewStub?)?.inflate() as LiveLinkDecorView?
                }
                // Clicks on a user post a user-click event, and clicks on follow post a follow
                // event.
                linkLiveLinkDecor?.setClickCallbacks(
                    {
                        postEvent(LiveEvent.UserClickEvent(it))
                    },
                    {
                        postEvent(LiveEvent.FollowClickEvent(it, true, 305))
                    })
            }
            var linkLiveLinkDecor1 = linkLiveLinkDecor;
            AppMethodBeat.o(52714);
            return linkLiveLinkDecor1
        }


    private fun updateLiveBg(isLink: Boolean) {
        AppMethodBeat.i(52715);
        if (isLink) {
            liveBg?.load(R.drawable.live_pk_link_bg)
            liveBg?.visibility = View.VISIBLE
        } else {
            liveBg?.setPlaceholderResource(R.drawable.live_bg_live_pc)?.load(LiveRepository.sharedInstance.background)
        }
        AppMethodBeat.o(52715);
    }

    private fun modifyWatermark(isLink: Boolean) {
        AppMethodBeat.i(52716);
        val watermarkView = getView(R.id.watermarkView) as WatermarkView?
        watermarkView?.translationY = (if (isLink) 90f else 0f)
        AppMethodBeat.o(52716);
    }

    private fun reqLinkInfo(startLink: Boolean, showAnim: Boolean = true) {
        AppMethodBeat.i(52717);
        // The request is made only while the live is started, in the living state and in the room,
        // and with no cached data, so repeated SEI frames do not start duplicate requests.
        if (LiveRepository.sharedInstance.isLiveStarted && LiveRepository.sharedInstance.liveTypeEnum.isLiving && LiveRoomDriver.instance.isInRoom && reqLinkData == null) {
            // A link is shown only in portrait, so landscape viewers are asked to switch
            // orientation and told why.
            if (!isVertical) {
                postEvent(LiveEvent.OrientationChangeEvent(1))
                LuxToast.show("连麦仅支持竖屏观看")
            }

            linkDataDisposable?.dispose()
            linkDataDisposable = LiveApi.getAvLinkDataNew(LiveRepository.sharedInstance.liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<AVLinkData>(null, true) {

                    override fun onSuccesses(data: AVLinkData?) {
                        AppMethodBeat.i(52705);
                        handleLinkData(data)
                        AppMethodBeat.o(52705);
                    }

                    fun handleLinkData(data: AVLinkData?) {
                        AppMethodBeat.i(52704);
                        // Posted for every successful response, before the data is checked.
                        EventBus.getDefault().post(LiveLinkEvent())
                        // A null result or a blank faceId is treated as no link: all link state is
                        // cleared and a relayout is requested.
                        if (data == null || data.faceId.isNullOrBlank()) {
                            LogUtil.log("[LiveRoom][LinkProcess] getLinkData null data${data?.toJsonString()}")
                            linkEnd()
                            postEvent(LiveEvent.RequestLayoutEvent)
                            AppMethodBeat.o(52704);
                            return
                        }

                        checkSendNewLinkGameTip(data.compatibleTip.orEmpty())
                        reqLinkData = data
                        // With startLink false only the cache and the tip are updated, without
                        // touching views or provided state.
                        if (startLink) {
                            // 副播连麦 音质切换
                            if (data.otherMediaType != null)
                                LiveLinkUtils.setSwitchEnabled(data.isOnlyAudioFun())
                            linkStart(data, showAnim = showAnim)
                        }
                        AppMethodBeat.o(52704);
                    }

                    override fun onFailure(reason: String) {
                        AppMethodBeat.i(52706);
                        super.onFailure(reason)
                        LogUtil.log("[LiveRoom][LinkProcess] getLinkData onNotSuccesses")
                        // A failed request ends the link just like an empty result; here
                        // LiveLinkEvent is posted after linkEnd rather than before.
                        linkEnd()
                        EventBus.getDefault().post(LiveLinkEvent())
                        AppMethodBeat.o(52706);
                    }
                }).run { (this).addToComposite() }
        }
        AppMethodBeat.o(52717);
    }

    /**
     * 决定是否发送连麦玩法提示，同一天最多发送3次
     */
    private fun checkSendNewLinkGameTip(tip: String) {
        AppMethodBeat.i(52719);
        if (tip.isEmpty()) {
            AppMethodBeat.o(52719);
            return
        }
        // The record is stored as "<millis>_<count>"; a missing or unparsable part becomes 0
        // through NumberUtils, so a corrupt record counts as nothing sent yet.
        val cacheSetting = LivePreference.getInstance().linkGameTipRecord.orEmpty().split("_")
        val lastSendTime: Long = NumberUtils.toLong(cacheSetting.getOrNull(0));
        // A zero time or a time that TimeConvertUtil does not judge to be the same date starts a
        // new count at 1.
        if (lastSendTime == 0L || !TimeConvertUtil.isSameDate(lastSendTime)) {
            IMSdk.getInstance().addLocalMessage(CRoomCommonMessage(tip))
            val s = "${System.currentTimeMillis()}_1"
            LivePreference.getInstance().linkGameTipRecord = s
        } else {
            val sendCount = NumberUtils.toInt(cacheSetting.getOrNull(1))
            // Example: record "T_2" on the same date gives count 2, so the tip is sent and "now_3"
            // is stored; with "T_3" nothing is sent.
            if (sendCount < 3) {
                IMSdk.getInstance().addLocalMessage(CRoomCommonMessage(tip))
                val s = "${System.currentTimeMillis()}_${sendCount + 1}"
                LivePreference.getInstance().linkGameTipRecord = s
            }
        }
        AppMethodBeat.o(52719);
    }

    private fun linkStart(data: AVLinkData, showAnim: Boolean = true) {
        AppMethodBeat.i(52720);
        // The audio-only flag is read from the old LinkData before it is replaced, so it carries
        // over into the new one.
        val isOnlyAudio = acquire(LinkData::class.java)?.isOnlyAudio.booleanOrFalse()
        LogUtil.log("[LiveRoom][LinkProcess] linkStart isOnlyAudio:$isOnlyAudio" +
                "data:${data.toJsonString()}")
        provide(data)
        provide(AVLink(true, false, false, data.gameCode.orEmpty()))
        // linkId is set to the faceId, which onReceiveSEI compares against incoming faceIds.
        provide(LinkData(data.faceId.orEmpty(), true, false, data.gameCode.orEmpty(), isOnlyAudio))
        modifyWatermark(true)
        linkLiveLinkDecor?.let {
            // The decor shows the room's anchor on one side and the opponent from the response on
            // the other, with the opponent's follow state.
            it.setupLink(showAnim,
                LivePeopleInfo().apply {
                    uid = LiveRepository.sharedInstance.anchorUid
                    username = LiveRepository.sharedInstance.anchorName
                    avatar = LiveRepository.sharedInstance.anchorAvatar
                }, LivePeopleInfo().apply {
                    uid = data.otherUid
                    username = data.otherUsername
                    avatar = data.otherAvatar
                    follow = data.isFollowOther.booleanOrFalse()
                }, data)
        }
        linkLiveLinkDecor?.show()
        // Other components observe PlayWithLinkState; the relayout and start events follow it so
        // that listeners see the new state.
        observe(PlayWithLinkState::class.java).set { PlayWithLinkState(true) }
        postEvent(LiveEvent.RequestLayoutEvent)
        postEvent(LiveEvent.LiveLinkStartEvent(showAnim))
        AppMethodBeat.o(52720);
    }

    private fun linkEnd() {
        AppMethodBeat.i(52722);
        // Read before LinkData is removed below, since after that the flag is lost.
        val isOnlyAudio = acquire(LinkData::class.java)?.isOnlyAudio.booleanOrFalse()
        LogUtil.log("[LiveRoom][LinkProcess] linkEnd isOnlyAudio:$isOnlyAudio")

        // The full teardown and the end events run even when no link is showing, because
        // onRoomExit, failed requests and end messages call this unconditionally.
        modifyWatermark(false)
        linkLiveLinkDecor?.hide()
        remove(LinkData::class.java)
        remove(AVLinkData::class.java)
        remove(AVLink::class.java)
        // Clearing the cache reopens reqLinkInfo for the next link.
        reqLinkData = null
        observe(PlayWithLinkState::class.java).set { PlayWithLinkState(false) }
        postEvent(LiveEvent.LiveLinkEndEvent)
        postEvent(LiveEvent.RequestLayoutEvent)
        AppMethodBeat.o(52722);
    }
}

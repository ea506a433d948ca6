/*
 * Keeps the live room's top panel (anchor info, follow button, online audience, sharpness label
 * and round-room anchor strip) in step with room lifecycle callbacks, IM messages, bus events and
 * SEI frames. The panel is created lazily in updateTopPanel. Every other method reaches it through
 * a nullable reference, so updates that arrive before it exists or after onDestroy do nothing.
 * Online data flows from OnlineRefreshImpl into updateHeadInfo, which stores it in sharedInstance
 * and redraws the panel. Panel clicks become LiveEvents posted to other components, and three of
 * them (sharpness, anchor, follow) are ignored while sharedInstance.isReserved is set.
 */
package com.ixrovio.live.liveroom.headercontainer.toppanel

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.util.ArrayMap
import android.view.ViewGroup
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.utils.TextUtils
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrDefault
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.CRoomFansJoinMessage
import com.ixrovio.baselive.im.msg.CRoomFollowMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.UpdateTopAudienceMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.user.UserRelationManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository.Companion.sharedInstance
import com.ixrovio.live.liveroom.common.data.bean.LiveHeadInfo
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.live.liveroom.common.entity.V_AudioLink
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.headercontainer.toppanel.online.OnlineMemberListDialog
import com.ixrovio.live.liveroom.headercontainer.toppanel.online.OnlineRefreshImpl
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import com.velvatra.util.app.AppLifecycleManager

class XYZTopPanelComponent : BaseComponent() {

    /**
     * Assigned only by updateTopPanel and set back to null in onDestroy, so it stays null until a
     * PreLiveEnterEvent or the first online refresh result arrives.
     */
    private var topPanel: TopPanel? = null

    /**
     * Kept as a field so onDestroy can pass removeListener the exact instance that onRoomRefresh
     * registered; a new lambda written at that point would be a different object.
     */
    private val onlineRefreshListener: ((LiveHeadInfo?) -> Unit) = {
        updateHeadInfo(it)
    }

    /**
     * A null result is ignored. Otherwise the head info is stored in the repository first, then
     * the panel is built or rebound, the round strip is cleared with null mic info in ROUND rooms,
     * and the avatars and counts are filled, with null counts read as zero.
     */
    private fun updateHeadInfo(liveHeadInfo: LiveHeadInfo?) {
        liveHeadInfo?.also {
            sharedInstance.setLiveHeadInfo(it)

            val roomType = sharedInstance.roomType
            updateTopPanel(isVertical, roomType)

            if (roomType == RoomType.ROUND) {
                updateRoundRoomPanel(null)
            }
            topPanel?.setOnlineUsers(
                    it.getOnlineTopAvatar(),
                    it.audienceCount.intOrZero(),
                    it.nobleCount.intOrZero()
            )
        }
    }

    /**
     * Reads the live configuration on each access, so it reflects a rotation that happened just
     * before a click. With no context it reports portrait, so onFollowClick will not request a
     * rotation.
     */
    val verticalOrientation: Boolean
        get() {
            // 无 context 时按竖屏处理
            return context?.let { it.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT } ?: true
        }

    override fun onRoomReset(type: WhereType) {
        // Also empties the avatar list and both counts, so the previous room's audience is not
        // left on screen after a reset.
        topPanel?.hidePanel(false)
        topPanel?.setOnlineUsers(arrayListOf(), 0, 0)
    }

    override fun onRoomEnter(type: WhereType) {
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        // Only the two branches that touch the panel are posted to the UI thread; the follow
        // branch reads and writes relation state only and runs on the calling thread.
        when (message) {
            is CRoomFansJoinMessage -> runOnUiThread {
                // State 1 is the same state in which onFollowClick opens the fans-group page
                // instead of following.
                if (topPanel?.getPanelFollowState() == 1) {
                    topPanel?.releaseAnchorVerticalPanel()
                }
            }
            is UpdateTopAudienceMessage -> runOnUiThread {
                // A null top list gives an empty avatar list, and null entries or null avatars
                // become empty strings, so every position in the list is kept.
                topPanel?.setOnlineUsers(
                        message.topList?.map { it?.avatar.stringOrDefault("") } ?: arrayListOf(),
                        message.audienceCount ?: 0,
                        message.nobleCount ?: 0
                )
            }
            is CRoomFollowMessage -> {
                // Only follow messages about the current user are handled; all others fall through
                // with no effect.
                if (LiveUserManager.getInstance().isCurrentUser(message.uid)) {
                    val anchorUid: String? =
                            if (sharedInstance.roomType == RoomType.ROUND) {
                                // 连麦互动房，取抽麦的主播信息
                                val micInfo = acquire(RoundMicInfo::class.java)
                                if (TextUtils.isEmpty(micInfo?.anchorUid)) {
                                    // This return leaves onReceiveMsg entirely when a round room
                                    // has no drawn anchor, so relation state is not touched.
                                    return
                                } else {
                                    micInfo?.anchorUid.orEmpty()
                                }
                            } else {
                                sharedInstance.anchorUid
                            }
                    // 未关注时同步关注状态
                    if (!UserRelationManager.getInstance().isFollowed(anchorUid)) {
                        UserRelationManager.getInstance().setFollowed(anchorUid, false)
                    }
                }
            }
        }
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        when (type) {
            RefreshType.INIT,
            RefreshType.RESTORE -> {
                // The listener is registered before the refresh starts, so the first result
                // already reaches updateHeadInfo.
                OnlineRefreshImpl.addListener(onlineRefreshListener)
                OnlineRefreshImpl.refresh()
            }
            RefreshType.TURN -> {
                // TURN redraws the round strip only when mic info is available; with none, the
                // panel is left as it was.
                val roundMicInfo = acquire(RoundMicInfo::class.java)
                roundMicInfo?.also {
                    updateRoundRoomPanel(it)
                }
            }
            RefreshType.CLOSE -> {
                if (roomType == RoomType.ROUND) {
                    updateRoundRoomPanel(null)
                }
            }
            else -> {

            }
        }
    }

    override fun onRoomExit(type: WhereType) {
        // Unlike onDestroy, the listener stays registered, so a later INIT or RESTORE refresh
        // still reaches this component.
        topPanel?.clearAnchorVerticalPanel()
        OnlineRefreshImpl.reset()
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        topPanel?.setVerticalLayout(isVertical)
    }

    override fun onDestroy() {
        // The panel is cleared before the reference is dropped, and the listener is removed before
        // the refresher is reset.
        super.onDestroy()
        topPanel?.clearAnchorVerticalPanel()
        topPanel = null
        OnlineRefreshImpl.removeListener(onlineRefreshListener)
        OnlineRefreshImpl.reset()
    }

    override fun onReceiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.PreLiveEnterEvent -> {
                // This is one of the two paths that create the panel, the other being the first
                // online refresh result.
                updateTopPanel(isVertical, sharedInstance.roomType)
            }
            is LiveEvent.AnchorVoiceAnimEvent -> {
                topPanel?.resetAnchorVerticalPanel()
            }
            is LiveEvent.ControlPanelEvent -> {
                if (event.visible) {
                    // show() reads the audio-link state again each time, so the sharpness switch
                    // matches the current link state.
                    show()
                } else {
                    hide()
                }
            }
            is LiveEvent.VoiceLinkSuccessEvent -> {
                // Sharpness switching stays disabled from a successful voice link until an RTP
                // stop event.
                topPanel?.setSharpnessEnabled(false)
            }
            is LiveEvent.RTPStopEvent -> {
                topPanel?.setSharpnessEnabled(true)
            }
            is LiveEvent.SharpnessSwitchEvent -> {
                updateSharpness(
                        sharedInstance.pullProtocol?.definition ?: "超清"
                )
            }
            is LiveEvent.FollowResultEvent -> {
                // A follow of the room anchor updates the main follow UI. In a round room, a
                // follow of the drawn anchor first writes isFollow into the mic info, so the
                // RefreshMicInfo posted from onFollowShufflingAnchor redraws the strip with the
                // new state.
                if (sharedInstance.isAnchorUid(event.uid)) {
                    onFollowAnchor(event.status, event.isFromDetail)
                } else if (sharedInstance.roomType == RoomType.ROUND) {
                    val roundMicInfo = acquire(RoundMicInfo::class.java)
                    if (roundMicInfo != null && !android.text.TextUtils.isEmpty(event.uid) && roundMicInfo.anchorUid == event.uid) {
                        roundMicInfo.isFollow = event.status
                        onFollowShufflingAnchor(event.status, event.isFromDetail)
                    }
                }
            }
            is LiveEvent.RefreshMicInfo -> {
                val micInfo = acquire(RoundMicInfo::class.java)
                micInfo?.also {
                    updateRoundRoomPanel(it)
                }
            }
            else -> {}
        }
    }

    override fun onReceiveSEI(data: SEIData) {
        // Only voice SEI frames whose speaking list contains the room anchor refresh the anchor
        // panel.
        if (data !is SEIData.VoiceData || !data.speakingUids.contains(sharedInstance.anchorUid)) {
            return
        }
        topPanel?.resetAnchorVerticalPanel()
    }

    private fun show() {
        val audioLink = acquire(V_AudioLink::class.java)
        // A missing V_AudioLink counts as not linking, which leaves sharpness switching enabled.
        val isAudioLink: Boolean = audioLink?.isLinking() ?: false

        topPanel?.setSharpnessEnabled(!isAudioLink)
        topPanel?.showPanel()
    }

    private fun hide() {
        topPanel?.hidePanel()
    }

    /** 互动房 关注连麦主播  */
    private fun onFollowShufflingAnchor(status: Boolean, sendFollowMessage: Boolean = true) {
        updateShufflingAnchorFollowState(status)
        // The posted event comes back to this component's RefreshMicInfo branch, which redraws the
        // strip from the mic info.
        postEvent(LiveEvent.RefreshMicInfo)
        if (status) {
            followAnchorTip(sendFollowMessage)
        }
    }

    /** 其它房 关注主播  */
    private fun onFollowAnchor(status: Boolean, sendFollowMessage: Boolean = true) {
        updateFollowState(status)
        // Stored in the repository so that later setRoomInfo calls work out the follow button's
        // visibility from it.
        sharedInstance.isFollowing = status
        if (status) {
            val isRoundRoom = sharedInstance.roomType == RoomType.ROUND
            // 互动房关注主播后不发送关注消息
            followAnchorTip(!isRoundRoom && sendFollowMessage)
        }
    }

    private fun followAnchorTip(sendMessage: Boolean) {
        // Nothing is sent on an unfollow, because both callers only reach this method when status
        // is true.
        if (sendMessage) {
            IMSdk.getInstance().sendCustomMessage(11428)
        }
    }

    private fun updateTopPanel(isVertical: Boolean, roomType: RoomType) {
        // The panel is built once; later calls reuse it and only rebind the listener, room info
        // and sharpness.
        if (topPanel == null) {
            // In the live room activity the panel is built in code with match-parent width, pinned
            // to the parent's top and end, and swapped in for the stub inside the root container.
            // Elsewhere the stub is inflated, and a missing stub leaves the panel null.
            if (sharedInstance.isLiveRoomActivity(context)) {
                context?.also {
                    topPanel = TopPanel(it)
                    val params = ConstraintLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topPanel?.layoutParams = params
                    replaceView(R.id.topViewStub, getView(R.id.clRootContainer) as ViewGroup?, topPanel)
                }
            } else {
                topPanel = (getView(R.id.topViewStub) as ViewStub?)?.inflate() as TopPanel?
            }
        }
        // Bound on every call, including when the panel already existed.
        topPanel?.setTopPanelListener(object : TopPanelListener {
            override fun onBackClick() {
                AppLifecycleManager.getInstance().currentActivity?.onBackPressed()
            }

            override fun onSharpnessClick() {
                if (sharedInstance.isReserved) {
                    return
                }
                postEvent(LiveEvent.SharpnessClickEvent)
            }

            override fun onAnchorClick() {
                if (sharedInstance.isReserved) {
                    return
                }
                postEvent(LiveEvent.UserClickEvent(sharedInstance.anchorUid))

                YppTracker.trackClickWithParams("ElementId-8F662656", "PageId-H89A69BG", mapOf("anchorId" to sharedInstance.anchorUid))
            }

            override fun onFollowClick() {
                if (sharedInstance.isReserved) {
                    return
                }
                // In state 1 the button opens the fans-group page. It forces portrait first if the
                // screen is in landscape, then stops silently when no page URL is configured.
                if (topPanel?.getPanelFollowState() == 1) {
                    // 跳转至加入粉丝团
                    if (!verticalOrientation) {
                        postEvent(LiveEvent.OrientationChangeEvent(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT))
                    }
                    val ftmsPage = ConfigService.getInstance()
                            .getString("liveFansGroupUrl", "")
                    if (TextUtils.isEmpty(ftmsPage)) {
                        return
                    }
                    val liveRoomId = sharedInstance.liveRoomId
                    // In round rooms the page targets the drawn anchor, and a toast is shown
                    // instead when there is none.
                    val anchorUid: String? = if (sharedInstance.roomType == RoomType.ROUND) {
                        // 连麦互动房，取抽麦的主播信息
                        val micInfo = acquire(RoundMicInfo::class.java)
                        if (TextUtils.isEmpty(micInfo?.anchorUid)) {
                            LuxToast.show("无主播直播，无法打开")
                            return
                        } else {
                            micInfo?.anchorUid.orEmpty()
                        }
                    } else {
                        sharedInstance.anchorUid
                    }

                    val params = ArrayMap<String, Any?>()
                    params["anchorUid"] = anchorUid
                    params["liveRoomId"] = liveRoomId
                    params["fansSource"] = "join_fans_top"
                    params["source"] = 4
                    RouterUtils.navigateWithParams(ftmsPage, params as Map<String, Any>)
                } else {
                    // In any other state this posts a follow request for the room anchor.
                    postEvent(LiveEvent.FollowClickEvent(sharedInstance.anchorUid, true, 302))

                    YppTracker.trackClickWithParams(
                            "ElementId-8D2C9F76", "PageId-H89A69BG",
                            mapOf("targetUid" to sharedInstance.anchorUid, "source" to "1")
                    )
                }
            }

            override fun onOnlineUserClick() {
                showOnlineDialog()

                YppTracker.trackClick("ElementId-7GC875AF", "PageId-H89A69BG")
            }

            override fun onShufflingAnchorClick() {
                // The shuffling-strip clicks do nothing when there is no mic info or its anchorUid
                // is null, and unlike the main anchor clicks they are not blocked in reserved
                // rooms.
                val micInfo = acquire(RoundMicInfo::class.java)
                micInfo?.also {
                    val anchorUid = it.anchorUid
                    anchorUid?.also { uid ->
                        postEvent(LiveEvent.UserClickEvent(uid))
                    }
                }
            }

            override fun onShufflingFollowClick() {
                val micInfo = acquire(RoundMicInfo::class.java)
                micInfo?.also {
                    val anchorUid = it.anchorUid
                    anchorUid?.also { uid ->
                        postEvent(LiveEvent.FollowClickEvent(uid, true, 302))
                    }
                }
            }

            override fun onContributeRankClick() {
                postEvent(LiveEvent.ContributeClickEvent)
            }

        })
        val anchorAvatar = sharedInstance.anchorAvatar
        val anchorName = sharedInstance.anchorName
        val anchorShowNo = ResourceUtil.getString(R.string.live_universe_no_text, sharedInstance.anchorShowNo)
        topPanel?.setRoomInfo(
                isVertical, roomType, anchorAvatar, anchorName, anchorShowNo,
                !sharedInstance.isCurrentUserAnchor() && !sharedInstance.isFollowing
        )
        // The label is refreshed last, so a newly built panel shows the current definition.
        val defition = sharedInstance.pullProtocol?.definition
                ?: "超清"
        updateSharpness(defition)
    }

    private fun updateRoundRoomPanel(micInfo: RoundMicInfo?) {
        topPanel?.updateShufflingPanel(sharedInstance.roomType, micInfo)
    }

    private fun updateSharpness(sharpness: String) {
        topPanel?.setSharpnessText(sharpness)
    }

    private fun updateFollowState(follow: Boolean) {
        topPanel?.setAnchorHidden(follow)
    }

    private fun updateShufflingAnchorFollowState(follow: Boolean) {
        topPanel?.setAnchorLandEnabled(follow)
    }

    private fun showOnlineDialog() {
        val dialog = OnlineMemberListDialog.newInstance()
        dialog.setDialogListener(object : BaseDialogFragment.DialogListener {
            override fun onDismiss() {
                // Closing is tracked with anchor and room ids only for non-reserved rooms.
                if (!sharedInstance.isReserved) {
                    YppTracker.trackClickWithMap("ElementId-DH28CD2C", hashMapOf(
                            "anchorId" to sharedInstance.anchorUid,
                            "live_room_id" to sharedInstance.liveRoomId
                    ))
                } else {
                    YppTracker.trackClick("212410", null)
                }
            }

            override fun onShow() {
            }
        })
        // The dialog is shown only when a top fragment manager exists, but the online refresh
        // below runs either way.
        topFragmentManager?.let {
            dialog.show2(it)
        }
        OnlineRefreshImpl.refresh()
    }

}

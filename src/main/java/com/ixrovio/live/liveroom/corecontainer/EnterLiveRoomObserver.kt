/*
 * Turns channel messages and per-user volume reports from the Sona video player into actions on
 * the owning XYZCoreContainer. onConnectionMessage handles each message inside runOnUiThread and
 * branches on msg.item. Most branches do nothing for the anchor. The link branches act only when
 * the message's uid equals LiveUserManager's uid3; they request link content from
 * VideoPlayerPlugin and report readiness back through the container. Game messages store
 * GobangGameData and update GameStatus with a setter chosen by role, and volume reports are
 * forwarded as events.
 */
package com.ixrovio.live.liveroom.corecontainer

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.GobangGameData
import com.ixrovio.live.liveroom.common.data.bean.GobangMembers
import com.ixrovio.live.liveroom.common.data.bean.PullStreamInfo
import com.ixrovio.live.liveroom.common.data.bean.PullStreamInfoList
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.common.entity.V_AudioLink
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.permission.YppPermission
import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.component.connection.MessageItemEnum
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.LinkEndData
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.sona.plugin.observer.VideoPlayerObserver
import com.velvatra.sonavideoplayer.api.SonaPlayerApi
import com.velvatra.sonavideoplayer.data.RtcState
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import java.util.ArrayList

/**
 * Handles the Sona video player's channel messages and user volume updates for the live room.
 */
class EnterLiveRoomObserver internal constructor(private val container: XYZCoreContainer) : VideoPlayerObserver {

    /**
     * All message handling runs inside the runOnUiThread block; only the dispatch check and the
     * outer tracing calls run directly in this method.
     */
    override fun onConnectionMessage(msg: ConnectionMessage) {
        // When dispatch reports isSupported, the handler returns at once and nothing below runs,
        // including the tracing calls.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(msg), this, false, 3585, 0).isSupported) {
            return
        }
        // AppMethodBeat.i and AppMethodBeat.o calls share a number per traced section; the early
        // returns inside the block call o(36260) before leaving.
        AppMethodBeat.i(36265);
        runOnUiThread {
            AppMethodBeat.i(36254)
            // This second dispatch check runs on the UI-thread side; on early exit it closes only
            // 36254, because 36260 has not been opened yet.
            if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 3584, 0).isSupported) {
                AppMethodBeat.o(36254)
                return@runOnUiThread
            }
            AppMethodBeat.i(36260)
            LogUtil.log("[LiveRoom][Live][sona] onReceiveMsg" + msg.item.value)
            if (msg.item == MessageItemEnum.HD_HOT_SWITCH) {
                // The message body is parsed with Gson as a PullStreamInfoList; an empty list
                // leaves the repository's stored list unchanged.
                val pullStreamInfoList: List<PullStreamInfo> = Gson().fromJson<PullStreamInfoList>(msg.message, PullStreamInfoList::class.java).pullStreamInfoList
                if (pullStreamInfoList.isNotEmpty()) {
                    LiveRepository.instance.updatePullStreamInfoList(pullStreamInfoList)
                }
            } else if (msg.item == MessageItemEnum.XXQ_VIDEO_LINK_END) {
                //主播不接受主动停止连麦
                if (LiveRepository.instance.isCurrentUserAnchor()) {
                    AppMethodBeat.o(36260)
                    return@runOnUiThread
                }
                // Each bizType is compared by exact equality, so "XXQ_VOICE_LINK_VOICE" calls only
                // stopAudioRoomLink and never stopVoiceLink, although it starts with
                // "XXQ_VOICE_LINK".
                val linkEnd = JsonUtil.fromJson(msg.message, LinkEndData::class.java)
                if (linkEnd.bizType == "XXQ_VOICE_LINK") {
                    container.stopVoiceLink()
                }
                if (linkEnd.bizType == "XXQ_VOICE_LINK_VOICE") {
                    container.stopAudioRoomLink()
                }
                if (linkEnd.bizType == "GOBANG") {
                    container.stopLinkOnGobangOver()
                    LogUtil.log("[LiveRoom][Live][gobang] mute player false")
                }
            } else if (msg.item == MessageItemEnum.XXQ_VIDEO_LINK) {
                //主播不接受通道类消息
                if (LiveRepository.instance.isCurrentUserAnchor()) {
                    AppMethodBeat.o(36260)
                    return@runOnUiThread
                }
                // The parsed LinkContentData is checked against four bizType values in separate
                // ifs; each branch acts only for the user whose uid matches uid3, so other viewers
                // ignore links addressed to someone else.
                val linkContent = JsonUtil.fromJson(msg.message, LinkContentData::class.java)
                if (linkContent.bizType == "NEW_GOBANG") {
                    val uid = linkContent.uid
                    if (uid == LiveUserManager.getInstance().uid3) {
                        // For NEW_GOBANG, record-audio permission is requested with the
                        // container's context cast to Activity; a denial only writes a log line.
                        YppPermission.requestRecordAudio(container.context as Activity, "xxqNormal") { granted: Boolean ->
                            if (granted) {
                                //用户同意连麦，清屏
                                LogUtil.log("[LiveRoom][Live][onGranted]")
                                // The message list is cleared before the game request event is
                                // posted, so the request is handled on a cleared screen.
                                container.postEvent(LiveEvent.ClearAllMsgEvent())
                                container.postEvent(LiveEvent.NewGobangGameRequestEvent(linkContent))
                            } else {
                                LogUtil.log("[LiveRoom][Live][onDenied]")
                            }
                        }
                    }
                }
                if (linkContent.bizType == "GOBANG") {//视频连麦
                    val uid = linkContent.uid
                    if (uid == LiveUserManager.getInstance().uid3) {//针对被邀请的用户
                        // If sonaRoom or its VideoPlayerPlugin is null, nothing is requested and
                        // no readiness report is sent.
                        container.sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.let {
                            // The callback receives a state code and description; any code other
                            // than RtcState.ERROR.code counts as success.
                            it.requestLinkContent(linkContent) { code: String, desc: String ->
                                if (PatchDispatcher.dispatch(arrayOf<Any?>(code, desc), this, false, 3580, 0).isSupported) {
                                    return@requestLinkContent
                                }
                                AppMethodBeat.i(35909)
                                // hasAudioReady turns true only on success, so
                                // reportAudioLinkReady gets 1 after a mute, or 0 after an ERROR
                                // code has been reported to Soraka.
                                var hasAudioReady = false
                                LogUtil.log("[LiveRoom][Live][gobang] code:$code" + "desc:$desc")
                                if (code == RtcState.ERROR.code) {
                                    Soraka.error("LIVE_GOBANG", "LIVE_GOBANG_FAILED", "连麦失败$desc",
                                            ext = mapOf("uid" to LiveUserManager.getInstance().uid3))
                                } else {
                                    LogUtil.log("[LiveRoom][Live][gobang] mute player true")
                                    // On success the video player is muted through a
                                    // VideoMuteEvent(true).
                                    container.postEvent(LiveEvent.VideoMuteEvent(true))//连麦成功静音播放
                                    hasAudioReady = true
                                }
                                container.reportAudioLinkReady(if (hasAudioReady) 1 else 0)
                                AppMethodBeat.o(35909)
                            }
                        }
                    }
                }
                if (linkContent.bizType == "XXQ_VOICE_LINK") {//语聊房连麦静音连接成功，交互ui
                    // Here the uid is read from the raw message JSON with fastjson rather than
                    // taken from the parsed linkContent.
                    val uid = JSONObject.parseObject(msg.message).getString("uid")
                    if (uid == LiveUserManager.getInstance().uid3) {
                        container.sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.let {
                            it.requestLinkContent(linkContent) { code: String, desc: String ->
                                if (PatchDispatcher.dispatch(arrayOf<Any?>(code, desc), this, false, 3581, 0).isSupported) {
                                    return@requestLinkContent
                                }
                                AppMethodBeat.i(36060)
                                var hasAudioReady = false
                                if (code == RtcState.ERROR.code) {
                                    Soraka.error("XXQ_VOICE_LINK", "XXQ_VOICE_LINK", "连麦失败$desc",
                                            ext = mapOf("uid" to LiveUserManager.getInstance().uid3));
                                } else {
                                    // On success the audio-link flag is provided and a success
                                    // event is posted, then the preview view is moved and sound
                                    // capture starts.
                                    container.provide(V_AudioLink(true))
                                    container.postEvent(LiveEvent.VoiceLinkSuccessEvent(1))
                                    //连麦场景需要修改大小
                                    container.sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.getPreviewView()?.let { view ->
                                        (view.parent as? ViewGroup)?.removeView(view)
                                        // If the videoLinkContainer view is not found, cl is null:
                                        // the preview has already been detached and is not added
                                        // anywhere.
                                        val cl = container.getView(R.id.videoLinkContainer) as ConstraintLayout?
                                        cl?.visibility = View.VISIBLE
                                        // The preview fills the link container in both dimensions.
                                        cl?.addView(view, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                                                ConstraintLayout.LayoutParams.MATCH_PARENT))
                                    }
                                    container.captureSound()
                                    hasAudioReady = true
                                }
                                container.reportAudioLinkReady(if (hasAudioReady) 1 else 0)
                                AppMethodBeat.o(36060)
                            }
                        }
                    }
                }
                // This follows the XXQ_VOICE_LINK success path except that the preview view stays
                // where it is.
                if (linkContent.bizType == "XXQ_VOICE_LINK_VOICE") {//语聊房连麦静音连接成功，交互ui
                    val uid = linkContent.uid
                    if (uid == LiveUserManager.getInstance().uid3) {
                        container.sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.let {
                            it.requestLinkContent(linkContent) { code: String, desc: String ->
                                if (PatchDispatcher.dispatch(arrayOf<Any?>(code, desc), this, false, 3582, 0).isSupported) {
                                    return@requestLinkContent
                                }
                                AppMethodBeat.i(36134)
                                var hasAudioReady = false
                                if (code == RtcState.ERROR.code) {
                                    Soraka.error("XXQ_VOICE_LINK", "XXQ_VOICE_LINK", "连麦失败$desc",
                                            ext = mapOf("uid" to LiveUserManager.getInstance().uid3));
                                } else {
                                    container.provide(V_AudioLink(true))
                                    container.postEvent(LiveEvent.VoiceLinkSuccessEvent(1))
                                    container.captureSound()
                                    hasAudioReady = true
                                }
                                container.reportAudioLinkReady(if (hasAudioReady) 1 else 0)
                                AppMethodBeat.o(36134)
                            }
                        }
                    }
                }
            } else if (msg.item == MessageItemEnum.GAME_RECEIVE_INVITE) {
                //主播不接受此类型的消息
                if (LiveRepository.instance.isCurrentUserAnchor()) {
                    AppMethodBeat.o(36260)
                    return@runOnUiThread
                }
                // The invite is accepted only when its uid matches uid3, using the message's
                // gameId; the result goes to GobangInviteSubscriber.
                val jsonObject = JSONObject.parseObject(msg.message)
                if (jsonObject.getString("uid") == LiveUserManager.getInstance().uid3) {
                    LogUtil.log("[LiveRoom][Live][gobang] 收到邀请消息")
                    val disposable = SonaPlayerApi.acceptInvite(jsonObject.getString("gameId"))
                            .subscribeWith(GobangInviteSubscriber(container))
                    // The subscription is registered inside with(container) so that addToComposite
                    // is called with the container in scope as a receiver.
                    with(container) { disposable.addToComposite() }
                }
            } else if (msg.item == MessageItemEnum.GAME_GAME_OVER) {
                //主播不接受此类型的消息
                if (LiveRepository.instance.isCurrentUserAnchor()) {
                    AppMethodBeat.o(36260)
                    return@runOnUiThread
                }
                // For non-anchors the game-over message is only logged.
                LogUtil.log("[LiveRoom][Live][gobang] 收到游戏完成消息")
            } else if (msg.item == MessageItemEnum.GAME_TEAM_COMPLETE) {
                LogUtil.log("[LiveRoom][Live][gobang] 收到组队完成消息")
                // Unlike the other game branches, this one has no anchor check, so the anchor
                // handles team completion too.
                val gobangGameData = JsonUtil.fromJson(msg.message, GobangGameData::class.java)
                var thisPlayer: GobangMembers? = null
                // The loop keeps the first member whose uid equals uid3 and stops there.
                for (player in gobangGameData.members) {
                    if (player.uid == LiveUserManager.getInstance().uid3) {
                        thisPlayer = player
                        break
                    }
                }
                // The game data is provided for every role before GameStatus is updated.
                container.provide(gobangGameData)
                // The user is a playing member only when listed in members and not the anchor; an
                // anchor listed as a member still takes the spectator path.
                if (thisPlayer != null && !LiveRepository.instance.isCurrentUserAnchor()) {//五子棋参与玩家
                    // A GameStatus is created and provided if none exists, so one is present
                    // before observe(...).update runs.
                    var status = container.acquire(GameStatus::class.java)
                    if (status == null) {
                        status = GameStatus()
                        container.provide(status)
                    }
                    // Members update status with GobangMembersStatusSetter. Spectators and the
                    // anchor use GobangNoMembersStatusSetter and also post NewGobangStartEvent.
                    container.observe(GameStatus::class.java).update(GobangMembersStatusSetter.instance)
                } else {//五子棋围观玩家/主播
                    var status = container.acquire(GameStatus::class.java)
                    if (status == null) {
                        status = GameStatus()
                        container.provide(status)
                    }
                    container.observe(GameStatus::class.java).update(GobangNoMembersStatusSetter.instance)
                    container.postEvent(LiveEvent.NewGobangStartEvent)
                }
            } else if (MessageItemEnum.STREAM_SILENT_SET_CANCEL == msg.item){
                //主播不接受此类型的消息
                if (LiveRepository.instance.isCurrentUserAnchor()) {
                    AppMethodBeat.o(36260)
                    return@runOnUiThread
                }
                // Parsing errors anywhere in this branch are printed and swallowed, so no event is
                // posted.
                try {
                    val jsonObject = JSONObject.parseObject(msg.message)
                    // Only isMute equal to 1 means mute; a missing field reads as 0 and gives
                    // false.
                    val isMute = jsonObject.getIntValue("isMute") == 1
                    val streamList = jsonObject.getJSONArray("streamList");
                    var canForceMute = false
                    // A message without streamList ends handling with no event.
                    if(streamList == null){
                        AppMethodBeat.o(36260)
                        return@runOnUiThread
                    }
                    for(i in 0 until streamList.size){
                        val uid = streamList.getJSONObject(i).getString("uid")
                        // The current uid here comes from AccountService's JSONObject, looked up
                        // on each iteration, rather than from uid3; with no account info it is "",
                        // so only a stream uid of "" would match.
                        val accountInfo = AccountService.getInstance().getService<org.json.JSONObject>(org.json.JSONObject::class.java)
                        val myUid = accountInfo?.getString("uid") ?: ""
                        if(uid == myUid){
                            canForceMute = true
                            break
                        }
                    }
                    if(canForceMute){
                        // Example: streamList [{"uid":"A"}], my uid "A" and isMute 1 post
                        // GobangForceMuteEvent(true) through LiveHelper, not through the
                        // container.
                        LiveHelper.postEvent(LiveEvent.GobangForceMuteEvent(isMute))
                    }
                    // 强制禁言
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            AppMethodBeat.o(36260)
            AppMethodBeat.o(36254)
        }
        AppMethodBeat.o(36265);
    }

    /**
     * Each volume report posts a data-free UserVoiceAnimEvent through LiveHelper, then passes the
     * whole list to the container in an RTCSoundEvent. This runs on the calling thread, without
     * runOnUiThread.
     */
    override fun onUserVolume(userVolumes: ArrayList<UserVolume>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(userVolumes), this, false, 3585, 1).isSupported) {
            return
        }
        AppMethodBeat.i(36266)
        LiveHelper.postEvent(LiveEvent.UserVoiceAnimEvent)
        container.postEvent(LiveEvent.RTCSoundEvent(userVolumes))
        AppMethodBeat.o(36266)
    }
}

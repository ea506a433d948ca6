/*
 * Base view model for an audio or video call. It keeps local flags for mic, camera, speaker and
 * connection, and mirrors the session id, chat type and enabled flag into the shared
 * AVChatProfile. Construction registers an account listener and an audio session, and
 * releaseResource removes both and clears the profile. A call goes through prepareCall, then
 * applyConnected(true) once it connects. It ends through hangUp, which passes the open hooks
 * onCallDisconnected and onDisconnected before releaseResource. Release also runs from onCleared.
 */
package com.bx.im.avchat.base

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.media.AudioManager
import android.os.SystemClock
import android.text.TextUtils
import android.view.TextureView
import androidx.lifecycle.MutableLiveData
import com.bx.baseim.AVChatProfile
import com.bx.baseim.AvChatWindowManager
import com.bx.baseim.constants.AVChatType
import com.bx.core.base.viewmodel.BXBaseViewModel
import com.bx.media.AudioHelper
import com.elralix.ui.util.ActivityUtils
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.android.audioservice.ActionType
import com.velvatra.android.audioservice.AudioSessionManager
import com.velvatra.android.audioservice.IAudioSessionActionResult
import com.velvatra.android.audioservice.IAudioSessionV2
import com.velvatra.util.log.LogUtil

abstract class AVChatBaseViewModel(application: Application) : BXBaseViewModel(application) {

    var eventLiveData: MutableLiveData<AVChatEvent>? = null
    var dialog: Dialog? = null

    //会话id
    var sessionId: String? = null
    var isConnected = false
    /** 接通计时开始时间 */
    private var startTime = 0L

    var isMicOn = true
    var isCameraOn = false
    var localVideoOff = false
    var isPending = false
    open var isCaller = false
    var isFrontCamera = true

    var channelName: String? = null
    var ownerId: String? = null
    var extraInfo: String? = null
    var targetId: String? = null
    /**
     * An empty uid makes uidOrDefault fall back to a fixed placeholder.
     */
    var uid: String = ""

    var playView: TextureView? = null
    var selfPlayView: TextureView? = null
    var roomId: String? = null

    lateinit var liveId: String

    /** The peer's nickname and avatar, as the screen's route hands them. */
    var nameTo: String? = null
    var avatarTo: String? = null
    var myNickname: String? = null

    /** The call's id, given when the call is prepared; the caller is the user who dialled. */
    var callId: String? = null
    var callerId: String? = null
    var bizRoomId: String? = null
    var productCode: String? = null
    open val isReceiver: Boolean = false

    /** Hand-free: the call is heard on the loudspeaker. */
    var isHandFreeOn = false
    var engineInitialized = false
    private var previewSwapped = false

    fun isPreviewSwapped(): Boolean = previewSwapped

    /**
     * Ends the call from this side: the subclass sends its call record or receipt, then releases.
     */
    fun hangUp(isFromDisconnect: Boolean = false) {
        onCallDisconnected(isFromDisconnect)
    }

    open fun onCallDisconnected(isFromDisconnect: Boolean) {
        onDisconnected(isFromDisconnect)
    }

    open fun onDisconnected(isFromDisconnect: Boolean) {
        releaseResource()
    }

    open fun isMessageSent(): Boolean = false

    /**
     * Opens the call on the shared profile (its session and chat type are already there), with an
     * id for the call and the user as caller unless this side receives it. A call already open is
     * kept as it is.
     */
    fun prepareCall() {
        if (eventLiveData == null) {
            initEventLiveData()
        }
        // Returning here keeps callId and callerId unchanged whenever the shared profile is
        // already enabled, whichever instance enabled it.
        if (isCallEnabled()) {
            return
        }
        setCallEnabled(true)
        // An id set beforehand is kept. Otherwise one is built from roomId and uptime: roomId "r1"
        // at 5000 ms gives "r1-5000", and a null roomId gives "null-5000".
        callId = callId ?: "$roomId-${SystemClock.elapsedRealtime()}"
        // The receiving side records the peer's sessionId as caller, and the dialling side records
        // its own uid.
        callerId = if (isReceiver) sessionId else uidOrDefault()
    }

    /** Turns the loudspeaker on or off (null flips it). */
    fun switchHandFree(open: Boolean?) {
        // Null flips the current state, and the result goes straight to the system AudioManager's
        // speakerphone setting.
        isHandFreeOn = open ?: !isHandFreeOn
        (getApplication<Application>().getSystemService(Context.AUDIO_SERVICE) as AudioManager).isSpeakerphoneOn = isHandFreeOn
    }

    /** Turns the camera on or off (null flips it); true once the button is to be redrawn. */
    fun switchCamera(open: Boolean?): Boolean {
        applyCameraOn(open)
        return true
    }

    /**
     * Can run twice for one instance, once through the hangUp chain and again from onCleared.
     */
    open fun releaseResource() {
        LogUtil.log(tag, "releaseResource")
        AccountService.getInstance().removeListener(accountListener)
        // Dismisses only while the owner activity exists and is not destroyed. The reference is
        // dropped either way.
        if (dialog?.ownerActivity != null && !ActivityUtils.isDestroyed(dialog?.ownerActivity)) {
            dialog?.dismiss()
        }
        dialog = null
        AVChatViewModel.current = null
        AvChatWindowManager.getInstance().removeFloatView()
        AVChatProfile.getInstance().isEnabled = false
        // Clearing the chat type goes through updateChatType, so the camera flag is turned off as
        // well.
        updateSessionId(null)
        updateChatType(null)

        applyConnected(false)

        AudioSessionManager.getInstance().removeSession(audioSession)

        AudioHelper.abandonAudioFocus()
    }


    protected fun initEventLiveData() {
        eventLiveData = MutableLiveData()
    }

    fun isAudioCall(): Boolean {
        return currentChatType() == AVChatType.AUDIO
    }

    protected fun applyLocalVideo(open: Boolean?): Boolean {
        val openLocalVideo = open ?: this.localVideoOff
        return false
    }

    protected fun applyCameraOn(open: Boolean?) {
        isCameraOn = open ?: !isCameraOn
    }

    protected fun applyConnected(value: Boolean) {
        //start connected time
        if (value && 0L == ensureStartTime()) {
            startTime = SystemClock.elapsedRealtime()
        }

        this.isConnected = value
    }

    fun ensureStartTime(): Long {
        if (0L == startTime) {
            startTime = SystemClock.elapsedRealtime()
        }

        return startTime
    }

    fun switchMicStatus(silence: Boolean? = null): Boolean {
        isMicOn = silence ?: !isMicOn
        return true
    }

    fun switchCamera() {
        isFrontCamera = !isFrontCamera
    }


    fun setViews(playView: TextureView, selfPlayView: TextureView) {
        this.playView = playView
        this.selfPlayView = selfPlayView
    }

    fun clearViews() {
        playView = null
        selfPlayView = null
    }

    override fun onCleared() {
        super.onCleared()
        releaseResource()
    }

    fun isCallActive(): Boolean {
        // True while the shared profile has a call enabled that has not yet connected.
        return isCallEnabled() && isConnected.not()
    }

    fun uidOrDefault(): String {
        return if (uid.isEmpty()) "uid_1" else uid
    }

    fun elapsedSinceStart(): Long {
        // With a start of 10000 ms and now at 25000 ms, this gives 25000 - 9000 = 16000 ms. Called
        // before any connection, it fixes the start to now and returns about 1000.
        return SystemClock.elapsedRealtime() - startTimeOffset()
    }

    private fun startTimeOffset(): Long {
        return ensureStartTime() - 1000 // one second before the start, so the elapsed time is never zero
    }

    fun isCallEnabled(): Boolean {
        return AVChatProfile.getInstance().isEnabled
    }

    fun setCallEnabled(value: Boolean) {
        AVChatProfile.getInstance().isEnabled = value
    }

    /** Stores the chat type; a video chat turns the camera and local video on, anything else turns them off. */
    fun updateChatType(value: AVChatType?) {
        AVChatProfile.getInstance().chatType = value
        if (value == AVChatType.VIDEO) {
            applyCameraOn(true)
            applyLocalVideo(true)
        } else {
            applyCameraOn(false)
            applyLocalVideo(false)
        }
    }

    fun switchToAudio() {
        updateChatType(AVChatType.AUDIO)
    }

    /**
     * Uses AVChatViewModel's name, so every subclass logs under the same tag.
     */
    val tag = AVChatViewModel::class.java.simpleName

    val audioSession: IAudioSessionV2 = object : IAudioSessionV2 {

        override fun getSessionType(): String {
            return "AVChatUI"
        }

        override fun getSessionId(): String {
            return when (currentChatType()) {
                AVChatType.AUDIO -> "语音通话"
                AVChatType.VIDEO -> "视频通话"
                else -> "音视频通话"
            }
        }

        override fun setResultListener(closeResult: IAudioSessionActionResult?) {
            // A close request from the "live" source is refused with -1 while a call is enabled.
            // Any other request, or one made with no call, is answered with 0 and an empty
            // message.
            if (closeResult != null && closeResult.getActionType() == ActionType.CLOSE && TextUtils.equals(closeResult.getSource(), "live")) {
                if (isCallEnabled()) {
                    closeResult.onResult(-1, "请先关闭${getSessionId()}")
                    return
                }
            }
            closeResult?.onResult(0, "")
        }

        override fun isRunning(): Boolean {
            return isCallEnabled()
        }
    }

    val accountListener = object : AccountListener {
        override fun onLogin(sender: IAccountService?, type: LoginType?) {
        }

        override fun onLogout(sender: IAccountService?) {
            // Logging out ends an enabled call through the private no-argument onDisconnected,
            // which posts AVChatEvent(3) and then calls hangUp(true).
            if (isCallEnabled().not()) return
            onDisconnected()
        }

        override fun onUpdated(sender: IAccountService?) {
        }
    }

    /**
     * Kotlin initialises in declaration order, so this block must stay below tag, audioSession and
     * accountListener. Placed above them, it would register nulls.
     */
    init {
        LogUtil.log(tag, "init")
        AccountService.getInstance().addListener(accountListener)

        AudioSessionManager.getInstance().addSession(audioSession)
    }

    /**
     * Reads the shared profile, so isAudioCall and the audio session label follow whatever chat
     * type is stored there.
     */
    protected fun currentChatType() = AVChatProfile.getInstance().chatType

    /**
     * A private overload used only by the account listener. It is separate from the open
     * onDisconnected(Boolean) that subclasses override.
     */
    private fun onDisconnected() {
        eventLiveData?.setValue(AVChatEvent(3))
        hangUp(true)
    }


    /**
     * Keeps the field and the shared profile in step. releaseResource passes null to clear both.
     */
    fun updateSessionId(value: String?) {
        sessionId = value
        AVChatProfile.getInstance().sessionId = value
    }

    fun borrowObjects() {

    }

    fun toggleAudioToVideo(agree: Boolean): Boolean {
        return false
    }
}

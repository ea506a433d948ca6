/*
 * Tracks typing state in both directions of a one-to-one chat and merges the peer's typing state
 * with its online state into one observable DisplayStatus. Local text changes call
 * EditStatusHelper.sendEditStatus to send start and stop, and a main-looper Handler sends the stop
 * after 3 s without changes. Edit statuses received for the current sessionId are kept unless
 * older than the last one, and they turn idle 15 s later unless a newer one arrives.
 * DisplayStatusLiveData observes both sources and publishes only changed values. sessionId must be
 * set before any typing state is sent or shown.
 */
package com.bx.im.ui

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bx.baseim.notification.CustomNotificationManager
import com.bx.baseim.userstate.ImUserStateEnum
import com.bx.baseim.userstate.UserStateUtil
import com.bx.baseuser.services.UserSettingManager
import com.bx.im.IMOnlineManager
import com.bx.im.authority.AuthorityCenter
import com.bx.im.notification.EditStatus
import com.bx.im.notification.EditStatusUpdateAction
import com.bx.im.repository.model.AnotherUserInfo
import com.bx.repository.UserManager
import com.velvatra.hermes.common.consts.SessionTypeEnum
import com.velvatra.hermes.sdk.adapter.helper.EditStatusHelper

class ChatStatusViewModel @JvmOverloads constructor(application: Application) : AbsStatusViewModel(application) {

    /**
     * The last state this side sent (op 1 editing, op 0 stopped). It is null until the first send
     * and is used to skip duplicate start or stop sends.
     */
    private var currentEditStatus: EditStatus? = null

    /**
     * Registered with CustomNotificationManager in init and removed in onCleared.
     */
    private val editStatusUpdateAction = EditStatusUpdateAction(this)

    /**
     * How long a received editing status lasts before expireEditStatus turns it idle.
     */
    private val EDIT_STATUS_EXPIRE_MILLIS = 15 * 1000L
    /**
     * Measured from inputStartTime. After this long, no further start sends happen until the text
     * is cleared.
     */
    private val TYPING_TIMEOUT_MILLIS = 15 * 1000L
    /**
     * Gap after the last text change before MSG_ID_STOP_EDIT fires stopEditing.
     */
    private val TYPING_DELAY_MILLIS = 3 * 1000L

    /**
     * The main looper keeps the LiveData writes in expireEditStatus and stopEditing on the main
     * thread.
     */
    private val handlerLazy = lazy {
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    MSG_ID_EXPIRE_EDIT -> expireEditStatus()
                    MSG_ID_STOP_EDIT -> stopEditing()
                }
            }
        }
    }
    private val handler by handlerLazy

    private val editStatusLiveData = MutableLiveData<EditStatus>()

    private val onlineStatusLiveData = MutableLiveData<Pair<ImUserStateEnum, String>>()

    val displayStatusLiveData: LiveData<DisplayStatus> = DisplayStatusLiveData(this)
    var sessionId: String = ""
        set(value) {
            field = value
        }
    /**
     * Start in ms of the current run of non-empty input, or 0 if there is none. Only emptying the
     * text resets it; a timed stop does not.
     */
    var inputStartTime: Long = 0L

    init {
        CustomNotificationManager.getInstance().addAction(editStatusUpdateAction)
    }

    fun canShowStatus(): Boolean {
        return sessionId.isNotEmpty() && UserSettingManager.isDisplayChatRead();
    }

    /**
     * Acts only after something has been sent, and then sends a stop unless the last send was
     * already a stop.
     */
    fun refreshStatus() {
        if (currentEditStatus != null) {
            if (!canShowStatus()) {
                return
            }
            stopEditing()
        }
    }

    /**
     * uid is resolved through AuthorityCenter only for NONE and ONLINE. If it still can't be
     * found, the code falls back to request.
     */
    fun onUserStateChanged(currentStatus: ImUserStateEnum, sessionId: String?, uid: String?) {
        if (sessionId.isNullOrEmpty()) {
            return
        }
        pendingContactId = sessionId
        when (currentStatus) {
            ImUserStateEnum.ON_LIVE,
            ImUserStateEnum.CHAT_ROOM,
            ImUserStateEnum.PERSONAL_ROOM,
            ImUserStateEnum.TEAM,
            ImUserStateEnum.SING -> {
                request(sessionId, uid = uid)
            }
            ImUserStateEnum.NONE,
            ImUserStateEnum.ONLINE -> {
                val finalUid = if (uid.isNullOrEmpty()) {
                    AuthorityCenter.getToUid(sessionId)
                } else {
                    uid
                }
                if (finalUid.isNullOrEmpty()) {
                    request(sessionId)
                } else {
                    navigateToUserDetail(sessionId, finalUid)
                }
            }
            else -> {
                request(sessionId, uid = uid)
            }
        }
    }

    fun onTextChanged(editable: Editable?) {
        if (!canShowStatus()) {
            return
        }

        if (editable.isNullOrEmpty()) {
            inputStartTime = 0
            stopEditing()
        } else {
            if (inputStartTime == 0L) {
                inputStartTime = System.currentTimeMillis()
            }
            // Re-arming on each change debounces the stop, so it fires 3 s after the last change.
            handler.removeMessages(MSG_ID_STOP_EDIT)
            handler.sendEmptyMessageDelayed(MSG_ID_STOP_EDIT, TYPING_DELAY_MILLIS)
            // no more typing notifications once the input has lasted too long
            if (System.currentTimeMillis() - inputStartTime > TYPING_TIMEOUT_MILLIS) {
                return
            }
            // After a timed stop, op is 0, so the next change sends start again. Example:
            // inputStartTime 1000 and a change at 17000 gives 16000 > 15000, so the method
            // returned above and sent no start.
            if (currentEditStatus?.op != 1) {
                sendEditingState(true)
            }
        }
    }

    /**
     * Moves the timestamp forward by the expiry. For example, time 1000 becomes op 0 at 16000, so
     * received statuses older than 16000 are then dropped.
     */
    fun expireEditStatus() {
        val editStatus = editStatusLiveData.value
        if (editStatus?.op == 1) {
            editStatusLiveData.value = EditStatus(editStatus.from, editStatus.to, editStatus.time + EDIT_STATUS_EXPIRE_MILLIS, 0)
        }
    }

    /**
     * A null currentEditStatus still sends a stop.
     */
    fun stopEditing() {
        handler.removeMessages(MSG_ID_STOP_EDIT)
        if (currentEditStatus?.op == 0) {
            return
        }
        sendEditingState(false)
    }

    fun onEditStatusReceived(editStatus: EditStatus) {
        // Ignores statuses that are not from the open session's peer.
        if (sessionId != editStatus.from || editStatus.from.isNullOrEmpty()) {
            return
        }
        // An equal timestamp is accepted. Only strictly older statuses are dropped.
        editStatusLiveData.value?.also { oldStatus ->
            if (oldStatus.time > editStatus.time) {
                return
            }
        }
        editStatusLiveData.value = editStatus

        handler.removeMessages(MSG_ID_EXPIRE_EDIT)
        // Each accepted status restarts the 15 s expiry.
        handler.sendEmptyMessageDelayed(MSG_ID_EXPIRE_EDIT, EDIT_STATUS_EXPIRE_MILLIS)
    }

    fun sendEditingState(editing: Boolean) {
        val token = UserManager.getInstance().token
        // Without a login token, nothing is sent or recorded.
        if (token.isNullOrEmpty()) {
            return
        }
        EditStatusHelper.sendEditStatus(SessionTypeEnum.P2P.value, sessionId, editing)
        // The sent state is recorded with an empty from and the local time.
        currentEditStatus = EditStatus("", sessionId, System.currentTimeMillis(), if (editing) 1 else 0)
    }


    fun updateOnlineStatus(userInfo: AnotherUserInfo?) {
        if (userInfo == null) {
            return
        }
        val status = UserStateUtil.resolveUserState(userInfo)
        val statusHint = when (status) {
            ImUserStateEnum.NONE -> userInfo.timeHint
            ImUserStateEnum.ONLINE -> {
                // ONLINE falls back to the enum's describe text when there is no time hint. NONE
                // uses the hint as it is.
                if (userInfo.timeHint.isNullOrEmpty()) status.describe else userInfo.timeHint
            }
            else -> status.describe
        }
        onlineStatusLiveData.value = Pair(status, statusHint)

        if (sessionId.isNotEmpty()) {
            val imStatus = IMOnlineManager.getInstance().getUserState(sessionId)
            IMOnlineManager.getInstance().updateUserState(sessionId, imStatus)
            IMOnlineManager.getInstance().resetPending(sessionId)
        }
    }

    override fun onCleared() {
        super.onCleared()
        CustomNotificationManager.getInstance().removeAction(editStatusUpdateAction)
        // Clears both message kinds. If the lazy handler was never used, this access creates it.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Each source keeps the other half from the previous value. sessionId comes from the previous
     * value when one exists, so later changes to model.sessionId are not picked up.
     */
    private class DisplayStatusLiveData(private val model: ChatStatusViewModel) : MediatorLiveData<DisplayStatus>() {
        init {
            addSource(model.editStatusLiveData, object : Observer<EditStatus?> {
                override fun onChanged(editStatus: EditStatus?) {
                    editStatus?.also { editStatus ->
                        val oldStatus = value
                        val newStatus = DisplayStatus(oldStatus?.sessionId
                                ?: model.sessionId, oldStatus?.onlineStatusPair
                                ?: Pair(ImUserStateEnum.NONE, ""), if (editStatus.op == 1) EditStatusEnum.EDITING else EditStatusEnum.IDLE
                        )
                        updateDisplayStatus(oldStatus, newStatus)
                    }
                }
            })
            addSource(model.onlineStatusLiveData, object : Observer<Pair<ImUserStateEnum, String>?> {
                override fun onChanged(t: Pair<ImUserStateEnum, String>?) {
                    t?.also { onlineStatusPair ->
                        val oldStatus = value
                        val newStatus = DisplayStatus(oldStatus?.sessionId
                                ?: model.sessionId, onlineStatusPair, oldStatus?.editStatusEnum
                                ?: EditStatusEnum.IDLE)
                        updateDisplayStatus(oldStatus, newStatus)
                    }
                }

            })
        }

        /**
         * DisplayStatus is a data class, so the check compares the session, the online pair and
         * the edit state.
         */
        @MainThread
        private fun updateDisplayStatus(preValue: DisplayStatus?, newStatus: DisplayStatus) {
            if (value == null || preValue != newStatus) {
                value = newStatus
            }
        }
    }

    companion object {
        /**
         * Handler message codes for the expiry timer and the stop debounce.
         */
        private const val MSG_ID_EXPIRE_EDIT = 0
        private const val MSG_ID_STOP_EDIT = 1
    }
}

/*
 * Backs a one-to-one chat settings screen: it fetches the chat's settings from the server, blocks
 * or unblocks the peer, and switches mute and pin through the IM service's contact manager.
 * Results reach the screen through three LiveData holders exposed by getters. Each holder is
 * written only from a success callback, so a failed request leaves its last value unchanged.
 * Network subscriptions go through addDisposable on RxViewModel, while the contact-manager calls
 * take plain callbacks that are not registered there. Mute and pin take an int status compared
 * with addFlag to choose between the on and off call.
 */
package com.ixrovio.im.session.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.R
import com.ixrovio.im.data.api.IMApi
import com.ixrovio.im.data.api.IMBusinessApi
import com.ixrovio.im.data.bean.ChatSetInfo
import com.ixrovio.im.helper.SimpleRequestCallback
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.ResourceUtil
import com.velvatra.android.message.data.BlackEvent
import com.bx.repository.viewmodel.RxViewModel
import com.velvatra.imservice.IMService
import com.velvatra.imservice.constant.SessionTypeEnum
import org.greenrobot.eventbus.EventBus

class ChatMsgSetViewModel constructor(application: Application) : RxViewModel(application) {

    // 开启状态标记，用于免打扰和置顶的切换
    val addFlag = 1

    var lastType: Int = 0
        private set
    /**
     * Stays empty until loadChatSetInfo succeeds, then holds the last ChatSetInfo received, which
     * may be null.
     */
    private val chatSetInfoLiveData: MutableLiveData<ChatSetInfo> = MutableLiveData()
    /**
     * Becomes true after setTop succeeds and false after cancelTop succeeds; it is null until the
     * first success.
     */
    private val topStateLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Becomes true after muteContact succeeds and false after unmuteContact succeeds; it is null
     * until the first success.
     */
    private val muteStateLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * The getters hand out the mutable holders themselves, so a caller can write to them as well
     * as observe them.
     */
    fun getChatSetInfoLiveData(): MutableLiveData<ChatSetInfo> {
        return chatSetInfoLiveData
    }

    fun getTopStateLiveData(): MutableLiveData<Boolean> {
        return topStateLiveData
    }

    fun getMuteStateLiveData(): MutableLiveData<Boolean> {
        return muteStateLiveData
    }

    fun loadChatSetInfo(uid: String?) {
        AppMethodBeat.i(48930)
        // A null or empty uid returns before any request is made, so the LiveData keeps its
        // previous value.
        if (TextUtils.isEmpty(uid)) {
            AppMethodBeat.o(48930)
            return
        }
        val observable = IMApi.getChatSetInfo(uid).subscribeWith(
            object : XxqResultSubscriber<ChatSetInfo>() {
                public override fun onSuccesses(chatSetInfo: ChatSetInfo?) {
                    AppMethodBeat.i(48915)
                    super.onSuccesses(chatSetInfo)
                    // This uses LiveData's value setter, which must run on the main thread, so it
                    // relies on the subscriber calling back there.
                    getChatSetInfoLiveData().value = (chatSetInfo)
                    AppMethodBeat.o(48915)
                }

            })
        // Registering with addDisposable ties the request to this ViewModel's disposable set.
        this.addDisposable(observable)
        AppMethodBeat.o(48930)
    }

    /**
     * Blocks uid on the server. On success it shows a snackbar and posts BlackEvent(101) on the
     * default EventBus, carrying contract as contractId (possibly null) so subscribers elsewhere
     * can react.
     */
    fun addBlackList(uid: String, contract: String?) {
        AppMethodBeat.i(48931)
        val observable =
            IMBusinessApi.blockUser(uid).subscribeWith(
                object : XxqResultSubscriber<Any>() {
                    public override fun onSuccesses(baseBean: Any?) {
                        AppMethodBeat.i(48913)
                        super.onSuccesses(baseBean)
                        SnackBarUtil.showNormal(ResourceUtil.getString(R.string.im_added_black_list_text))
                        var event = BlackEvent(101)
                        event.contractId = contract
                        EventBus.getDefault().post(event)
                        AppMethodBeat.o(48913)
                    }
                })
        this.addDisposable(observable)
        AppMethodBeat.o(48931)
    }

    /**
     * The subscriber overrides nothing, so success or failure produces no snackbar, event or
     * LiveData update here.
     */
    fun unBlackList(uid: String) {
        AppMethodBeat.i(48932)
        val observable =
            IMBusinessApi.unblockUser(uid).subscribeWith(
                object : XxqResultSubscriber<Any>() {
                })
        this.addDisposable(observable)
        AppMethodBeat.o(48932)
    }

    /**
     * When mStatus equals addFlag (1) the P2P contact is muted; any other value, e.g. 0 or 2,
     * unmutes it. muteStateLiveData changes only in the success callbacks.
     */
    fun updateMuteState(mStatus: Int, uuid: String?) {
        AppMethodBeat.i(48933)
        if (mStatus == addFlag) {
            IMService.getInstance().getContactManager().muteContact(uuid, SessionTypeEnum.P2P, object : SimpleRequestCallback<Boolean>() {

                override fun onSuccess(result: Boolean?) {
                    AppMethodBeat.i(48920)
                    super.onSuccess(result)

                    getMuteStateLiveData().value = true
                    AppMethodBeat.o(48920)
                }
            })
        } else {
            IMService.getInstance().getContactManager().unmuteContact(uuid, SessionTypeEnum.P2P, object : SimpleRequestCallback<Boolean>() {

                override fun onSuccess(result: Boolean?) {
                    AppMethodBeat.i(48922)
                    super.onSuccess(result)

                    getMuteStateLiveData().value = false
                    AppMethodBeat.o(48922)
                }
            })
        }
        AppMethodBeat.o(48933)
    }

    /**
     * When mStatus equals addFlag (1) the P2P session is pinned with setTop; any other value
     * unpins it with cancelTop. topStateLiveData changes only on success.
     */
    fun updateTopState(mStatus: Int, uuid: String?) {
        AppMethodBeat.i(48934)

        if (mStatus == addFlag) {
            IMService.getInstance().getContactManager().setTop(uuid, SessionTypeEnum.P2P, object : SimpleRequestCallback<Boolean>() {

                override fun onSuccess(data: Boolean?) {
                    AppMethodBeat.i(48917)
                    super.onSuccess(data)

                    getTopStateLiveData().value = true
                    AppMethodBeat.o(48917)
                }
            })
        } else {
            IMService.getInstance().getContactManager().cancelTop(uuid, SessionTypeEnum.P2P, object : SimpleRequestCallback<Boolean>() {

                override fun onSuccess(data: Boolean?) {
                    AppMethodBeat.i(48919)
                    super.onSuccess(data)

                    getTopStateLiveData().value = false
                    AppMethodBeat.o(48919)
                }
            })
        }
        AppMethodBeat.o(48934)
    }

}

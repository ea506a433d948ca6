/*
 * Runs moderation actions on one live-room user from a view model. Each public method starts one
 * LiveApi request and subscribes an XxqResultSubscriber with network error toasts enabled. On
 * success it may post an outcome to one of the SingleLiveData fields, show a snackbar, or both.
 * Calls are independent and keep no state besides those fields, but actions share them: muteUser
 * and unmuteUser both write muted, block and unblock write blocked, and kickOut and
 * restoreFromKick write kickedOut. Each public method and each inner result handler first asks
 * PatchDispatcher whether to skip its body, and most bodies sit between matching AppMethodBeat i
 * and o calls.
 */
package com.ixrovio.live.liveroom.common

import android.app.Application
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.LiveManageInfo
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.ixrovio.live.utils.SingleLiveData
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.ResourceUtil
import com.bx.repository.viewmodel.RxViewModel
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Observers read outcomes only from the public SingleLiveData fields, because the request methods
 * return nothing.
 */
class LiveUserInfoViewModel(application: Application) : RxViewModel(application) {
    /**
     * Holds the Boolean from the admin request, with a null result posted as true; adminRemoved
     * works the same way for removeAdmin.
     */
    val adminAdded: SingleLiveData<Boolean> = SingleLiveData()
    val adminRemoved: SingleLiveData<Boolean> = SingleLiveData()
    /**
     * Both manageInfo and manageInfoPair are filled from the same getLiveManageInfo request. The
     * pair also carries the Int the caller passed in, so a caller can tell which request a reply
     * answers.
     */
    val manageInfo: SingleLiveData<LiveManageInfo> = SingleLiveData()
    val manageInfoPair: SingleLiveData<Pair<LiveManageInfo, Int>> = SingleLiveData()
    /**
     * blocked, muted and kickedOut get true from one action and false from the opposite action, so
     * their last value follows the last call that succeeded.
     */
    val blocked: SingleLiveData<Boolean> = SingleLiveData()
    val muted: SingleLiveData<Boolean> = SingleLiveData()
    /**
     * Only cancelLiveMute writes superMuted, and it only ever writes false.
     */
    val superMuted: SingleLiveData<Boolean> = SingleLiveData()
    val kickedOut: SingleLiveData<Boolean> = SingleLiveData()

    /**
     * Sets up no state; the fields above are all initialised in their declarations.
     */
    init {
        AppMethodBeat.i(19695);
        AppMethodBeat.o(19695);
    }

    fun setAdmin(uid: String) {
        // When the dispatcher reports the call as supported, the method returns before
        // AppMethodBeat.i runs, so no unmatched i/o pair is left behind.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(uid), this, false, 3010, 0).isSupported) {
            return
        }
        AppMethodBeat.i(19668);

        // The subscriber is registered through addDisposable, and netErrorToast = true is passed for
        // failed requests.
        addDisposable(LiveApi.checkUserLiveStatus(uid)
            .subscribeWith(object : XxqResultSubscriber<Boolean>(netErrorToast = true) {
                // The override only brackets a call to the named handler; all success logic lives
                // in that handler.
                override fun onSuccesses(t: Boolean?) {
                    AppMethodBeat.i(19554);
                    onSetAdminResult(t)
                    AppMethodBeat.o(19554);
                }

                fun onSetAdminResult(b: Boolean?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(b), this, false, 2998, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(19552);
                    // Hands the result to the base subscriber before this view model posts its own
                    // outcome; removeAdmin's handler skips this step.
                    super.onSuccesses(b)
                    // A null server result counts as success: null posts true, while an explicit
                    // false is posted as false and the success snackbar is still shown.
                    adminAdded.value = if (b != null) b else true
                    SnackBarUtil.showNormal(ResourceUtil.getString(R.string.live_text_set_up_admin_success))
                    AppMethodBeat.o(19552);
                }
            })
        )
        AppMethodBeat.o(19668);
    }

    fun removeAdmin(uid: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(uid), this, false, 3010, 1).isSupported) {
            return
        }
        AppMethodBeat.i(19670);

        // Sends the request through checkUserBanStatus with the same uid that removeAdmin
        // received.
        addDisposable(LiveApi.checkUserBanStatus(uid).subscribeWith(object : XxqResultSubscriber<Boolean>(netErrorToast = true) {
            override fun onSuccesses(t: Boolean?) {
                AppMethodBeat.i(19653);
                onRemoveAdminResult(t)
                AppMethodBeat.o(19653);
            }

            fun onRemoveAdminResult(b: Boolean?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(b), this, false, 3007, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(19651);
                // Same null-to-true rule as setAdmin, e.g. a null reply posts true and false posts
                // false, with the remove-admin snackbar shown either way.
                adminRemoved.value = if (b != null) b else true
                SnackBarUtil.showNormal(ResourceUtil.getString(R.string.live_text_remove_admin_success))
                AppMethodBeat.o(19651);
            }
        })
        )
        AppMethodBeat.o(19670);
    }

    fun loadManageInfo(anchorUid: String, uid: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(anchorUid, uid), this, false, 3010, 2).isSupported) {
            return
        }
        AppMethodBeat.i(19672);

        // Uses the same request as loadManageInfoPair, but posts only the info without the
        // caller's tag.
        addDisposable(LiveApi.getLiveManageInfo(anchorUid, uid)
            .subscribeWith(object : XxqResultSubscriber<LiveManageInfo>(netErrorToast = true) {
                override fun onSuccesses(t: LiveManageInfo?) {
                    AppMethodBeat.i(19633);
                    onLoadManageInfoResult(t)
                    AppMethodBeat.o(19633);
                }

                fun onLoadManageInfoResult(info: LiveManageInfo?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(info), this, false, 3005, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(19632);
                    super.onSuccesses(info)
                    // A null body posts nothing, so observers of manageInfo get no event and the
                    // earlier value stays.
                    if (info != null) {
                        manageInfo.value = info
                    }
                    AppMethodBeat.o(19632);
                }
            })
        )
        AppMethodBeat.o(19672);
    }

    fun loadManageInfoPair(anchorUid: String, uid: String, value: Int) {
        // value is passed to the dispatcher along with both ids and is later captured by the
        // callback.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(anchorUid, uid, value), this, false, 3010, 3).isSupported) {
            return
        }
        AppMethodBeat.i(19674);

        addDisposable(LiveApi.getLiveManageInfo(anchorUid, uid)
            .subscribeWith(object : XxqResultSubscriber<LiveManageInfo>(netErrorToast = true) {
                override fun onSuccesses(t: LiveManageInfo?) {
                    AppMethodBeat.i(19657);
                    onLoadManageInfoPairResult(t)
                    AppMethodBeat.o(19657);
                }

                fun onLoadManageInfoPairResult(info: LiveManageInfo?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(info), this, false, 3008, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(19655);
                    super.onSuccesses(info)
                    if (info != null) {
                        // Pairs the reply with the caller's value, e.g. loadManageInfoPair("a",
                        // "b", 3) posts Pair(info, 3). A null info posts nothing.
                        manageInfoPair.value = Pair(info, value)
                    }
                    AppMethodBeat.o(19655);
                }
            })
        )
        AppMethodBeat.o(19674);
    }

    fun muteUser(liveRoomId: String, uid: String, type: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId, uid, type), this, false, 3010, 4).isSupported) {
            return
        }
        AppMethodBeat.i(19676);

        // The request goes through reportPlayDuration with the room id, uid and type unchanged.
        addDisposable(LiveApi.reportPlayDuration(liveRoomId, uid, type).subscribeWith(
            object : XxqResultSubscriber<Boolean>(netErrorToast = true) {
                override fun onSuccesses(t: Boolean?) {
                    AppMethodBeat.i(19640);
                    onMuteUserResult(t)
                    AppMethodBeat.o(19640);
                }

                fun onMuteUserResult(b: Boolean?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(b), this, false, 3006, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(19637);
                    // The snackbar is shown before muted is set.
                    SnackBarUtil.showNormal(ResourceUtil.getString(R.string.live_text_mute_success))
                    // The Boolean reply is ignored: any successful reply posts true.
                    muted.value = true
                    AppMethodBeat.o(19637);
                }
            })
        )
        AppMethodBeat.o(19676);
    }

    fun unmuteUser(liveRoomId: String, uid: String, type: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId, uid, type), this, false, 3010, 5).isSupported) {
            return
        }
        AppMethodBeat.i(19679);

        // Mirrors muteUser but uses reportEnterDuration.
        addDisposable(LiveApi.reportEnterDuration(liveRoomId, uid, type).subscribeWith(
            object : XxqResultSubscriber<Boolean>(netErrorToast = true) {
                override fun onSuccesses(t: Boolean?) {
                    AppMethodBeat.i(19623);
                    onUnmuteUserResult(t)
                    AppMethodBeat.o(19623);
                }

                fun onUnmuteUserResult(b: Boolean?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(b), this, false, 3002, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(19620);
                    SnackBarUtil.showNormal(ResourceUtil.getString(R.string.live_text_cancel_mute_success))
                    // Any successful reply posts false, whatever Boolean came back.
                    muted.value = false
                    AppMethodBeat.o(19620);
                }
            })
        )
        AppMethodBeat.o(19679);
    }

    fun kickOut(liveRoomId: String, peopleInfo: LivePeopleInfo, type: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId, peopleInfo, type), this, false, 3010, 6).isSupported) {
            return
        }
        AppMethodBeat.i(19682);

        // A null uid on peopleInfo is sent as an empty string rather than failing.
        addDisposable(LiveApi.reportStayDuration(liveRoomId, peopleInfo.uid.orEmpty(), type).subscribeWith(
            object : XxqResultSubscriber<Boolean>(netErrorToast = true) {
                override fun onSuccesses(t: Boolean?) {
                    AppMethodBeat.i(19627);
                    onKickOutResult(t)
                    AppMethodBeat.o(19627);
                }

                fun onKickOutResult(b: Boolean?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(b), this, false, 3003, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(19626);
                    SnackBarUtil.showNormal(ResourceUtil.getString(R.string.live_text_kick_out_success))
                    // Posts true for any successful reply, after the kick-out snackbar.
                    kickedOut.value = true
                    AppMethodBeat.o(19626);
                }
            })
        )
        AppMethodBeat.o(19682);
    }

    fun block(liveRoomId: String, peopleInfo: LivePeopleInfo, type: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId, peopleInfo, type), this, false, 3010, 7).isSupported) {
            return
        }
        AppMethodBeat.i(19684);

        // Sends the same reportStayDuration request as kickOut with the same arguments. Only the
        // callback differs: it posts to blocked and shows no snackbar.
        addDisposable(LiveApi.reportStayDuration(liveRoomId, peopleInfo.uid.orEmpty(), type).subscribeWith(
            object : XxqResultSubscriber<Boolean>(netErrorToast = true) {
                override fun onSuccesses(t: Boolean?) {
                    AppMethodBeat.i(19630);
                    onBlockResult(t)
                    AppMethodBeat.o(19630);
                }

                fun onBlockResult(b: Boolean?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(b), this, false, 3004, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(19628);
                    // Posts true regardless of the reply, with no user-facing message.
                    blocked.value = true
                    AppMethodBeat.o(19628);
                }
            })
        )
        AppMethodBeat.o(19684);
    }

    fun unblock(liveRoomId: String, peopleInfo: LivePeopleInfo, type: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId, peopleInfo, type), this, false, 3010, 8).isSupported) {
            return
        }
        AppMethodBeat.i(19686);

        // Uses reportLiveDuration, the same request restoreFromKick sends, and a null uid again
        // becomes an empty string.
        addDisposable(LiveApi.reportLiveDuration(liveRoomId, peopleInfo.uid.orEmpty(), type).subscribeWith(
            object : XxqResultSubscriber<Boolean>(netErrorToast = true) {
                override fun onSuccesses(t: Boolean?) {
                    AppMethodBeat.i(19613);
                    onUnblockResult(t)
                    AppMethodBeat.o(19613);
                }

                fun onUnblockResult(b: Boolean?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(b), this, false, 3001, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(19610);
                    // Posts false regardless of the reply; like block, it shows no snackbar.
                    blocked.value = false
                    AppMethodBeat.o(19610);
                }
            })
        )
        AppMethodBeat.o(19686);
    }

    fun cancelLiveMute(liveRoomId: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId), this, false, 3010, 9).isSupported) {
            return
        }
        AppMethodBeat.i(19688);

        // Only the room id is sent; there is no uid or type.
        addDisposable(LiveApi.checkLinkStatus(liveRoomId).subscribeWith(
            object : XxqResultSubscriber<Boolean>(netErrorToast = true) {
                override fun onSuccesses(t: Boolean?) {
                    AppMethodBeat.i(19590);
                    onCancelLiveMuteResult(t)
                    AppMethodBeat.o(19590);
                }

                fun onCancelLiveMuteResult(b: Boolean?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(b), this, false, 2999, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(19589);
                    // The message is a fixed literal here, while the other actions load theirs
                    // from string resources.
                    SnackBarUtil.showNormal("取消禁播成功")
                    // Any successful reply posts false; nothing in this view model ever posts true
                    // to superMuted.
                    superMuted.value = false
                    AppMethodBeat.o(19589);
                }
            })
        )
        AppMethodBeat.o(19688);
    }

    /**
     * 警告
     */
    fun superWarn(liveRoomId: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId), this, false, 3010, 10).isSupported) {
            return
        }
        AppMethodBeat.i(19690);

        // Only the room id is sent, through checkRoomPermission.
        addDisposable(LiveApi.checkRoomPermission(liveRoomId).subscribeWith(
            object : XxqResultSubscriber<Boolean>(netErrorToast = true) {
                override fun onSuccesses(t: Boolean?) {
                    AppMethodBeat.i(19663);
                    onWarnSuccess(t)
                    AppMethodBeat.o(19663);
                }

                // Only a fixed snackbar message is shown; no LiveData field changes, so observers
                // see no event from a warning.
                fun onWarnSuccess(b: Boolean?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(b), this, false, 3009, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(19661);
                    SnackBarUtil.showNormal("警告成功")
                    AppMethodBeat.o(19661);
                }
            })
        )
        AppMethodBeat.o(19690);
    }

    /**
     * 从踢出名单恢复
     */
    fun restoreFromKick(liveRoomId: String, peopleInfo: LivePeopleInfo, type: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId, peopleInfo, type), this, false, 3010, 11).isSupported) {
            return
        }
        AppMethodBeat.i(19693);

        // Sends the same reportLiveDuration request as unblock. A null uid is sent as an empty
        // string.
        addDisposable(LiveApi.reportLiveDuration(liveRoomId, peopleInfo.uid.orEmpty(), type).subscribeWith(
            object : XxqResultSubscriber<Boolean>(netErrorToast = true) {
                override fun onSuccesses(t: Boolean?) {
                    AppMethodBeat.i(19599);
                    onRestoreFromKickResult(t)
                    AppMethodBeat.o(19599);
                }

                fun onRestoreFromKickResult(b: Boolean?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(b), this, false, 3000, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(19597);
                    // Posts false for any successful reply, which undoes the true that kickOut
                    // posts, and shows no snackbar.
                    kickedOut.value = false
                    AppMethodBeat.o(19597);
                }
            })
        )
        AppMethodBeat.o(19693);
    }
}

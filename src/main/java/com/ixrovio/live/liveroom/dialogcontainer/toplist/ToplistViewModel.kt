package com.ixrovio.live.liveroom.dialogcontainer.toplist

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.NobleRankPrivilege
import com.ixrovio.live.liveroom.common.data.bean.ToplistEntity
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Holds toplist and noble-privilege state for the toplist dialog. The flags stay true until a
 * successful response overwrites them.
 */
class ToplistViewModel(application: Application) : RxViewModel(application) {
    private var onList: Boolean = true
    private var invisible: Boolean = true
    private var rankEnable: Boolean = true
    private var listType: Int = 0
    private val upListData = MutableLiveData<ToplistEntity>()
    private val downListData = MutableLiveData<ToplistEntity>()
    private val privilegeById = MutableLiveData<NobleRankPrivilege>()
    private val ownPrivilege = MutableLiveData<NobleRankPrivilege>()

    companion object

    fun setOnList(value: Boolean) {
        onList = value
    }

    fun isOnList() = onList

    fun setInvisible(value: Boolean) {
        invisible = value
    }

    fun isInvisible() = invisible

    fun setRankEnable(value: Boolean) {
        rankEnable = value
    }

    fun isRankEnable() = rankEnable

    fun getUpListData() = upListData

    fun getDownListData() = downListData

    fun getPrivilegeById() = privilegeById

    fun getOwnPrivilege() = ownPrivilege

    fun setListType(type: Int) {
        listType = type
    }

    fun loadUpList() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3785, 0).isSupported) {
            return
        }
        AppMethodBeat.i(39834)
        // listType 1 loads getToplist into upListData. Any other value, including the default 0,
        // loads getAnchorToplist into downListData.
        if (listType == 1) {
            disposables.add(LiveApi.getToplist(LiveRepository.getInstance().liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<ToplistEntity>() {
                    override fun onSuccesses(data: ToplistEntity?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 3782, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(39817)
                        super.onSuccesses(data)
                        // A successful response with null data changes neither the flags nor the
                        // LiveData, so observers keep the previous list.
                        data?.let { v ->
                            setOnList(v.onList)
                            setRankEnable(v.rankEnable())
                            // LiveData.setValue must run on the main thread, so this relies on the
                            // subscriber delivering results there.
                            getUpListData().value = v
                        }
                        AppMethodBeat.o(39817)
                    }

                    override fun onFailure(reason: String) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 3782, 1).isSupported) {
                            return
                        }
                        AppMethodBeat.i(39819)
                        super.onFailure(reason)
                        // Failure posts null, unlike a null success, so observers are told the
                        // load ended without data.
                        getUpListData().value = null
                        AppMethodBeat.o(39819)
                    }

                }))
        } else {
            disposables.add(LiveApi
                .getAnchorToplist(LiveRepository.getInstance().liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<ToplistEntity>() {
                    override fun onSuccesses(data: ToplistEntity?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 3783, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(39821)
                        super.onSuccesses(data)
                        data?.let { v ->
                            setInvisible(v.onList)
                            setRankEnable(v.rankEnable())
                            getDownListData().value = v
                        }
                        AppMethodBeat.o(39821)
                    }

                    override fun onFailure(reason: String) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 3783, 1).isSupported) {
                            return
                        }
                        AppMethodBeat.i(39826)
                        super.onFailure(reason)
                        getDownListData().value = null
                        AppMethodBeat.o(39826)
                    }

                }))
        }
        AppMethodBeat.o(39834)
    }

    fun loadOwnPrivilege() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3785, 1).isSupported) {
            return
        }
        AppMethodBeat.i(39835)
        // Same request as loadPrivilege but with type 0. The result goes to ownPrivilege and
        // leaves the flags untouched.
        disposables.add(LiveApi
            .setNobleRankPrivilege(LiveRepository.getInstance().liveRoomId, 0)
            .subscribeWith(object : XxqResultSubscriber<NobleRankPrivilege>() {
                // There is no onFailure override here, so a failed request leaves ownPrivilege at
                // its last value.
                override fun onSuccesses(data: NobleRankPrivilege?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 3781, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(39814)
                    super.onSuccesses(data)
                    data?.let { v ->
                        getOwnPrivilege().value = v
                    }
                    AppMethodBeat.o(39814)
                }

            }))
        AppMethodBeat.o(39835)
    }

    fun loadPrivilege(privilegeType: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(privilegeType), this, false, 3785, 2).isSupported) {
            return
        }
        AppMethodBeat.i(39836)
        // Nothing here cancels an earlier request, so with overlapping calls the last response to
        // arrive sets privilegeById.
        disposables.add(LiveApi
            .setNobleRankPrivilege(LiveRepository.getInstance().liveRoomId, privilegeType)
            .subscribeWith(object : XxqResultSubscriber<NobleRankPrivilege>() {
                override fun onSuccesses(data: NobleRankPrivilege?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 3784, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(39828)
                    super.onSuccesses(data)
                    data?.let { v ->
                        setRankEnable(v.isInvisible())
                        getPrivilegeById().value = v
                    }
                    AppMethodBeat.o(39828)
                }

            }))
        AppMethodBeat.o(39836)
    }
}

/*
 * Loads, edits and saves the mic sequence of one live room, whose id is fixed at construction.
 * Each change goes to the server first, and once the server returns a non-null result the list is
 * fetched again. As a result micSequences shows the server's order rather than a local copy of the
 * edit.
 */
package com.ixrovio.live.liveroom.corecontainer.roundroom

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.LiveMicSequence
import com.ixrovio.network.XxqResultSubscriber
import com.bx.repository.viewmodel.RxViewModel
import com.velvatra.lux.utils.toJsonString
import com.velvatra.lux.widget.toast.LuxToast
import org.apache.commons.lang3.math.NumberUtils

class EditMicSequenceViewModel(application: Application, private val liveRoomId: String) :
    RxViewModel(application) {

    val micSequences = MutableLiveData<List<LiveMicSequence>>()

    /**
     * Loading starts as soon as the view model is built, so observers get data without calling
     * loadSequences.
     */
    init {
        loadSequences()
    }

    /**
     * 从麦序移除成员
     */
    fun removeSequenceMic(uid: String) {
        addDisposable(LiveApi.updateUserStatus(uid, liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<Any>() {
                    override fun onSuccesses(t: Any?) {
                        // A null result ends here with no toast and no reload.
                        t ?: return
                        LuxToast.show("操作成功")
                        loadSequences()
                    }
                }))
    }

    /**
     * 加载麦序
     */
    fun loadSequences() {
        addDisposable(LiveApi.getMicSequence(liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<List<LiveMicSequence>>() {
                    override fun onSuccesses(t: List<LiveMicSequence>?) {
                        t ?: return
                        micSequences.value = t
                    }

                    override fun onFailure(reason: String) {
                        super.onFailure(reason)
                        // Failure posts null, so observers must treat a null list as a failed
                        // load.
                        micSequences.value = null
                    }
                }))
    }

    /**
     * 保存麦序
     */
    fun saveSequence(roundMicList: List<LiveMicSequence>) {
        val uids = ArrayList<String>()
        for (sequence in roundMicList) {
            uids.add(sequence.uid)
        }
        // The uid list, in the given order, is turned into a JSON string and then parsed back into
        // a JSON array for the API; a null or empty string stops the save.
        val s = uids.toList().toJsonString() ?: return
        if (TextUtils.isEmpty(s)){
            return
        }
        // NumberUtils.toLong returns 0 instead of throwing when the room id is not a valid number.
        addDisposable(LiveApi.submitRoundUids(JSON.parseArray(s), NumberUtils.toLong(liveRoomId))
                .subscribeWith(object : XxqResultSubscriber<Any>() {
                    override fun onSuccesses(t: Any?) {
                        t ?: return
                        loadSequences()
                    }
                }))
    }
}

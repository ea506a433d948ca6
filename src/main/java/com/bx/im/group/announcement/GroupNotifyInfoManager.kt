/*
 * Records, per group, whether the latest announcement push and the voice-room entry have been
 * seen. State lives in two in-memory maps mirrored to the common-info database under the types
 * "announcement" and "voice_room". init reads the stored rows on an io thread and fills the maps
 * on the main thread. Setters update a map at once and then save on an io thread, and the remove
 * methods drop the entry and delete its row. Queries read only the maps, so before init's load
 * arrives they answer false for anything not set in this process.
 */
package com.bx.im.group.announcement

import android.annotation.SuppressLint
import com.bx.baseim.commdb.IMCommDBHelper
import com.bx.baseim.commdb.table.CommInfoEntity
import com.bx.core.utils.TimeUtil
import com.bx.im.repository.model.GroupAnnouncementNotifyInfo
import com.velvatra.util.log.LogUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

object GroupNotifyInfoManager {

    /**
     * Group id to the push time of the announcement last marked seen, filled by init and
     * announcementSetSee.
     */
    private val announcementPushTimes = HashMap<String, String>()
    /**
     * Group id to the epoch millis when the voice room was last marked seen.
     */
    private val voiceRoomReadStatus = HashMap<String, Long>()

    /**
     * A null info gives false. Self-pushed announcements always count as seen. Otherwise the
     * stored push time must be non-empty and equal this one, so a stored "100" and an incoming
     * "100" is seen while an incoming "200" is not.
     */
    fun isAnnouncementSeen(announcementInfo: GroupAnnouncementNotifyInfo?): Boolean {
        return if (announcementInfo?.isSelfPush() == true) {
            true
        } else {
            val groupId = announcementInfo?.groupId ?: return false
            val currentPushTime = announcementPushTimes[groupId]
            !currentPushTime.isNullOrEmpty() && currentPushTime == announcementInfo.pushTime
        }
    }


    @SuppressLint("CheckResult")
    fun announcementSetSee(groupId: String?, pushTime: String?) {
        if (groupId == null || pushTime == null) return
        // The map is written before the background save, so isAnnouncementSeen sees the change
        // immediately.
        announcementPushTimes[groupId] = pushTime
        Flowable.just(groupId).subscribeOn(Schedulers.io()).subscribe { g ->
            IMCommDBHelper.getOrCreateInstance().commInfoControl
                    ?.saveData("announcement",
                            g, pushTime)
        }
    }

    @SuppressLint("CheckResult")
    fun init() {
        // Loads rows of both types in one query and emits the list only when it is non-null, then
        // completes.
        Flowable.create(
                FlowableOnSubscribe<List<CommInfoEntity>?> { emitter ->
                    val statusInfoList = IMCommDBHelper.getOrCreateInstance().commInfoControl?.getDataByTypes(
                            "announcement", "voice_room"
                    )
                    LogUtil.log("GroupAnnouncementInfoManager statusInfoList:$statusInfoList")
                    statusInfoList?.let { emitter.onNext(it) }
                    emitter.onComplete()
                }, BackpressureStrategy.BUFFER
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                Consumer<List<CommInfoEntity>?> { statusInfoList ->
                    statusInfoList?.forEach { statusInfo ->
                        when (statusInfo.type) {
                            "announcement" -> {
                                // Rows with null data are skipped rather than stored.
                                val data = statusInfo.data ?: return@forEach
                                // A loaded value overwrites any entry a setter wrote before this
                                // load reached the main thread.
                                announcementPushTimes[statusInfo.dataKey] = data
                            }
                            "voice_room" -> {
                                // Stored text that does not parse as a Long is skipped.
                                val data = statusInfo.data?.toLongOrNull() ?: return@forEach
                                voiceRoomReadStatus[statusInfo.dataKey] = data
                            }
                        }
                    }
                })
    }

    @SuppressLint("CheckResult")
    fun removeAnnouncementSeeStatus(groupId: String) {
        announcementPushTimes.remove(groupId)
        Flowable.just(groupId).subscribeOn(Schedulers.io())
                .subscribe { g ->
                    IMCommDBHelper.getOrCreateInstance().commInfoControl
                            ?.deleteByKey("announcement", g)
                }
    }

    fun isVoiceRoomSeen(groupId: String?): Boolean {
        return if (groupId != null) {
            val readTime = voiceRoomReadStatus[groupId]
            // Seen only when the last read and now fall on the same day by TimeUtil.isSameDay, so
            // a read yesterday makes this false today.
            readTime?.run { TimeUtil.isSameDay(readTime, System.currentTimeMillis()) } ?: false
        } else false
    }

    @SuppressLint("CheckResult")
    fun voiceRoomSetSee(groupId: String?) {
        groupId ?: return
        // One timestamp is used for both the map and the stored string, so memory and database
        // agree.
        val currentTimeMillis = System.currentTimeMillis()
        voiceRoomReadStatus[groupId] = currentTimeMillis
        Flowable.just(groupId).subscribeOn(Schedulers.io())
                .subscribe { g ->
                    IMCommDBHelper.getOrCreateInstance().commInfoControl?.saveData("voice_room", g, currentTimeMillis.toString())
                }
    }

    @SuppressLint("CheckResult")
    fun removeVoiceRoomSeeStatus(groupId: String) {
        // Clears memory first so isVoiceRoomSeen returns false before the delete runs.
        voiceRoomReadStatus.remove(groupId)
        Flowable.just(groupId).subscribeOn(Schedulers.io())
                .subscribe { g ->
                    IMCommDBHelper.getOrCreateInstance().commInfoControl
                            ?.deleteByKey("voice_room", g)
                }
    }
}

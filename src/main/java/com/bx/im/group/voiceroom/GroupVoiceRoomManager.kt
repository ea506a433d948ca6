/*
 * Keeps the latest voice room status for each group in memory and passes changes on to listeners
 * registered either globally or for one group. Statuses arrive two ways: a custom notification
 * action, once registerNotificationAction has added it to CustomNotificationManager, passes pushed
 * data into updateStatusInfos, and refreshGroupRoomStatus fetches statuses from IMApi for ids that
 * have no request outstanding. On a miss, getStatusInfo starts that fetch and returns null, so the
 * caller gets the value later through a listener. cachedGroupIds marks ids whose request is still
 * in flight, not ids whose status is stored: ids are added before the request and cleared when it
 * completes or fails.
 */
package com.bx.im.group.voiceroom

import com.bx.baseim.notification.BaseCustomNotificationAction
import com.bx.baseim.notification.CustomNotificationManager
import com.bx.im.repository.IMApi
import com.bx.im.repository.model.GroupVoiceRoomStatusInfo
import com.bx.im.repository.model.GroupVoiceRoomStatusRequest
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.model.CustomNotification
import com.elralix.net.lift.ResultSubscriber

object GroupVoiceRoomManager {
    /**
     * Listeners here receive every batch passed to updateStatusInfos as one call, including items
     * that have no group id.
     */
    private val globalStatusListeners = mutableListOf<GroupVoiceRoomStatusChangeListener>()

    /**
     * Per-group listener lists keyed by group id; a list is created on first add and stays in the
     * map even when emptied.
     */
    private val groupStatusListeners = hashMapOf<String, MutableList<GroupVoiceRoomStatusChangeListener>>()
    /**
     * Latest status per group id; each newer update replaces the entry whole, and entries are
     * never evicted.
     */
    private val statusInfos = hashMapOf<String, GroupVoiceRoomStatusInfo>()
    /**
     * Ids with a status request outstanding; refreshGroupRoomStatus skips these, so overlapping
     * calls for the same group send only one request.
     */
    private val cachedGroupIds = mutableListOf<String>()
    /**
     * Inactive until registerNotificationAction adds it; payloads of this action type are decoded
     * as GroupVoiceRoomStatusInfo.
     */
    private val groupVoiceRoomUpdateAction =
            object : BaseCustomNotificationAction<GroupVoiceRoomStatusInfo>("1116", GroupVoiceRoomStatusInfo::class.java) {
                override fun onCustomNotification(notification: CustomNotification?, type: String?, data: GroupVoiceRoomStatusInfo?) {
                    AppMethodBeat.i(48276)
                    handleStatusUpdate(notification, type, data)
                    AppMethodBeat.o(48276)
                }

                fun handleStatusUpdate(notification: CustomNotification?, type: String?, data: GroupVoiceRoomStatusInfo?) {
                    AppMethodBeat.i(48275)

                    // A null payload is dropped without notifying anyone.
                    data?.also { updateStatusInfos(it) }

                    AppMethodBeat.o(48275)

                }

            }

    /**
     * Stores each status under its group id and notifies that group's listeners one item at a
     * time. Then the whole batch, in the given order, goes to each global listener in one call.
     * For example, statuses for groups A and B call A's listeners with A only and B's with B only,
     * then call each global listener once with both. A later item for the same id overwrites an
     * earlier one in the map.
     */
    fun updateStatusInfos(vararg data: GroupVoiceRoomStatusInfo) {
        AppMethodBeat.i(48286)
        data.forEach {

            val groupId = it.groupId
            // A status without a group id is not stored; later items and global listeners still
            // are handled.
            if (groupId == null) {
                return@forEach
            }

            statusInfos.put(groupId, it)
            groupStatusListeners[groupId]?.forEach { cb -> cb.onStatusChanged(it) }
        }

        // This runs even when data is empty, so global listeners can be called with no items.
        globalStatusListeners.forEach { it.onStatusChanged(*data) }

        AppMethodBeat.o(48286)
    }

    /**
     * 获取 一个群的房间状态
     *
     * @param groupId 群 id
     *
     * @return 缓存中没有该群的状态时，发起刷新并返回null，
     *  其他情况返回数据
     */

    fun getStatusInfo(groupId: String?): GroupVoiceRoomStatusInfo? {
        AppMethodBeat.i(48281)
        if (groupId == null) {
            AppMethodBeat.o(48281)
            return null
        }
        // A placeholder stored by refreshGroupRoomStatus, which holds only the group id, counts as
        // a hit, so a group the server left out is not fetched again by later calls.
        val statusInfo = statusInfos[groupId]

        if (statusInfo == null) {
            // Does nothing if a request for this id is already outstanding.
            refreshGroupRoomStatus(groupId)
            AppMethodBeat.o(48281)
            return null
        }

        AppMethodBeat.o(48281)
        return statusInfo
    }

    // 在缓存里面过滤出没有缓存过的
    fun filterUncachedGroupIds(vararg groupIds: String): MutableList<String>? {
        AppMethodBeat.i(48283)
        // The result stays null rather than empty when no ids are given or every id is already in
        // flight, so callers must handle null.
        var filtered: MutableList<String>? = null

        groupIds.forEach {
            if (!isGroupIdCached(it)) {
                if (filtered == null) {
                    filtered = mutableListOf()
                }
                filtered?.add(it)
            }
        }

        AppMethodBeat.o(48283)
        return filtered
    }

    fun registerNotificationAction() {
        AppMethodBeat.i(48280)
        CustomNotificationManager.getInstance().addAction(groupVoiceRoomUpdateAction)
        AppMethodBeat.o(48280)
    }

    fun unregisterNotificationAction() {
        AppMethodBeat.i(48291)
        CustomNotificationManager.getInstance().removeAction(groupVoiceRoomUpdateAction)
        AppMethodBeat.o(48291)
    }

    /**
     * 该群是否在缓存列表中
     */
    fun isGroupIdCached(groupId: String?): Boolean {
        AppMethodBeat.i(48284)
        // This matches an id only while its request is outstanding, not once its status is stored.
        val contains = cachedGroupIds.contains(groupId)
        AppMethodBeat.o(48284)
        return contains
    }

    // 刷新群的房间状态
    fun refreshGroupRoomStatus(vararg groupIds: String) {
        AppMethodBeat.i(48282)
        // 过滤出没有缓存过的
        filterUncachedGroupIds(*groupIds)?.takeIf { it.isNotEmpty() }?.also { list ->
            val request = GroupVoiceRoomStatusRequest().apply {
                addGroupId(list)
            }
            // A copy is kept for clearing cachedGroupIds because handleRoomStatuses trims list
            // itself as the server answers.
            val requestedIds = list.toMutableList()
            cachedGroupIds.addAll(requestedIds)
            // The ids are marked in flight before subscribing, so a call made while this request
            // is pending filters them out.
            IMApi.getGroupVoiceRoomStatuses(request)
                    .subscribeWith(object : ResultSubscriber<List<GroupVoiceRoomStatusInfo>>(false) {

                        // 处理房间状态请求
                        fun handleRoomStatuses(model: List<GroupVoiceRoomStatusInfo>?) {
                            AppMethodBeat.i(48277)
                            // A null model stores nothing, so later lookups for these ids still
                            // miss.
                            model?.also {
                                it.forEach {
                                    // After this loop, list holds only the requested ids the
                                    // server left out. For example, requesting A, B and C and
                                    // getting back B leaves A and C.
                                    it.groupId?.also { groupId -> list.remove(groupId) }
                                }
                                // 服务端没有返回的群，补一条只带群 id 的状态
                                val statusInfos = mutableListOf<GroupVoiceRoomStatusInfo>()
                                list.forEach {
                                    val statusInfo = GroupVoiceRoomStatusInfo().apply {
                                        groupId = it
                                    }
                                    statusInfos.add(statusInfo)
                                }

                                // Placeholders come first and server items follow, so global
                                // listeners see the placeholders at the start of the batch.
                                statusInfos.addAll(model)

                                updateStatusInfos(*statusInfos.toTypedArray())
                            }
                            AppMethodBeat.o(48277)
                        }

                        // Together with onError, clears the in-flight marks so these ids can be
                        // requested again.
                        override fun onComplete() {
                            AppMethodBeat.i(48279)
                            // 请求结束后从缓存列表中移除
                            removeCachedGroupIds(requestedIds)
                            AppMethodBeat.o(48279)
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            removeCachedGroupIds(requestedIds)
                        }

                        override fun onSuccesses(model: List<GroupVoiceRoomStatusInfo>?) {
                            AppMethodBeat.i(48278)
                            handleRoomStatuses(model)
                            AppMethodBeat.o(48278)
                        }
                    })

        }

        AppMethodBeat.o(48282)
    }

    /**
     * A listener already registered globally is ignored; the same listener may still also sit in
     * per-group lists.
     */
    fun addGlobalListener(listener: GroupVoiceRoomStatusChangeListener) {
        AppMethodBeat.i(48287)
        // 已经存在了就不再添加
        if (globalStatusListeners.contains(listener)) {
            AppMethodBeat.o(48287)
            return
        }

        globalStatusListeners.add(listener)
        AppMethodBeat.o(48287)
    }


    /**
     * A null or empty group id registers the listener globally instead. A listener already in the
     * group's list is not added twice.
     */
    fun addGroupListener(groupId: String?, listener: GroupVoiceRoomStatusChangeListener) {
        AppMethodBeat.i(48288)
        if (groupId.isNullOrEmpty()) {
            addGlobalListener(listener)
            AppMethodBeat.o(48288)
            return
        }

        // The list is created and stored before the duplicate check, so the group gets an entry
        // even when nothing new is added.
        var listeners = groupStatusListeners[groupId]

        if (listeners == null) {
            listeners = mutableListOf()
            groupStatusListeners[groupId] = listeners
        }


        if (listeners.contains(listener)) {
            AppMethodBeat.o(48288)
            return
        }

        listeners.add(listener)
        AppMethodBeat.o(48288)
    }

    private fun removeCachedGroupIds(toRemove: MutableList<String>) {
        AppMethodBeat.i(48285)
        // removeAll drops every occurrence of each id, including duplicates added when one call
        // passed the same id twice.
        cachedGroupIds.removeAll(toRemove)
        AppMethodBeat.o(48285)
    }

    /**
     * Removes the listener from the global list. Only if it was not there is it removed from every
     * per-group list, so a listener held in both keeps its group registrations.
     */
    fun removeGlobalListener(listener: GroupVoiceRoomStatusChangeListener) {
        AppMethodBeat.i(48289)
        if (!globalStatusListeners.remove(listener)) {
            groupStatusListeners.values.forEach {
                it.remove(listener)
            }
        }
        AppMethodBeat.o(48289)
    }

    /**
     * A null or empty id falls through to removeGlobalListener, which may also clear per-group
     * registrations; an unknown group id changes nothing.
     */
    fun removeGroupListener(groupId: String?, listener: GroupVoiceRoomStatusChangeListener) {
        AppMethodBeat.i(48290)
        if (groupId == null || groupId.isEmpty()) {
            removeGlobalListener(listener)
            AppMethodBeat.o(48290)
            return
        }

        val listeners = groupStatusListeners[groupId]

        if (listeners == null) {
            AppMethodBeat.o(48290)
            return
        }

        listeners.remove(listener)
        AppMethodBeat.o(48290)

    }
}

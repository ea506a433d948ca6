/*
 * Keeps user info rows in the database through HIUserInfoControl and relays changes to listeners.
 * Most methods are a single control call, and the select methods report success and the converted
 * rows to their callback. updateUserInfo merges incoming HMUserInfo objects into stored rows with
 * applyUserInfoChanges and collects only new or changed rows. It passes them to
 * notifyUserInfoChanged, which writes them and notifies the listener registered for each group
 * key.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.ConnectionAdapter
import com.velvatra.hermes.adapter.entity.HMUserInfo
import com.velvatra.hermes.adapter.interfaces.IUserInfoManager
import com.velvatra.hermes.adapter.interfaces.listener.ISelectUserInfoListener
import com.velvatra.hermes.adapter.interfaces.listener.IUserInfoDeleteListener
import com.velvatra.hermes.adapter.toHMUserInfoList
import com.velvatra.hermes.adapter.toParentMap
import com.velvatra.hermes.adapter.utils.findUserInfoById
import com.velvatra.hermes.adapter.utils.getUserIds
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.db.entity.HUserInfoEntity
import com.velvatra.hermes.db.interfaces.HIUserInfoControl
import com.velvatra.hermes.sdk.services.interfaces.HIUserInfoChangeListener
import com.velvatra.imservice.IMUserInfo

internal class UserInfoManager(private val connectionAdapter: ConnectionAdapter) : IUserInfoManager {
    private val control: HIUserInfoControl = HDBHelper.userInfoControl
    /**
     * Keyed by the same keys that toParentMap produces. It holds at most one listener per key, and
     * the plain HashMap adds no locking.
     */
    private val groupUserInfoChangeListeners by lazy {
        HashMap<String, HIUserInfoChangeListener>()
    }

    /**
     * Writes all entities before notifying, then splits them with toParentMap and sends each
     * group's converted list to the listener under its key. Groups without a listener are skipped,
     * and an empty call neither writes nor notifies.
     */
    fun notifyUserInfoChanged(vararg userInfos: HUserInfoEntity) {
        AppMethodBeat.i(34668);
        if (userInfos.isNotEmpty()) {
            control.update(*userInfos)
            val entrys = arrayOf(*userInfos).toParentMap()?.entries
            var iterator = entrys?.iterator()
            while (iterator != null && iterator.hasNext()) {
                val key = iterator.next()
                val listeners = groupUserInfoChangeListeners[key.key]
                listeners?.onUserInfoChanged(*key.value.toHMUserInfoList().toTypedArray())
            }
        }
        AppMethodBeat.o(34668);
    }

    fun validateUserInfos(vararg sserInfos: HUserInfoEntity) {
        AppMethodBeat.i(34669);
        AppMethodBeat.o(34669);
    }

    /**
     * The callback reports true with an empty array once deleteByUids returns; if that call
     * throws, the callback is never reached.
     */
    suspend fun deleteUserInfo(ids: Array<String>, callback: IUserInfoDeleteListener?) {
        AppMethodBeat.i(34398);
        control.deleteByUids(*ids)
        callback?.onUserInfoDeleteCallback(true, emptyArray())
        AppMethodBeat.o(34398);
    }

    /**
     * As in the other select methods, a null query result reaches the callback as a null list
     * while the flag stays true.
     */
    suspend fun selectAllGroupUserInfo(groupId: String, callback: ISelectUserInfoListener) {
        AppMethodBeat.i(34423);
        val entitys = control.queryByUid(groupId)
        callback.onSelectUserInfoCallback(true, entitys?.toHMUserInfoList())
        AppMethodBeat.o(34423);
    }

    suspend fun selectAllUserInfo(callback: ISelectUserInfoListener) {
        AppMethodBeat.i(34435);
        val entitys = control.queryAllUsers()
        callback.onSelectUserInfoCallback(true, entitys?.toHMUserInfoList())
        AppMethodBeat.o(34435);
    }

    suspend fun selectFriend(callback: ISelectUserInfoListener) {
        AppMethodBeat.i(34444);
        val entitys = control.queryActiveUsers()
        callback.onSelectUserInfoCallback(true, entitys?.toHMUserInfoList())
        AppMethodBeat.o(34444);
    }

    suspend fun selectGroupUserInfoByRole(groupId: String, role: Int, callback: ISelectUserInfoListener) {
        AppMethodBeat.i(34453);
        val entitys = control.queryByUidAndType(groupId, role)
        callback.onSelectUserInfoCallback(true, entitys?.toHMUserInfoList())
        AppMethodBeat.o(34453);
    }

    /**
     * Queries by a single id with the multi-id query, so the callback can still receive a list.
     */
    suspend fun selectUserInfo(id: String, callback: ISelectUserInfoListener) {
        AppMethodBeat.i(34488);
        val entitys = control.queryByUids(id)
        callback.onSelectUserInfoCallback(true, entitys?.toHMUserInfoList())
        AppMethodBeat.o(34488);
    }

    /**
     * Each setter writes one value through a generic column updater of control keyed by the given
     * id, without notifying listeners.
     */
    suspend fun setIsFriend(accId: String, isFriend: Boolean) {
        AppMethodBeat.i(34496);
        control.updateBoolByUid(accId, isFriend)
        AppMethodBeat.o(34496);
    }

    suspend fun setNoDisturbStatus(id: String, isNoDisturb: Boolean) {
        AppMethodBeat.i(34499);
        control.updateFlagByUid(id, isNoDisturb)
        AppMethodBeat.o(34499);
    }

    suspend fun updateAge(accId: String, age: Int) {
        AppMethodBeat.i(34534);
        control.updateIntByUid(accId, age)
        AppMethodBeat.o(34534);
    }

    suspend fun updateExtInfo(id: String, ext: String) {
        AppMethodBeat.i(34576);
        control.updateValueByUid(id, ext)
        AppMethodBeat.o(34576);
    }

    suspend fun updateGroupMemberRole(groupId: String, accId: String, groupMemberRole: Int) {
        AppMethodBeat.i(34583);
        // The row key combines group and account through HUserInfoEntity.getId, unlike the setters
        // keyed by account id alone.
        control.updateLevelByUid(HUserInfoEntity.getId(groupId, accId), groupMemberRole)
        AppMethodBeat.o(34583);
    }

    suspend fun updateGroupMemberVersion(groupId: String, accId: String, groupMemberVersion: Int) {
        AppMethodBeat.i(34589);
        control.updateStatusByUid(HUserInfoEntity.getId(groupId, accId), groupMemberVersion)
        AppMethodBeat.o(34589);
    }

    suspend fun updateUserInfo(userInfos: Array<IMUserInfo>) {
        AppMethodBeat.i(34600);
        // Null ids end the method with no query, write or notification.
        val ids = userInfos.getUserIds()
        if (ids != null) {
            @Suppress("UNCHECKED_CAST")
            val entitys = control.queryByUids(*(ids as Array<String>))
            val updateList = ArrayList<HUserInfoEntity>()
            // Only HMUserInfo items are processed. A stored row is kept only if the merge changed
            // it, while an unknown id adds the incoming entity as is. Example: one unchanged
            // stored user, one renamed stored user and one new user yield two rows written.
            for (userInfo in userInfos) {
                if (userInfo is HMUserInfo) {
                    val saveInfo = if (entitys != null) entitys.findUserInfoById(userInfo.userInfoEntity.id) else null
                    val entity = if (saveInfo != null) {
                        if (applyUserInfoChanges(saveInfo, userInfo)) saveInfo else null
                    } else {
                        userInfo.userInfoEntity
                    }
                    entity?.let { updateList.add(it) }
                }
            }
            // When nothing changed there is no write at all, since notifyUserInfoChanged is the
            // only write path in this method.
            if (updateList.isNotEmpty()) {
                val entityArray = updateList.toTypedArray()
                notifyUserInfoChanged(*entityArray)
                validateUserInfos(*entityArray)
            }
        }
        AppMethodBeat.o(34600);
    }

    suspend fun updateUserVersion(accId: String, userVersion: Int) {
        AppMethodBeat.i(34642);
        control.updateTypeByUid(accId, userVersion)
        AppMethodBeat.o(34642);
    }
}

/**
 * Mutates old in place and returns whether any field changed; callers write old themselves.
 */
fun applyUserInfoChanges(
    old: HUserInfoEntity,
    new: HMUserInfo
): Boolean {
    AppMethodBeat.i(34737)
    val isChanged = copyChangedUserInfo(old, new)
    AppMethodBeat.o(34737)
    return isChanged
}

private fun copyChangedUserInfo(
    userInfo: HUserInfoEntity,
    newInfo: HMUserInfo
): Boolean {
    var isChanged: Boolean
    // When the dispatch result reports isSupported, its boolean is returned and no field below is
    // touched.
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(userInfo, newInfo), null, true, 9134, 0)
    if (result.isSupported) {
        return result.result as Boolean
    }
    AppMethodBeat.i(34735)
    isChanged = false
    // nickName and avatar only take non-empty new values. remarkName and groupRemarkName skip only
    // null, so an empty string there replaces a stored value and counts as a change.
    if (!newInfo.nickName.isNullOrEmpty() && userInfo.nickName != newInfo.nickName) {
        userInfo.nickName = newInfo.nickName
        isChanged = true
    }
    if (newInfo.remarkName != null && userInfo.remarkName != newInfo.remarkName) {
        userInfo.remarkName = newInfo.remarkName
        isChanged = true
    }
    if (newInfo.groupRemarkName != null && userInfo.groupRemarkName != newInfo.groupRemarkName) {
        userInfo.groupRemarkName = newInfo.groupRemarkName
        isChanged = true
    }
    if (!newInfo.avatar.isNullOrEmpty() && userInfo.avatar != newInfo.avatar) {
        userInfo.avatar = newInfo.avatar
        isChanged = true
    }
    AppMethodBeat.o(34735)
    return isChanged
}

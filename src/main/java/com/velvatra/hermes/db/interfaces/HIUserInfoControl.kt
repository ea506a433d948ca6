/*
 * Declares user-info operations on the base control. It covers deletion by uids, per-uid updates
 * of status, value, flag, int, bool, type and level, and queries for all, active or specific
 * users.
 */
package com.velvatra.hermes.db.interfaces

import com.velvatra.hermes.db.entity.HUserInfoEntity

interface HIUserInfoControl : HIBaseControl<HUserInfoEntity> {

    fun deleteByUids(vararg uids: String): Int

    fun updateStatusByUid(uid: String, status: Int): Int

    /**
     * 查询所有用户信息
     */
    fun queryAllUsers(): List<HUserInfoEntity>?

    /**
     * 根据UID获取用户信息
     */
    fun queryByUid(uid: String): List<HUserInfoEntity>?

    /**
     * 根据UID和类型查询
     */
    fun queryByUidAndType(uid: String, type: Int): List<HUserInfoEntity>?

    fun updateValueByUid(uid: String, value: String): Int

    /**
     * updateFlagByUid and updateBoolByUid have identical signatures, so only the name selects
     * which update runs.
     */
    fun updateFlagByUid(uid: String, flag: Boolean): Int

    fun updateIntByUid(uid: String, value: Int): Int

    fun updateBoolByUid(uid: String, flag: Boolean): Int

    fun updateTypeByUid(uid: String, type: Int): Int

    fun queryActiveUsers(): List<HUserInfoEntity>?

    fun queryByUids(vararg uids: String): List<HUserInfoEntity>?

    fun updateLevelByUid(uid: String, level: Int): Int
}

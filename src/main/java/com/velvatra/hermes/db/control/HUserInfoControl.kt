/*
 * Exposes user-info reads and per-uid updates by forwarding each call unchanged to the
 * HUserInfoDao given at construction. That DAO is also passed to HBaseControl, so inherited
 * operations use the same object. No method adds logic of its own: Int results and nullable lists
 * come straight from the DAO.
 */
package com.velvatra.hermes.db.control

import com.velvatra.hermes.db.dao.HUserInfoDao
import com.velvatra.hermes.db.entity.HUserInfoEntity
import com.velvatra.hermes.db.interfaces.HIUserInfoControl

class HUserInfoControl(
        private val userInfoDao: HUserInfoDao
) : HBaseControl<HUserInfoEntity>(userInfoDao), HIUserInfoControl {
    override fun updateValueByUid(id: String, status: String): Int {
        return userInfoDao.updateValueByUid(id, status)
    }

    /**
     * accId and state map positionally onto the DAO's updateTypeByUid, and no check is made here.
     */
    override fun updateTypeByUid(accId: String, state: Int): Int {
        return userInfoDao.updateTypeByUid(accId, state)
    }

    override fun updateStatusByUid(id: String, value: Int): Int {
        return userInfoDao.updateStatusByUid(id, value)
    }

    override fun updateLevelByUid(id: String, offset: Int): Int {
        return userInfoDao.updateLevelByUid(id, offset)
    }

    /**
     * The vararg ids are spread with * so the DAO receives them as its own varargs; queryByUids
     * does the same.
     */
    override fun deleteByUids(vararg ids: String): Int {
        return userInfoDao.deleteByUids(*ids)
    }

    override fun queryByUids(vararg ids: String): List<HUserInfoEntity>? {
        return userInfoDao.queryByUids(*ids)
    }

    /**
     * groupId is passed as the only argument of queryByUid, so the lookup key is whatever that DAO
     * query matches on.
     */
    override fun queryByUid(groupId: String): List<HUserInfoEntity>? {
        return userInfoDao.queryByUid(groupId)
    }

    override fun queryByUidAndType(groupId: String, baType: Int): List<HUserInfoEntity>? {
        return userInfoDao.queryByUidAndType(groupId, baType)
    }

    override fun queryAllUsers(): List<HUserInfoEntity>? = userInfoDao.queryAllUsers()

    override fun queryActiveUsers(): List<HUserInfoEntity>? = userInfoDao.queryActiveUsers()

    /**
     * The Boolean is forwarded without conversion, so any mapping to a stored value happens in the
     * DAO; updateBoolByUid works the same way.
     */
    override fun updateFlagByUid(id: String, status: Boolean): Int {
        return userInfoDao.updateFlagByUid(id,status)
    }

    override fun updateBoolByUid(accId: String, availability: Boolean): Int {
        return userInfoDao.updateBoolByUid(accId,availability)
    }

    override fun updateIntByUid(accId: String, value: Int): Int {
        return userInfoDao.updateIntByUid(accId, value)
    }
}

/*
 * Room DAO over `user_info` whose queries match rows either by accId alone or by a composite id
 * that the SQL builds from parentId and accId.
 */
package com.velvatra.hermes.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.velvatra.hermes.db.entity.HUserInfoEntity

/**
 * The `user_info` table: contacts (empty parentId) and group members (parentId = the group). A
 * user's own fields (friend, age, version) are matched by accId, a row's by its id
 * ([HUserInfoEntity.getId]).
 */
@Dao
interface HUserInfoDao : HBaseDao<HUserInfoEntity> {

    /**
     * The case expression rebuilds the composite id: an empty parentId gives accId, and any other
     * parentId gives parentId_accId. For example, parentId "g1" and accId "u7" give "g1_u7". A
     * NULL parentId makes the expression NULL, so such a row never matches.
     */
    @Query("update user_info set ext=:status where (case when parentId = '' then accId else parentId || '_' || accId end)=:id")
    fun updateValueByUid(id: String, status: String): Int

    /**
     * Matched by accId alone, so every row for that user changes, contact and group-member rows
     * alike.
     */
    @Query("update user_info set userVersion=:state where accId=:accId")
    fun updateTypeByUid(accId: String, state: Int): Int

    @Query("update user_info set groupMemberVersion=:value where (case when parentId = '' then accId else parentId || '_' || accId end)=:id")
    fun updateStatusByUid(id: String, value: Int): Int

    @Query("update user_info set groupMemberRole=:offset where (case when parentId = '' then accId else parentId || '_' || accId end)=:id")
    fun updateLevelByUid(id: String, offset: Int): Int

    /**
     * Uses the same composite id as updateValueByUid, matched against a list, and returns the
     * number of rows removed.
     */
    @Query("delete from user_info where (case when parentId = '' then accId else parentId || '_' || accId end) in (:ids)")
    fun deleteByUids(vararg ids: String): Int

    @Query("select * from user_info where (case when parentId = '' then accId else parentId || '_' || accId end) in (:ids)")
    fun queryByUids(vararg ids: String): List<HUserInfoEntity>?

    @Query("select * from user_info where parentId=:groupId")
    fun queryByUid(groupId: String): List<HUserInfoEntity>?

    @Query("select * from user_info where parentId=:groupId and groupMemberRole=:baType")
    fun queryByUidAndType(groupId: String, baType: Int): List<HUserInfoEntity>?

    @Query("select * from user_info")
    fun queryAllUsers(): List<HUserInfoEntity>?

    @Query("select * from user_info where isFriend=1")
    fun queryActiveUsers(): List<HUserInfoEntity>?

    @Query("update user_info set isNoDisturb=:status where (case when parentId = '' then accId else parentId || '_' || accId end)=:id")
    fun updateFlagByUid(id: String, status: Boolean): Int

    /**
     * Room stores the Boolean as 1 or 0. Like updateTypeByUid, this changes every row with this
     * accId.
     */
    @Query("update user_info set isFriend=:availability where accId=:accId")
    fun updateBoolByUid(accId: String, availability: Boolean): Int

    @Query("update user_info set age=:value where accId=:accId")
    fun updateIntByUid(accId: String, value: Int): Int
}

/*
 * Room DAO for comm_info, one row per string id; it reads and updates the two sync times and the
 * login configuration text one column at a time, and can read the whole row.
 */
package com.velvatra.hermes.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.velvatra.hermes.db.entity.HCommInfoEntity

/**
 * The `comm_info` table: sync times and configuration, one row per id.
 */
@Dao
interface HCommInfoDao : HBaseDao<HCommInfoEntity> {

    /**
     * Each update touches only an existing row with the id and returns 0 when there is none, so
     * the row has to be inserted first through the shared insert methods.
     */
    @Query("update comm_info set sessionLastSyncTime=:time where id=:id")
    fun updateSessionLastSyncTime(id: String, time: Long): Int

    @Query("update comm_info set sessionLastLoaMoreTime=:time where id=:id")
    fun updateSessionLastLoadMoreTime(id: String, time: Long): Int

    @Query("update comm_info set loginNimConfigInfo=:loginNimConfigInfo where id=:id")
    fun updateLoginNimConfigInfo(id: String, loginNimConfigInfo: String): Int

    /**
     * When no row has the id, Room yields 0 for this primitive result, as it does for the
     * load-more time.
     */
    @Query("select sessionLastSyncTime from comm_info where id=?")
    fun getSessionLastSyncTime(id: String): Long

    @Query("select sessionLastLoaMoreTime from comm_info where id=?")
    fun getSessionLastLoadMoreTime(id: String): Long

    @Query("select loginNimConfigInfo from comm_info where id=?")
    fun getLoginNimConfigInfo(id: String): String?

    @Query("select * from comm_info where id=?")
    fun getCommInfo(id: String): HCommInfoEntity?
}

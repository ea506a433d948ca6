/*
 * Room queries over the im_authority table. findOldest and getCount let a caller pick the row to
 * drop: the one with the smallest updateTime.
 */
package com.bx.im.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The sessions' kept authorities: one a session, the oldest dropped first.
 */
@Dao
interface AuthorityDao {

    /**
     * REPLACE overwrites any row with the same primary key and returns the new rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(authority: Authority): Long

    @Delete
    fun delete(authority: Authority): Int

    /**
     * Null when no row matches, and also for a null id, since "= NULL" never matches in SQL.
     */
    @Query("SELECT * FROM im_authority WHERE authorityId = ? LIMIT 1")
    fun findById(authorityId: String?): Authority?

    @Query("SELECT * FROM im_authority ORDER BY updateTime ASC LIMIT 1")
    fun findOldest(): Authority?

    @Query("SELECT COUNT(*) FROM im_authority")
    fun getCount(): Int
}

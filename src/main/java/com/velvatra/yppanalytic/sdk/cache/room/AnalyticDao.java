/*
 * Room DAO for the ypp_analytictable rows. createTime is text, so "<" compares strings, and it
 * matches numeric time order only when both values have the same digit count.
 */
package com.velvatra.yppanalytic.sdk.cache.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * @describe the Dao for the analytic table
 */

@Dao
public interface AnalyticDao {
    @Query("SELECT * FROM ypp_analytictable where createTime < :createTime")
    List<AnalyticRoomBean> selectBeansBefore(String createTime);

    /**
     * A row whose num already exists is replaced rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<AnalyticRoomBean> beans);

    @Query("DELETE FROM ypp_analytictable WHERE createTime < :createTime")
    int deleteBefore(String createTime);

    @Query("SELECT COUNT(num) FROM ypp_analytictable where createTime < :createTime")
    int countBefore(String createTime);
}

/*
 * Room data-access interface over the orderRelation and remark tables, plus bulk insertion of
 * CategoryTableBean rows. Every insert uses REPLACE, so a row whose primary key already exists is
 * overwritten instead of failing. Queries returning LiveData are re-run by Room whenever their
 * table changes. getRemarkByToken is a plain blocking query, which Room rejects on the main thread
 * unless the database allows main-thread queries.
 */
package com.bx.repository.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bx.repository.database.entity.OrderRelationState;
import com.bx.repository.database.entity.RemarkEntity;
import com.bx.repository.model.category.CategoryTableBean;

import java.util.List;

@Dao
public interface BXDao {
    /**
     * Removes every row but keeps the table, so observers of getOrderRelations receive an empty
     * list.
     */
    @Query("DELETE FROM orderRelation")
    void clearOrderRelations();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrderRelations(OrderRelationState... orderRelation);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrderRelationList(List<OrderRelationState> orderRelationList);

    @Query("SELECT * FROM orderRelation")
    LiveData<List<OrderRelationState>> getOrderRelations();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRemarks(RemarkEntity... remark);

    /**
     * Returns null when no remark has this token.
     */
    @Query("SELECT * FROM remark where token = :token")
    RemarkEntity getRemarkByToken(String token);

    /**
     * Yields the remark with the largest uid; the LiveData value is null while the table is empty.
     */
    @Query("SELECT * FROM remark ORDER BY uid DESC LIMIT 1")
    LiveData<RemarkEntity> getLatestRemark();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCategories(List<CategoryTableBean> userLevelPrivilegeEntityList);

    @Query("SELECT * FROM remark")
    LiveData<List<RemarkEntity>> getAllRemarks();
}

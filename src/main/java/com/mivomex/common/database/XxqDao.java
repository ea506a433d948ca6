/*
 * Room queries over the two tables. KeywordInfo works as a keyword list read newest first, which
 * callers can count, trim from the oldest end or clear. LocalFunInfo rows are saved, deleted per
 * user and type, or edited in place by id.
 */
package com.mivomex.common.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import io.reactivex.Maybe;

@Dao
public interface XxqDao {

    @Query("SELECT COUNT(*) FROM KeywordInfo")
    Maybe<Integer> countKeywords();

    /**
     * The newest keyword first.
     */
    @Query("SELECT * FROM KeywordInfo ORDER BY id DESC")
    List<KeywordInfo> queryKeywords();

    @Delete
    void deleteKeywords(KeywordInfo... keywordInfos);

    @Query("DELETE FROM KeywordInfo")
    void deleteAllKeywords();

    /**
     * Removes the row with the smallest id, which is the oldest keyword, and does nothing on an
     * empty table. SQLite ignores case in table names, so Keywordinfo refers to KeywordInfo.
     */
    @Query("DELETE FROM Keywordinfo WHERE id in (SELECT id FROM KeywordInfo ORDER BY id ASC LIMIT 1)")
    void deleteFirstKeyword();

    // 如果ID一样是更新、不一样是插入
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertKeyword(KeywordInfo keywordInfo);


    // 如果ID一样是更新、不一样是插入
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLocalFunInfo(LocalFunInfo localFunInfo);

    @Query("DELETE FROM LocalFunInfo WHERE userId = :userId AND funType = :funType")
    void deleteByUserIdAndFunType(String userId, String funType);

    /**
     * Leaves userId, funType and voiceParams untouched. An id with no matching row changes
     * nothing.
     */
    @Query("UPDATE LocalFunInfo SET funContent = :funDesc,funTopicId = :topicId,location = :location,imageList = :imageList,videoPath = :videoPath WHERE id = :id")
    void updateLocalFunInfo(String funDesc, long topicId, String location, String imageList, String videoPath, int id);
}

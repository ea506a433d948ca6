package com.bx.im.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * @Description:获取本地文件

 */
@Dao
interface IMFileDao {
    /**
     * 获取所有文件
     */
    @Query("SELECT * FROM im_files_life")
    fun getAll(): List<FileEntity>?

    /**
     * 插入当前文件
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(fileEntity: FileEntity)
}

package com.bx.im.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * @Description:主题样式

 */
@Dao
interface IMThemeDao {
    /**
     * 获取所有气泡
     */
    @Query("SELECT * FROM im_theme_bubble")
    fun getAll(): List<ThemeEntity>?

    /**
     * 保存所有气泡
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(bubbles: ArrayList<ThemeEntity>)
}

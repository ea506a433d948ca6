/*
 * Room access for im_egg rows and the single im_egg_version row, where getVersion reads only the
 * row whose _id is 0.
 */
package com.bx.im.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.bx.soraka.trace.core.AppMethodBeat

@Dao
interface IMEggDao {
    /**
     * 插入当前表情包
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(eggs: List<IMEgg>)

    /**
     * 覆盖式
     */
    @Transaction
    fun replaceAll(eggs: List<IMEgg>) {
        AppMethodBeat.i(45760)
        // The delete has to run before the insert, so rows missing from the new list do not
        // remain; the @Transaction makes both steps commit as one unit.
        deleteAll()
        insertAll(eggs)
        AppMethodBeat.o(45760)
    }

    /**
     * 保存最大版本号 与支持的最大符号长度
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVersion(config: IMEggVersion)

    /**
     * 获取最大版本号 与支持的最大符号长度
     */
    @Query("SELECT * FROM im_egg_version WHERE `_id` = 0 limit 1")
    fun getVersion(): IMEggVersion?

    /**
     * 获取所有彩蛋
     */
    @Query("SELECT * FROM im_egg")
    fun getAll(): List<IMEgg>?

    /**
     * 删除所有数据
     */
    @Query("DELETE FROM im_egg")
    fun deleteAll()
}

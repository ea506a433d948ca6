/*
 * Room row for comm_info holding a string payload addressed by type and data key, with type
 * indexed for lookups by category.
 */
package com.bx.baseim.commdb.table

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Description: 平台公共相关数据
 */
@Entity(tableName = "comm_info",indices = [Index(value = ["type"])])
class CommInfoEntity(

        //主键  type + _ + key
        @PrimaryKey
        val primaryKey:String,

        //数据分类
        val type:String,

        //数据key
        val dataKey:String
):Serializable {

    //数据
    var data:String? = null

    companion object {
        /**
         * Joins type and key with an underscore, e.g. announcement and 7 give announcement_7; an
         * underscore inside either part is not escaped.
         */
        fun buildPrimaryKey(commInfoType:String,key:String):String = "${commInfoType}_${key}"
    }

    override fun toString(): String {
        return "{primaryKey:$primaryKey, type:$type, dataKey:$dataKey, data:$data}"
    }
}

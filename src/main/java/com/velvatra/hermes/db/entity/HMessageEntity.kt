/*
 * Maps a message onto the `messages` table. Several properties are stored under other column names
 * set by ColumnInfo, and those names are the ones the migration's messages table declares. The
 * three setting columns come from the embedded msgSetting.
 */
package com.velvatra.hermes.db.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One stored message: a row of the `messages` table, keyed by the client's msgId.
 */
@Entity(tableName = "messages")
class HMessageEntity(@PrimaryKey @ColumnInfo(name = "msgId") var clientMsgId: String) {

    var serverMsgId: String? = null

    var sessionId: String? = null

    var fromAccId: String? = null

    @ColumnInfo(name = "msgType")
    var type: Int = 0

    var ext: String? = null

    @ColumnInfo(name = "msgContent")
    var content: String? = null

    @ColumnInfo(name = "msgSendTimestamp")
    var sendTime: Long = 0

    @ColumnInfo(name = "attachmentState")
    var msgExtStatus: Int = 0

    @ColumnInfo(name = "msgReadState")
    var readState: Int = 0

    var channelType: Int = 0

    var hmSI: String? = null

    var msgSendState: Int = 0

    var sessionParentSetType: Int = 0

    var sessionType: Int = 0

    @JvmField
    var isDelete: Int = 0

    @ColumnInfo(name = "attachStatus")
    var attachTransferStatus: Int = 0

    var isFirstMsg: Boolean = false

    var dataSource: Int = 0

    /**
     * Its columns are flattened into the message row. When all of them are NULL, Room reads
     * msgSetting back as null.
     */
    @Embedded
    var msgSetting: HMessageSettingEntity? = null
}

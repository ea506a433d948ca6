/*
 * Carries a mic-seat state change for the barrier PK room under type code 10304. parseData lets
 * the base class parse first, then fills the seat fields from the JSON payload. seatDownType()
 * turns the raw type string into a SeatDownType, falling back to SEAT_DOWN_SELF.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcelable
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.parse
import com.ixrovio.baselive.user.model.UserLabel
import kotlinx.android.parcel.Parcelize

/**
 * <pre>
 *     Desc     : 麦位状态变更消息
 * </pre>
 */
class BarrierPKMicSeatChangeMessage : AbsCRoomMessage(10304) {
    var seatId: String? = ""
    var user: SeatUser? = null
    var seatState: Int? = 0
    var micState: Int? = 0
    var timestamp: Long? = 0
    var remark: String? = null
    // 座位类型，为空时按 SEAT_DOWN_SELF 处理
    var seatDownType: String? = ""
    var seatDownGameState: Int? = 0

    @Parcelize
    data class SeatUser(
        val uid: String? = "",
        val avatar: String? = "",
        val username: String? = "",
        val isAnchor: Boolean? = false,
        val labelList: List<UserLabel>? = null
    ) : Parcelable

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        seatId = data.getString("seatId")
        // The user object is read as JSON text and deserialized through parse into SeatUser; when
        // the key is absent, user keeps its previous value.
        data.getString("user")?.let {
            user = parse(it, SeatUser::class.java)
        }
        // getIntValue and getLongValue yield 0 for a missing key, so absent numeric fields read as
        // 0 rather than null.
        seatState = data.getIntValue("seatState")
        micState = data.getIntValue("micState")
        timestamp = data.getLongValue("timestamp")
        seatDownType = data.getString("seatDownType")
        seatDownGameState = data.getIntValue("seatDownGameState")
    }

    override fun needFilter() = true

    // 座椅类型
    fun seatDownType(): SeatDownType? {
        if (TextUtils.isEmpty(seatDownType)) {
            return SeatDownType.SEAT_DOWN_SELF
        }
        // A non-empty name that SeatDownType does not declare falls back to SEAT_DOWN_SELF.
        return try {
            // valueOf matches the constant name exactly, so a name in different letter case also
            // ends in the catch branch.
            SeatDownType.valueOf(seatDownType.orEmpty())
        } catch (e: IllegalArgumentException) {
            SeatDownType.SEAT_DOWN_SELF
        }
    }
}

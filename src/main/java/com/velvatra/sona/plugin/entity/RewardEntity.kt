/*
 * Gift reward record: sender, gift, room, amount, combo count, extra text and receiver list, all
 * mutable. The nested Gift and UserInfo types are Serializable too.
 */
package com.velvatra.sona.plugin.entity

import java.io.Serializable

class RewardEntity : Serializable {
    var comboCount: Int = 0
    var fromUser: UserInfo? = null
    var gift: Gift? = null
    var roomId: String? = ""
    var amount: Int? = 0
    var ext: String? = ""
    /**
     * Starts null, not empty, so check it before iterating over receivers.
     */
    var toUserList: MutableList<UserInfo>? = null

    class Gift : Serializable {
        var giftAnimation: String? = ""
        var giftDuration: Int? = 0
        var giftId: String? = ""
        var giftType: Int? = 0
        var giftImg: String? = ""
        var giftName: String? = ""
        /**
         * The price is kept as a String, not a number.
         */
        var giftPrice: String? = ""
    }

    class UserInfo : Serializable {
        var avatar: String? = ""
        var gender: Int? = 0
        var nickname: String? = ""
        var uid: String? = ""
    }

}

/*
 * Carries a user's membership display data as an immutable Serializable record, and every field is
 * nullable, so consumers must handle any missing value.
 */
package com.bx.user.net.model

import com.bx.repository.model.user.VipInfo
import java.io.Serializable

/**
 * Serializing this object also needs the VipInfo value to be Serializable.
 */
data class UserDetailMemberShipBO(
    val vipInfo: VipInfo?,
    val vipIcon: String?,
    val diamondIcon: String?,
    val planetUserExpIcon: String?,
    val svipIcon: String?,
    val identityIconUrl: String?,
    val identityIconScheme: String?,
    val nobleIcon: String?,
    val superKingNo: String?,// 超级王者
    val planetNobleIcon: String?,
    val svipHotspotScheme: String?,
    val levelHotspotScheme: String?,
    val officialAuthentication: String?,//官方认证  eg:蓝v
    val blueVipServiceTime: String?,
    val esportsIcon: String?,//电竞认证
    val esportsScheme: String?
):Serializable

/*
 * Lets a holder receive user detail data, which may be null.
 */
package com.bx.user.controler.userdetail.item

import com.bx.user.net.model.UserDetailDataV2

interface IUpdateUserInfo {
    fun updateUserInfo(userData: UserDetailDataV2?)
}

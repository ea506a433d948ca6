/*
 * Fills the nickname, gender, birthday, area and signature rows of the profile-editing list from a
 * UserBasicInfoResponse. bindItem forwards to bindUserInfo, which looks the rows up from the
 * holder on every bind and keeps no fields. Each row gets its value as body text, and the nickname
 * and signature rows also get an end label for audit state. The gender row's arrow depends on
 * editGenderTime, and every row's click is registered with the holder.
 */
package com.ixrovio.usercenter.personal.edit.brickview

import androidx.annotation.LayoutRes
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.UserBasicInfoResponse
import com.ixrovio.usercenter.personal.widget.UserInfoEditLayout
import com.mivomex.common.util.DateUtil
import com.mivomex.common.util.ViewUtils
import com.velvatra.brick.core.BrickViewHolder
import com.velvatra.brick.core.brickview.BaseVerticalBrickView
import java.util.Date

class EditUserInfoBrickView(@LayoutRes layoutResId: Int) :
    BaseVerticalBrickView<UserBasicInfoResponse>(layoutResId) {

    override fun bindItem(item: UserBasicInfoResponse, holder: BrickViewHolder) {
        bindUserInfo(item, holder)
    }

    fun bindUserInfo(userInfo: UserBasicInfoResponse, holder: BrickViewHolder) {
        val yclNickname = holder.findChildView<UserInfoEditLayout>(R.id.yclNickname)
        val yclGender = holder.findChildView<UserInfoEditLayout>(R.id.yclGender)
        val yclBirthday = holder.findChildView<UserInfoEditLayout>(R.id.yclBirthday)
        val yclArea = holder.findChildView<UserInfoEditLayout>(R.id.yclArea)

        val yclSign = holder.findChildView<UserInfoEditLayout>(R.id.yclSign)

        yclNickname.setBody(userInfo.username)  //昵称
        yclGender.setBody(ViewUtils.getGenderText(userInfo.gender)) //性别
        // The birthday is read as epoch milliseconds through Date(long) and shown as
        // year-month-day in the default time zone.
        yclBirthday.setBody(DateUtil.format(
            Date(userInfo.birthday),
            "yyyy-MM-dd")) //生日
        yclArea.setBody(userInfo.city) //地区
        yclSign.setBody(userInfo.signature) //签名

        //昵称审核中
        if (userInfo.auditStatus != null && userInfo.auditStatus.name == 0) {
            yclNickname.setEnd("审核中")
        } else {
            yclNickname.setEnd("")
        }
        //签名审核中
        if (userInfo.auditStatus != null && userInfo.auditStatus.sign == 0) {
            yclSign.setEnd("审核中")
        } else {
            yclSign.setEnd("")
        }

        // The arrow shows only when editGenderTime is 1 or more, so 0 or any negative value hides
        // it.
        yclGender.setShowArrow(userInfo.editGenderTime >= 1)

        // The row ids registered here are the same ids used in the lookups above.
        holder.addChildClickListener(R.id.yclNickname)  //昵称
        holder.addChildClickListener(R.id.yclGender)  //性别
        holder.addChildClickListener(R.id.yclBirthday) //生日
        holder.addChildClickListener(R.id.yclArea) //地区
        holder.addChildClickListener(R.id.yclSign)  //签名
    }
}

package com.bx.bxui.user

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bx.repository.database.entity.LevelInfoModel

/** A user's VIP mark, from the level and status the server sends (grayed unless the membership runs). */
class ViewUserVip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    fun setLevelInfo(level: LevelInfoModel?) {
        VipInfoUtil.showVipIcon(this, if (level == null) 0 else VipInfoUtil.getVipIcon(level.vipLevel, level.vipStatus))
    }
}

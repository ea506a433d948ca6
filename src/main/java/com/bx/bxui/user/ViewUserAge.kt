package com.bx.bxui.user

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bx.bxui.biz.GenderAgeView
import com.bx.repository.database.entity.LevelInfoModel
import com.elralix.ui.widget.yppmageview.YppImageView

/** The gender badge of a user row with the user's age beside it (no age shown when it isn't a number). */
open class ViewUserAge @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GenderAgeView(context, attrs) {

    fun setGenderAndAge(gender: String?, age: String?) {
        setGenderAndAge(gender)
        val years = age?.toIntOrNull() ?: return
        if (visibility == View.VISIBLE) {
            ageView.visibility = View.VISIBLE
            ageView.text = formatAge(years)
        }
    }

    /** Gender and age, as [setGenderAndAge]; the level is the one the row's name colour comes from. */
    fun setAgeInfo(gender: String?, age: String?, level: LevelInfoModel?) {
        setGenderAndAge(gender, age)
    }

    private var svipView: YppImageView? = null

    /** The super VIP mark after the age, from its picture's address; none hides it. */
    fun setSVip(iconUrl: String?) {
        if (iconUrl.isNullOrEmpty()) {
            svipView?.visibility = View.GONE
            return
        }
        val icon = svipView ?: YppImageView(context).also {
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            svipView = it
        }
        icon.visibility = View.VISIBLE
        icon.loadUrl(iconUrl)
    }
}

package com.bx.bxui.user

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bx.bxui.biz.GenderAgeView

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
}

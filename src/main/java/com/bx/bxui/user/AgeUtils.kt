/*
 * Turns a birthday string into an age string, caps it at 99, and falls back to 18 when the date
 * cannot be parsed.
 */
package com.bx.bxui.user

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.base.DateUtil
import java.util.Calendar
import kotlin.jvm.JvmStatic

object AgeUtils {

    /**
     * @param birthday 生日，传递空时，默认返回18
     * @return 最大返回99岁
     */
    @JvmStatic
    fun calculateAge(birthday: String?): String {
        AppMethodBeat.i(36963)

        val ageCalendar = DateUtil.parseCalendar(birthday)
        return if (ageCalendar != null) {
            var age = DateUtil.getAge(ageCalendar.get(Calendar.YEAR), ageCalendar.get(Calendar.MONTH), ageCalendar.get(Calendar.DAY_OF_MONTH))
            // Ages of 100 or more become "99"; e.g. 104 gives "99" and 35 gives "35".
            var ageString = if (age >= 100) "99" else "" + age.toString()

            AppMethodBeat.o(36963)
            ageString
        } else {
            // Any birthday the parser cannot turn into a calendar yields "18".
            AppMethodBeat.o(36963)
            ("18")
        }
    }
}

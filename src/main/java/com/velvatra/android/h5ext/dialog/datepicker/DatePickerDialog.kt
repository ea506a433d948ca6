/*
 * Shows a bottom dialog with linked year (1970 to the current year), month and day wheels, preset
 * from a "yyyy-MM-dd" string passed through newInstance. initData turns that string into text
 * parts, finds the matching wheel positions and installs change listeners. Turning the year or
 * month wheel updates selectedYear/selectedMonth and calls refreshDays, which rebuilds the day
 * list. Confirming sends the date to OnSelectDateListener only if parseDate accepts it.
 */
package com.velvatra.android.h5ext.dialog.datepicker

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.elralix.ui.widget.dialog.BaseDialogFragment
import com.elralix.ui.widget.spinnerwheel.AbstractWheel
import com.elralix.ui.widget.spinnerwheel.OnWheelChangedListener
import com.elralix.ui.widget.spinnerwheel.WheelVerticalView
import com.velvatra.h5container.R
import com.velvatra.lux.utils.LuxScreenUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * @desc 年月日选择弹窗
 */
class DatePickerDialog : BaseDialogFragment() {

    /**
     * View内部控件变量
     */
    private var yearWheel: WheelVerticalView? = null
    private var monthWheel: WheelVerticalView? = null
    private var dayWheel: WheelVerticalView? = null

    /**
     * Wheel的单位内容
     */
    private lateinit var years: List<String>
    private lateinit var months: List<String>
    /**
     * Starts empty until refreshDays fills it with "01" up to "28"–"31" for the selected month;
     * the year listener and onClickSure index into it by the day wheel position.
     */
    private var days: List<String> = ArrayList()

    private var yearIndex = 0
    private var monthIndex = 0
    private var dayIndex = 0

    /**
     * refreshDays is always called with these, so selectYear/selectMonth must update them before
     * it runs.
     */
    private var selectedYear = 0
    private var selectedMonth = 0

    /**
     * Text parts of the preset or remembered date, e.g. "2013", "12", "01", matched against wheel
     * entries; day also drives updateDayIndex.
     */
    private var year: String? = null
    private var month: String? = null
    private var day: String? = null

    private var listener: OnSelectDateListener? = null//选择后回调


    /**
     * 刷新日数据
     *
     * @param year
     * @param month
     */
    private fun refreshDays(year: Int, month: Int) {
        // days must hold the new list before updateDayIndex searches it, and the adapter must be
        // swapped before currentItem is set so the index fits the new list.
        days = getDaysInMonth(year, month)
        updateDayIndex()//重优化滚轮位置
        dayWheel?.setViewAdapter(createAdapter(days))
        dayWheel?.currentItem = dayIndex
    }

    private fun selectYear(data: List<String>, newValue: Int) {
        selectedYear = data[newValue].toInt()
    }

    private fun selectMonth(data: List<String>, newValue: Int) {
        selectedMonth = data[newValue].toInt()
    }

    /**
     * 生成年数据
     *
     * @return
     */
    private fun buildYears(): List<String> {
        val ret = ArrayList<String>()

        // The current year comes from formatting today, so the list holds currentYear - 1969
        // entries.
        val s = SimpleDateFormat("yyyy", Locale.getDefault())
        val now = s.format(Date())
        val currentYear = now.toInt()
        for (i in 1970..currentYear) {
            ret.add("" + i.toString())
        }
        return ret
    }

    /**
     * 生成月数据
     *
     * @return
     */
    private fun buildMonths(): List<String> {
        val ret = ArrayList<String>()

        for (i in 1..12) {
            // Zero-padding makes entries match the "MM" part of the preset, e.g. 3 → "03"; days
            // are padded the same way.
            if (i < 10) {
                ret.add("0" + i)
            } else {
                ret.add("" + i)
            }
        }
        return ret
    }

    private fun getDaysInMonth(year: Int, month: Int): List<String> {
        // 生成天数据
        val n: Int = when (month) {
            1, 3, 5, 7, 8, 10, 12 -> 31
            2 -> {
                if (isLeapYear(year)) {
                    29
                } else {
                    28
                }
            }
            else -> 30
        }

        val ret = ArrayList<String>()
        for (i in 1..n) {
            if (i < 10) {
                ret.add("0" + i)
            } else {
                ret.add("" + i)
            }
        }

        return ret
    }

    /**
     * 是否闰年
     *
     * @param year
     * @return
     */
    private fun isLeapYear(year: Int): Boolean {
        // Century years must divide by 400, others by 4: 1900 → false, 2000 → true, 1996 → true.
        return if (year % 100 == 0) year % 400 == 0 else year % 4 == 0
    }

    /**
     * 构造函数
     */
    init {
        years = buildYears()
        months = buildMonths()
    }

    private fun readSelectDate() {
        val params = arguments
        params?.let {
            // For "2013-12-01", year is "2013", month is chars 5–6 "12", and day is the last two
            // chars "01". A too-short string throws partway, so only the parts assigned before
            // that change, e.g. "2013" sets only year.
            val date = params.getString("selectDate")
            if (!date.isNullOrEmpty()) {
                try {
                    year = date.substring(0, 4)
                    month = date.substring(5, 7)
                    day = date.substring(date.length - 2)
                } catch (e: Exception) {
                    // 格式不符时保留默认值
                }
            }
        }
    }

    private fun updateDayIndex() {
        // Otherwise dayIndex is reset to 0 after each miss and kept at the first match. A day
        // missing from the new list, e.g. "31" in a 30-day month, therefore ends at index 0.
        if ("01" == day) {
            dayIndex = 0
            return
        }
        val n = days.size
        for (i in 0 until n) {
            if (day == days[i]) {
                dayIndex = i
                break
            }
            dayIndex = 0
        }
    }

    fun setOnSelectDateListener(listener: OnSelectDateListener?) {
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_date_picker
    }

    override fun initData() {
        dialog?.setOnKeyListener(DatePickerDialogKeyListener)
        rootView.findViewById<View>(R.id.cancel)!!.setOnClickListener {
            dismiss()
        }
        rootView.findViewById<View>(R.id.sure)!!.setOnClickListener {
            onClickSure(it)
        }
        yearWheel = rootView.findViewById(R.id.yearPicker)
        monthWheel = rootView.findViewById(R.id.monthPicker)
        dayWheel = rootView.findViewById(R.id.dayPicker)

        // The preset is parsed before the index searches below; the index-0 selections give
        // refreshDays 1970 and January when nothing matches.
        readSelectDate()
        years = buildYears()
        selectYear(years, 0)
        months = buildMonths()
        selectMonth(months, 0)

        for (i in years.indices) {
            if (year == years[i]) {
                yearIndex = i
            }
        }
        selectYear(years, yearIndex)
        yearWheel?.viewAdapter = createAdapter(years)
        yearWheel?.currentItem = yearIndex
        yearWheel?.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: AbstractWheel?, oldValue: Int, newValue: Int) {
                // 根据年月，重新计算日
                selectYear(years, newValue)
                // Grabs the shown day before the list is rebuilt so it survives if the new year
                // has it: "29" in February stays in a leap year, otherwise it falls to index 0.
                dayWheel?.let { day = days[it.currentItem] }
                refreshDays(selectedYear, selectedMonth)
            }
        })

        for (i in months.indices) {
            if (month == months[i]) {
                monthIndex = i
            }
        }
        selectMonth(months, monthIndex)
        monthWheel?.viewAdapter = createAdapter(months)
        monthWheel?.currentItem = monthIndex
        monthWheel?.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: AbstractWheel?, oldValue: Int, newValue: Int) {
                // 根据年月，重新计算日
                monthIndex = newValue
                // Unlike the year wheel, a month change always returns to the first day.
                day = "01"//月一级滚动，day缺省值重置为01
                selectMonth(months, newValue)
                refreshDays(selectedYear, selectedMonth)
            }
        })

        refreshDays(selectedYear, selectedMonth)
    }

    fun onClickSure(view: View) {
        // Reads wheel positions directly, falling back to index 0 if a wheel is missing.
        year = years[yearWheel?.currentItem ?: 0]
        month = months[monthWheel?.currentItem ?: 0]
        day = days[dayWheel?.currentItem ?: 0]

        val date = "$year-$month-$day"
        // On a parse failure the listener is not called and the dialog stays open.
        if (parseDate(date) != null) {
            listener?.onDateSelected(date)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Anchors the window at getGravity (bottom) with full screen width and one third of screen
        // height.
        dialog?.window?.let {
            val dm = it.attributes.apply {
                dimAmount = this@DatePickerDialog.getDimAmount()
            }
            it.setGravity(gravity)
            it.setBackgroundDrawableResource(R.color.dialog_background)
            it.addFlags(windowFlags)
            it.setWindowAnimations(R.style.dialog_bottom_animation)
            dm.width = LuxScreenUtil.getScreenWidth(context)
            dm.height = LuxScreenUtil.getScreenHeight(context) / 3
            it.attributes = dm
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun createAdapter(data: List<String>): DatePickerAdapter {
        return DatePickerAdapter(context, data)
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    interface OnSelectDateListener {
        /**
         * 时间选择回调
         *
         * @param date eg: 2013-12-01
         */
        fun onDateSelected(date: String?)
    }

    companion object {
        fun parseDate(currentTime: String?): Date? {
            val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            var dateObject: Date? = null
            try {
                dateObject = formatter.parse(currentTime)
            } catch (exception: ParseException) {
                exception.printStackTrace()
            }
            return dateObject
        }


        /**
         * @param date 时间  格式为：yyyy-MM-dd
         * @return
         */
        fun newInstance(date: String?): DatePickerDialog {
            // TextUtils.isEmpty is true for both null and "", so either starts the wheels at
            // 1970-01-01.
            val d = if (TextUtils.isEmpty(date)) {
                "1970-01-01"
            } else {
                date
            }
            val args = Bundle()
            args.putString("selectDate", d)
            return DatePickerDialog().apply {
                arguments = args
            }
        }
    }
}

/*
 * Shows a bottom popup in which the user picks a start and an end time of day on three wheels: a
 * half-day label, an hour from 1 to 12 and a minute from 0 to 59. initPopupWindow sets every field
 * and builds the views and wheels, then posts the show. Tapping the start or end tab sets
 * startSelected and moves the wheels to that stored time. Each wheel change rebuilds a text from
 * all three wheels, and setPickedTime parses it onto today's date into startTime or endTime.
 * Confirm passes both millisecond values to the listener, and every dismissal calls
 * listener.onDismiss.
 */
package com.ixrovio.usercenter.livevideo

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.ixrovio.usercenter.R
import com.mivomex.common.util.DateUtil
import com.zyyoona7.wheel.WheelView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

class TimeSelectPopupWindow {
    private lateinit var anchorView: View
    private lateinit var startTimeView: TextView
    private lateinit var endTimeView: TextView
    private lateinit var listener: OnTimePopupWindowListener


    private lateinit var popupWindow: PopupWindow
    private lateinit var amPmWheel: WheelView<String>
    private lateinit var hourWheel: WheelView<Int>
    private lateinit var minuteWheel: WheelView<Int>
    /**
     * True while the start tab is active, and it decides which of startTime and endTime a wheel
     * change writes. It starts false, so until a tab is tapped, wheel changes go to the end time.
     */
    private var startSelected = false

    /**
     * Epoch milliseconds, set in initPopupWindow, replaced by wheel picks and reported on confirm.
     */
    private var startTime : Long = 0
    private var endTime : Long = 0

    /**
     * Holds hours 1 to 12, which pair with the half-day label. The list is filled by
     * initPopupWindow, so each call appends another set.
     */
    private var hourList = ArrayList<Int>(24)
    private var minuteList = ArrayList<Int>(60)
    private var amPmList = arrayListOf("上午", "下午")



    /**
     * Must run before any other method, because it assigns every lateinit field.
     */
    fun initPopupWindow(activity: Activity, anchorView: View,
                        startTime : Long, endTime : Long, listener: OnTimePopupWindowListener) {
        this.anchorView = anchorView
        this.listener = listener

        // Orders the pair so that the start is not after the end. For example, start 9000 and end
        // 5000 give start 5000 and end 9000. The next line compares the parameters, not the field
        // just written, so it still sees the original values.
        this.startTime = if(startTime > endTime) endTime else startTime
        this.endTime = if(endTime < startTime) startTime else endTime

        for (hour in 1..12) {
            hourList.add(hour)
        }
        for (minute in 0..59) {
            minuteList.add(minute)
        }
        val bgView = View.inflate(activity, R.layout.time_select_popup_window, null)

        startTimeView = bgView.findViewById<TextView>(R.id.start_time)!!
        startTimeView.setOnClickListener (StartTimeClickListener(this))
        endTimeView = bgView.findViewById<TextView>(R.id.end_time)!!
        endTimeView.setOnClickListener (EndTimeClickListener(this))
        bgView.findViewById<TextView>(R.id.confirm)!!.setOnClickListener (ConfirmClickListener(this))

        startTimeView.text =  DateUtil.getFormatTime(this.startTime)
        endTimeView.text = DateUtil.getFormatTime(this.endTime)

        popupWindow = PopupWindow(bgView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.contentView = bgView
        popupWindow.isTouchable = true
        // Touches outside the content's bounds dismiss the window and are consumed. Touches inside
        // return false, so the views handle them.
        popupWindow.setTouchInterceptor { v, event ->
            if (event.x < 0 || event.x > v.width
                || event.y < 0 || event.y > v.height) {
                popupWindow.dismiss()
                true
            } else {
                false
            }
        }
        popupWindow.setOnDismissListener(DismissListener(this))
        popupWindow.isTouchModal = true
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true

        amPmWheel = bgView.findViewById<WheelView<String>>(R.id.am_pm_wheel)!!
        amPmWheel.setData(amPmList)
        hourWheel = bgView.findViewById<WheelView<Int>>(R.id.hour_wheel)!!
        hourWheel.setData(hourList as MutableList<Int>?)
        minuteWheel = bgView.findViewById<WheelView<Int>>(R.id.minute_wheel)!!
        minuteWheel.setData(minuteList as MutableList<Int>?)

        amPmWheel.setOnItemSelectedListener(AmPmSelectedListener(this))
        hourWheel.setOnItemSelectedListener(HourSelectedListener(this))
        minuteWheel.setOnItemSelectedListener(MinuteSelectedListener(this))

        // Posted so the anchor is laid out first. The popup is placed at the bottom gravity and
        // offset by the anchor's height.
        anchorView.post{
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, anchorView.height)
        }
    }

    class DismissListener(var owner: TimeSelectPopupWindow) : PopupWindow.OnDismissListener {
        override fun onDismiss() {
            owner.listener.onDismiss()
        }
    }

    class AmPmSelectedListener(private val owner: TimeSelectPopupWindow) : WheelView.OnItemSelectedListener<String> {
        override fun onItemSelected(view: WheelView<String>, data: String, position: Int) {
            // Builds the label followed by hh:mm, such as the second label, hour 7 and minute 5
            // giving the label plus "07:05". This is the shape parseTimeString reads with
            // "ahh:mm".
            val hour =  String.format("%s%s:%s",
                data, owner.padTwoDigits(owner.hourWheel.selectedItemData), owner.padTwoDigits(owner.minuteWheel.selectedItemData))
            owner.setPickedTime(hour)
        }
    }

    class HourSelectedListener(private val owner: TimeSelectPopupWindow) : WheelView.OnItemSelectedListener<Int> {
        override fun onItemSelected(view: WheelView<Int>, data: Int, position: Int) {
            val time =  String.format("%s%s:%s",
                owner.amPmWheel.getSelectedItemData(), owner.padTwoDigits(data), owner.padTwoDigits(owner.minuteWheel.selectedItemData))
            owner.setPickedTime(time)
        }
    }

    class MinuteSelectedListener(private val owner: TimeSelectPopupWindow) : WheelView.OnItemSelectedListener<Int> {
        override fun onItemSelected(view: WheelView<Int>, data: Int, position: Int) {
            val time =  String.format("%s%s:%s",
                owner.amPmWheel.getSelectedItemData(), owner.padTwoDigits(owner.hourWheel.getSelectedItemData()), owner.padTwoDigits(data))
            owner.setPickedTime(time)
        }
    }

    class StartTimeClickListener(private val owner: TimeSelectPopupWindow) : View.OnClickListener {
        override fun onClick(v: View?) {
            owner.selectStartTab()
        }
    }

    class EndTimeClickListener(private val owner: TimeSelectPopupWindow) : View.OnClickListener {
        override fun onClick(v: View?) {
            owner.selectEndTab()
        }
    }

    class ConfirmClickListener(private val owner: TimeSelectPopupWindow) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Reports the stored values even if no wheel was moved.
            owner.listener.onTimeChanged(owner.startTime, owner.endTime)
            owner.popupWindow.dismiss()
        }
    }

    /**
     * 选中开始Tab
     */
    private fun selectStartTab() {
        startSelected = true
        startTimeView.isSelected = true
        endTimeView.isSelected = false

        // Moves all three wheels to startTime, because syncAmPmWheel goes on to the hour and
        // minute wheels.
        syncAmPmWheel(startTime)
    }

    /**
     * 选中结束Tab
     */
    private fun selectEndTab() {
        startSelected = false
        startTimeView.isSelected = false
        endTimeView.isSelected = true

        syncAmPmWheel(endTime)
    }

    private fun syncAmPmWheel(time : Long) {
        // Calendar.AM maps to the first label in amPmList, and PM maps to the second.
        val ampmData: String = if(getAmPmField(time) == Calendar.AM) "上午" else "下午"
        var index = 0
        for (i in 0..amPmList.size) {
            if (TextUtils.equals(amPmList[i], ampmData)){
                index = i
                break
            }
        }
        amPmWheel.setSelectedItemPosition(index)
        syncHourWheel(time)
    }

    private fun syncHourWheel(time: Long) {
        var index = 0
        val calendar = Calendar.getInstance()
        calendar.time = Date(time)
        // Calendar.HOUR runs from 0 to 11, so 0 (midnight or noon) becomes 12 to match the 1 to 12
        // list. For example, 00:30 selects hour 12 with the first label.
        val hour = if (calendar.get(Calendar.HOUR) == 0) 12 else calendar.get(Calendar.HOUR)
        for (i in 0 until hourList.size) {
            if (hourList[i] == hour) {
                index = i
                break
            }
        }
        hourWheel.setSelectedItemPosition(index)
        syncMinuteWheel(time)
    }

    private fun syncMinuteWheel(time : Long) {
        var index = 0
        val calendar = Calendar.getInstance()
        calendar.time = Date(time)
        // The minute list holds 0 to 59 in order, so the index found equals the minute itself.
        val minute = calendar.get(Calendar.MINUTE)
        for (i in 0..minuteList.size) {
            if (minuteList[i] == minute) {
                index = i
                break
            }
        }
        minuteWheel.setSelectedItemPosition(index)
    }

    private fun getAmPmField(time: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.time = Date(time)
        return calendar.get(Calendar.AM_PM)
    }

    private fun setPickedTime(time: String) {
        // A start pick earlier than now is ignored. startTime and its text stay unchanged while
        // the wheels show the new value.
        if (startSelected) {
            if (!isTimeInPast(time)) {
                startTime = parseTimeString(time)
                setStartText(time)
            }
        } else {
            // The end text is formatted from the value after a possible one-day shift, so it can
            // show the next day. The start text shows the wheel text as built.
            endTime = parseTimeString(time)
            //结束时间不晚于开始时间时，顺延一天
            endTime = advanceOneDay(endTime)
            val startText = DateUtil.getFormatTime(endTime)
            setEndText(startText)
        }
    }

    /**
     * 比较时间是否在当前时间之前
     */
    private fun isTimeInPast(time: String): Boolean {
        val currentDate = Date()
        return parseTimeString(time) < currentDate.time
    }

    private fun setStartText(time: String) {
        startTimeView.text = time
    }

    private fun setEndText(time: String) {
        endTimeView.text = time
    }

    /**
     * Puts today's date, as formatted in the default time zone, before the wheel text, so the
     * result is always today at that clock time. The "a" pattern reads the half-day label under
     * Locale.CHINESE. Text that does not match throws ParseException.
     */
    private fun parseTimeString(time: String): Long {
        val currentDate = Date()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE)
        val currentDay: String = dateFormat.format(currentDate)
        val fullTime = "$currentDay $time"
        val sdf = SimpleDateFormat("yyyy-MM-dd ahh:mm", Locale.CHINESE)
        var date = sdf.parse(fullTime)
        // On a 24-hour device, the parsed date is formatted and parsed again with the HH:mm
        // pattern before its milliseconds are returned.
        if (DateUtil.is24HourFormat(anchorView.context)) {
            val sdf24 = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE)
            date = sdf24.parse(sdf24.format(date))
        }
        return date.time
    }

    /**
     * Adds one calendar day when the endTime field is less than 1 ms after startTime. For example,
     * with a start of 22:00 today, an end pick of 08:00 becomes 08:00 tomorrow. It reads the
     * field, so setPickedTime must assign endTime before calling it.
     */
    private fun advanceOneDay(time: Long): Long {
        if (endTime - startTime < 1) {
            val calendar = GregorianCalendar()
            calendar.time = Date(time)
            calendar.add(Calendar.DAY_OF_MONTH,1)
            return calendar.time.time
        }
        return time
    }

    /**
     * Pads values below 10 with a zero, so 5 becomes "05" and 12 stays "12".
     */
    private fun padTwoDigits(data : Int) : String {
        return if (data < 10) "0$data" else data.toString()
    }
}

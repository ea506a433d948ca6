/*
 * Drives a popup for picking a start and an end time of day with three wheels (AM/PM label, hour,
 * minute) and two tab text views. Clicking a tab sets isStartSelected and moves the wheels to that
 * tab's stored time, cascading from the AM/PM wheel to the hour wheel to the minute wheel. Each
 * wheel change rebuilds a text such as the PM label plus "03:05" from all three wheels and hands
 * it to applyTime. applyTime parses the text onto today's date and stores it in startTime or
 * endTime, moving an end that does not follow the start to the next day. Confirm passes both
 * millisecond values to the listener and dismisses the popup. Most methods first ask
 * PatchDispatcher and return early, with their result where they have one, when the dispatch
 * reports isSupported.
 */
package com.ixrovio.anchorcenter.livevideo

import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.zyyoona7.wheel.WheelView
import com.mivomex.common.util.DateUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

/**
 * Every lateinit field below must be assigned before any tab, wheel or dismiss callback runs,
 * since reading an unassigned lateinit property throws UninitializedPropertyAccessException.
 */
class TimeSelectPopupWindow {
    private lateinit var popupWindow: PopupWindow
    private lateinit var tvStartTime: TextView
    private lateinit var tvEndTime: TextView

    private lateinit var wvAmOrPm: WheelView<String>
    private lateinit var wvHour: WheelView<Int>
    private lateinit var wvMinute: WheelView<Int>

    /**
     * True after the start tab is clicked and false after the end tab; it decides which of
     * startTime or endTime applyTime writes. Because it starts false, wheel changes before any tab
     * click update the end time.
     */
    private var isStartSelected = false

    private lateinit var listDay: ArrayList<String>
    private lateinit var listHour: ArrayList<Int>
    private lateinit var listMinute: ArrayList<Int>

    /**
     * Epoch milliseconds that stay 0 until applyTime writes them, so confirming without a change
     * on one side reports 0 for that side.
     */
    private var startTime = 0L
    private var endTime = 0L

    private lateinit var anchorView: View

    private lateinit var listener: OnTimePopupWindowListener

    private fun selectStartTab() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 1265, 6).isSupported) {
            return
        }
        AppMethodBeat.i(9610);
        isStartSelected = true
        tvStartTime.isSelected = true
        tvEndTime.isSelected = false
        updateAmPmWheel(startTime)
        AppMethodBeat.o(9610)
    }

    private fun selectEndTab() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 1265, 7).isSupported) {
            return
        }
        AppMethodBeat.i(9611);
        isStartSelected = false
        tvStartTime.isSelected = false
        tvEndTime.isSelected = true
        updateAmPmWheel(endTime)
        AppMethodBeat.o(9611)
    }

    private fun updateAmPmWheel(timeMillis: Long) {
        if (PatchDispatcher.dispatch(arrayOf(timeMillis), this, false, 1265, 8).isSupported) {
            return
        }
        AppMethodBeat.i(9612);
        // Uses the PM label when Calendar.AM_PM is PM and the AM label otherwise, and searches
        // listDay for that exact text.
        val amOrPm = if (getAmPmIndex(timeMillis) == Calendar.PM) "下午" else "上午"
        val dayList: List<String?> = listDay
        var index = 0
        val size = dayList.size
        for (i in 0..size) {
            if (TextUtils.equals(dayList[i], amOrPm)) {
                index = i
                break
            }
        }
        wvAmOrPm.setSelectedItemPosition(index)
        updateHourWheel(timeMillis)
        AppMethodBeat.o(9612)
    }

    private fun updateHourWheel(timeMillis: Long) {
        if (PatchDispatcher.dispatch(arrayOf(timeMillis), this, false, 1265, 9).isSupported) {
            return
        }
        AppMethodBeat.i(9613);
        val calendar = Calendar.getInstance()
        calendar.time = Date(timeMillis)
        // Calendar.HOUR is the 12-hour field in the range 0–11, so 15:05 gives 3 and noon gives 0;
        // if no entry in listHour matches, index stays 0.
        val hour = calendar[Calendar.HOUR]
        var index = 0
        val hourList: List<Int?> = listHour
        val size = hourList.size
        for (i in 0 until size) {
            if (hourList[i] == hour) {
                index = i
                break
            }
        }
        wvHour.setSelectedItemPosition(index)
        // Each update method calls the next, so one call from a tab switch positions all three
        // wheels from the same timeMillis.
        updateMinuteWheel(timeMillis)
        AppMethodBeat.o(9613)
    }

    private fun updateMinuteWheel(timeMillis: Long) {
        if (PatchDispatcher.dispatch(arrayOf(timeMillis), this, false, 1265, 10).isSupported) {
            return
        }
        AppMethodBeat.i(9614);
        val calendar = Calendar.getInstance()
        calendar.time = Date(timeMillis)
        // Minute of the hour in the range 0–59, matched against the values in listMinute.
        val minute = calendar[Calendar.MINUTE]
        var index = 0
        val minuteList: List<Int?> = listMinute
        val size = minuteList.size
        for (i in 0..size) {
            if (minuteList[i] == minute) {
                index = i
                break
            }
        }
        wvMinute.setSelectedItemPosition(index)
        AppMethodBeat.o(9614)
    }

    private fun getAmPmIndex(timeMillis: Long): Int {
        val result = PatchDispatcher.dispatch(arrayOf(timeMillis), this, false, 1265, 11)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(9615);
        val calendar = Calendar.getInstance()
        calendar.time = Date(timeMillis)
        val i = calendar[Calendar.AM_PM]
        AppMethodBeat.o(9615)
        return i
    }

    /**
     * time is the wheel text, the AM/PM label followed by hh:mm, as built by the three item
     * listeners.
     */
    private fun applyTime(time: String) {
        if (PatchDispatcher.dispatch(arrayOf(time), this, false, 1265, 13).isSupported) {
            return
        }
        AppMethodBeat.i(9617);
        if (isStartSelected) {
            // A start time earlier than now is dropped silently, leaving both startTime and the
            // start text unchanged.
            if (!isPastTime(time)) {
                startTime = parseTimeToMillis(time)
                setStartTimeText(time)
            }
        } else {
            // Example: start at 22:00 and the end wheels set to 01:00 give an end earlier than the
            // start today, so adjustToNextDay moves it to 01:00 on the next day.
            endTime = parseTimeToMillis(time)
            endTime = adjustToNextDay(endTime)
            // The end text comes from DateUtil.getFormatTime of the adjusted millis, while the
            // start text is the raw wheel text.
            val endAfter: String = DateUtil.getFormatTime(endTime)
            setEndTimeText(endAfter)
        }
        AppMethodBeat.o(9617)
    }

    private fun isPastTime(time: String): Boolean {
        var flag = true
        val result = PatchDispatcher.dispatch(arrayOf(time), this, false, 1265, 14)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(9618);
        val calendar = Date()
        // A time equal to the current instant counts as not past; only strictly earlier times
        // return true.
        flag = if (parseTimeToMillis(time) >= calendar.time) false else flag
        AppMethodBeat.o(9618)
        return flag
    }

    private fun setStartTimeText(timeText: String) {
        if (PatchDispatcher.dispatch(arrayOf(timeText), this, false, 1265, 15).isSupported) {
            return
        }
        AppMethodBeat.i(9619);
        tvStartTime.text = timeText
        AppMethodBeat.o(9619)
    }

    private fun setEndTimeText(timeText: String) {
        if (PatchDispatcher.dispatch(arrayOf(timeText), this, false, 1265, 16).isSupported) {
            return
        }
        AppMethodBeat.i(9620);
        tvEndTime.text = timeText
        AppMethodBeat.o(9620)
    }

    private fun parseTimeToMillis(timeStr: String): Long {
        val result = PatchDispatcher.dispatch(arrayOf(timeStr), this, false, 1265, 17)
        if (result.isSupported) {
            return result.result as Long
        }
        AppMethodBeat.i(9621);
        val currentTime = Date()
        // Prefixes today's date to the wheel text, for example today's yyyy-MM-dd, a space, then
        // the PM label and "03:05", so the result always lies on the current day.
        val str =
            SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(currentTime) + " " + timeStr
        var formatter: SimpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd ahh:mm", Locale.CHINESE)
        var endDate = formatter.parse(str)
        // When the device uses the 24-hour format, the parsed date is formatted with the HH:mm
        // pattern and parsed again with that same pattern.
        if (DateUtil.is24HourFormat(anchorView.context)) {
            formatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE)
            endDate = formatter.parse(formatter.format(endDate))
        }
        val timeMillis =  endDate.time
        AppMethodBeat.o(9621)
        return timeMillis
    }

    // Moves the time one day ahead when the end time is not after the start time.
    private fun adjustToNextDay(timeMillis: Long): Long {
        val result = PatchDispatcher.dispatch(arrayOf(timeMillis), this, false, 1265, 18)
        if (result.isSupported) {
            return result.result as Long
        }
        AppMethodBeat.i(9622);
        // endTime - startTime < 1 means the end is not after the start. It reads the fields rather
        // than timeMillis, so it depends on applyTime having just assigned endTime to the same
        // value.
        if (endTime - startTime < 1) {
            val instance = GregorianCalendar()
            instance.time = Date(timeMillis)
            // Adding one DAY_OF_MONTH through GregorianCalendar keeps the local time of day and
            // rolls over month and year ends.
            instance.add(Calendar.DAY_OF_MONTH, 1)
            val newTime = instance.time
            val newTimeMillis = newTime.time
            AppMethodBeat.o(9622)
            return newTimeMillis
        }
        AppMethodBeat.o(9622)
        return timeMillis
    }

    private fun formatTwoDigit(value: Int): String {
        val result = PatchDispatcher.dispatch(arrayOf(value), this, false, 1265, 19)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(9623);
        // Pads single digits for the hh:mm text: 7 becomes "07", while 12 stays "12".
        val result1 = if (value < 10) "0$value" else value.toString()
        AppMethodBeat.o(9623)
        return result1
    }

    private class DismissListener(private val window: TimeSelectPopupWindow) :
        PopupWindow.OnDismissListener {
        override fun onDismiss() {
            if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 1258, 0).isSupported) {
                return
            }
            AppMethodBeat.i(9518);
            // Only forwards the event; the host callback is whatever listener holds.
            window.listener.onDismiss()
            AppMethodBeat.o(9518)
        }

    }

    private class AmPmSelectedListener(private val window: TimeSelectPopupWindow) :
        WheelView.OnItemSelectedListener<String> {
        override fun onItemSelected(
            wheelView: WheelView<String?>?,
            data: String?,
            position: Int
        ) {
            AppMethodBeat.i(9530)
            // The generic override only casts and forwards, so the PatchDispatcher check happens
            // in onAmPmSelected, not here.
            onAmPmSelected((wheelView as WheelView<String>?), data, position)
            AppMethodBeat.o(9530)
        }

        fun onAmPmSelected(wheelView: WheelView<String>?, data: String?, position: Int) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(wheelView, data, position), this, false, 1259, 0).isSupported) {
                return
            }
            AppMethodBeat.i(9532)
            // The hour and minute come from the other wheels' current selections, and the new
            // AM/PM label comes from data.
            val hourText = window.formatTwoDigit(window.wvHour.getSelectedItemData())
            val minuteText = window.formatTwoDigit(window.wvMinute.getSelectedItemData())
            val timeText = data + hourText + ":" + minuteText
            window.applyTime(timeText)

            AppMethodBeat.o(9532)
        }

    }

    private class HourSelectedListener(private val window: TimeSelectPopupWindow) :
        WheelView.OnItemSelectedListener<Int> {
        override fun onItemSelected(
            wheelView: WheelView<Int?>?,
            data: Int?,
            position: Int
        ) {
            AppMethodBeat.i(9541)
            onHourSelected((wheelView as WheelView<Int>?), data, position)
            AppMethodBeat.o(9541)
        }

        fun onHourSelected(wheelView: WheelView<Int>?, data: Int?, position: Int) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(wheelView, data, position), this, false, 1260, 0).isSupported) {
                return
            }
            AppMethodBeat.i(9542)
            val ampm = window.wvAmOrPm.getSelectedItemData()
            // data is the newly selected hour; the !! operator throws NullPointerException if the
            // wheel reports null.
            val hourText = window.formatTwoDigit(data!!)
            val minuteText = window.formatTwoDigit(window.wvMinute.getSelectedItemData())
            val timeText = ampm + hourText + ":" + minuteText
            window.applyTime(timeText)

            AppMethodBeat.o(9542)
        }
    }

    private class MinuteSelectedListener(private val window: TimeSelectPopupWindow) :
        WheelView.OnItemSelectedListener<Int> {
        override fun onItemSelected(
            wheelView: WheelView<Int?>?,
            data: Int?,
            position: Int
        ) {
            AppMethodBeat.i(9560)
            onMinuteSelected((wheelView as WheelView<Int>?), data, position)
            AppMethodBeat.o(9560)
        }

        fun onMinuteSelected(wheelView: WheelView<Int>?, data: Int?, position: Int) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(wheelView, data, position), this, false, 1261, 0).isSupported) {
                return
            }
            AppMethodBeat.i(9561)
            // Combines the current AM/PM and hour selections with the new minute, so the text
            // always reflects all three wheels.
            val ampm = window.wvAmOrPm.getSelectedItemData()
            val hourText = window.formatTwoDigit(window.wvHour.getSelectedItemData())
            val minuteText = window.formatTwoDigit(data!!)
            val timeText = ampm + hourText + ":" + minuteText
            window.applyTime(timeText)

            AppMethodBeat.o(9561)
        }

    }

    private class StartClickListener(private val window: TimeSelectPopupWindow) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 1262, 0).isSupported) {
                return
            }
            AppMethodBeat.i(9581)
            window.selectStartTab()
            // The tab switch, including the wheel repositioning, completes before the click is
            // reported to AutoTrackerHelper.
            AutoTrackerHelper.onViewClick(v)
            AppMethodBeat.o(9581)
        }

    }

    private class EndClickListener(private val window: TimeSelectPopupWindow) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 1263, 0).isSupported) {
                return
            }
            AppMethodBeat.i(9593)
            // Shows the stored endTime on the wheels; when endTime is still 0, the wheels show the
            // local time of day for epoch 0.
            window.selectEndTab()
            AutoTrackerHelper.onViewClick(v)
            AppMethodBeat.o(9593)
        }

    }

    private class ConfirmClickListener(private val window: TimeSelectPopupWindow) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 1264, 0).isSupported) {
                return
            }
            AppMethodBeat.i(9597)
            // Reports the stored values as they are, including a next-day end or a 0 for a side
            // never set, and then dismisses the popup.
            window.listener.onTimeSelected(window.startTime, window.endTime)
            window.popupWindow.dismiss()
            AutoTrackerHelper.onViewClick(v)
            AppMethodBeat.o(9597)
        }

    }
}

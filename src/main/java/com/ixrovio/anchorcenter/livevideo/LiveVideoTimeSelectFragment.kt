/*
 * Lets the user pick a live-video start time or end time on day, hour and minute wheels, with one
 * fragment serving both pages according to the "is_start_page" argument. initData reads the
 * arguments, fills the three wheels from getTimeRange, then preselects a default moment by
 * chaining updateSelectedDay, updateSelectedHour and updateSelectedMinute. The fill steps must
 * come first, because the select steps look positions up in the same item lists. Wheel listeners
 * rebuild the dependent wheels and compose a "yyyy-MM-dd HH:mm" string, which saveSelectedTime
 * parses into selectedStartTime or selectedEndTime. The start page's right button opens a second
 * instance as the end page, passing the chosen start; the end page posts PlayTimeSelectEvent and
 * DialogPopEvent on EventBus.
 */
package com.ixrovio.anchorcenter.livevideo

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigation

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.anchorcenter.R
import com.ixrovio.anchorcenter.data.event.PlayTimeSelectEvent
import com.ixrovio.anchorcenter.utils.endOfDay
import com.ixrovio.anchorcenter.utils.getHour
import com.ixrovio.anchorcenter.utils.getMinute
import com.ixrovio.anchorcenter.utils.isInDailyWindow
import com.ixrovio.anchorcenter.utils.isToday
import com.zyyoona7.wheel.WheelView
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.toLongOrZero
import com.ixrovio.briralio.event.DialogPopEvent
import com.ixrovio.lego.iconfont.IconFontUtils
import com.elralix.ui.base.BaseFragment
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.widget.toast.LuxToast

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.anchorcenter_fragment_video_setting_time.*

import org.greenrobot.eventbus.EventBus

class LiveVideoTimeSelectFragment : BaseFragment() {

    /**
     * Found in initData from the inflated view; every later use is null-safe, so a missing wheel
     * silently skips its updates.
     */
    private var dayWheel: WheelView<String>? = null
    private var hourWheel: WheelView<Int>? = null
    private var minuteWheel: WheelView<Int>? = null

    /**
     * The initial true is always overwritten in initData; without arguments, booleanOrFalse makes
     * the fragment behave as the end page.
     */
    private var isStartPage: Boolean = true
    /**
     * On the end page this is the start passed in the arguments; otherwise it stays 0 until a
     * wheel listener saves a value.
     */
    private var selectedStartTime: Long = 0
    private var selectedEndTime: Long = 0
    /**
     * Captured once at construction, so the start page's range does not shift while the page stays
     * open.
     */
    private val initTime = System.currentTimeMillis()

    /**
     * Backing lists for the wheels; each update clears and refills them, and indexOf on them turns
     * a time value into a wheel position.
     */
    private val dayItems = mutableListOf<String>()
    private val hourItems = mutableListOf<Int>()
    private val minuteItems = mutableListOf<Int>()

    override fun getLayoutId(): Int {
        return R.layout.anchorcenter_fragment_video_setting_time
    }

    override fun initData() {
        AppMethodBeat.i(9269)

        isStartPage = arguments?.getBoolean("is_start_page").booleanOrFalse()
        selectedStartTime = arguments?.getLong("start_time").toLongOrZero

        dayWheel = view?.findViewById(R.id.wvDay)
        hourWheel = view?.findViewById(R.id.wvHour)
        minuteWheel = view?.findViewById(R.id.wvMinute)

        setupToolbar()
        updateDayWheel(getTimeRange())
        updateHourWheel(getTimeRange(), true)
        updateMinuteWheel(getTimeRange(), true)
        setupWheelListeners()
        updateSelectedDay(computeDefaultEndTime())

        AppMethodBeat.o(9269)
    }

    /**
     * Default preselected moment: 10 minutes after initTime on the start page, which matches the
     * start of its range; 3 hours after the chosen start on the end page, e.g. a start of 20:00
     * gives 23:00.
     */
    private fun computeDefaultEndTime(): Long {
        return if (isStartPage) {
            initTime + 10 * 60 * 1000L
        } else {
            selectedStartTime + 3 * 60 * 60 * 1000L
        }
    }

    // Selectable range: start page from 10 minutes ahead to the end of the day,
    // end page from 1 hour to 24 hours after the chosen start time.
    private fun getTimeRange(): Pair<Long, Long> {
        AppMethodBeat.i(9272)

        // 600_000 ms is 10 minutes, 3_600_000 is 1 hour and 86_400_000 is 24 hours; e.g. a start
        // of 14:30 gives an end range from 15:30 to 14:30 the next day.
        val timeRange = if (isStartPage) {
            (initTime + 600_000).let { start ->
                start to initTime.endOfDay()
            }
        } else {
            (selectedStartTime + 3_600_000).let { start ->
                start to (selectedStartTime + 86_400_000)
            }
        }

        AppMethodBeat.o(9272)
        return timeRange
    }

    private fun setupToolbar() {

        AppMethodBeat.i(9275)
        // The start page shows a text cancel label, and the end page shows a back icon in the same
        // view.
        if (isStartPage) {
            tvToolbarLeft.text = "取消"
            tvToolbarCenter.text = "请设置开始时间"
        } else {
            tvToolbarLeft.setTextColor(getResColor(R.color.lux_c7))
            tvToolbarLeft.textSize = 16f
            tvToolbarCenter.text = "请设置结束时间"
            IconFontUtils.setIcon(tvToolbarLeft, R.string.lego_font_back1)
        }

        // Either closes the dialog or pops back to the start page, depending on the back stack, as
        // decided in goBack.
        tvToolbarLeft.setOnClickListener {
            goBack()
        }

        tvToolbarRight.text = if (isStartPage) "下一步" else "完成"
        tvToolbarRight.setOnClickListener {

            // A selection older than five minutes is no longer valid
            if (isStartPage) {
                // Compares the wall clock with the saved start; e.g. a start saved at 10:00 and
                // confirmed at 10:06 is 6 minutes old, so a toast is shown and the dialog is
                // closed.
                if (System.currentTimeMillis() - selectedStartTime > 5 * 60 * 1000) {
                    LuxToast.show("当前时间已失效，请重新设置")
                    EventBus.getDefault().post(DialogPopEvent())
                    return@setOnClickListener
                }
                navigateToTimeSelect()
            } else {
                if (System.currentTimeMillis() - selectedStartTime > 5 * 60 * 1000) {
                    LuxToast.show("当前时间已失效，请重新设置")
                    EventBus.getDefault().post(DialogPopEvent())
                    return@setOnClickListener
                }
                // Both times go out together, then the dialog is closed.
                EventBus.getDefault().post(PlayTimeSelectEvent(selectedStartTime, selectedEndTime))
                EventBus.getDefault().post(DialogPopEvent())
            }
        }

        AppMethodBeat.o(9275)

    }

    private fun updateDayWheel(timeRange: Pair<Long, Long>) {
        AppMethodBeat.i(9277)

        dayItems.clear()
        // The start page gets only the tomorrow label, and only when initTime fails the daily
        // window check; otherwise the list stays empty and the hours refer to today.
        if (isStartPage) {
            if (!initTime.isInDailyWindow()) {
                dayItems.add("明天")
            }
        } else {
            if (initTime.isInDailyWindow()) {
                // Today is offered only while the earliest allowed end (start + 1 h) is still
                // before the end of the start's day; e.g. a start of 22:30 offers both labels, a
                // start of 23:30 offers only tomorrow.
                if (selectedStartTime.endOfDay() > timeRange.first) {
                    dayItems.add("今天")
                }
                dayItems.add("明天")
            }
        }

        dayWheel?.setData(dayItems)
        // A hidden day wheel is why the hour and minute listeners take the date from the range
        // start when dayItems is empty.
        dayWheel?.visibility = if (dayItems.size == 0) View.GONE else View.VISIBLE

        AppMethodBeat.o(9277)
    }

    private fun updateHourWheel(timeRange: Pair<Long, Long>, resetMinute: Boolean = false) {

        AppMethodBeat.i(9279)
        hourItems.clear()

        // With the flag true, hours are trimmed to the range; e.g. an end page with a range of
        // 21:15 to 20:15 the next day lists 0..20 for tomorrow and 21..23 otherwise. With the flag
        // false, all 24 hours are listed.
        if (resetMinute) {
            if (isStartPage) {
                // With no day wheel, toString yields "null", which takes the today branch.
                if (dayWheel?.getSelectedItemData().toString() == "明天") {
                    for (hour in 0..23) {
                        hourItems.add(hour)
                    }
                } else {
                    for (hour in timeRange.first.getHour()..23) {
                        hourItems.add(hour)
                    }
                }
            } else {
                if (dayWheel?.getSelectedItemData().toString() == "明天") {
                    for (hour in 0..timeRange.second.getHour()) {
                        hourItems.add(hour)
                    }
                } else {
                    for (hour in timeRange.first.getHour()..23) {
                        hourItems.add(hour)
                    }
                }
            }
        } else {
            for (hour in 0..23) {
                hourItems.add(hour)
            }
        }

        hourWheel?.setData(hourItems)

        AppMethodBeat.o(9279)
    }

    private fun updateMinuteWheel(timeRange: Pair<Long, Long>, resetMinute: Boolean = false) {
        AppMethodBeat.i(9282)

        minuteItems.clear()
        if (resetMinute) {
            if (isStartPage) {
                // Only the range's boundary hour is trimmed; e.g. for a range starting at 21:15
                // with hour 21 selected, minutes run 15..59, and any other hour gets 0..59.
                if (hourWheel?.getSelectedItemData() == getTimeRange().first.getHour()) {
                    for (minute in timeRange.first.getMinute()..59) {
                        minuteItems.add(minute)
                    }
                } else {
                    for (minute in 0..59) {
                        minuteItems.add(minute)
                    }
                }
            } else {
                if (dayWheel?.getSelectedItemData().toString() == "明天") {
                    // On tomorrow's last allowed hour, minutes stop at the range end's minute,
                    // e.g. 0..15 for an end bound of 20:15.
                    if (hourWheel?.getSelectedItemData() == getTimeRange().second.getHour()) {
                        for (minute in 0..timeRange.second.getMinute()) {
                            minuteItems.add(minute)
                        }
                    } else {
                        for (minute in 0..59) {
                            minuteItems.add(minute)
                        }
                    }
                } else {
                    if (hourWheel?.getSelectedItemData() == getTimeRange().first.getHour()) {
                        for (minute in timeRange.first.getMinute()..59) {
                            minuteItems.add(minute)
                        }
                    } else {
                        for (minute in 0..59) {
                            minuteItems.add(minute)
                        }
                    }
                }
            }
        } else {
            for (minute in 0..59) {
                minuteItems.add(minute)
            }
        }

        minuteWheel?.setData(minuteItems)
        AppMethodBeat.o(9282)

    }

    private fun updateSelectedDay(time: Long) {
        AppMethodBeat.i(9284)

        if (dayItems.size != 0) {
            // Any time that isToday rejects is labelled tomorrow; if that label is not in the
            // list, position 0 is selected instead.
            val selectedDayTime = if (time.isToday()) "今天" else "明天"
            var isSelect = false
            dayItems.forEachIndexed { index, any ->
                if (TextUtils.equals(any, selectedDayTime)) {
                    dayWheel?.setSelectedItemPosition(index)
                    isSelect = true
                    // Returning from the lambda only moves on to the next element; the labels are
                    // distinct, so at most one match sets the position.
                    return@forEachIndexed
                }
            }

            if (!isSelect) {
                dayWheel?.setSelectedItemPosition(0)
            }
        }

        updateSelectedHour(time)
        AppMethodBeat.o(9284)
    }

    private fun updateSelectedHour(time: Long) {
        AppMethodBeat.i(9285)
        val calendar = Calendar.getInstance().apply { setTime(Date(time)) }
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        // The position depends on hourItems already holding the hour, so the hour wheel must be
        // filled before this runs.
        hourWheel?.setSelectedItemPosition(hourItems.indexOf(hour))

        updateSelectedMinute(time)
        AppMethodBeat.o(9285)
    }

    private fun updateSelectedMinute(time: Long) {
        AppMethodBeat.i(9286)

        val calendar = Calendar.getInstance().apply { setTime(Date(time)) }
        val minute = calendar.get(Calendar.MINUTE)
        // After the hour is set, the minute is placed the same way by its index in minuteItems.
        minuteWheel?.setSelectedItemPosition(minuteItems.indexOf(minute))
        AppMethodBeat.o(9286)
    }

    private fun setupWheelListeners() {
        AppMethodBeat.i(9288)

        dayWheel?.setOnItemSelectedListener(object : WheelView.OnItemSelectedListener<String> {
            override fun onItemSelected(wheelView: WheelView<String>?, item: String, position: Int) {
                AppMethodBeat.i(9245)

                // On the start page, picking tomorrow reopens all 24 hours, and other picks leave
                // the hour list unchanged; the end page always retrims hours for the new day.
                if (isStartPage) {
                    if (item == "明天") {
                        updateHourWheel(getTimeRange(), false)
                    }
                } else {
                    updateHourWheel(getTimeRange(), true)
                }

                // Builds e.g. "yyyy-MM-dd 09:05" from the day's date and the current wheel values;
                // intOrZero turns a missing selection into 00.
                saveSelectedTime(
                    formatDate(item) +
                            formatTwoDigits(hourWheel?.getSelectedItemData().intOrZero()) + ":" +
                            formatTwoDigits(minuteWheel?.getSelectedItemData().intOrZero())
                )

                AppMethodBeat.o(9245)
            }
        })

        hourWheel?.setOnItemSelectedListener(object : WheelView.OnItemSelectedListener<Int> {
            override fun onItemSelected(wheelView: WheelView<Int>?, item: Int, position: Int) {
                AppMethodBeat.i(9249)
                // Minutes are retrimmed before the minute selection is read, so the saved minute
                // comes from the refreshed list.
                updateMinuteWheel(getTimeRange(), true)
                saveSelectedTime(
                    (if (!isStartPage && dayItems.isEmpty()) SimpleDateFormat("yyyy-MM-dd ", Locale.CHINESE).format(Date(getTimeRange().first))
                    else formatDate(dayWheel?.getSelectedItemData().toString())) + formatTwoDigits(item) + ":" +
                            formatTwoDigits(minuteWheel?.getSelectedItemData().intOrZero())
                )
                AppMethodBeat.o(9249)

            }
        })

        minuteWheel?.setOnItemSelectedListener(object : WheelView.OnItemSelectedListener<Int> {
            override fun onItemSelected(wheelView: WheelView<Int>?, item: Int, position: Int) {
                AppMethodBeat.i(9252)
                saveSelectedTime(
                    (if (!isStartPage && dayItems.isEmpty()) SimpleDateFormat("yyyy-MM-dd ", Locale.CHINESE).format(Date(getTimeRange().first))
                    else formatDate(dayWheel?.getSelectedItemData().toString())) +
                            formatTwoDigits(hourWheel?.getSelectedItemData().intOrZero()) + ":" +
                            formatTwoDigits(item)
                )

                AppMethodBeat.o(9252)
            }
        })

        AppMethodBeat.o(9288)
    }

    private fun goBack() {
        AppMethodBeat.i(9289)

        // An empty back stack means this is the first page, so the whole dialog is closed rather
        // than navigating up.
        if (parentFragmentManager.backStackEntryCount == 0) {
            EventBus.getDefault().post(DialogPopEvent())
        } else {
            getNavController()?.navigateUp()
        }

        AppMethodBeat.o(9289)
    }

    private fun navigateToTimeSelect() {
        AppMethodBeat.i(9290)

        // The next page receives the chosen start and is forced into end-page mode.
        val bundle = Bundle().apply {
            putLong("start_time", selectedStartTime)
            putBoolean("is_start_page", false)
        }

        val options = NavOptions.Builder()
            .setEnterAnim(R.anim.slide_in_right)
            .setExitAnim(R.anim.slide_out_left)
            .setPopEnterAnim(R.anim.slide_in_left)
            .setPopExitAnim(R.anim.slide_out_right)
            .build()

        // Returns null when there is no view yet, so navigation is then skipped.
        getNavController()?.navigate(R.id.timeSelectFragment, bundle, options)
        AppMethodBeat.o(9290)
    }

    private fun getNavController(): NavController? {
        AppMethodBeat.i(9291)

        val navController = view?.let { Navigation.findNavController(it) }
        AppMethodBeat.o(9291)

        return navController
    }

    private fun saveSelectedTime(time: String) {
        AppMethodBeat.i(9292)

        // Reads the argument directly, which gives the same result as isStartPage because that
        // field is set from the same key.
        if (arguments?.getBoolean("is_start_page").booleanOrFalse()) {
            selectedStartTime = parseDateTime(time)
        } else {
            selectedEndTime = parseDateTime(time)
        }

        AppMethodBeat.o(9292)
    }

    private fun formatTwoDigits(num: Int): String {
        AppMethodBeat.i(9294)
        val timeString = when {
            // Pads single digits, e.g. 5 becomes "05" and 12 stays "12".
            num < 10 -> "0$num"
            else -> "$num"
        }
        AppMethodBeat.o(9294)
        return timeString
    }

    private fun formatDate(day: String): String {
        AppMethodBeat.i(9295)
        // Tomorrow is the current clock plus 24 hours; any other label, including "null", gives
        // today's date. The trailing space lets the time be appended directly.
        val datetime = if ("明天" == day) {
            SimpleDateFormat("yyyy-MM-dd ", Locale.CHINESE).format(Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000))
        } else {
            SimpleDateFormat("yyyy-MM-dd ", Locale.CHINESE).format(Date())
        }
        AppMethodBeat.o(9295)
        return datetime
    }

    private fun parseDateTime(timeStr: String): Long {
        AppMethodBeat.i(9296)
        // Seconds are not in the pattern, so saved times fall on whole minutes; input that does
        // not match the pattern makes parse throw ParseException.
        val dateTime = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE).parse(timeStr)
            .time
        AppMethodBeat.o(9296)
        return dateTime
    }

    companion object
}

/*
 * Builds a date picker limited to birth dates between 99 and 18 years before today, and hides the
 * soft keyboard. createTimePicker configures the builder, then adds a change listener. That
 * listener asks getMaxDate and getMinDate for the bounds, shows a toast when the scrolled date
 * leaves the range, and snaps the wheel back to the crossed bound. Both bound methods are computed
 * from the current clock on every call.
 */
package com.bx.core.ui.timepicker;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.bx.core.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.component.picker.pickerview.builder.LuxTimePickerBuilder;
import com.velvatra.lux.component.picker.pickerview.listener.LuxPickerTimeSelectListener;
import com.velvatra.lux.component.picker.pickerview.view.LuxTimePickerView;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.widget.toast.LuxToast;

import java.util.Calendar;
import java.util.Date;

public class TimePickerViewUtils {

    public static LuxTimePickerView createTimePicker(Context context, Calendar selectedTime, @NonNull LuxPickerTimeSelectListener listener) {
        AppMethodBeat.i(13830);
        LuxTimePickerBuilder builder = new LuxTimePickerBuilder(context, listener);
        builder.d(true);
        // The picker opens on selectedTime without checking it against the age bounds. Only later
        // scroll changes are checked by the listener below.
        builder.setDate(selectedTime);
        builder.c(true);
        builder.b(true);
        builder.f(1.8f);
        builder.g(2);
        builder.setTitleText("选择日期");

        LuxTimePickerView pickerView = builder.build();

        // 超出可选年龄范围时提示并回滚到边界日期
        pickerView.setOnTimeSelectChangeListener((date, v) -> {
            AppMethodBeat.i(13836);
            // The bounds are recomputed on every change, so a picker left open past midnight uses
            // the new day.
            Calendar maxDate = getMaxDate();
            Calendar minDate = getMinDate();
            Date max = maxDate.getTime();
            Date min = minDate.getTime();
            if (null != date) {
                // Example: on day 10 of a month, the max is day 9 of that month 18 years earlier.
                // A date later than that shows the too-young toast and the wheel resets to the
                // max. A null date skips both checks.
                if (date.after(max)) {
                    LuxToast.showShortWithoutIcon(LuxResourcesKt.getString(R.string.age_too_young));
                    v.setDate(maxDate);
                } else if (date.before(min)) {
                    // The 99 fills the age placeholder of the too-old message and matches the year
                    // offset in getMinDate.
                    LuxToast.showShortWithoutIcon(LuxResourcesKt.getFormattedString(R.string.age_too_old, 99));
                    v.setDate(minDate);
                }
            }
            AppMethodBeat.o(13836);
        });
        AppMethodBeat.o(13830);
        return pickerView;
    }

    /**
     * Earliest allowed date: now minus 99 years and one day, keeping the current time of day. On
     * day 1, setting DAY_OF_MONTH to 0 is resolved by the lenient Calendar to the last day of the
     * previous month.
     */
    public static Calendar getMinDate() {
        AppMethodBeat.i(13832);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 99);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        AppMethodBeat.o(13832);
        return calendar;
    }

    /**
     * Latest allowed date: now minus 18 years and one day. The time of day stays that of the call,
     * so the comparison in the listener includes hours and minutes.
     */
    public static Calendar getMaxDate() {
        AppMethodBeat.i(13831);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 18);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        AppMethodBeat.o(13831);
        return calendar;
    }

    public static void hideSoftInput(Activity context) {
        AppMethodBeat.i(13835);
        try {
            //已设置为隐藏软键盘，就没必要再隐藏了
            if (context.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                AppMethodBeat.o(13835);
                return;
            }
            //获取当前的焦点.
            if (context.getCurrentFocus() != null) {
                // Without a focused view there is no window token to pass, so nothing is hidden.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
        }
        AppMethodBeat.o(13835);
    }

}

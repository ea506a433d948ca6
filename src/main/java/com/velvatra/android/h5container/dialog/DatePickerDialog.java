/*
 * A bottom-anchored dialog with three wheels for year, month and day, which reports the chosen
 * date to an OnSelectDateListener as a zero-padded "yyyy-MM-dd" string. newInstance stores the
 * starting date in a bundle. initView reads it back, builds the year list (1970 to the current
 * year) and the month list, moves each wheel to the matching entry, then fills the day wheel for
 * that year and month. The year and month handlers share selectedYear and selectedMonth, and both
 * rebuild the day list, because its length depends on both values. Most methods first ask
 * PatchDispatcher.dispatch and skip their own body when it reports isSupported; AppMethodBeat.i
 * and AppMethodBeat.o calls with matching numbers bracket the rest, on early returns too.
 */
package com.velvatra.android.h5container.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.dialog.BaseDialogFragment;
import com.elralix.ui.widget.spinnerwheel.AbstractWheel;
import com.elralix.ui.widget.spinnerwheel.WheelVerticalView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.h5container.R;
import com.velvatra.util.base.ScreenUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DatePickerDialog extends BaseDialogFragment {

    /**
     * Assigned in initView from the inflated layout; until then they are null.
     */
    WheelVerticalView yearWheel;
    WheelVerticalView monthWheel;
    WheelVerticalView dayWheel;

    /**
     * Each list backs one wheel's adapter, so a wheel position is an index into it; days is
     * replaced whenever updateDays runs.
     */
    private List<String> years;
    private List<String> months;
    private List<String> days;

    /**
     * These hold the text of the entries ("1985", "02", "28") so they can be matched against the
     * lists. selectedDayText also carries the chosen day across a rebuild of the day list.
     */
    private String selectedYearText;
    private String selectedMonthText;
    private String selectedDayText;
    private int yearIndex;
    private int monthIndex;
    private int dayIndex;

    /**
     * The numeric year and month; both handlers pass them to updateDays.
     */
    private int selectedYear;
    private int selectedMonth;

    private OnSelectDateListener listener;

    /**
     * TextUtils.isEmpty is true for both null and "", so either falls back to "1970-01-01", whose
     * parts match the first year, month and day entries. The bundle key "selectDate" is read back
     * by parseSelectedDate.
     */
    public static DatePickerDialog newInstance(String selectDate) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{selectDate}, null, true, 7280, 0);
        if (result.isSupported) {
            return (DatePickerDialog) result.result;
        }
        AppMethodBeat.i(15292);
        if (TextUtils.isEmpty(selectDate)) {
            selectDate = "1970-01-01";
        }
        Bundle args = new Bundle();
        args.putString("selectDate", selectDate);
        DatePickerDialog pickerDialog = new DatePickerDialog();
        pickerDialog.g(args);
        AppMethodBeat.o(15292);
        return pickerDialog;
    }

    @Override
    public void H_() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 7280, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(15293);
        super.H_();
        Window window = b().getWindow();
        if (window == null) {
            AppMethodBeat.o(15293);
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getDimAmount();
        window.setGravity(getGravity());
        window.setBackgroundDrawableResource(R.color.transparent);//去除dialog默认背景
        window.addFlags(getWindowFlags());
        window.setWindowAnimations(R.style.BottomEnterAnimation);
        params.width = ScreenUtil.getScreenWidth(w());
        params.height = ScreenUtil.getScreenHeight(w()) / 3;// 设置高度为屏幕的1/3
        window.setAttributes(params);
        AppMethodBeat.o(15293);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_date_picker;
    }

    @Override
    public void initView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 7280, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(15294);
        // Returning true consumes only the search key; every other key is passed on.
        b().setOnKeyListener((i, keyCode, keyEvent) -> isSearchKey(i, keyCode, keyEvent));
        mRootView.findViewById(R.id.tvCancel).setOnClickListener(view -> onCancel(view));
        mRootView.findViewById(R.id.tvSure).setOnClickListener(view -> onSureClick(view));
        yearWheel = mRootView.findViewById(R.id.wvYear);
        monthWheel = mRootView.findViewById(R.id.wvMonth);
        dayWheel = mRootView.findViewById(R.id.wvDay);
        parseSelectedDate();
        // The year list starts at 1970, so a parsed "1985" is matched at index 15.
        years = buildYears();
        setSelectedYear(years, 0);
        months = buildMonths();
        setSelectedMonth(months, 0);
        //更新年月日
        for (int i = 0; i < years.size(); i++) {
            if (selectedYearText.equals(years.get(i))) {
                yearIndex = i;
            }
        }
        DatePickerAdapter yearAdapter = createAdapter(years);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(yearIndex);
        yearWheel.addChangingListener((wheel, oldValue, newValue) -> onYearChanged(wheel, oldValue, newValue));

        for (int i = 0; i < months.size(); i++) {
            if (selectedMonthText.equals(months.get(i))) {
                monthIndex = i;
            }
        }
        DatePickerAdapter monthAdapter = createAdapter(months);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(monthIndex);
        monthWheel.addChangingListener((wheel, oldValue, newValue) -> onMonthChanged(wheel, oldValue, newValue));

        // Only after the year and month indices are fixed can the day list be built. updateDays
        // then positions the day wheel using the day text parsed from the bundle.
        setSelectedYear(years, yearIndex);
        setSelectedMonth(months, monthIndex);
        updateDays(selectedYear, selectedMonth);
        AppMethodBeat.o(15294);
    }

    /**
     * Closes the dialog without notifying the listener.
     */
    private void onCancel(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 7280, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(15320);
        dismiss();
        AppMethodBeat.o(15320);
    }

    /**
     * February's length depends on the year, so the day list is rebuilt. selectedDayText is first
     * read from the day wheel: "29" going from 2020 to 2019 finds no match and lands on "01".
     */
    private void onYearChanged(AbstractWheel wheel, int oldValue, int newValue) {
        if (PatchDispatcher.dispatch(new Object[]{wheel, new Integer(oldValue), new Integer(newValue)}, this, false, 7280, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(15318);
        setSelectedYear(years, newValue);
        // This must be read before updateDays replaces days, because the day wheel's current index
        // still refers to the old list.
        selectedDayText = days.get(dayWheel.getCurrentItem());
        updateDays(selectedYear, selectedMonth);
        AppMethodBeat.o(15318);
    }

    /**
     * The day text is forced to "01", so updateDayIndex goes straight to index 0. For example,
     * "31" in January becomes "01" after a move to April, not a near match. The year is taken
     * unchanged from selectedYear.
     */
    private void onMonthChanged(AbstractWheel wheel, int oldValue, int newValue) {
        if (PatchDispatcher.dispatch(new Object[]{wheel, new Integer(oldValue), new Integer(newValue)}, this, false, 7280, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(15316);
        monthIndex = newValue;
        selectedDayText = "01";
        setSelectedMonth(months, newValue);
        updateDays(selectedYear, selectedMonth);
        AppMethodBeat.o(15316);
    }

    /**
     * The fixed offsets assume "yyyy-MM-dd": for "1970-01-01" they give "1970", "01" and the last
     * two characters "01". A string shorter than 7 characters throws inside the try, and the
     * method returns, keeping whatever text had already been assigned.
     */
    private void parseSelectedDate() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 7280, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(15295);
        Bundle bundle = s();
        if (bundle != null) {
            String selectDate = bundle.getString("selectDate");
            if (!TextUtils.isEmpty(selectDate)) {
                try {
                    selectedYearText = selectDate.substring(0, 4);
                    selectedMonthText = selectDate.substring(5, 7);
                    selectedDayText = selectDate.substring(selectDate.length() - 2);
                } catch (Exception e) {
                    AppMethodBeat.o(15295);
                    return;
                }
            }
        }
        AppMethodBeat.o(15295);
    }

    /**
     * Converts the entry at index to an int, so index must lie inside the list; index 0 gives
     * 1970.
     */
    private void setSelectedYear(List<String> years, int index) {
        if (PatchDispatcher.dispatch(new Object[]{years, new Integer(index)}, this, false, 7280, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(15297);
        selectedYear = Integer.parseInt(years.get(index));
        AppMethodBeat.o(15297);
    }

    /**
     * Integer.parseInt accepts the leading zero, so "02" becomes 2.
     */
    private void setSelectedMonth(List<String> months, int index) {
        if (PatchDispatcher.dispatch(new Object[]{months, new Integer(index)}, this, false, 7280, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(15299);
        selectedMonth = Integer.parseInt(months.get(index));
        AppMethodBeat.o(15299);
    }


    /**
     * updateDayIndex has to run after days is replaced, because it searches the new list. A fresh
     * adapter is then set and the wheel is moved to dayIndex.
     */
    private void updateDays(int year, int month) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(year), new Integer(month)}, this, false, 7280, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(15301);
        days = buildDays(year, month);
        updateDayIndex();
        DatePickerAdapter adapter = createAdapter(days);
        dayWheel.setViewAdapter(adapter);
        dayWheel.setCurrentItem(dayIndex);

        AppMethodBeat.o(15301);
    }

    /**
     * A linear search with break keeps the first match. When nothing matches, for example "31" in
     * a 30-day month, each miss leaves dayIndex at 0.
     */
    private void updateDayIndex() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 7280, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(15303);
        if ("01".equals(selectedDayText)) {
            dayIndex = 0;
            AppMethodBeat.o(15303);
            return;
        }
        for (int i = 0; i < days.size(); i++) {
            if (selectedDayText.equals(days.get(i))) {
                dayIndex = i;
                break;
            } else {
                dayIndex = 0;
            }
        }
        AppMethodBeat.o(15303);
    }

    /**
     * Applies the Gregorian rule: 1900 is not a leap year (divisible by 100 but not 400), 2000 is,
     * 2024 is, and 2023 is not.
     */
    private boolean isLeapYear(int year) {
        if (year % 100 == 0) {
            return year % 400 == 0;
        }
        return year % 4 == 0;
    }

    /**
     * A new adapter is built over the given list with mContext on every call.
     */
    private DatePickerAdapter createAdapter(List<String> data) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{data}, this, false, 7280, 8);
        if (result.isSupported) {
            return (DatePickerAdapter) result.result;
        }
        AppMethodBeat.i(15305);
        DatePickerAdapter adapter = new DatePickerAdapter(mContext, data);
        AppMethodBeat.o(15305);
        return adapter;
    }

    /**
     * The current year is read from the device clock through a "yyyy" format. The list runs from
     * 1970 to that year inclusive, so an entry's index equals its year minus 1970.
     */
    private List<String> buildYears() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 7280, 9);
        if (result.isSupported) {
            return (List) result.result;
        }
        AppMethodBeat.i(15306);
        List<String> years = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.getDefault());
        int currentYear = Integer.parseInt(sdf.format(new Date()));
        for (int i = 1970; i <= currentYear; i++) {
            years.add("" + i);
        }
        AppMethodBeat.o(15306);
        return years;
    }

    /**
     * The entries are zero-padded "01" to "12" so they equal the two characters cut from the
     * parsed date and form the MM part of the result.
     */
    private List<String> buildMonths() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 7280, 10);
        if (result.isSupported) {
            return (List) result.result;
        }
        AppMethodBeat.i(15307);
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            if (i < 10) {
                months.add("0" + i);
            } else {
                months.add("" + i);
            }
        }
        AppMethodBeat.o(15307);
        return months;
    }

    /**
     * The default branch gives 30 days for months 4, 6, 9 and 11. For example, month 2 of 1900
     * gives 28 entries, "01" to "28".
     */
    private List<String> buildDays(int year, int month) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(year), new Integer(month)}, this, false, 7280, 11);
        if (patchResult.isSupported) {
            return (List) patchResult.result;
        }
        AppMethodBeat.i(15309);
        int days;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 2:
                days = isLeapYear(year) ? 29 : 28;
                break;
            default:
                days = 30;
                break;
        }
        List<String> result = new ArrayList<>();
        for (int i = 1; i <= days; i++) {
            if (i < 10) {
                result.add("0" + i);
            } else {
                result.add("" + i);
            }
        }
        AppMethodBeat.o(15309);
        return result;
    }

    /**
     * The three texts come from the wheels' current positions, not the stored indices, which are
     * not updated on every scroll. For "1985-02-28", parseDate succeeds and the listener runs. On
     * null, the dialog stays open and nothing is reported.
     */
    private void onSureClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 7280, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(15310);
        selectedYearText = years.get(yearWheel.getCurrentItem());
        selectedMonthText = months.get(monthWheel.getCurrentItem());
        selectedDayText = days.get(dayWheel.getCurrentItem());
        String date = selectedYearText + "-" + selectedMonthText + "-" + selectedDayText;

        if (parseDate(date) == null) {
            AppMethodBeat.o(15310);
            return;
        }

        if (listener != null)
            listener.onDateSelected(date);
        dismiss();
        AppMethodBeat.o(15310);
    }

    /**
     * Parses with a new "yyyy-MM-dd" formatter on each call. It returns null only when
     * SimpleDateFormat throws ParseException, after printing the stack trace.
     */
    public static Date parseDate(String date) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{date}, null, true, 7280, 13);
        if (patchResult.isSupported) {
            return (Date) patchResult.result;
        }
        AppMethodBeat.i(15312);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date result = sdf.parse(date);
            AppMethodBeat.o(15312);
            return result;
        } catch (ParseException e) {
            e.printStackTrace();
            AppMethodBeat.o(15312);
            return null;
        }
    }

    /**
     * The listener may stay null; onSureClick checks it before calling.
     */
    public void setOnSelectDateListener(OnSelectDateListener l) {
        listener = l;
    }

    /**
     * The dialog and event arguments are unused; only the key code decides.
     */
    private static boolean isSearchKey(DialogInterface i, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Receives the zero-padded "yyyy-MM-dd" string that passed parseDate.
     */
    public interface OnSelectDateListener {
        void onDateSelected(String date);
    }
}

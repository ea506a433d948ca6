/*
 * Shows year, month and day wheels at the bottom of the screen and reports the chosen day to a
 * listener. initViews fills the year wheel from 1950 to the current year and the month wheel with
 * 1 to 12, and moves both to the start date. It then rebuilds the day wheel whenever the year or
 * month changes, so the day wheel always holds that month's number of days. Wheel positions are
 * indexes: the year index plus 1950, the month index as Calendar's zero-based month, and the day
 * index plus one.
 */
package com.mivomex.common.dialog.selectdate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.elralix.ui.widget.spinnerwheel.WheelVerticalView;
import com.mivomex.common.R;
import com.mivomex.common.util.DateUtil;
import com.mivomex.common.view.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A date picker at the bottom: year, month and day wheels, starting at the given date
 * (yyyy-MM-dd); confirming hands the chosen day's time to the listener.
 */
public class SelectDateDialog extends BaseDialogFragment {
    private static final String KEY_DATE = "date";
    private static final int FIRST_YEAR = 1950;

    public interface OnSelectDateListener {
        void onSelectDate(long date);
    }

    private OnSelectDateListener onSelectDateListener;
    private WheelVerticalView yearWheel;
    private WheelVerticalView monthWheel;
    private WheelVerticalView dayWheel;

    public static SelectDateDialog newInstance(String date) {
        SelectDateDialog dialog = new SelectDateDialog();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_DATE, date);
        dialog.setArguments(arguments);
        return dialog;
    }

    public void setOnSelectDateListener(OnSelectDateListener listener) {
        onSelectDateListener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.common_dialog_select_date;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void initViews() {
        yearWheel = contentView.findViewById(R.id.wvYear);
        monthWheel = contentView.findViewById(R.id.wvMonth);
        dayWheel = contentView.findViewById(R.id.wvDay);
        Calendar start = Calendar.getInstance();
        String date = requireArguments().getString(KEY_DATE);
        // An empty date, or one that parses to 0, leaves the wheels at today's date.
        long time = TextUtils.isEmpty(date) ? 0 : DateUtil.parseDate(date);
        if (time != 0) {
            start.setTimeInMillis(time);
        }
        int lastYear = Calendar.getInstance().get(Calendar.YEAR);
        yearWheel.setViewAdapter(new BirthdayWheelAdapter(requireContext(), numbers(FIRST_YEAR, lastYear)));
        monthWheel.setViewAdapter(new BirthdayWheelAdapter(requireContext(), numbers(1, 12)));
        // A start year before 1950 is clamped to the first row. For 1990 the index is 40.
        yearWheel.setCurrentItem(Math.max(0, start.get(Calendar.YEAR) - FIRST_YEAR));
        monthWheel.setCurrentItem(start.get(Calendar.MONTH));
        // updateDays fills the day wheel for the start month first, so the day index set next lies
        // within that month.
        updateDays();
        dayWheel.setCurrentItem(start.get(Calendar.DAY_OF_MONTH) - 1);
        // The listeners are added after the start positions are set, so the setup above triggers
        // no extra rebuilds.
        yearWheel.addChangingListener((wheel, oldValue, newValue) -> updateDays());
        monthWheel.addChangingListener((wheel, oldValue, newValue) -> updateDays());
        contentView.findViewById(R.id.tvDateCancel).setOnClickListener(v -> dismiss());
        contentView.findViewById(R.id.tvDateConfirm).setOnClickListener(v -> {
            if (onSelectDateListener != null) {
                onSelectDateListener.onSelectDate(selectedTime());
            }
            dismiss();
        });
    }

    /** The days of the chosen month; a day past its end moves to its last day. */
    private void updateDays() {
        int day = dayWheel.getCurrentItem();
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(FIRST_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayWheel.setViewAdapter(new BirthdayWheelAdapter(requireContext(), numbers(1, days)));
        // Keeps the day index if it still fits. With the 31st chosen (index 30) and then a 28-day
        // February picked, days is 28 and the index becomes 27, which is the 28th.
        dayWheel.setCurrentItem(Math.min(day, days - 1));
    }

    private long selectedTime() {
        Calendar selected = Calendar.getInstance();
        selected.clear();
        // clear() drops the time of day, so the result is midnight of the chosen day in the
        // default time zone. Day index 4 becomes day 5 of the month.
        selected.set(FIRST_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), dayWheel.getCurrentItem() + 1);
        return selected.getTimeInMillis();
    }

    private static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }
}

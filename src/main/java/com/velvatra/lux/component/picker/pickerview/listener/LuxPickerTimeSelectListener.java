package com.velvatra.lux.component.picker.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Told of the date chosen when the time picker is confirmed. */
public interface LuxPickerTimeSelectListener {
    void onTimeSelect(Date date, View v);
}

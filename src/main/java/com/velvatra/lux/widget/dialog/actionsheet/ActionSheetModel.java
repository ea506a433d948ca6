package com.velvatra.lux.widget.dialog.actionsheet;

import androidx.annotation.ColorInt;

/**
 * One row of a LuxActionSheet: its title and optional tips line. A color or size of 0 keeps the
 * row layout's own.
 */
public class ActionSheetModel {
    public String title;
    public String titleTips;
    @ColorInt
    public int titleColor;
    public int titleSize;
    @ColorInt
    public int tipsColor;
    public int tipsSize;
    public boolean enable = true;

    public ActionSheetModel(String title) {
        this.title = title;
    }
}

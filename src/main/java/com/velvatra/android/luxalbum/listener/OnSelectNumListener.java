package com.velvatra.android.luxalbum.listener;

/**
 * Told the number of chosen items whenever the picker's selection changes.
 */
public interface OnSelectNumListener {
    void onSelectNumChanged(int selectNum);
}

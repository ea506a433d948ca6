package com.elralix.ui.widget.spinnerwheel;

/**
 * Stand-in for the spinner wheel library (not served): told when a wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}

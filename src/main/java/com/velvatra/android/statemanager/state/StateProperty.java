package com.velvatra.android.statemanager.state;

/**
 * What a page asks its state layout to show: the name of the state that shows it, with the values
 * that state binds.
 */
public interface StateProperty {

    String getState();
}

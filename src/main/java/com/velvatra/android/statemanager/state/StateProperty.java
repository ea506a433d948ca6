package com.velvatra.android.statemanager.state;

/**
 * The model a state is shown with: it names the state that shows it.
 */
public interface StateProperty {

    String getState();
}

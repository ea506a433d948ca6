package com.velvatra.android.statemanager.manager;

import android.view.View;

/**
 * Told of the events (such as a retry click) that a state's view raises, by the event's name.
 */
public interface StateEventListener {

    void onEvent(String action, View view);
}

package com.velvatra.android.statemanager.manager;

import android.view.View;

/**
 * Hears what the user does on a state's view (a retry click, ...), as the state names it.
 */
public interface StateEventListener {

    void onEvent(String action, View view);
}

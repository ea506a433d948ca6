package com.bx.soraka.trace.listeners;

import android.app.Activity;

/**
 * Told by AppMethodBeat when an activity gains window focus.
 */
public interface IAppMethodBeatListener {

    void onActivityFocused(Activity activity);
}

package com.velvatra.android.h5container.core;

import android.content.Intent;

/**
 * Receives the activity results of the page's host, for plugins that started another screen.
 */
public interface H5ResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}

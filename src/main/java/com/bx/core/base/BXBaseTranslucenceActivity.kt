/*
 * Base translucent activity that pins the screen to portrait on Android versions before O and
 * applies the Bx font to the toolbar when data loading starts.
 */
package com.bx.core.base

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import com.velvatra.lux.base.BaseActivity

abstract class BXBaseTranslucenceActivity : BaseActivity(), BXUILifecycle {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun loadData() {
        super.loadData()
        getToolbar()?.setBxFont()
    }
}

/*
 * Provides a settings screen whose switch cell shows and writes the Briralio-enabled flag in
 * LivePreference. Its toolbar's left item closes the screen. Both user actions also report a view
 * click to AutoTrackerHelper.
 */
package com.ixrovio.utils

import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.baselive.LivePreference
import com.mivomex.common.base.UniverseBaseActivity
import com.velvatra.lux.widget.cell.LuxBaseCell
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import kotlinx.android.synthetic.main.activity_kit_briralio.*

class XxqBriralioKitActivity : UniverseBaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_kit_briralio

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reports the focus change to AppMethodBeat after the platform has handled it.
        AppMethodBeat.at(this, hasFocus)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The stored state is set before the listener is attached, so only later changes reach the
        // listener.
        swhBriralioName.setSwitchChecked(LivePreference.getInstance().isBriralioEnabled())
        swhBriralioName.setOnCheckedChangeListener(object : LuxBaseCell.OnCheckedChangeListener {
            override fun onCheckedChanged(cell: LuxBaseCell?, isChecked: Boolean) {
                // Every toggle is written to the preference at once, and there is no separate save
                // step.
                LivePreference.getInstance().setBriralioEnabled(isChecked)
                AutoTrackerHelper.onViewClick(cell)
            }
        })

        // Left toolbar item 1 goes back first and then logs the click. The toolbar title is a
        // fixed, untranslated string.
        kitToolbar.addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setOnClickListener {
            onBackPressed()
            AutoTrackerHelper.onViewClick(it)
        }).setTitle("XxqBriralioKit").setDividerVisible(true)

    }
}

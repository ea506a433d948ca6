/*
 * Opens a menu dialog with five fixed volume levels, preselects the one that matches the current
 * volume, and reports the user's choice through a callback. One mutable list is shared by the
 * dialog, the item-click handler and findSelectedLevel. A click moves the single isSelected flag
 * and refreshes the dialog's adapter, confirm reads the flagged entry, and cancel reports no
 * level. Both the confirm path and the cancel path dismiss the dialog after calling back.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.micoperation

import androidx.fragment.app.FragmentManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.widget.dialog.menudialog.LuxMenuListener

class AdjustVolumePanel {
    /**
     * The callback gets (true, selected level) on confirm and (false, null) on cancel. If the
     * callback is null, the dialog still closes.
     */
    fun show(
        fragmentManager: FragmentManager,
        volume: Int,
        callback: ((Boolean, VolumeLevel?) -> Unit)?
    ) {
        val show = PatchDispatcher.dispatch(arrayOf(fragmentManager, volume, callback), this, false, 5939, 0)
        if (show.isSupported) {
            return
        }
        AppMethodBeat.i(58140)
        val volumeList = mutableListOf<VolumeLevel?>()
        volumeList.add(VolumeLevel(50, "50%", false))
        volumeList.add(VolumeLevel(70, "70%", false))
        volumeList.add(VolumeLevel(100, "原音量", false))
        volumeList.add(VolumeLevel(130, "130%", false))
        volumeList.add(VolumeLevel(150, "150%", false))
        // These indexes must match the add order above. Any volume that is not one of the five
        // values falls back to index 2, the 100 entry; for example, 120 preselects 100.
        val index = when(volume) {
            50 -> {
                0
            }
            70 -> {
                1
            }
            100 -> {
                2
            }
            130 -> {
                3
            }
            150 -> {
                4
            }
            else -> {
                2
            }
        }
        val defaultLevel = volumeList.get(index)
        // Exactly one entry starts flagged, so confirming without any click returns the
        // preselected level.
        defaultLevel?.isSelected = true
        val dialog = AdjustVolumeDialog(volumeList)
        dialog.setMenuListener(object : LuxMenuListener {
            override fun onCancel() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5938, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(58137)
                callback?.invoke(false, null)
                dialog.dismiss()
                AppMethodBeat.o(58137)
            }

            override fun onConfirm() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5938, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(58138)
                // Clicks only move the flag and never clear it without setting another, so an
                // entry is normally flagged here. findSelectedLevel gives null only when none is.
                callback?.invoke(true, findSelectedLevel(volumeList))
                dialog.dismiss()
                AppMethodBeat.o(58138)
            }

            override fun onItemClick(position: Int) {
                val position2: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(position), this, false, 5938, 2)
                if (position2.isSupported) {
                    return
                }
                AppMethodBeat.i(58139)
                // A position equal to or past the list size skips reselection, but the dialog is
                // still refreshed.
                if (volumeList.size > position) {
                    // Every flag is cleared before the clicked entry is set, which keeps at most
                    // one level selected.
                    for (item in volumeList) {
                        if (item?.isSelected ?: false) {
                            item?.let {
                                it.isSelected = false
                            }
                        }
                    }
                    val volumeLevel = volumeList.get(position)
                    volumeLevel?.isSelected = true
                }
                dialog.notifyAdapter()
                AppMethodBeat.o(58139)
            }
        })
        dialog.show(fragmentManager, null)
        AppMethodBeat.o(58140)
    }

    /**
     * Returns the first flagged entry in list order, or null when no entry is flagged.
     */
    private fun findSelectedLevel(list :MutableList<VolumeLevel?>): VolumeLevel? {
        var findSelectedLevel: PatchResult =
            PatchDispatcher.dispatch(arrayOf(list), this, false, 5939, 1)
        return if (findSelectedLevel.isSupported) {
            findSelectedLevel.result as VolumeLevel?
        } else {
            AppMethodBeat.i(58141)
            for (volume in list) {
                if (volume?.isSelected ?: false) {
                    AppMethodBeat.o(58141)
                    return volume!!
                }
            }
            AppMethodBeat.o(58141)
            return null
        }
    }
}

/*
 * Holds the current bricks and forwards host lifecycle events to each of them in list order.
 * restoreBricks must run first: it fills the list, creates each brick from its saved sub-bundle
 * and hands the resulting views to the view manager to render. onSaveInstanceState writes each
 * brick's bundle under the same "brick/" key that restoreBricks reads back. Every public method
 * first asks PatchDispatcher and returns at once when the result reports isSupported.
 */
package com.velvatra.brick.manager

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.brick.core.BrickInfo
import com.velvatra.brick.core.brickview.IBrickView

class BrickLifeCycleManager(brickViewManager: IBrickViewManager<out ViewGroup>) :
    IBrickLifeCycleManager {
    private val viewManager: IBrickViewManager<out ViewGroup>

    /**
     * Filled only by restoreBricks, so lifecycle calls made before it reach no brick.
     */
    private val bricks: ArrayList<BrickInfo>

    init {
        AppMethodBeat.i(1291)
        viewManager = brickViewManager
        bricks = ArrayList()
        AppMethodBeat.o(1291)
    }

    override fun restoreBricks(savedState: Bundle?, brickInfos: List<BrickInfo>) {
        if (PatchDispatcher.dispatch(arrayOf(savedState, brickInfos), this, false, 9628, 0).isSupported) {
            return
        }
        AppMethodBeat.i(1274)
        // Clearing first makes a second restore replace the bricks rather than append to them.
        bricks.clear()
        bricks.addAll(brickInfos)
        val brickViews = ArrayList<IBrickView>()
        for (brickInfo in bricks) {
            // Null when savedState is null or has no entry for this key, as on first creation; a
            // brick with key "a" reads the bundle stored as "brick/a".
            val brickSavedState = savedState?.getBundle("brick/" + brickInfo.getKey())
            brickInfo.getBrick().onCreate(brickSavedState)
            val brickView = brickInfo.getBrick().getBrickView()
            // A brick without a view still gets lifecycle calls but adds nothing to the view
            // manager.
            if (brickView != null) {
                brickViews.add(brickView)
            }
        }
        // The views are set before refresh because both view managers' refresh works from the list
        // set here.
        viewManager.setBrickViews(brickViews)
        viewManager.refresh()
        AppMethodBeat.o(1274)
    }

    override fun onStart() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 9628, 1).isSupported) {
            return
        }
        AppMethodBeat.i(1276)
        for (brickInfo in bricks) {
            brickInfo.getBrick().onStart()
        }
        AppMethodBeat.o(1276)
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 9628, 2).isSupported) {
            return
        }
        AppMethodBeat.i(1278)
        for (brickInfo in bricks) {
            brickInfo.getBrick().onResume()
        }
        AppMethodBeat.o(1278)
    }

    override fun onPause() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 9628, 3).isSupported) {
            return
        }
        AppMethodBeat.i(1281)
        for (brickInfo in bricks) {
            brickInfo.getBrick().onPause()
        }
        AppMethodBeat.o(1281)
    }

    override fun onStop() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 9628, 4).isSupported) {
            return
        }
        AppMethodBeat.i(1283)
        for (brickInfo in bricks) {
            brickInfo.getBrick().onStop()
        }
        AppMethodBeat.o(1283)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 9628, 5).isSupported) {
            return
        }
        AppMethodBeat.i(1286)
        for (brickInfo in bricks) {
            brickInfo.getBrick().onAttach()
        }
        AppMethodBeat.o(1286)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchDispatcher.dispatch(arrayOf(requestCode, resultCode, data), this, false, 9628, 6).isSupported) {
            return
        }
        AppMethodBeat.i(1288)
        for (brickInfo in bricks) {
            brickInfo.getBrick().onActivityResult(requestCode, resultCode, data)
        }
        AppMethodBeat.o(1288)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (PatchDispatcher.dispatch(arrayOf(outState), this, false, 9628, 7).isSupported) {
            return
        }
        AppMethodBeat.i(1290)
        for (brickInfo in bricks) {
            val argument = brickInfo.getBrick().getBundle()
            // Two bricks with the same key write one entry, so the later brick wins and both read
            // that bundle on restore.
            outState.putBundle("brick/" + brickInfo.getKey(), argument)
        }
        AppMethodBeat.o(1290)
    }
}

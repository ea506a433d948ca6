/*
 * Dialog button handler that first records a click with fixed element and page ids and userType
 * "1". If the container's GameStatus says a game is running, it sends an end-game-record request
 * for the container's gameRecordId and scene. It then runs the cancel function and reports the
 * click to AutoTrackerHelper.
 */
package com.ixrovio.live.liveroom.corecontainer

import android.content.Context
import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import io.reactivex.disposables.Disposable
import kotlin.jvm.functions.Function0

internal class OperateConfirmClickListener6(
    private val context: Context,
        private val container: XYZCoreContainer,
        private val cancelFunction: Function0<Unit>,
        private val showDialog: Boolean
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(dialog, which), this, false, 3600, 0).isSupported) {
            return
        }
        AppMethodBeat.i(37407)
        YppTracker.trackClickWithParams("ElementId-2A29EBF2", "PageId-AEABHC2H", mapOf("userType" to "1"))
        val status = container.acquire(GameStatus::class.java)
        // A missing GameStatus, or one whose isGaming is false, skips the end request entirely.
        if (status != null && status.isGaming) {
            // Stop the running gobang game before leaving
            val disposable: Disposable = LiveApiNew.endGameRecord(4, container.gameRecordId, container.scene).subscribe({ }, { })
            // The request is subscribed, not awaited, so the cancel function runs without waiting
            // for it. Its empty success and error lambdas mean neither outcome triggers anything
            // here. Adding the disposable to the container's composite lets the container dispose
            // it along with the rest.
            with(container) { disposable.addToComposite() }
        }
        cancelFunction.invoke()
        AutoTrackerHelper.onDialogClick(dialog, which)
        AppMethodBeat.o(37407)
    }
}

/*
 * An adapter that builds its row list once, at construction, from getOperations. It binds each
 * MicOperationInfo to an icon glyph, a name and an optional red dot. convert forwards to
 * convertOperation, which returns early for null items. Whether the red dot shows depends on the
 * item's operation type and a stored viewed flag.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.micoperation

import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.extension.easyBackground
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.utils.getString

/**
 * isLive defaults to false, which sends getOperations down the game path with gameCode.
 * ManageMicOperationDialog passes true to get the party lists.
 */
class MicOperationAdapter(
    seatInfo: SeatInfo?,
    isLive: Boolean = false, gameCode: String = ""
) :
    BaseQuickAdapter<MicOperationInfo, BaseViewHolder>(
        R.layout.live_cell_mic_operation,
        getOperations(seatInfo, isLive, gameCode)
    ) {
    override fun convert(holder: BaseViewHolder, item: MicOperationInfo?) {
        AppMethodBeat.i(58157)
        convertOperation(holder, item)
        AppMethodBeat.o(58157)
    }

    fun convertOperation(holder: BaseViewHolder, item: MicOperationInfo?) {
        val convertOperation: PatchResult =
            PatchDispatcher.dispatch(arrayOf(holder, item), this, false, 5943, 0)
        if (convertOperation.isSupported) {
            return
        }
        AppMethodBeat.i(58156)
        if (item == null) {
            AppMethodBeat.o(58156)
            return
        }
        val tvOperation = holder.getView<View>(R.id.tvOperation) as TextView
        // fontRes names a string resource that holds the glyph. applyIconFont then draws that text
        // in the icon font.
        tvOperation.text = getString(item.fontRes)

        IconFontUtils.applyIconFont(tvOperation)

        val tvOperationName = holder.getView<View>(R.id.tvOperationName) as TextView
        tvOperationName.text = item.operationName

        val redDot = holder.getView<View>(R.id.redDot)
        // operation type 10 shows a red dot until the preference marks it as viewed
        if (item.operationType == 10) {
            val preference = LivePreference.getInstance()
            val hasViewed = preference.isRedDotViewed()
            if (!hasViewed) {
                redDot.visibleOrGone(true)
                redDot.easyBackground(4F, R.color.red)
            } else {
                // The dot is hidden explicitly in every other branch so that a recycled holder
                // does not keep a dot shown for an earlier row.
                redDot.visibleOrGone(false)
            }
        } else {
            // Any operation type other than 10 always hides the dot.
            redDot.visibleOrGone(false)
        }
        AppMethodBeat.o(58156)
    }
}

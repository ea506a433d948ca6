/*
 * Binds each anchor row (avatar, name, gender icon, signature) together with a notification switch
 * whose toggles are sent to the server through a DataMiner request. The row's
 * AnchorNotifyInfo.acceptNotify is the shared state. Binding copies it into the switch, a
 * successful request stores the new value, and a failed request stores the opposite value and
 * rebinds every row. The switch can only be toggled while system notifications are enabled.
 */
package com.ixrovio.usercenter.personal.adapter

import android.widget.Switch
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.api.UserCenterUserApi
import com.ixrovio.usercenter.personal.ui.AnchorNotifyInfo
import com.ixrovio.usercenter.tools.OpenPushHelper
import com.mivomex.common.util.LiveCommonUtils
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.paradigm.dataview.DataMiner
import com.velvatra.paradigm.dataview.DataMinerObserver
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class AnchorNotifyListAdapter(data: MutableList<AnchorNotifyInfo?>?) :
    BaseQuickAdapter<AnchorNotifyInfo, BaseViewHolder>(R.layout.uc_item_anchor_notify_list, data) {
    override fun convert(helper: BaseViewHolder, itemData: AnchorNotifyInfo) {
        AppMethodBeat.i(51357)
        val ivAvatar: YppImageView = helper.getView(R.id.iv_avatar)
        val tvName: TextView = helper.getView(R.id.tv_user_name)
        val tvGender: TextView = helper.getView(R.id.tvGender)
        val tvSignature: TextView = helper.getView(R.id.tv_signature)
        val swhNotify: Switch = helper.getView(R.id.swhNotify)

        tvName.text = itemData.name
        ivAvatar.load(itemData.avatar)

        // A parsed gender of 1 picks the male icon and any other value picks the female icon; the
        // same test below picks the text colour.
        IconFontUtils.setIcon(
            tvGender, if ((LiveCommonUtils.parseGender(itemData.gender) == 1)) R.string.uc_icon_font_male
            else R.string.uc_icon_font_female
        )

        tvGender.setTextColor(
            ResourceUtil.getColor(
                if ((LiveCommonUtils.parseGender(itemData.gender) == 1)) R.color.lux_c40
                else R.color.lux_c41
            )
        )

        tvSignature.text = itemData.signature

        // The holder may be recycled from another row, so its old listener is removed before
        // isChecked is set; otherwise restoring the stored state would fire a request for the
        // wrong item.
        swhNotify.setOnCheckedChangeListener(null)
        swhNotify.isChecked = itemData.acceptNotify

        // With notifications off, the switch only shows the stored state. It is disabled and keeps
        // no listener, because the listener was cleared above.
        if (!isPushEnabled()) {
            swhNotify.isEnabled = false
        } else {
            swhNotify.isEnabled = true
            // Only user toggles reach this listener, because it is attached after isChecked was
            // set.
            swhNotify.setOnCheckedChangeListener { buttonView, isChecked ->
                run {
                    setAnchorNotify(swhNotify, itemData, isChecked)
                }
                AutoTrackerHelper.onViewClick(buttonView)
            }
        }
        AppMethodBeat.o(51357)
    }

    fun isPushEnabled(): Boolean {
        AppMethodBeat.i(51359)
        val enabled = OpenPushHelper.isNotificationEnabled()
        AppMethodBeat.o(51359)
        return enabled
    }

    /**
     * Sends the new state for itemData.uid. The switch already shows that state, but acceptNotify
     * changes only after the server answers.
     */
    fun setAnchorNotify(switch: Switch, itemData: AnchorNotifyInfo, isChecked: Boolean) {
        AppMethodBeat.i(51360)
        val dataMiner = DataMiner(
            UserCenterUserApi.setAnchorNotify(itemData.uid, isChecked).map { it.data },
            object : DataMinerObserver {
                override fun onError(miner: DataMiner<*>?, error: Throwable): Boolean {
                    AppMethodBeat.i(51354)
                    // Roll back the local state; the refresh rebinds the switch
                    switch.setOnCheckedChangeListener(null)
                    // Example: if turning the switch on (isChecked true) fails, false is stored,
                    // so the full refresh shows the switch off again.
                    itemData.acceptNotify = !isChecked
                    notifyDataSetChanged()
                    AppMethodBeat.o(51354)
                    return false
                }

                override fun onMinerLoaded(miner: DataMiner<*>?) {
                    AppMethodBeat.i(51355)
                    itemData.acceptNotify = isChecked
                    // On success, a different click event is tracked for turning on and for
                    // turning off, and both carry the anchor's uid.
                    if (isChecked) {
                        YppTracker.trackClickWithMap(
                            "ElementId-C55GB5DD",
                            mapOf("anchorId" to itemData.uid)
                        )
                    } else {
                        YppTracker.trackClickWithMap(
                            "ElementId-CDE3D68B",
                            mapOf("anchorId" to itemData.uid)
                        )
                    }
                    AppMethodBeat.o(51355)
                }
            })
        // Nothing is sent until start is called; the callbacks above run when the request
        // finishes.
        dataMiner.start()
        AppMethodBeat.o(51360)
    }
}

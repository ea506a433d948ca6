/*
 * Fills a red-packet layout from one RedPacketInfoBean. It shows userReceiverInfo.redpacketAmount
 * in a condensed typeface, the count summary, the receiver list through LuckyOneAdapter, and the
 * sender's avatar and name. All the work is in bind, and clear does nothing. Unlike LostRpView, no
 * server title or desc overrides the texts.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.RedPacketInfoBean
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

class LuckyRpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), RpView {
    private val adapter = LuckyOneAdapter(null)

    init {
        AppMethodBeat.i(58377)
        LayoutInflater.from(context).inflate(R.layout.live_dialog_luck_rp, this, true)
        AppMethodBeat.o(58377)
    }

    override fun bind(bean: RedPacketInfoBean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bean), this, false, 6001, 0).isSupported) {
            return
        }

        AppMethodBeat.i(58376)

        // Typeface and icon font are applied on each bind before the amount text is set.
        DinFontUtils.applyCondensedTypeface(requireViewById(R.id.tvReceiveStar))
        IconFontUtils.applyIconFont(findViewById(R.id.tvStartIcon))
        requireViewById<TextView>(R.id.tvReceiveStar).text = bean.userReceiverInfo.redpacketAmount.toString()
        // Count 5 with receivedCount 5 selects the finish text; receivedCount 3 selects the
        // unfinish text with 2 remaining as its last argument.
        if (bean.baseInfo.count == bean.receivedCount){
            requireViewById<TextView>(R.id.rpCount).text = context.getString(R.string.live_room_rp_finish, bean.baseInfo.count, bean.baseInfo.amount,CommonUtils.getCurrencyName() )
        } else {
            requireViewById<TextView>(R.id.rpCount).text = context.getString(R.string.live_room_rp_unfinish, bean.baseInfo.count, bean.baseInfo.amount,CommonUtils.getCurrencyName(), bean.baseInfo.count - bean.receivedCount )
        }
        // The adapter is reattached on each bind, and setNewData then replaces the whole receiver
        // list.
        requireViewById<RecyclerView>(R.id.luckyRecycle).adapter = adapter

        adapter.setNewData(bean.receiverList)

        requireViewById<YppImageView>(R.id.ivAvatar).loadUrl(bean.baseInfo.senderAvatar)
        // Names longer than 10 characters keep their first 10 followed by "..."; a 12-character
        // name loses its last 2.
        if (bean.baseInfo.senderName.length > 10){
            requireViewById<TextView>(R.id.tvName).text = "${bean.baseInfo.senderName.subSequence(0,10)}...的红包"
        } else {
            requireViewById<TextView>(R.id.tvName).text = "${bean.baseInfo.senderName}的红包"
        }
        AppMethodBeat.o(58376)
    }

    override fun clear() {

    }


}

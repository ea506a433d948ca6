/*
 * Fills a red-packet result layout from one RedPacketInfoBean: sender avatar and name, a hint that
 * falls back to the live_room_rp_failed string, a count summary, and the receiver list rendered by
 * LuckyOneAdapter. All the work is in bind, and clear does nothing.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.RedPacketInfoBean
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

class LostRpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), RpView {
    /**
     * A single adapter, created with no data; each bind reattaches it and replaces its whole list.
     */
    private val adapter = LuckyOneAdapter(null)

    init {
        AppMethodBeat.i(58370)
        LayoutInflater.from(context).inflate(R.layout.live_dialog_lost_rp, this, true)
        AppMethodBeat.o(58370)
    }

    override fun bind(bean: RedPacketInfoBean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bean), this, false, 5999, 0).isSupported) {
            return
        }

        AppMethodBeat.i(58369)
        requireViewById<YppImageView>(R.id.ivAvatar).loadUrl(bean.baseInfo.senderAvatar)
        // Names longer than 10 characters are cut to their first 10 characters and followed by
        // "...". A 14-character name shows 10 characters, then "...".
        if (bean.baseInfo.senderName.length > 10){
            requireViewById<TextView>(R.id.tvName).text = "${bean.baseInfo.senderName.subSequence(0,10)}...的红包"
        } else {
            requireViewById<TextView>(R.id.tvName).text = "${bean.baseInfo.senderName}的红包"
        }

        val title = bean.baseInfo.title
        // A non-empty title is shown as is; an empty or null title falls back to the string
        // resource.
        if (!TextUtils.isEmpty(title)){
            requireViewById<TextView>(R.id.tvHint).text = title
        } else {
            requireViewById<TextView>(R.id.tvHint).setText(R.string.live_room_rp_failed)
        }

        val desc = bean.baseInfo.desc
        // A non-empty desc replaces the computed summary. Otherwise count 10 with receivedCount 10
        // uses the finish text, while receivedCount 6 uses the unfinish text with 4 remaining as
        // its last argument.
        if (!TextUtils.isEmpty(desc)){
            requireViewById<TextView>(R.id.rpCount).text = desc
        }else {
            if (bean.baseInfo.count == bean.receivedCount){
                requireViewById<TextView>(R.id.rpCount).text = context.getString(R.string.live_room_rp_finish, bean.baseInfo.count, bean.baseInfo.amount,CommonUtils.getCurrencyName() )
            } else {
                requireViewById<TextView>(R.id.rpCount).text = context.getString(R.string.live_room_rp_unfinish, bean.baseInfo.count, bean.baseInfo.amount,CommonUtils.getCurrencyName(), bean.baseInfo.count - bean.receivedCount)
            }
        }

        requireViewById<RecyclerView>(R.id.luckyRecycle).adapter = adapter
        // Receivers are shown in list order, so the first three entries get the crown backgrounds
        // from LuckyOneAdapter.
        adapter.setNewData(bean.receiverList)
        AppMethodBeat.o(58369)
    }

    override fun clear() {

    }
}

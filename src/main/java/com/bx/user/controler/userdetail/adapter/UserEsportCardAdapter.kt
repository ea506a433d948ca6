/*
 * Binds esports skill cards in a list. Each item is cast to UserCatVO, and renderCard fills
 * images, titles, level, star rank, price and button, then wires two click targets and logs an
 * exposure event. currentUid should be set through setCurrentUid before binding. It hides the
 * detail button when it matches the logged-in uid and is sent with every analytics event. The
 * click handlers navigate by the item's scheme strings and report through the companion's
 * reportCardEvent, which calls back into the private trackEvent.
 */
package com.bx.user.controler.userdetail.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.bxui.widget.RankStarView
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.deal.foundation.common.util.navigate
import com.bx.repository.UserManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.net.model.UserCatVO
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.setVisible
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class UserEsportCardAdapter: BaseQuickAdapter<Any, BaseViewHolder>(R.layout.Q) {

    override fun convert(holder: BaseViewHolder, item: Any?) {
        AppMethodBeat.i(13652)
        renderCard(holder, item as UserCatVO?)
        AppMethodBeat.o(13652)
    }

    fun renderCard(holder: BaseViewHolder, data: UserCatVO?){
        AppMethodBeat.i(13650)
        // A null item returns early and leaves the recycled view showing whatever it last
        // displayed.
        data ?: run {
            AppMethodBeat.o(13650)
            return
        }
        val giftImg = holder.getView<YppImageView>(R.id.v)
        // Null or empty fields are skipped rather than cleared, so on a recycled holder the
        // previous image or text stays visible.
        if (!data.backGroundImg.isNullOrEmpty()){
            giftImg.loadUrl(data.backGroundImg)
        }

        val gameIcon = holder.getView<YppImageView>(R.id.Y)
        if (!data.catIcon.isNullOrEmpty()){
            gameIcon.loadUrl(data.catIcon)
        }

        val esportCardTitle = holder.getView<TextView>(R.id.x4)
        if (!data.title.isNullOrEmpty()){
            esportCardTitle.text = data.title
        }

        val gameTitle = holder.getView<TextView>(R.id.a0)
        // Unlike the title, the game name is always written, with an empty string for null.
        gameTitle.text = data.catName ?: ""

        val gradeValue = holder.getView<TextView>(R.id.Z)
        gradeValue.setVisible(data.catLevel.isNullOrEmpty().not())
        gradeValue.text = data.catLevel ?: ""

        val gradeIcon = holder.getView<YppImageView>(R.id.m1)
        gradeIcon.setVisible(data.gameTag.isNullOrEmpty().not())
        if (!data.gameTag.isNullOrEmpty()){
            gradeIcon.loadUrl(data.gameTag)
        }
        // The star rank shows only for a positive skillScore; zero or below hides the
        // RankStarView.
        holder.setVisible(R.id.q3,data.skillScore > 0)
        if (data.skillScore > 0){
            holder.getView<RankStarView>(R.id.q3).setRank(data.skillScore)
        }
        //标题与大星的距离
        val gameInfo = holder.getView<View>(R.id.n2)
        // The info block's top margin depends on whether stars show: 18 dp with stars, 23 dp
        // without, converted to pixels. The params are then assigned back so the change is laid
        // out.
        gameInfo?.layoutParams?.let {
            // The cast throws if the view's params are not MarginLayoutParams.
            val layoutParams = (it as ViewGroup.MarginLayoutParams)
            layoutParams.run {
                if (data.skillScore > 0){
                    topMargin = LuxScreenUtil.dp2px(18F)
                }else{
                    topMargin = LuxScreenUtil.dp2px(23F)
                }
                gameInfo.layoutParams = this
            }
        }

        val btnPriceUnit = holder.getView<TextView>(R.id.e3)
        val btnPriceMark = holder.getView<TextView>(R.id.c3)

        // realPrice takes priority, with originPrice as the fallback when it is null. If
        // priceModel itself is null, the price texts keep their previous values.
        data.priceModel?.let {
            var item = it.realPrice
            if (item == null){
                item = it.originPrice
            }
            btnPriceMark.text = item?.amount
            btnPriceUnit.text = item?.unit
            val amountColor = item?.amountColor
            if (amountColor.isNullOrEmpty().not()) {
                // Color.parseColor throws IllegalArgumentException for an unparseable value such
                // as "#12"; only null and empty are filtered out.
                btnPriceMark.setTextColor(Color.parseColor(amountColor.toString()))
            }
        }

        val btnName = holder.getView<TextView>(R.id.R)
        if (!data.btnName.isNullOrEmpty()){
            btnName.text = data.btnName
            if (!data.btnColor.isNullOrEmpty()){
                // The button color is applied only when a button name is present; the same
                // parseColor rule holds.
                btnName.setTextColor(Color.parseColor(data.btnColor.toString()))
            }
        }
        val detailLayout = holder.getView<LinearLayout>(R.id.a)
        // The detail button hides on one's own card. TextUtils.equals treats two nulls as equal,
        // so a null currentUid with a null logged-in uid also hides it.
        detailLayout.setVisible(TextUtils.equals(currentUid,UserManager.getInstance().uid).not())
        detailLayout.setOnClickListener(object : View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(view: View?) {
                AppMethodBeat.i(13637)
                // Navigation and the click event happen only for a non-empty scheme. currentUid is
                // read when the click happens, not at bind time.
                data.scheme?.let {
                    if (it.isNotEmpty()){
                        it.toString().navigate(btnName.context)
                        //详情点击
                        reportCardEvent(this@UserEsportCardAdapter, currentUid, data.categoryId, "ElementId-F854AGBC")
                    }
                }
                // The tracker helper runs on every click, even when there is no scheme.
                AutoTrackerHelper.onViewLongClick(view)
                AppMethodBeat.o(13637)
            }
        })

        // A whole-card click routes cardScheme through ARouter instead of the navigate extension
        // and reports the same element id as the detail button.
        holder.getView<ConstraintLayout>(R.id.w3).setOnClickListener(object : View.OnClickListener{
            @TrackerDataInstrumented
            override fun onClick(view: View?) {
                AppMethodBeat.i(13641)
                data.cardScheme?.let {
                    if (it.isNotEmpty()){
                        ARouter.getInstance().build(it.toString()).navigation()
                        reportCardEvent(this@UserEsportCardAdapter, currentUid, data.categoryId, "ElementId-F854AGBC")
                    }
                }
                AutoTrackerHelper.onViewLongClick(view)
                AppMethodBeat.o(13641)
            }
        })

        //实力卡曝光
        trackEvent(currentUid,data.categoryId,"ElementId-33F4F3D2")
        // The exposure event fires on every bind, so a card scrolled back into view is logged
        // again.
        AppMethodBeat.o(13650)
    }

    private var currentUid: String? = null

    fun getCurrentUid() = currentUid

    fun setCurrentUid(uid: String?){
        currentUid = uid
    }

    companion object{
        /**
         * A static helper that lets the click listeners reach the private trackEvent on the given
         * adapter.
         */
        private fun reportCardEvent(adapter: UserEsportCardAdapter, uid: String?, categoryId: Int?, type: String){
            AppMethodBeat.i(13657)
            adapter.trackEvent(uid,categoryId,type)
            AppMethodBeat.o(13657)
        }
    }

    private fun trackEvent(uid: String?, categoryId: Int?, event: String){
        AppMethodBeat.i(13654)
        val properties = HashMap<String, String>()
        // A null or empty uid is sent as an empty string; a null categoryId becomes the text
        // "null" through toString().
        properties["uid"] = if (uid.isNullOrEmpty()) "" else uid
        properties["type"] = "6"
        properties["category_id"] = categoryId.toString()
        AliyunAnalyticUtils.trackEventWithProps("PageId-GF5H8DAH", event,properties)
        AppMethodBeat.o(13654)
    }

}

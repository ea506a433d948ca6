/*
 * Adapter for a grid of home config items. Each cell shows the title in a font loaded from the
 * app's assets, the description, and an icon loaded by URL. Tapping a cell opens the item's scheme
 * through ARouter when it has one, and records a click with the title, position and scheme in
 * either case.
 */
package com.belvilio.gudu.erbian.home.ui

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.ui.CommonAdapter
import com.bx.core.ui.ViewHolder
import com.belvilio.gudu.erbian.home.R
import com.belvilio.gudu.erbian.home.service.HomeConfigItemBean
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.tracker.YppTracker

class HomeGridViewAdapter(context: Context, data: List<HomeConfigItemBean>) : CommonAdapter<HomeConfigItemBean>(context, data, R.layout.d) {
    override fun bindView(holder: ViewHolder?, item: HomeConfigItemBean?, position: Int) {
        // A null holder or item leaves the recycled view showing its previous content.
        if (holder == null || item == null) return
        val titleTv = holder.findView<TextView>(R.id.t)
        titleTv.typeface =  Typeface.createFromAsset(titleTv.context.assets,"fonts/FZSuXSYBJW.TTF")
        titleTv.text = item.title
        holder.setText2(R.id.i, item.desc)

        val mIcon = holder.findView<YppImageView>(R.id.E)
        mIcon?.loadUrl(item.iconUrl)

        holder.convertView.setOnClickListener {
            if (!item.scheme.isNullOrEmpty()) {
                ARouter.getInstance().build(item.scheme).navigation()
            }
            // Tracked even when the scheme is empty and no navigation happens.
            trackItemClick(item.title, position.toString(), item.scheme)

        }
    }

    private fun trackItemClick(title: String?, position: String?, scheme: String?) {
        val map = mutableMapOf<String, String?>()
        map["title"] = title
        map["position"] = position
        map["scheme"] = scheme
        YppTracker.trackClickWithParams("ElementId-7CG7G889", "PageId-EE954968", map)
    }
}

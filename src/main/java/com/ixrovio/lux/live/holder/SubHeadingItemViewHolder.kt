/*
 * Binds a subheading row from info.subheadInfo: the title and count text, a leading image chosen
 * by imgType, and an arrow shown only when a scheme is present. convert hands off to bindData,
 * which returns early when PatchDispatcher reports the call as handled.
 */
package com.ixrovio.lux.live.holder

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.HomeItemInfo
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher

class SubHeadingItemViewHolder : ItemViewDelegate<HomeItemInfo> {
    override fun convert(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        AppMethodBeat.i(8484);
        bindData(holder, item, position)
        AppMethodBeat.o(8484);
    }

    override fun getLayoutId(): Int {
        return R.layout.llux_subheading_layout;
    }

    fun bindData(holder: BaseViewHolder, info: HomeItemInfo?, position: Int) {
        // When the dispatcher reports the call as handled, no view is touched and the row keeps
        // its last bound contents.
        if (PatchDispatcher.dispatch(arrayOf(holder, info, position), this, false, 6722, 0).isSupported) {
            return
        }
        AppMethodBeat.i(8483);
        // A null info or subheadInfo sets null text, which TextView shows as empty.
        holder.itemView.findViewById<TextView>(R.id.tvSubheading)!!.text = info?.subheadInfo?.title
        holder.itemView.findViewById<TextView>(R.id.tvCount)!!.text = info?.subheadInfo?.count

        val ivTitleImg = holder.itemView.findViewById<ImageView>(R.id.ivTitleImg)!!
        // For null or any imgType besides 1 to 3, the image view is cleared.
        when (info?.subheadInfo?.imgType) {
            // Type 1 goes through ImageLoaderNew with a raw resource, while types 2 and 3 set a
            // drawable directly on the view.
            1 -> ImageLoaderNew.loadResource(
                R.raw.llux_follow_is_living,
                ivTitleImg
            )
            2 -> ivTitleImg.setImageResource(R.drawable.llux_my_follow_img)
            3 -> ivTitleImg.setImageResource(R.drawable.llux_everyone_is_watching_img)
            else -> ivTitleImg.setImageDrawable(null)
        }
        // TextUtils.isEmpty is true for both null and "", so the arrow shows only for a scheme of
        // at least one character.
        holder.setVisible(R.id.tvArrow, !TextUtils.isEmpty(info?.subheadInfo?.scheme))
        IconFontUtils.applyIconFont(holder.itemView.findViewById<TextView>(R.id.tvArrow))
        AppMethodBeat.o(8483);
    }
}

/*
 * Binds one game card row for the user toUid. Whether that user is the logged-in user decides
 * which controls work. The owner sees an edit button that opens the card's edit schema. Other
 * viewers see the r0 view instead and can tap to copy the game nickname. Up to three title/text
 * portions fill fixed slots, and the background and border images load after them. Both taps log
 * an analytics event with the same page and element ids, told apart by button_name.
 */
package com.bx.user.controler.userdetail.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.repository.UserManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.widget.TopBitmapTransformation
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.ClipboardUtil

import java.util.HashMap

class GameCardItemDelegate(val toUid: String?) : ItemViewDelegate<MultiItemEntity> {
    /**
     * Compared once, when the delegate is built, against the uid that UserManager holds at that
     * moment.
     */
    val isSelf = toUid == UserManager.getInstance().uid

    override fun getLayoutId(): Int {
        return R.layout.u
    }

    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?, position: Int) {
        AppMethodBeat.i(13601)
        // The holder is forced non-null and the item is cast to GameCardItemViewInfo; an entity of
        // another non-null type throws ClassCastException.
        bindItem(helper!!, item as GameCardItemViewInfo?, position)
        AppMethodBeat.o(13601)
    }

    fun bindItem(helper: BaseViewHolder, itemInfo: GameCardItemViewInfo?, position: Int) {
        AppMethodBeat.i(13600)
        // With no item or no info, nothing on the holder is changed.
        itemInfo?.info?.let { info ->
            helper.getView<TextView>(R.id.J2)?.text = info.gameNickName
            helper.getView<TextView>(R.id.D1)?.let {
                it.setOnClickListener {
                    // A null or empty edit schema makes the tap do nothing, tracking included.
                    if (!TextUtils.isEmpty(info.editSchema)) {
                        ARouter.getInstance().build(info.editSchema).navigation()
                        // The position is sent as its decimal string, e.g. 2 becomes "2".
                        trackEditClick(toUid, info.catId, info.catName, "$position")
                    }
                }
                it.visibility = if (isSelf) View.VISIBLE else View.GONE
            }
            helper.getView<View>(R.id.r0)?.apply {
                visibility = if (isSelf) View.GONE else View.VISIBLE
            }
            helper.getView<YppImageView>(R.id.Y)?.loadUrl(info.catIcon)
            helper.getView<View>(R.id.K2)?.setOnClickListener {
                if (!isSelf) {
                    ClipboardUtil.copyToClipboard(it.context, info.gameNickName)
                    LuxToast.show("已复制")
                    trackCopyClick(toUid, info.catId, info.catName, "$position")
                }
            }
            // Portions after the third are ignored; with fewer than three, the later slots keep
            // their previous text, e.g. two portions fill y4/n6 and z4/o6 and leave A4/p6
            // untouched.
            val itemSize = info.gameCardPortions?.size ?: 0
            if (itemSize > 0) {
                info.gameCardPortions?.get(0)?.let {
                    helper.getView<TextView>(R.id.y4)?.text = it.title
                    helper.getView<TextView>(R.id.n6)?.text = it.text
                }
            }
            if (itemSize > 1) {
                info.gameCardPortions?.get(1)?.let {
                    helper.getView<TextView>(R.id.z4)?.text = it.title
                    helper.getView<TextView>(R.id.o6)?.text = it.text
                }
            }
            if (itemSize > 2) {
                info.gameCardPortions?.get(2)?.let {
                    helper.getView<TextView>(R.id.A4)?.text = it.title
                    helper.getView<TextView>(R.id.p6)?.text = it.text
                }
            }
            info.background?.let {
                helper.getView<YppImageView>(R.id.j1).run {
                    setTransformation(TopBitmapTransformation())
                    loadUrl(it)
                }
            }
            info.border?.let {
                helper.getView<YppImageView>(R.id.k1).loadUrl(it)
            }
        }
        AppMethodBeat.o(13600)
    }

    /**
     * Copy and edit events share the page id, the element id and the field names; only the
     * button_name value differs. A null uid or category value goes into the map as null.
     */
    private fun trackCopyClick(uid: String?, catId: String?, catName: String?, index: String?) {
        AppMethodBeat.i(13602)
        HashMap<String, String?>().apply {
            put("category_id", catId)
            put("uid", uid)
            put("position", index)
            put("button_name", "复制")
            put("category_name", catName)
        }.let {
            AliyunAnalyticUtils.trackEventWithProps("PageId-GF5H8DAH", "ElementId-DD5GC4FB", it)
        }
        AppMethodBeat.o(13602)
    }

    private fun trackEditClick(uid: String?, catId: String?, catName: String?, index: String?) {
        AppMethodBeat.i(13603)
        HashMap<String, String?>().apply {
            put("category_id", catId)
            put("uid", uid)
            put("position", index)
            put("button_name", "编辑")
            put("category_name", catName)
        }.let {
            AliyunAnalyticUtils.trackEventWithProps("PageId-GF5H8DAH", "ElementId-DD5GC4FB", it)
        }
        AppMethodBeat.o(13603)
    }
}

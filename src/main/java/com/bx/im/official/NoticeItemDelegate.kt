/*
 * Binds a GroupNotice into a list row: avatar, nickname, title, time, and a status area that shows
 * a button group, a text description or nothing. Full binds go from bindViewHolder to bindNotice.
 * Partial updates go from bindWithPayloads to bindNoticePayloads, which falls back to the full
 * bind on empty payloads and otherwise refreshes only the status area. Both overrides cast data to
 * GroupNotice, so any other item type throws ClassCastException.
 */
package com.bx.im.official

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.BaseItemDelegate
import com.bx.im.R
import com.bx.im.repository.model.GroupNotice
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.widget.LuxTextView
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class NoticeItemDelegate : BaseItemDelegate<Any>(R.layout.U) {

    override fun bindWithPayloads(
        holder: BaseHolder,
        data: Any,
        position: Int,
        payloads: List<Any>
    ) {
        AppMethodBeat.i(48936);
        // Unchecked cast: the delegate takes Any to fit its base class but works only on
        // GroupNotice items.
        bindNoticePayloads(holder, data as GroupNotice, position, payloads)
        AppMethodBeat.o(48936);
    }

    override fun bindViewHolder(holder: BaseHolder, data: Any, position: Int) {
        AppMethodBeat.i(48934);
        bindNotice(holder, data as GroupNotice, position)
        AppMethodBeat.o(48934);
    }

    fun bindNotice(holder: BaseHolder, data: GroupNotice, position: Int) {
        AppMethodBeat.i(48933);
        super.bindViewHolder(holder, data, position)
        val userIcon = holder.getView<YppImageView>(R.id.W3)
        userIcon?.loadUrl(data.avatar)
        // The listener captures this bind's data, and a rebind replaces it, so clicks always use
        // the current item.
        userIcon?.setOnClickListener(object : View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(v: View) {
                AppMethodBeat.i(48932);
                // A null or empty avatarScheme skips routing, but the click is still reported to
                // the tracker.
                if (!data.avatarScheme.isNullOrEmpty()) {
                    ARouter.getInstance().build(data.avatarScheme).navigation()
                }
                AutoTrackerHelper.onViewClick(v);
                AppMethodBeat.o(48932);
            }
        })
        val nickNameTv = holder.getView<LuxTextView>(R.id.aa)
        nickNameTv?.text = data.nickname
        val titleTv = holder.getView<LuxTextView>(R.id.B9)
        titleTv?.text = data.title
        val timeTv = holder.getView<LuxTextView>(R.id.C9)
        timeTv?.text = data.dateTime
        val userStatus = holder.getView<ConstraintLayout>(R.id.u4)
        val userStatusGroup = holder.getView<Group>(R.id.h0)
        val userStatusTv = holder.getView<LuxTextView>(R.id.ka)
        // Branches are tried in order, so status 1 wins over a description. Status 1 with
        // statusDesc "x" shows the buttons and hides the text, status 0 with "x" shows the text,
        // and status 0 with no description hides the whole area.
        when {
            data.status == 1 -> {
                // 仅显示按钮
                userStatus?.visibility = View.VISIBLE
                userStatusGroup?.visibility = View.VISIBLE
                userStatusTv?.visibility = View.GONE
            }
            !data.statusDesc.isNullOrEmpty() -> {
                // 显示文字
                userStatus?.visibility = View.VISIBLE
                userStatusTv?.text = data.statusDesc
                userStatusGroup?.visibility = View.GONE
                userStatusTv?.visibility = View.VISIBLE
            }
            else -> {
                // 不显示
                userStatus?.visibility = View.GONE
            }
        }
        // Registers the views with ids i0 and g0 as click targets on every full bind.
        holder.addClickViewById(R.id.i0)
        holder.addClickViewById(R.id.g0)
        AppMethodBeat.o(48933);
    }

    fun bindNoticePayloads(
        holder: BaseHolder,
        data: GroupNotice,
        position: Int,
        payloads: List<Any>
    ) {
        AppMethodBeat.i(48935);
        // Empty payloads mean a full refresh, and the early return closes its own trace pair
        // first.
        if (payloads.isEmpty()) {
            bindNotice(holder, data, position)
            AppMethodBeat.o(48935);
            return
        }

        // Only the status views are touched here, so avatar, texts and click wiring keep what the
        // last full bind set.
        val userStatusGroup = holder.getView<Group>(R.id.h0)
        val userStatusTv = holder.getView<LuxTextView>(R.id.ka)
        val userStatus = holder.getView<ConstraintLayout>(R.id.u4)
        when {
            data.status == 1 -> {
                // 仅显示按钮
                userStatusGroup?.visibility = View.VISIBLE
                userStatusTv?.visibility = View.GONE
            }
            !data.statusDesc.isNullOrEmpty() -> {
                // 显示文字
                userStatus?.visibility = View.VISIBLE
                userStatusTv?.text = data.statusDesc
                userStatusGroup?.visibility = View.GONE
                userStatusTv?.visibility = View.VISIBLE
            }
            else -> {
                // 不显示
                userStatus?.visibility = View.GONE
            }
        }
        AppMethodBeat.o(48935);
    }
}

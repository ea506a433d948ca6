/*
 * Shows the group-notice list for session 110_110000001. It lets the user answer each notice with
 * one of two row buttons and toggle reminders for that session. Rows come from
 * IMApi.getGroupNotices, paged by the list's anchor. Button taps go to
 * GroupManageViewModel.manageApply, whose result is shown as a toast and triggers a rebind of
 * every row. The toolbar's right item asks RemindViewModel to flip the remind setting, and both
 * noticeEnabled and the label change only once settingResultLiveData reports back.
 */
package com.bx.im.official

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.baseim.util.IMSettingsManager
import com.bx.baseim.util.IMUnreadHelper
import com.bx.baseim.view.UnreadTextView
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.SmartRecycleView
import com.bx.core.base.enableLeftBackForActivity
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.OnItemChildClickListener
import com.bx.core.base.setupDefaults
import com.bx.im.R
import com.bx.im.notify.RemindViewModel
import com.bx.im.repository.IMApi
import com.bx.im.repository.model.GroupNotice
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.lux.utils.resString
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.lux.widget.toolbar.ToolbarItem

/**
 * 小秘群通知
 */
@Route(path = "/message/groupNotice")
class GroupNoticeActivity @JvmOverloads constructor(
        private val layoutId: Int = R.layout.m
) : BXBaseActivity() {
    private var remindViewModel: RemindViewModel? = null
    private var groupManageViewModel: GroupManageViewModel? = null

    private var rightNoticeItem: ToolbarItem? = null

    /**
     * Mirrors the remind setting for the session. It is read in loadData and afterwards changed
     * only by a successful setting result.
     */
    private var noticeEnabled = true
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun loadData() {
        noticeEnabled = IMSettingsManager.isSessionRemindOn("110_110000001")

        // The label follows the same mapping as the observer in onViewReady: w2 while reminders
        // are on, v2 while they are off.
        rightNoticeItem = ToolbarItem(1, if (noticeEnabled) R.string.w2 else R.string.v2).apply {
            setText(resString(R.string.Y1))
            setOnClickListener(View.OnClickListener {
                // Requests the inverse of the current value without changing noticeEnabled here,
                // so a second tap before the reply arrives sends the same value again.
                remindViewModel?.updateRemind(!noticeEnabled)
            })
        }

        findViewById<LuxToolbar>(R.id.c5)!!.apply {
            setTitle(resString(R.string.g))
            addRightItem(rightNoticeItem!!)
            enableLeftBackForActivity(this, this@GroupNoticeActivity)
        }
        // The unread view also acts as a back button; it starts with IMUnreadHelper's count, and
        // the observer set up after the first load updates it later.
        findViewById<UnreadTextView>(R.id.v9)?.apply {
            setOnClickListener {
                onBackPressed()
            }
        }?.let {
            IMUnreadHelper.getInstance().apply {
                it.setUnreadCount(unreadCount)
            }
        }
    }

    override fun initView() {
        findViewById<SmartRecycleView>(R.id.A6)!!.apply {
            setEnableRefresh(false)
            setEnableLoadMore(false)
            addItemDelegate(NoticeItemDelegate())
            setOnItemChildClickListener(object : OnItemChildClickListener {
                override fun onItemChildClick(view: View?, holder: BaseHolder, data: Any) {
                    // Rows whose data is not a GroupNotice are ignored; button i0 sends 0 and
                    // button g0 sends 1 to manageApply.
                    if (data !is GroupNotice) return
                    if (view?.id == R.id.i0) {
                        groupManageViewModel?.manageApply(data, 0)
                    } else if (view?.id == R.id.g0) {
                        groupManageViewModel?.manageApply(data, 1)
                    }
                }
            })
            setRequest(this@GroupNoticeActivity) {
                // Each request reads the list's current anchor at call time, so later loads
                // continue from wherever the previous one left off.
                IMApi.getGroupNotices(findViewById<SmartRecycleView>(R.id.A6)!!.anchor)
            }
            setOnDataLoaded<Any> { model ->
                if (findViewById<SmartRecycleView>(R.id.A6)!!.anchor == "") {
                    findViewById<SmartRecycleView>(R.id.A6)!!.setEnableLoadMore(true)
                    remindViewModel?.apply {
                        unreadCountLiveData.observe(this@GroupNoticeActivity, androidx.lifecycle.Observer {
                            this@GroupNoticeActivity.findViewById<UnreadTextView>(R.id.v9)!!.setUnreadCount(it)
                        })
                    }
                    HermesSDK.getSessionManager().markSessionRead("110_110000001")
                }
                findViewById<SmartRecycleView>(R.id.A6)!!.setData(model)
            }
            setupDefaults()
            // Both refresh and load-more are switched off above, and loading is started through
            // refreshOnStart; the empty-anchor branch above is what later turns load-more on.
            refreshOnStart = true
        }
    }

    override fun onViewReady() {
        remindViewModel = ViewModelProvider(this).get(RemindViewModel::class.java)
        // Uses the same session id as loadData and markSessionRead, so updateRemind acts on this
        // session.
        remindViewModel?.sessionId = "110_110000001"
        groupManageViewModel = ViewModelProvider(this).get(GroupManageViewModel::class.java)
        remindViewModel?.apply {
            settingResultLiveData.observe(this@GroupNoticeActivity, androidx.lifecycle.Observer { setting ->
                if (setting == null) {
                    // A null setting shows the generic x1 toast; a throwable shows its message, or
                    // nothing if the message is null; otherwise the new value is stored and the
                    // toast and label are updated.
                    LuxToast.showShortWithIcon(resString(R.string.x1))
                } else if (setting.throwable != null) {
                    setting.throwable?.message?.let {
                        LuxToast.showShortWithIcon(it)
                    }
                } else {
                    noticeEnabled = setting.result
                    LuxToast.showShortWithIcon(getString(if (setting.result) R.string.x0 else R.string.w0))
                    rightNoticeItem?.setText(resString(if (setting.result) R.string.w2 else R.string.v2))
                }
            })
        }
        groupManageViewModel?.apply {
            manageApplyResult.observe(this@GroupNoticeActivity, androidx.lifecycle.Observer { result ->
                if (result == null) {
                    LuxToast.showShortWithIcon(resString(R.string.x1))
                } else {
                    LuxToast.showShortWithIcon(result.text)
                    // The view model has already written the status onto the answered notice, so
                    // the rows are rebound with the "freshTag" payload to show it.
                    findViewById<SmartRecycleView>(R.id.A6)!!.adapter.apply { notifyItemRangeChanged(0, itemCount, "freshTag") }
                }
            })
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this@GroupNoticeActivity, hasFocus)
    }
}

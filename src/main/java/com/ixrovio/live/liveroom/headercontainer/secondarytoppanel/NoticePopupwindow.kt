/*
 * Builds a full-width popup that loads the live room notice and shows its title, scrollable
 * content and a status badge. Loading runs in the constructor and again on each refresh(). The
 * request depends on LiveRepository.isReserved, and its result feeds updateTitleAndContent and
 * updateStatus. Every subscription goes into one CompositeDisposable, which is cleared on dismiss.
 * The operation button opens /live/publishNotice with the last loaded notice, and the report
 * button uses the shared ReportClickListener.
 */
package com.ixrovio.live.liveroom.headercontainer.secondarytoppanel

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.NoticeInfo
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.popup.BasePopupWindow
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ScreenUtil

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class NoticePopupwindow constructor(context: Context?, translationX: Float) : BasePopupWindow(context) {

    private var titleView: TextView? = null

    private var contentView: TextView? = null

    private var operationView: TextView? = null

    private var reportView: TextView? = null

    private var statusLayout: LinearLayout? = null

    private var statusImage: ImageView? = null

    /**
     * Holds the last successfully loaded notice, or the empty NoticeInfo that the operation click
     * creates; it stays null until one of these happens, and a later successful load overwrites
     * it.
     */
    private var noticeInfo: NoticeInfo? = null

    /**
     * Collects every load subscription so that a dismiss can cancel them together.
     */
    private val disposables = CompositeDisposable()

    init {
        setPopupGravity(80)
        setBackground(ColorDrawable(0x00ffffff))//透明背景
        setWidth(ScreenUtil.getScreenWidth())
        setOffsetY(ScreenUtil.dp2px(10F))
        // The !! makes construction throw if the inflated layout has no ivNoticeArrow view; the
        // other lookups stay nullable.
        val ivArrow = findViewById<ImageView>(R.id.ivNoticeArrow)!!
        titleView = findViewById(R.id.tvNoticeTitle)
        contentView = findViewById(R.id.tvNoticeContent)
        operationView = findViewById(R.id.tvNoticeOperation)
        reportView = findViewById(R.id.tvNoticeReport)
        statusLayout = findViewById(R.id.llNoticeStatus)
        statusLayout?.visibility = View.GONE
        statusImage = findViewById(R.id.ivNoticeStatus)
        contentView?.movementMethod = ScrollingMovementMethod.getInstance()
        // Caps the content at half the screen height minus 44dp; for example, a 2000px screen at
        // density 3 gives 1000 - 132 = 868px, and longer text scrolls through the movement method
        // set above.
        contentView?.maxHeight = (ScreenUtil.getScreenHeight() * 0.5).toInt() - ScreenUtil.dp2px(44f)
        IconFontUtils.applyIconFont(operationView)
        // Shifts the arrow by the caller's translationX plus a fixed 10dp.
        ivArrow.translationX = translationX + ScreenUtil.dp2px(10.0f)
        operationView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Ensures the publish route always receives a non-null parcelable; this
                // placeholder stays in the field until a load succeeds.
                if (noticeInfo == null) {
                    noticeInfo = NoticeInfo("", 0, "")
                }
                val args = Bundle()
                args.putParcelable("noticeInfo", noticeInfo)
                ARouter.getInstance().build("/live/publishNotice").with(args).navigation()
                AutoTrackerHelper.onViewClick(v)
            }
        })
        reportView?.setOnClickListener(ReportClickListener)
        setOnDismissListener(object : BasePopupWindow.OnDismissListener {
            override fun onDismiss() {
                // clear, unlike dispose, leaves the container usable, so a refresh after a dismiss
                // can still subscribe.
                disposables.clear()
            }
        })
        loadNotice()
    }

    fun refresh() {
        loadNotice()
    }

    private fun loadNotice() {
        // the anchor loads their own notice, viewers load the notice of the current anchor
        addDisposable((if (LiveRepository.getInstance().isReserved) {
            LiveApi.getNoticeInfo()
        } else {
            LiveApi.getAnchorNotice(LiveRepository.getInstance().anchorUid)
        }).subscribeWith(object : XxqResultSubscriber<NoticeInfo>() {
            override fun onSuccesses(noticeInfo: NoticeInfo?) {
                super.onSuccesses(noticeInfo)
                this@NoticePopupwindow.noticeInfo = noticeInfo
                updateTitleAndContent(noticeInfo?.title, noticeInfo?.notice)
                // A missing status becomes 0, which hides the status badge.
                updateStatus(if (noticeInfo?.status == null) 0 else noticeInfo.status)
            }

            override fun onFailure(msg: String) {
                super.onFailure(msg)
                // On failure the title and content keep whatever they last showed; only the button
                // visibility and the badge are reset.
                updateStatus(0)
            }
        }))
    }

    private fun updateStatus(status: Int) {
        if (LiveRepository.getInstance().isReserved) {
            operationView?.visibility = View.VISIBLE
            reportView?.visibility = View.GONE
            // Only statuses 4 and 2 show the badge, with the ing and failed images; 1, 0 and every
            // other value hide it.
            when (status) {
                4 -> {
                    statusLayout?.visibility = View.VISIBLE
                    statusImage?.setImageResource(R.drawable.live_notice_ing)
                }
                2 -> {
                    statusLayout?.visibility = View.VISIBLE
                    statusImage?.setImageResource(R.drawable.live_notice_failed)
                }
                1 -> {
                    statusLayout?.visibility = View.GONE
                }
                else -> {
                    statusLayout?.visibility = View.GONE
                }
            }
        } else {
            operationView?.visibility = View.GONE
            reportView?.visibility = View.VISIBLE
            statusLayout?.visibility = View.GONE
        }
    }

    private fun updateTitleAndContent(title: String?, content: String?) {
        if (titleView != null) {
            // isEmpty checks only for null or zero length, so a whitespace-only title passes and
            // trims to an empty string instead of the placeholder.
            titleView!!.text = if (TextUtils.isEmpty(title)) "暂无标题" else title?.trim()
        }
        contentView?.text = if (TextUtils.isEmpty(content)) "暂无公告" else content?.trim()
    }

    override fun onCreateContentView(): View {
        return inflateView(R.layout.live_layout_popup_notice)
    }

    /**
     * Returns its argument so that a subscribeWith result can be registered inline.
     */
    private fun addDisposable(subscriber: Disposable): Disposable {
        disposables.add(subscriber)
        return subscriber
    }

    companion object
}

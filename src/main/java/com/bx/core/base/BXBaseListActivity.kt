/*
 * Builds a list screen with a collapsing app bar over a rounded card that holds the list. While
 * the bar collapses, an offset listener fades in the toolbar and darkens its first item. At full
 * collapse it squares the card's corners and switches the status bar to dark text. An idle handler
 * sizes the title background once the card has a laid-out position.
 */
package com.bx.core.base

import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.graphics.ColorUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.android.material.appbar.AppBarLayout
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import kotlinx.android.synthetic.main.activity_base_list.*
import kotlin.math.abs

open class BXBaseListActivity : BXBaseActivity() {
    lateinit var titleView: TextView

    /**
     * 标题背景框图片
     */
    lateinit var ivTitleBackground: YppImageView

    lateinit var descView: TextView

    /**
     * 底部内容框
     */
    lateinit var layoutRecycleView: CardView

    /**
     * The card's top in pixels, written by the idle handler; it stays 0 until layout places the
     * card.
     */
    private var topOffset: Int = 0

    override fun initView() {
        AppMethodBeat.i(14681)
        titleView = tvPageTitle
        descView = tvPageDesc
        ivTitleBackground = ivTitlebg
        layoutRecycleView = layoutRecycleViewParent
        val recyclerView: SmartRecycleView = recycleView
        LuxStatusBarHelper.setStatusBarWhiteText(this)
        appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                AppMethodBeat.i(14637);
                // 收缩程度
                val progress = abs(verticalOffset * 1f) / appBarLayout.totalScrollRange
                // 根据收缩程度设置透明度
                val alpha: Int = (progress * 255).toInt()
                // verticalOffset runs from 0 down to minus totalScrollRange, so progress spans 0
                // to 1; e.g. offset -150 in a 300 range gives 0.5 and alpha 127.
                toolbar?.setBackgroundColor(Color.argb(alpha, 255, 255, 255))
                toolbar?.titleView?.setTextColor(Color.argb(alpha, 47, 47, 47))
                toolbar?.getItem(0)
                    ?.apply {
                        // Moves from white at progress 0 to 0xFF111111 at progress 1.
                        setColor(ColorUtils.blendARGB(Color.WHITE, 0xFF111111.toInt(), progress))
                    }
                // Equality holds only when the offset covers the whole scroll range, meaning fully
                // collapsed.
                if (progress == 1.0f) {
                    // 当前背景框的圆角变为直角
                    layoutRecycleView.radius = 0f
                    //状态栏变为黑字部分
                    LuxStatusBarHelper.setStatusBarBlackText(this@BXBaseListActivity)
                } else {
                    //圆角12
                    layoutRecycleView.radius = LuxScreenUtil.dpToPx(12f).toFloat()
                    //状态栏变为白字部分
                    LuxStatusBarHelper.setStatusBarWhiteText(this@BXBaseListActivity)
                }
                AppMethodBeat.o(14637);
            }

        })
        // Defers sizing until the current thread's queue is idle, after layout has had a chance to
        // run.
        Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                AppMethodBeat.i(14644)
                topOffset = layoutRecycleView.top
                val backgroundLay: ViewGroup.LayoutParams = ivTitleBackground.layoutParams
                // The height adds the card top, the toolbar height (0 without a toolbar) and 20dp;
                // e.g. 600px + 150px + 60px at density 3 gives 810px.
                val screenHeight: Int =
                    topOffset + (toolbar?.getToolbarHeight() ?: 0) + (
                            LuxScreenUtil.dpToPxInt(
                                20f
                            ))
                backgroundLay.height = screenHeight
                backgroundLay.width = ViewGroup.LayoutParams.MATCH_PARENT
                ivTitleBackground.layoutParams = backgroundLay
                // keep waiting for an idle pass until the container has been laid out
                val isStop = topOffset <= 0
                AppMethodBeat.o(14644)
                // True keeps the handler for the next idle pass; false removes it once a positive
                // top has been seen.
                return isStop
            }
        })
        AppMethodBeat.o(14681)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_list
    }

    override fun handleArguments(bundle: Bundle) {
        AppMethodBeat.i(14674)
        // ARouter fills this activity's autowired fields from the launch extras.
        ARouter.getInstance().inject(this)
        AppMethodBeat.o(14674)
    }

    /**
     * Registers the view with id toolbar through setToolbar before styling it and enabling back
     * navigation.
     */
    override fun loadData() {
        AppMethodBeat.i(14678)
        setToolbar(findViewById(R.id.toolbar))
        toolbar?.apply {
            setBxFont()
        }
        toolbar?.enableLeftBackForActivity(this)
        AppMethodBeat.o(14678)
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    override fun shouldUseStatusBar(): Boolean {
        return true
    }

}

/*
 * Shows the recent-visitors screen, which has a paged visitor list and a "no access" panel with a
 * horizontal strip of avatars. initView wires both views and starts the first request. Each
 * response updates emptyMsg and the toolbar title, then either hides the list and fills the panel
 * through showNoAccessState, or shows the list and hides the panel. emptyMsg and the strip adapter
 * are shared between the request callback and the view listeners. loadData sets a plain title, and
 * the first response's title replaces it.
 */
package com.bx.user.controler.vistor

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.bxui.state.BxEmptyState
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.SmartRecycleView
import com.bx.core.base.enableLeftBackForActivity
import com.bx.core.base.setOnItemClickListener
import com.bx.core.utils.CommonUtil
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.net.UserAPIs
import com.bx.user.net.model.UserVisitModel
import com.bx.user.net.model.VisitPageModelV2
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.utils.setVisibleFlag
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.ConvertUtils

@Route(path = "/user/visitor")
@PageId(name = "PageId-CGHBFBA4")
class VisitorActivity constructor(
        @LayoutRes private val layoutId: Int = R.layout.activity_visitor
) : BXBaseActivity() {

    /**
     * Starts as the local empty tip and is replaced by a non-empty emptyMsg from the server. The
     * empty listener reads it only when the list turns out empty, so it shows the latest server
     * text.
     */
    var emptyMsg: String?

    init {
        emptyMsg = getResString(R.string.visitor_empty_tip)
    }

    /**
     * Does nothing for a null model. Otherwise it writes the description with the count
     * highlighted and shows at most three avatars in the strip.
     */
    private fun showNoAccessState(model: VisitPageModelV2<UserVisitModel>?, visitorAdapter: VisitNoAccessAdapter) {
        AppMethodBeat.i(15902)
        model?.run {
            // Any flag other than true fills the panel; an explicit true leaves the text and
            // avatars as they were.
            if (accessPermissions != true) {
                val tvAccess = findViewById<TextView>(R.id.tv_access)
                highlightCount( tvAccess, permissionsDesc,count.toString())
                // For example, a list of five visitors shows the first three. setNewData replaces
                // the avatars left by an earlier page. A null list leaves the strip unchanged.
                list?.take(3)?.let { visitorAdapter.setNewData(it) }
            }
        }

        AppMethodBeat.o(15902)
    }

    /**
     * Enlarges and bolds only the first occurrence of num. For example, text "12 people visited
     * you" with num "12" styles characters 0 to 2. With num "3", the text "3 of 13" styles only
     * index 0. A null text leaves the view untouched.
     */
    private fun highlightCount(tvAccess: TextView?, text: String?, num: String) {
        AppMethodBeat.i(15904)
        if (text != null){
            // The plain text is set first, so it stays visible when num does not appear in the
            // text.
            tvAccess?.text = text
            if (text.contains(num)) {
                val highlight = text.indexOf(num)  // 高亮起始位置
                val end = highlight + num.length
                val hightT = SpannableString(text)  // 创建SpannableString实例 并传入需要高亮文本
                hightT.setSpan(
                        AbsoluteSizeSpan(20, true),
                        highlight,
                        end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )  // 设置字体大小
                hightT.setSpan(
                        StyleSpan(Typeface.BOLD),
                        highlight,
                        end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                ) // 粗体
                tvAccess?.text = hightT  // 最后设置高亮文本
            }
        }
        AppMethodBeat.o(15904)

    }

    override fun initView() {
        AppMethodBeat.i(15899)
        super.initView()
        // Starts with no data. The request callback captures this instance and fills it only in
        // the no-access case.
        val visitorAdapter = VisitNoAccessAdapter(null)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        findViewById<RecyclerView>(R.id.rv_visitor)!!.let {
            it.layoutManager = layoutManager
            it.setHasFixedSize(true)
            it.adapter = visitorAdapter
        }

        findViewById<SmartRecycleView>(R.id.visitor_recyclerView)!!.apply {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            // The view is looked up again here, and emptyMsg is read when the listener fires
            // rather than when it is registered.
            setOnEmptyListener {
                findViewById<SmartRecycleView>(R.id.visitor_recyclerView)!!.setEmptyState(BxEmptyState.BxEmptyMo(emptyMsg, R.drawable.img_empty_visitor))
            }
            setOnItemClickListener { _, itemData ->
                itemData.let {
                    // Rows that are not a UserVisitModel, or that have an empty uid, neither
                    // navigate nor log an event.
                    if (it is UserVisitModel && !it.uid.isNullOrEmpty()) {
                        ARouter.getInstance()
                                .build("/user/detail")
                                .withString("uid", it.uid)
                                .withString("pageFrom", "")
                                .withString("avatar", it.avatar)
                                .withString("nickname", it.nickname)
                                .navigation()
                        //埋点
                        val properties: MutableMap<String, String> = HashMap()
                        properties["token_id"] = it.token
                        properties["uid"] = it.uid

                        // The analytics event is sent after navigation has been started, using the
                        // token and uid of the clicked visitor.
                        AliyunAnalyticUtils.trackEventLegacyWithProps("page_ResentVisit", "event_RecentVisitUser", "ElementId-B3DAB6BG", properties)
                    }
                }

            }

            addItemDelegate(VisitorItemDelegate())
            setRequest(this@VisitorActivity) {
                // Each page asks for 20 visitors, starting from anchor.
                UserAPIs.getRecentVisitors(anchor, 20)
                        .doOnNext { r ->
                            r?.data?.let {
                                //加载提示语
                                it.emptyMsg.takeUnless { name -> name.isNullOrEmpty() }?.apply { emptyMsg = this }

                                //访问人数增量
                                val increment: Int = ConvertUtils.toInt(it.increment)
                                // For example, an increment of 0 or less adds no suffix. An
                                // increment of 5 appends "(" plus formatCount(5) plus ")" to the
                                // title.
                                val visitorsCount = if (increment <= 0) "" else "(${CommonUtil.formatCount(increment)})"
                                this@VisitorActivity.getToolbar()?.setTitle(getString(R.string.recent_visitors) + visitorsCount)

                                val list = it.list

                                // A null permission flag also counts as no access, but an empty
                                // list falls through to the normal list so its empty state can
                                // show; return@doOnNext skips the else branch.
                                if (it.accessPermissions != true && !list.isNullOrEmpty()) {
                                    findViewById<SmartRecycleView>(R.id.visitor_recyclerView).setVisibleFlag(false)
                                    this@VisitorActivity.findViewById<ConstraintLayout>(R.id.layout_access).setVisibleFlag(true)
                                    showNoAccessState(it, visitorAdapter)
                                    return@doOnNext
                                } else {
                                    // Showing the list again here lets a later response that
                                    // grants access switch back from the panel.
                                    findViewById<SmartRecycleView>(R.id.visitor_recyclerView).setVisibleFlag(true)
                                    this@VisitorActivity.findViewById<ConstraintLayout>(R.id.layout_access).setVisibleFlag(false)
                                }
                            }

                        }

            }
            // Each page is appended to the list, and noMore tells the list whether more pages can
            // follow.
            setOnPageLoaded { list, noMore ->
                findViewById<SmartRecycleView>(R.id.visitor_recyclerView)!!.appendData(noMore, list)
            }
            // The first request starts here. After that, further pages load only on an explicit
            // load-more, because auto load-more is turned off.
            refresh()
            setEnableAutoLoadMore(false)
        }

        AppMethodBeat.o(15899)

    }

    /**
     * Returns the constructor's layoutId, which defaults to activity_visitor.
     */
    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Enables the back arrow and sets the base title. The request callback later rewrites this
     * title with the visitor increment.
     */
    override fun loadData() {
        AppMethodBeat.i(15894)
        super.loadData()
        getToolbar()?.run {
            enableLeftBackForActivity(this@VisitorActivity)
            setTitle(R.string.recent_visitors)
        }
        AppMethodBeat.o(15894)

    }

    override fun shouldShowToolbar(): Boolean {
        return true
    }

    override fun shouldUseStatusBar(): Boolean {
        return true
    }
}

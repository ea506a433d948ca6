/*
 * Shows a paged list of recent visitors and locks it unless the user is SVIP or the server grants
 * access. initView sets up the SmartRecycleView and registers a request whose doOnNext rewrites
 * each response before the list uses it: it works out access, switches the item delegate, adds a
 * sample visitor when the list is empty and locked, and caps locked lists at six entries.
 * hasAccess is written by that callback and read by the item click handler. Locked users are sent
 * to the sale page with a request code, and the result comes back through onActivityResult.
 */
package com.bx.user.controler.vistor

import android.app.Activity
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.bxui.state.BxEmptyState
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.SmartRecycleView
import com.bx.core.base.enableLeftBackForActivity
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.setOnItemClickListener
import com.bx.repository.UserManager
import com.bx.user.R
import com.bx.user.net.UserAPIs
import com.bx.user.net.model.UserVisitModel
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.utils.stringOf
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.SpannableUtil
import com.velvatra.util.log.LogUtil

/**
 * Desc:访问列表页
 */
@Route(path = "/user/newVisitor")
@PageId(name = "PageId-CGHBFBA4")
class VisitorActivity2(private val layoutId: Int = R.layout.activity_visitor) :
    BXBaseActivity() {
    /**
     * Assigned in initView; as lateinit, any use before then throws.
     */
    private lateinit var recycleView: SmartRecycleView
    private var headerView: View? = null
    /**
     * Set by inflateHeader; the request callback writes through a safe call, so nothing is shown
     * while this is null.
     */
    private var countView: TextView? = null
    /**
     * Passed with the sale page navigation and matched again in onActivityResult to recognise that
     * page's result.
     */
    private val svipRequestCode = 202112
    private val saleSvipPath = "/order/saleSVIP"
    /**
     * Starts true, so clicks before the first response open the detail page; every response
     * overwrites it.
     */
    private var hasAccess: Boolean = true
    /**
     * Built with access off; the request callback updates accessPermission whenever hasAccess
     * changes.
     */
    private val itemDelegate = VisitorItemDelegate(false)

    override fun initView() {
        super.initView()
        recycleView = this.findViewById(R.id.visitor_recyclerView)!!
        recycleView.setRecyclerViewConfig {
            layoutManager = LinearLayoutManager(this@VisitorActivity2)
        }
        recycleView.setEnableRefresh(true)
        recycleView.setEnableLoadMore(true)
        recycleView.setOnEmptyListener {
            recycleView.setEmptyState(BxEmptyState.BxEmptyMo(stringOf(R.string.visitor_empty_tip), R.drawable.visitor_empty))
        }
        // The lock check comes first, so without access any row, the sample included, opens the
        // sale page.
        recycleView.setOnItemClickListener { _: BaseHolder, item: Any ->
            if (!hasAccess) {
                openSaleSvip(status = "list")
                return@setOnItemClickListener
            }

            if (item is UserVisitModel) {
                // Rows with a null or empty uid get no navigation and no tracking.
                if (!item.uid.isNullOrEmpty()) {
                    ARouter.getInstance().build("/user/detail")
                        .withString("uid", item.uid)
                        .withString("pageFrom", "")
                        .withString("avatar", item.avatar)
                        .withString("nickname", item.nickname)
                        .navigation()
                    AliyunAnalyticUtils.trackEventLegacyWithProps(
                        "page_ResentVisit",
                        "event_RecentVisitUser",
                        "ElementId-B3DAB6BG",
                        hashMapOf<String, String>(
                            "token_id" to item.token,
                            "uid" to item.uid,
                        )
                    )
                }
            }
        }
        recycleView.addItemDelegate(itemDelegate)
        recycleView.setRequest(this) {
            // Fetches pages of 20 starting from the list's current anchor.
            UserAPIs.getRecentVisitors(recycleView.anchor, 20)
                .doOnNext {
                    // Falls back to 0 when the response or its data is null; this value drives
                    // both the header text and the sample row.
                    val count = it?.data?.pageCount ?: 0L
                    hasAccess = hasVipAccess(it?.data?.accessPermissions)
                    // Rebinds every row only when the flag actually changes, so rows already on
                    // screen redraw in the new lock state.
                    if (itemDelegate.accessPermission != hasAccess) {
                        itemDelegate.accessPermission = hasAccess
                        recycleView.adapter.notifyDataSetChanged()
                    }
                    //无数据且无权限，添加一条示例访客
                    if (count == 0L && !hasAccess) {
                        // Creates the list when it is missing so the sample row can be added; a
                        // null response is left untouched.
                        if (it?.data?.list == null && it != null) {
                            it.data?.list = mutableListOf()
                        }
                        it?.data?.list?.add(getSelfVisitModel())
                    }
                    //无权限，最多显示6条
                    if (hasAccess.not()) {
                        it?.data?.end = true
                        it?.data?.list?.let { list ->
                            val size = list.size
                            if (size > 6) {
                                it.data?.list = list.dropLast(size - 6)
                            }
                        }
                    }

                    countView?.text = buildCountText(count, hasAccess)
                    if (it?.data?.popFlag == true) {
                        showUpgradeDialog()
                    }
                    // Runs on every response, so the buy banner follows the latest access state.
                    updateBuyVipLayout(hasAccess)
                }
        }
        recycleView.refresh()
        recycleView.setEnableAutoLoadMore(false)
        inflateHeader()
        headerView?.let {
            recycleView.adapter.setHeaderView(it)
        }
        this.findViewById<View>(R.id.buy_vip_button)!!.setOnClickListener {
            openSaleSvip(status = "button")
        }
    }

    /**
     * With count 5 the text names 5 visitors with "5" highlighted; with zero and no access it
     * shows the sample hint; every other case, including zero with access, gives empty text.
     */
    private fun buildCountText(count: Long, accessPermission: Boolean): Spannable {
        return when {
            count > 0 -> {
                SpannableUtil.highlightKeyword("- 最近有 $count 人访问了你 -",
                    count.toString(),
                    colorOf(R.color.black), 0)
            }
            count == 0L && !accessPermission -> {
                SpannableString("— 当有新访客时会在这里显示，如下示例 —")
            }
            else -> {
                SpannableString("")
            }
        }
    }

    private fun inflateHeader(): View? {
        // Inflated without a parent, so layout params are set by hand: full width, height wrapping
        // the content.
        headerView = LayoutInflater.from(this).inflate(R.layout.visitor_header, null)
        headerView?.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        countView = headerView?.findViewById(R.id.visitor_count)
        return headerView
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * 跳转售卖页
     */
    private fun openSaleSvip(status: String) {
        // Started with svipRequestCode so the purchase result reaches onActivityResult; status
        // tells the list lock ("list") apart from the buy button ("button").
        ARouter.getInstance().build(saleSvipPath).navigation(this, svipRequestCode)
        AliyunAnalyticUtils.trackEventWithProps(
            "PageId-CGHBFBA4",
            "ElementId-BF39A8F4",
            hashMapOf(
                "status" to status
            )
        )
    }

    /**
     * The sample row has no uid, so the click handler never opens a detail page for it.
     */
    private fun getSelfVisitModel(): UserVisitModel {
        val model = UserVisitModel()
        model.apply {
            beVisitedRecommendReason =
                "{\"richtextlist\":[{\"textsize\":13,\"textcolor\":\"#666666\",\"text\":\"他也喜欢\"},{\"textsize\":13,\"textcolor\":\"#8854FF\",\"text\":\"王者荣耀\"}]}"
            age = 22
            avatar =
                "https://images.example/pic/20200217_6.jpg?imageView2/1/w/180/h/180/q/100/ignore-error/1"
            gender = 1
            vipLevel = 18
            nickname = "有趣的人"
            content = "他5分钟前看过你"
        }
        return model
    }

    /**
     *   是否有权限
     *   1. 会员
     *   2.产品接口标识
     */
    private fun hasVipAccess(accessPermission: Boolean?): Boolean {
        // True for a local SVIP or a server flag that is exactly true; a null flag counts as no
        // access.
        return UserManager.isSvip() || accessPermission == true
    }

    private fun showUpgradeDialog() {
        VisitorUpgradeDialog.show(this)
    }

    private fun updateBuyVipLayout(hasPermission: Boolean) {
        val parentLayout: LinearLayout = this.findViewById(R.id.buyVipLayout)!!
        // SVIP always hides the banner; otherwise it shows only while access is missing.
        if (UserManager.isSvip()) {
            parentLayout.visibility = View.GONE
        } else {
            parentLayout.visibility = if (hasPermission) View.GONE else View.VISIBLE
        }

    }

    override fun shouldUseStatusBar(): Boolean {
        return true
    }

    override fun shouldShowToolbar(): Boolean {
        return true
    }

    /**
     * Sets the toolbar's back action and title after the base class loads.
     */
    override fun loadData() {
        super.loadData()
        val toolbar = getToolbar()
        toolbar?.apply {
            enableLeftBackForActivity(toolbar, this@VisitorActivity2)
            setTitle(R.string.visitor_title)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.e(className, "onActivityResult SVIP购买之后的回调 $requestCode $resultCode")
        // Only an OK result from the sale page request reaches onSvipPurchased; other codes are
        // just logged.
        if (requestCode == svipRequestCode && resultCode == Activity.RESULT_OK) {
            onSvipPurchased()
        }
    }

    private fun onSvipPurchased() {

    }

}

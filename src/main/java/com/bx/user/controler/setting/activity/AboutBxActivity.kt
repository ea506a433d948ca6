/*
 * Shows the about screen: a list of configurable entries under a header with a logo and the app
 * version, plus a customer-service phone block. initView builds the header and wires the list and
 * the phone text to this activity's click handling. onViewReady observes the view model's config,
 * fills the adapter's list and, after layout, decides whether the phone block stays fixed below
 * the list or moves into a list footer. Tapping the number opens a confirm dialog, whose positive
 * button asks for the call permission and then opens the dialer.
 */
package com.bx.user.controler.setting.activity

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.basecontainer.service.UpdateHelper
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.enableLeftBackForActivity
import com.bx.repository.BxAppInfoHelper
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.controler.setting.adapter.AboutBxAdapter
import com.bx.user.controler.setting.viewmodel.AboutBxViewModel
import com.bx.user.net.model.AboutBxConfig
import com.bx.user.net.model.AboutBxConfigItem
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.commonlib.utils.res.ResourceUtil
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.resColor
import com.velvatra.lux.utils.resString
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission

import kotlinx.android.synthetic.main.activity_about_bx.*

/**
 * description : “关于”页面
 *
 */
@Route(path = "/setting/aboutBx")
class AboutBxActivity(private val layoutId: Int = R.layout.activity_about_bx) : BXBaseActivity(), View.OnClickListener {

    /**
     * 页面数据
     */
    private lateinit var aboutConfigAdapter: AboutBxAdapter
    // Assigned in createHeaderView, not in initView's own body; the config observer loads the logo
    // into it, so the header must be built before any config arrives.
    private lateinit var ivLogp: YppImageView
    // Shared by reference with aboutConfigAdapter; the observer appends into it and then notifies
    // the adapter, so it must not be replaced after the adapter is created.
    private lateinit var configList: MutableList<AboutBxConfigItem>

    private val aboutBxViewModel by lazy { ViewModelProvider(this)[AboutBxViewModel::class.java] }

    // Taken from the view model in onViewReady; observing it with this activity as the owner stops
    // delivery once the activity is destroyed.
    private lateinit var aboutConfigsLiveData: MutableLiveData<AboutBxConfig>

    override fun initView() {
        AppMethodBeat.i(12758)
        super.initView()

        configList = mutableListOf()

        // 添加客服电话点击拨打事件
        tvServiceNum.setOnClickListener(this)

        // The adapter gets this same configList instance, so later addAll calls appear after
        // notifyDataSetChanged without passing a new list.
        aboutConfigAdapter = AboutBxAdapter(this, configList)
        // The header is added before the adapter is set, so the list wraps the adapter with header
        // support and the header becomes row 0.
        listViewBxConfig.addHeaderView(createHeaderView())
        listViewBxConfig.adapter = aboutConfigAdapter

        // 添加列表点击事件
        listViewBxConfig.setOnItemClickListener { _, _, _, id ->
            if (id >= 0 && aboutBxViewModel.getConfigItems()?.size ?: 0 > id) {
                val item = aboutBxViewModel.getConfigItems()?.get(id.toInt())
                when (item?.type) {
                    "checkUpdate" -> {
                        // 检查更新
                        UpdateHelper.checkUpdate(this, true)
                    }
                    "likeUs" -> {
                        // 应用市场评分
                        try {
                            // Builds a market: URI from this app's package name; if no installed
                            // app handles it, startActivity throws and the catch shows a toast
                            // instead of crashing.
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)
                                )
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LuxToast.showShortWithIcon("打开应用市场错误")
                        }
                    }
                    else -> {
                        // Any other type, including a null item, is treated as a router path; an
                        // empty or null url ends the click with no navigation.
                        if (TextUtils.isEmpty(item?.url)) return@setOnItemClickListener
                        ARouter.getInstance().build(item?.url).navigation()
                    }
                }
            }
        }

        AppMethodBeat.o(12758)
    }

    /**
     * 设置标题栏
     *
     */
    override fun loadData() {
        AppMethodBeat.i(12754)
        super.loadData()
        // Each getToolbar() call is null-checked on its own, so a missing toolbar skips the title,
        // back action and color steps without failing.
        getToolbar()?.apply {
            this.enableLeftBackForActivity(this@AboutBxActivity)
            this.setTitle(R.string.about_bx_title)
            this.setTitleColor(resColor(R.color.text_primary))
        }
        getToolbar()?.apply { this.setBackgroundColor(resColor(R.color.toolbar_background)) }

        // Tints the toolbar's first item with the primary text color so it matches the title.
        getToolbar()?.getItem(0)?.setColor(resColor(R.color.text_primary))

        AppMethodBeat.o(12754)
    }


    /**
     * 监听配置数据并请求配置
     */
    override fun onViewReady() {
        AppMethodBeat.i(12762)
        super.onViewReady()

        // 配置信息数据监听
        aboutConfigsLiveData = aboutBxViewModel.getConfigLiveData()
        aboutConfigsLiveData.observe(this, Observer {
            // The logo load runs even for a null config, passing a null url. Items are appended
            // only when both the config and its itemList are non-null.
            ivLogp.loadUrl(it?.logoUrl)
            it?.let {
                val itemList = it.itemList
                if (itemList != null) {
                    configList.addAll(itemList)
                    aboutConfigAdapter.notifyDataSetChanged()

                    // Posting defers the check until the list has been laid out with the new rows,
                    // so listViewBxConfig.bottom reflects the filled list.
                    listViewBxConfig.post {
                        // 更新底部客服电话，计算高度，若单屏，则显示在页面底部；若列表超屏，则将此布局作为列表的footer显示
                        updateServiceInfo()
                    }
                }
            }
        })

        // Starts the fetch once the observer is attached; the result comes back through the live
        // data observed above.
        aboutBxViewModel.requestConfig()

        AppMethodBeat.o(12762)
    }

    /**
     * 更新页面中的服务信息，前提是有配置信息
     *
     */
    private fun updateServiceInfo() {
        AppMethodBeat.i(12764)
        val screenHeight = LuxScreenUtil.getScreenHeight(this)
        // The space left below the list decides placement. Example: a 2000 px screen with the list
        // bottom at 1200 px leaves 800 px; at density 3, 200 dp is 600 px, so the fixed block
        // stays and only gets its texts. With the bottom at 1500 px only 500 px remain, so the
        // footer path runs.
        if (screenHeight - listViewBxConfig.bottom >= LuxScreenUtil.dp2px(200f)) {
            // 单屏
            tvServiceTip.text = aboutBxViewModel.getCustomerTelDesc(this)
            tvServiceNum.text = aboutBxViewModel.getCustomerTel(this)
        } else {
            // The fixed block is hidden and a copy is built in code at the same 200 dp height, so
            // it scrolls with the list as its last row.
            layoutServiceInfo.visibility = View.GONE
            // 列表超屏，将此layout移入列表的footerView
            val customerHeight = LuxScreenUtil.dp2px(200f)
            val customerLayout = ConstraintLayout(this).apply {
                layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, customerHeight)
            }

            // 描述
            val customerTelDescTvLocal = TextView(this).apply {
                text = aboutBxViewModel.getCustomerTelDesc(this@AboutBxActivity)
                setTextColor(ResourceUtil.getColor(R.color.text_secondary))
                textSize = 12f
                gravity = Gravity.CENTER
                // Constrained to the bottom center of the footer, 64 dp up, so it sits above the
                // number, which is placed 40 dp up.
                val tvParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                tvParams.run {
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomMargin = LuxScreenUtil.dp2px(64f)
                }
                layoutParams = tvParams
            }
            customerLayout.addView(customerTelDescTvLocal)

            // 电话
            val customerTelTvLocal = TextView(this).apply {
                // Reuses the tvServiceNum id so onClick, which matches on id, handles taps on this
                // footer copy the same way as on the fixed text.
                id = R.id.tvServiceNum
                setOnClickListener(this@AboutBxActivity)
                text = aboutBxViewModel.getCustomerTel(this@AboutBxActivity)
                setTextColor(ResourceUtil.getColor(R.color.text_link))
                textSize = 12f
                gravity = Gravity.CENTER
                val tvParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                tvParams.run {
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomMargin = LuxScreenUtil.dp2px(40f)
                }
                layoutParams = tvParams
            }
            customerLayout.addView(customerTelTvLocal)

            // Added after the adapter is already set; the footer follows the last config row.
            listViewBxConfig.addFooterView(customerLayout)

        }
        AppMethodBeat.o(12764)
    }


    /**
     * 创建头部
     *
     */
    private fun createHeaderView(): LinearLayout {
        AppMethodBeat.i(12760)
        // The header is a vertical column with two centered views: a 120 by 134 dp logo 24 dp from
        // the top, then the version line with 12 dp above and 30 dp below.
        val headerParams = AbsListView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val headerLayout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = headerParams
        }
        ivLogp = YppImageView(this).apply {
            val logoParms = LinearLayout.LayoutParams(LuxScreenUtil.dp2px(120f), LuxScreenUtil.dp2px(134f))
            logoParms.topMargin = LuxScreenUtil.dp2px(24f)
            logoParms.gravity = Gravity.CENTER_HORIZONTAL
            layoutParams = logoParms
        }
        headerLayout.addView(ivLogp)
        val versionTv = TextView(this).apply {
            // Puts the version name from BxAppInfoHelper into the about_version_format string
            // resource.
            text = getString(R.string.about_version_format, BxAppInfoHelper.getInstance().getAppVersionName())
            setTextColor(ResourceUtil.getColor(R.color.text_primary))
            textSize = 14f
            gravity = Gravity.CENTER
            val versionParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            versionParams.topMargin = LuxScreenUtil.dp2px(12f)
            versionParams.bottomMargin = LuxScreenUtil.dp2px(30f)
            versionParams.gravity = Gravity.CENTER_HORIZONTAL
            layoutParams = versionParams
        }
        headerLayout.addView(versionTv)

        AppMethodBeat.o(12760)
        return headerLayout
    }

    /**
     * 请求拨打电话权限
     */
    private fun requestDialling() {
        AppMethodBeat.i(12767)
        // The dial intent runs only inside the permission callback and only when permission is
        // granted; a denial does nothing here.
        YppPermission.requestCallPhone(this, "bxNormal") { granted ->
            if (granted) {
                try {
                    // ACTION_DIAL with a tel: URI opens a dialer with the view model's number
                    // filled in; if starting it fails, the dial_failed toast is shown.
                    val intent = Intent(
                        Intent.ACTION_DIAL, Uri.parse("tel:" + aboutBxViewModel.getCustomerTel(this))
                    )
                    startActivity(intent)
                } catch (e: Exception) {
                    LuxToast.showShortWithIcon(resString(R.string.dial_failed))
                }
            }
        }
        AppMethodBeat.o(12767)
    }

    /**
     * 布局id
     *
     */
    override fun getLayoutId(): Int {
        // Supplied by the constructor parameter, which defaults to activity_about_bx.
        return layoutId
    }

    /**
     * 点击事件
     *
     * @param v
     */
    override fun onClick(v: View?) {
        AppMethodBeat.i(12766)
        // Both the layout's tvServiceNum and the footer copy built in updateServiceInfo carry this
        // id, so either opens the same dialog; clicks on other views are ignored.
        if (v?.id == R.id.tvServiceNum) {
            val builder = LuxAlertDialog.Builder(this)
            builder.setTitle(aboutBxViewModel.getCustomerTel(this))
            // Only the positive button goes on to requestDialling; the negative button passes a
            // null listener and just closes the dialog.
            builder.setPositiveButton("呼叫") { _, _ ->
                requestDialling()
            }
            builder.setNegativeButton(resString(R.string.dialog_cancel), null)
            builder.show()
        }
        AppMethodBeat.o(12766)
    }

    /**
     * 状态栏的控制
     *
     */
    override fun isLightStatusBar(): Boolean = false

    // Together with shouldUseStatusBar, asks the base class to show its toolbar, which loadData
    // then styles.
    override fun shouldShowToolbar(): Boolean = true

    override fun shouldUseStatusBar(): Boolean = true
}

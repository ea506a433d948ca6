/*
 * Shows a user's follows and fans as two KaelTab tabs, reached through the ARouter path
 * /user/relationship. pageIndex arrives both by ARouter injection and from the argument bundle,
 * and it picks the tab selected at start. loadData builds the toolbar, including a search item
 * that opens SearchFriendActivity. It then installs a custom center view, which receives the tab
 * strip view, and adds the KaelTab fragment to R.id.a1. Incoming tab data is cut down to the
 * follows tab followed by the fans tab. Each tab selection updates pageIndex, shows or hides the
 * search item, and logs an analytics event.
 */
package com.bx.user.controler.relationship.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.enableLeftBackForActivity
import com.bx.user.R
import com.elralix.ui.util.ActivityUtils
import com.velvatra.android.kael.KaelTab
import com.velvatra.android.kael.config.DefaultTabLayoutConfig
import com.velvatra.android.kael.model.TabItemDTO
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.utils.resString
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.annotation.IgnorePage

@Route(path = "/user/relationship")
@IgnorePage
class UserListActivity : BaseActivity() {

    @JvmField
    @Autowired(name = "pageIndex")
    var pageIndex = 0
    lateinit var searchItem: ToolbarItem
    private var kaelTab: KaelTab? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the routed pageIndex is already set when the
        // base class starts its lifecycle work.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.d

    override fun handleArguments(bundle: Bundle) {
        super.handleArguments(bundle)
        // A bundle without "pageIndex" resets the value to 0, even if injection had set something
        // else.
        pageIndex = bundle.getInt("pageIndex", 0)
        if (pageIndex != 0) {
        }
    }

    override fun loadData() {
        super.loadData()
        getToolbar()?.run {
            enableLeftBackForActivity(this, this@UserListActivity)
            setBackgroundColor(0xFF232329.toInt())
            setTitle(resString(R.string.i))
            getItem(0)?.setColor(0xFFFFFFFF.toInt())
            // the search among one's follows, shown on the follows tab
            searchItem = ToolbarItem(0, resString(R.string.user_follow_search)).setColor(0xFFFFFFFF.toInt())
                .setOnClickListener { startActivity(Intent(this@UserListActivity, SearchFriendActivity::class.java)) }
            addRightItem(searchItem)
            // The returned center view holds R.id.s4, the container that setCenterView fills with
            // the tab strip.
            val view = setCustomView(R.layout.p0)
            setCenterView(view)
        }
    }

    private fun setCenterView(centerView: View) {
        val pageContainer = centerView.findViewById<FrameLayout>(R.id.s4)
        pageContainer?.run {
            val builder = KaelTab.Builder("followsAndFans").apply {
                setTabViewCallback { view ->
                    view?.run {
                        // The parent check stops a view that is already attached from being added
                        // again, since addView throws for a child that already has a parent.
                        if (parent == null) pageContainer?.addView(this)
                    }
                }
                // keep only the follows and fans tabs, follows first
                setTabDataInterceptor { tabDto, callback ->
                    tabDto?.run {
                        var firstTab: TabItemDTO? = null
                        var secondTab: TabItemDTO? = null
                        // Entries with a null scheme are skipped, and for a repeated scheme the
                        // last match wins. For example, [fans, follows, other] becomes [follows,
                        // fans].
                        tabList?.forEach {
                            val scheme = it.scheme ?: return@forEach
                            when (scheme) {
                                MY_FOLLOWS -> firstTab = it
                                MY_FANS -> secondTab = it
                            }
                        }
                        val list = mutableListOf<TabItemDTO>()
                        firstTab?.run { list.add(this) }
                        secondTab?.run { list.add(this) }
                        tabList = list
                    }
                    // The callback runs even when tabDto is null, so the tab setup is never left
                    // waiting.
                    callback.invoke(tabDto)
                }
                setTabLayoutConfig(DefaultTabLayoutConfig.Builder().apply {
                    // Positions refer to the filtered list. If the follows tab is absent, position
                    // 0 is the fans tab.
                    setDefaultSelectPos(pageIndex)
                    setUseServerConfig(true)
                }.build())
                setOnTabSelectedListener { pos, tab ->
                    pageIndex = pos

                    // The guard avoids an UninitializedPropertyAccessException if a selection
                    // fires before loadData has assigned searchItem.
                    if (this@UserListActivity::searchItem.isInitialized) {
                        searchItem.setVisibility(if (tab?.scheme == MY_FOLLOWS) View.VISIBLE else View.GONE)
                    }
                    // Any tab other than follows, including a null tab, is logged as the fans
                    // event.
                    AliyunAnalyticUtils.trackEventLegacy(
                            if (tab?.scheme == MY_FOLLOWS) "page_MyFollow" else "page_MyFans",
                            if (tab?.scheme == MY_FOLLOWS) "event_LeftMyFollow" else "event_RightMyFans",
                            if (tab?.scheme == MY_FOLLOWS) "ElementId-9945G5HE" else "ElementId-2233F863"
                    )
                }
            }
            kaelTab = builder.build()
            // The KaelTab fragment goes into R.id.a1, while its tab view was added to the
            // toolbar's center container through the callback above.
            ActivityUtils.addFragmentToActivity(supportFragmentManager, kaelTab!!.generateFragment(), R.id.a1)
        }
    }

    override fun isLightStatusBar(): Boolean = false

    override fun shouldShowToolbar(): Boolean = true

    override fun shouldUseStatusBar(): Boolean = true

    companion object {
        private const val MY_FOLLOWS = "/user/relationship/myfollows"
        private const val MY_FANS = "/user/relationship/myfans"
    }
}

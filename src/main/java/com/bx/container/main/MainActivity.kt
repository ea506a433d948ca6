package com.bx.container.main

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.basecontainer.service.IUpdateService
import com.bx.container.R
import com.bx.container.main.fix.UserInfoFixViewModel
import com.bx.core.base.BXBaseActivity
import com.elralix.recommendcard.RecommendCardManager

/**
 * The BX main screen (route /main/entry): hosts the main tabs ([MainFragment]), registers the push
 * callback, fills a missing BX number and checks for a new version. A link the splash hands over
 * (uri_launch_ypp) is opened on top; coming back from teen mode (fromTeenMode) goes back to the
 * home tab and reloads it. The recommend cards show over the tabs, from the cold start on.
 */
@Route(path = "/main/entry")
class MainActivity : BXBaseActivity() {

    private val mainFragment = MainFragment()

    override fun getLayoutId(): Int = R.layout.container_activity_main

    override fun initView() {
        super.initView()
        supportFragmentManager.beginTransaction().replace(R.id.main_container, mainFragment).commitNow()
        ViewModelProvider(this).get(MainViewModel::class.java).registerPushCallback()
        ViewModelProvider(this).get(UserInfoFixViewModel::class.java).fetchYppNo()
        ARouter.getInstance().navigation(IUpdateService::class.java)?.checkUpdate(this, false)
        RecommendCardManager.reqeustConfig()
        RecommendCardManager.init(this, findViewById(R.id.main_card))
        RecommendCardManager.launch()
        openLaunchUri(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (intent.getBooleanExtra("fromTeenMode", false)) {
            mainFragment.refreshTabs()
        }
        openLaunchUri(intent)
    }

    private fun openLaunchUri(intent: Intent) {
        intent.getParcelableExtra<Uri>("uri_launch_ypp")?.let {
            intent.removeExtra("uri_launch_ypp")
            ARouter.getInstance().build(it).navigation(this)
        }
    }
}

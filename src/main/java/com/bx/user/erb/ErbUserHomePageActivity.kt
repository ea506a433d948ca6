/*
 * Hosts the routed user home page by embedding another routed fragment. When state is restored, it
 * injects the routed uid and builds the fragment at the home-page fragment path with that uid and
 * a back flag set to true. It then places that fragment in the container view. The base-class
 * hooks turn the toolbar off, use the status bar and decline its light mode.
 */
package com.bx.user.erb

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.elralix.ui.util.ActivityUtils
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.base.BaseFragment
import kotlin.jvm.JvmField

@Route(path = "/user/userHomePage")
class ErbUserHomePageActivity : BaseActivity() {

    private val layoutId = R.layout.activity_erb_user_home_page

    override fun getLayoutId(): Int = layoutId

    override fun onRestoreState(savedInstanceState: Bundle?) {
        AppMethodBeat.i(16010)
        super.onRestoreState(savedInstanceState)
        //必须
        ARouter.getInstance().inject(this)
        // The injection above has to run first; otherwise uid is still empty when it is passed as
        // the fragment argument. The cast throws if the route resolves to anything other than a
        // BaseFragment.
        val fragment = ARouter.getInstance()
            .build("/user/userHomePage/fragment")
            .withString("uid", uid)
            .withBoolean("showBack", true)
            .navigation() as BaseFragment
        ActivityUtils.addFragmentToActivity(supportFragmentManager, fragment, R.id.fragmentContainer)
        AppMethodBeat.o(16010)
    }

    @JvmField
    @Autowired
    var uid : String = ""

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun shouldShowToolbar(): Boolean {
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

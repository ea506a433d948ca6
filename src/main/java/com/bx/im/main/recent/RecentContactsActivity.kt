/*
 * Shows the message page as a routed activity that hosts RecentContactsFragment with a styled
 * toolbar. The base activity drives the lifecycle: the layout comes from getLayoutId, initView
 * adds the fragment into container R1, and loadData styles the toolbar. Back presses go to
 * BackHandlerHelper first, and window focus changes are reported to AppMethodBeat.
 */
package com.bx.im.main.recent

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.base.enableLeftBackForActivity
import com.bx.im.R
import com.bx.im.ui.backhandler.BackHandlerHelper
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.util.ActivityUtils
import com.velvatra.lux.base.BaseActivity

/**
 * @description 消息页
 */
@Route(path = "/message/recentContactsPage")
class RecentContactsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so routed fields are set before the base class
        // builds the view.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.c
    }

    override fun shouldShowToolbar(): Boolean {
        return true
    }

    override fun shouldUseStatusBar(): Boolean {
        return true
    }

    override fun loadData() {
        super.loadData()
        // Skipped when no toolbar exists.
        getToolbar()?.let {
            it.enableLeftBackForActivity(this)
            it.setBackgroundColor(0xFF232329.toInt())
            // Tints the first toolbar item white, if it exists.
            it.getItem(0)?.setColor(0xFFFFFFFF.toInt())
            it.setTitle(R.string.W2)
            it.setTitleColor(0xFFFFFFFF.toInt())
        }
    }

    override fun initView() {
        super.initView()
        val fragment = RecentContactsFragment.newInstance()
        ActivityUtils.addFragmentToActivity(supportFragmentManager, fragment, R.id.R1)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    override fun onBackPressed() {
        // The default back action runs only when BackHandlerHelper returns false.
        if (!BackHandlerHelper.onBackPressed(this)) {
            super.onBackPressed()
        }
    }
}

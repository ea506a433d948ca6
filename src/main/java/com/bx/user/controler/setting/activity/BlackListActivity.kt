/*
 * Routed screen at /setting/blackList that hosts a single BlackListFragment and tells its base
 * activity to hide the toolbar and use the status bar.
 */
package com.bx.user.controler.setting.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.core.base.BXBaseActivity
import com.bx.user.R
import com.bx.user.controler.setting.fragment.BlackListFragment
import com.elralix.ui.util.ActivityUtils

//黑名单列表
@Route(path = "/setting/blackList")
class BlackListActivity :BXBaseActivity(){
    private var blackListFragment:BlackListFragment ?=null
    override fun getLayoutId(): Int {
        return R.layout.j0
    }

    /**
     * On a fresh start the fragment is created and added at R.id.a1; after recreation the fragment
     * manager has already restored it, so it is looked up by that same id instead of adding a
     * second copy.
     */
    override fun onRestoreState(savedInstanceState: Bundle?) {
        super.onRestoreState(savedInstanceState)
        if (savedInstanceState == null) {
            blackListFragment = BlackListFragment().also {
                ActivityUtils.addFragmentToActivity(supportFragmentManager, it, R.id.a1)
            }
        } else {
            blackListFragment = supportFragmentManager.findFragmentById(R.id.a1) as BlackListFragment
        }
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun shouldUseStatusBar(): Boolean {
        return true
    }
}

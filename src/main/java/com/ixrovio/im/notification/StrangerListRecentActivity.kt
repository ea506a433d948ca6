package com.ixrovio.im.notification

import com.ixrovio.im.R
import com.mivomex.common.base.UniverseBaseActivity

/**
 * The strangers' sessions (route /recent/strangers, from the session list's stranger entry): hosts
 * StrangerListRecentFragment for the stranger set's session id ("sessionId").
 */
class StrangerListRecentActivity : UniverseBaseActivity() {

    override fun getLayoutId(): Int = R.layout.im_activity_strangers

    override fun initView() {
        if (supportFragmentManager.findFragmentById(R.id.flContainer) == null) {
            val fragment = StrangerListRecentFragment.newInstance(intent.getStringExtra("sessionId") ?: "")
            supportFragmentManager.beginTransaction().add(R.id.flContainer, fragment).commitNow()
        }
    }
}

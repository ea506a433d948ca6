package com.bx.im.notify

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.core.base.BXBaseActivity
import com.bx.im.R
import com.elralix.ui.util.ActivityUtils
import kotlin.jvm.JvmField

/**
 * The interact messages page (route "/message/dynamicNotify", which the session list and the
 * notification open for the interact account): it holds [InteractMessageFragment] with the
 * route's "messageTitle".
 */
@Route(path = "/message/dynamicNotify")
class DynamicNotifyActivity : BXBaseActivity() {

    @JvmField
    @Autowired(name = "messageTitle")
    var messageTitle: String? = null

    override fun getLayoutId(): Int = R.layout.e1

    override fun onRestoreState(savedInstanceState: Bundle?) {
        super.onRestoreState(savedInstanceState)
        if (savedInstanceState == null) {
            messageTitle = intent?.getStringExtra("messageTitle")
            ActivityUtils.addFragmentToActivity(supportFragmentManager, InteractMessageFragment.newInstance(messageTitle), R.id.Q1)
        }
    }

    override fun shouldShowToolbar(): Boolean = false
}
